/*
 * Finds each view that NewRegisterPart2Activity binds, casts it into the matching field and wires
 * the submit, QQ and WeChat views to the activity's onClick through debouncing listeners. unbind
 * nulls the same seven fields that bind sets, so the fields can only be used between the two
 * calls.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import com.rallevo.leintegration.R;

public class NewRegisterPart2Activity$$ViewBinder<T extends com.rallevo.leintegration.activity.NewRegisterPart2Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails during binding. Only the three views
   * named with "method 'onClick'" get listeners.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.et_login_pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.et_login_invite, "field 'invite'");
    target.invite = finder.castView(view, R.id.et_login_invite, "field 'invite'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The loading view is bound as a field only and gets no click handling.
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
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
    // The root layout is bound by the same id as in the step 1 screen, but inside this activity's
    // own layout.
    view = finder.findRequiredView(source, R.id.activity_new_login, "field 'activityNewLogin'");
    target.activityNewLogin = finder.castView(view, R.id.activity_new_login, "field 'activityNewLogin'");
  }

  /**
   * Clears every field that bind assigned.
   */
  @Override public void unbind(T target) {
    target.pwd = null;
    target.invite = null;
    target.submit = null;
    target.imgLoading = null;
    target.iconLoginQq = null;
    target.iconLoginWexin = null;
    target.activityNewLogin = null;
  }
}
