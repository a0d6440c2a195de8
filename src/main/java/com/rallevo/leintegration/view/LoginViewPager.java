/*
 * A ViewPager subclass whose code-only and XML-inflation constructors forward to ViewPager; it
 * overrides nothing, so it behaves like a plain ViewPager.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 登录/注册页的 ViewPager，在布局中使用
 */
public class LoginViewPager extends ViewPager {

    public LoginViewPager(Context context) {
        super(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
