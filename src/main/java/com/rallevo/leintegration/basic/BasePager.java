/*
 * Base for sub-pages owned by Main2Activity. The constructor stores the activity and builds the
 * view once through initView, which getView returns afterwards; LoadingData fills it in
 * separately.
 */
package com.rallevo.leintegration.basic;

import android.view.View;

import com.rallevo.leintegration.activity.Main2Activity;

/**
 * 子页面的父类   每个子页面都继承BasePager.java
 */
public abstract class BasePager {
    public Main2Activity activity;
    private View view;

    public BasePager(Main2Activity activity){
        this.activity = activity;
        // activity is assigned first so a subclass's initView can use it. initView runs before the
        // subclass's own field initializers, so it must not rely on them.
        this.view = initView();
    }
    //初始化视图
    public abstract View initView();

    //填充数据
    public abstract void LoadingData();

    //返回view对象
    public View getView(){
        return view;
    }
}
