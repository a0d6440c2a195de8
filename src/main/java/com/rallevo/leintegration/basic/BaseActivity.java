/*
 * Base activity that locks portrait mode, tints the status bar black, registers every instance on
 * a shared ActivityManager stack, and reports resume and pause to two analytics SDKs. The static
 * activityManager field is shared by all instances and by the static helpers. onCreate sets it and
 * pushes the activity, while the back key and onDestroy pop it. The static helpers backTo,
 * popActivity and isActivityOnTop all delegate to that stack. Toast helpers either reuse one
 * per-activity Toast or post to the main looper, so showMsg can be called from any thread.
 */
package com.rallevo.leintegration.basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.manager.ActivityManager;
import com.umeng.analytics.MobclickAgent;

import qiu.niorgai.StatusBarCompat;

public class  BaseActivity extends AppCompatActivity{
    /**
     * Static and shared, so every activity and static helper sees the same stack. It is assigned
     * in onCreate, getActivityManager and setActivityManager. The other static methods read it
     * without a null check, so one of those must have run first.
     */
    private static ActivityManager activityManager;

    /**
     * One Toast per activity, reused by toastMsg and toastShortMsg so that a new message replaces
     * the text of the current toast instead of queuing another one.
     */
    public Toast toast;
    public ProgressDialog progressDialog;

    private static boolean isRefresh = false;

    /**
     * Bound to the main looper so showMsg can be called from worker threads and still create its
     * toast on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏模式
        activityManager = ActivityManager.getInstance();
        // Every instance goes onto the shared stack here; it comes off on the back key, through
        // popActivity, or in onDestroy.
        activityManager.pushActivity(BaseActivity.this);
        // Tinting only happens on API 19 and later; on older devices the status bar keeps its
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.black));
        }
    }

    public void backBefore(View v) {
        finish();
    }

    /**
     * Manual alternative to StatusBarCompat. It makes the status bar translucent so content draws
     * beneath it, then inserts a black spacer view, one status bar tall, as the first child of the
     * content root so the layout starts below the bar. Each call adds another spacer.
     */
    @TargetApi(19)
    public void setStatus() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Takes the decor view's first child as the content root; the cast assumes that child is a
        // ViewGroup.
        ViewGroup contentRoot = (ViewGroup) decorView.getChildAt(0);
        View statusBarView = new View(this);
        ViewGroup.LayoutParams statusBarViewLp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
        statusBarView.setAlpha(1);
        contentRoot.addView(statusBarView, 0, statusBarViewLp);
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns 0 if it is not found,
     * which gives setStatus a zero-height spacer.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void sendLoginBoard(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A null permission means any receiver registered for this action gets the broadcast.
        sendBroadcast(intent, null);
    }

    @Override
    protected void onResume() {
        // Both SDKs expect each onResume to be matched by an onPause to measure page time, so
        // subclasses that override these methods must call super.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        //百度统计
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        //百度统计
        StatService.onPause(this);
    }

    public static void backToAndAutoLogin(final Class<?> cls, boolean autoLogin) {
        // Delegates to the shared stack's backTo with cls only.
        activityManager.backTo(cls);
    }

    public static void backTo(final Class<?> cls, boolean autoLogin) {
        activityManager.backTo(cls);
    }

    public static void backTo(final Context context, final Class<?> cls, final int message) {
        activityManager.backTo(cls);
        // After the stack returns to cls, a toast for the string resource message is queued on the
        // main thread using the caller's context.
        showMsg(context, message);
    }


    @Override
    protected void onDestroy() {
        // Removes this instance from the shared stack before the framework tears it down.
        activityManager.popActivity(BaseActivity.this);
        super.onDestroy();
    }

    /**
     * msgId is a string resource ID. Because the toast is posted, it appears after the main
     * thread's current work, even when the caller is already on the main thread.
     */
    public static void showMsg(final Context context, final int msgId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key pops this activity here, before super.onKeyDown runs its default
                // handling; onDestroy calls popActivity for it again later.
                activityManager.popActivity(BaseActivity.this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void popActivity(Activity activity) {
        activityManager.popActivity(activity);
    }

    protected void closeActivity() {
        activityManager.close();
    }

    /**
     * Only this accessor creates the manager lazily when it has not been set yet.
     */
    public static ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = ActivityManager.getInstance();
        }
        return activityManager;
    }

    public static void setActivityManager(ActivityManager activityManager) {
        BaseActivity.activityManager = activityManager;
    }

    public static boolean isActivityOnTop(Class<?> cls) {
        return isActivityOnTop(cls.getName());
    }

    /**
     * Compares package name + "." + local class name with cls_name, ignoring case. Example:
     * package com.rallevo.leintegration and local name activity.Main2Activity give
     * com.rallevo.leintegration.activity.Main2Activity, which matches that class's getName. Returns
     * false when peepActivity returns null.
     */
    public static boolean isActivityOnTop(String cls_name) {
        Activity topActivity = activityManager.peepActivity();
        return topActivity != null && ( topActivity.getPackageName() + "." + topActivity.getLocalClassName() ).equalsIgnoreCase(cls_name);
    }

    public static void popActivity() {
        // Delegates to the manager's no-argument popActivity.
        activityManager.popActivity();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void returnBack(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取版本号：
     */
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = this.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        String version = packInfo.versionName;
        Log.d("AppVersion", version);
        return packInfo.versionName;
    }

    /**
     * Example: toastShortMsg("a") creates a short toast, then toastMsg("b") finds it, switches it
     * to LENGTH_LONG, sets "b" and shows it.
     */
    public void toastMsg(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        } else {
            if (toast.getDuration() == Toast.LENGTH_SHORT) {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Mirror of toastMsg. Example: after toastMsg creates a long toast, this call switches it to
     * LENGTH_SHORT before showing the new text.
     */
    public void toastShortMsg(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            if (toast.getDuration() == Toast.LENGTH_LONG) {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setText(msg);
        }
        toast.show();
    }

    public void setText(int resouceId, String text) {
        TextView tv = (TextView) findViewById(resouceId);
        // Does nothing if the ID matches no view or text is null; a view that is not a TextView
        // would fail the cast above.
        if (tv != null && text != null) {
            tv.setText(text);
        }
    }

    public void setFoused(View view) {
        view.setFocusable(true);
        // Without focusableInTouchMode, requestFocus would not take effect while the device is in
        // touch mode.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

}
