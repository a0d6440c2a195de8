/*
 * Connects NewEasyBuyActivity's title bar, tab layout and ViewPager fields to views in the
 * inflated layout by id, casting each one to its field's type. A missing id makes binding fail
 * with an error that quotes the field description. unbind sets all three fields to null.
 */
package com.rallevo.leintegration.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.autolayout.AutoTabLayout;

public class NewEasyBuyActivity$$ViewBinder<T extends NewEasyBuyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
        target.title1 = finder.<TitleBar>castView(view, R.id.title1, "field 'title1'");
        // The layout view easy_buy_tablayout is stored in the field tab.
        view = finder.findRequiredView(source, R.id.easy_buy_tablayout, "field 'tab'");
        target.tab = finder.<AutoTabLayout>castView(view, R.id.easy_buy_tablayout, "field 'tab'");
        view = finder.findRequiredView(source, R.id.vp_easy_buy, "field 'vp'");
        target.vp = finder.<ViewPager>castView(view, R.id.vp_easy_buy, "field 'vp'");
    }

    @Override public void unbind(T target) {
        target.title1 = null;
        target.tab = null;
        target.vp = null;
    }
}
