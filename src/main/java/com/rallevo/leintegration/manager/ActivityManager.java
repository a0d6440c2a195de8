/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton.
 * popActivity(Activity) only removes an entry. popActivity() and the loops built on it also finish
 * each activity they take off the top. Only getInstance is synchronized; the stack methods are
 * not.
 */
package com.rallevo.leintegration.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开的 Activity 栈（BaseActivity 在 onCreate 时压入）
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除，不结束它
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束并移除栈顶
     */
    public void popActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 栈顶，栈空时为 null
     */
    public Activity peepActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 结束 cls 之上的全部 Activity；栈中没有 cls 时全部结束
     */
    public void backTo(Class<?> cls) {
        // Compares exact classes, so a subclass of cls does not stop the loop; the matching cls
        // activity itself stays open.
        while (!activityStack.isEmpty() && activityStack.peek().getClass() != cls) {
            popActivity();
        }
    }

    /**
     * 结束全部
     */
    public void close() {
        while (!activityStack.isEmpty()) {
            popActivity();
        }
    }

    public boolean isEmpty() {
        return activityStack.isEmpty();
    }
}
