/*
 * Application subclass that keeps the application Context in a static field and sets up the shared
 * ImageLoader at startup. It also holds static cart and launch state that any screen can read and
 * change.
 */
package com.rallevo.leintegration.basic;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevo.leintegration.bean.CourseGroupChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, and it holds the application context, never an activity.
     */
    private static Context context;

    /**
     * 购物车：已选课程、已选课程 id、课程 id -> 是否选中，各购买页面共用
     */
    public static List<CourseGroupChild.KnowledgeGroupListBean> select = new ArrayList<>();
    public static List<String> idSelect = new ArrayList<>();
    public static Map<String, Boolean> stateAll = new HashMap<>();

    /**
     * 主界面启动后为 true，退出时为 false
     */
    public static boolean launchFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it in a static field
        // holds on to no activity.
        context = getApplicationContext();
        // 各列表和详情页用 ImageLoader.getInstance().displayImage 加载图片
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return context;
    }
}
