/*
 * Binds CreatePayPWD1Activity's five annotated fields to views looked up in the source by id, and
 * each lookup fails with the quoted field description if the view is absent. The next button's
 * clicks are routed to the target's onClick through a DebouncingOnClickListener. unbind sets the
 * same five fields back to null so the activity stops holding those views.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

// Generated code from Butter Knife. Do not modify!
public class CreatePayPWD1Activity$$ViewBinder<T extends com.rallevo.leintegration.activity.CreatePayPWD1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The listener drops the View argument because the target's onClick takes no parameters, so
    // the target cannot tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.activity_cereate_pay_pwd1, "field 'activityCereatePayPwd1'");
    target.activityCereatePayPwd1 = finder.castView(view, R.id.activity_cereate_pay_pwd1, "field 'activityCereatePayPwd1'");
  }

  @Override public void unbind(T target) {
    target.title1 = null;
    target.etPhone = null;
    target.btnNext = null;
    target.imgLoading = null;
    target.activityCereatePayPwd1 = null;
  }
}
