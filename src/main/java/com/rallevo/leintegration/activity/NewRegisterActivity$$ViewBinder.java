/*
 * Finds each view that NewRegisterActivity binds by resource id, casts it to the field's type and
 * stores it on the target. It also attaches click listeners that all forward to the activity's
 * single onClick. bind fills ten fields, and unbind sets the same ten back to null. bind must
 * therefore run before any of these fields are read, and the fields are empty again after unbind.
 * The description strings name the field and method so the finder can report which binding failed.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import com.rallevo.leintegration.R;

public class NewRegisterActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.NewRegisterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs in a fixed order: look up the view by id, cast it into the field, and for clickable views
   * add a listener. A required view that is missing from source, or has the wrong type, fails here
   * rather than later when the field is used.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.et_register_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.et_register_code, "field 'code'");
    target.code = finder.castView(view, R.id.et_register_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.btn_register, "field 'next'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been released, so a fast double tap reaches onClick once. The view itself is passed on so
    // onClick can switch on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon_login_qq, "field 'iconLoginQq' and method 'onClick'");
    target.iconLoginQq = finder.castView(view, R.id.icon_login_qq, "field 'iconLoginQq'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.icon_login_wexin, "field 'iconLoginWexin' and method 'onClick'");
    target.iconLoginWexin = finder.castView(view, R.id.icon_login_wexin, "field 'iconLoginWexin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tv_tip, "field 'tip'");
    // The root layout is bound as a field only; it gets no listener.
    view = finder.findRequiredView(source, R.id.activity_new_login, "field 'activityNewLogin'");
    target.activityNewLogin = finder.castView(view, R.id.activity_new_login, "field 'activityNewLogin'");
    view = finder.findRequiredView(source, R.id.cb_rule_register, "field 'cbRuleRegister'");
    target.cbRuleRegister = finder.castView(view, R.id.cb_rule_register, "field 'cbRuleRegister'");
    view = finder.findRequiredView(source, R.id.tv_rule_register, "field 'tvRuleRegister' and method 'onClick'");
    target.tvRuleRegister = finder.castView(view, R.id.tv_rule_register, "field 'tvRuleRegister'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set, dropping the target's references to its views.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.code = null;
    target.next = null;
    target.iconLoginQq = null;
    target.iconLoginWexin = null;
    target.tvSend = null;
    target.tip = null;
    target.activityNewLogin = null;
    target.cbRuleRegister = null;
    target.tvRuleRegister = null;
  }
}
