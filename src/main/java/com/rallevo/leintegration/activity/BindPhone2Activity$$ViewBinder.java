/*
 * Connects the views of BindPhone2Activity's layout to its fields and click handler. It runs once
 * from ButterKnife.bind in onCreate, after setContentView, so the ids can be found. Each id is
 * looked up as a required view, cast to the field's declared type and stored. Three of the views
 * also get a listener that forwards to the activity's single onClick, which tells them apart by
 * id. unbind clears the same thirteen fields.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class BindPhone2Activity$$ViewBinder<T extends com.rallevo.leintegration.activity.BindPhone2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an error naming the quoted field when the id is
    // not in the layout, so a missing view stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    // castView takes its target type from the field, so changing a field's type in the activity
    // changes the cast here. A view of another class fails with the same quoted description.
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.tv_bind_tips, "field 'tvBindTips'");
    target.tvBindTips = finder.castView(view, R.id.tv_bind_tips, "field 'tvBindTips'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // It passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd_login, "field 'etPwdLogin'");
    target.etPwdLogin = finder.castView(view, R.id.et_pwd_login, "field 'etPwdLogin'");
    view = finder.findRequiredView(source, R.id.all_login_pwd, "field 'allLoginPwd'");
    target.allLoginPwd = finder.castView(view, R.id.all_login_pwd, "field 'allLoginPwd'");
    view = finder.findRequiredView(source, R.id.tv_tip_login, "field 'tvTipLogin'");
    target.tvTipLogin = finder.castView(view, R.id.tv_tip_login, "field 'tvTipLogin'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.cb_rule_register, "field 'cbRuleRegister'");
    target.cbRuleRegister = finder.castView(view, R.id.cb_rule_register, "field 'cbRuleRegister'");
    view = finder.findRequiredView(source, R.id.tv_rule_register, "field 'tvRuleRegister' and method 'onClick'");
    target.tvRuleRegister = finder.castView(view, R.id.tv_rule_register, "field 'tvRuleRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bind_send_code, "field 'rlBindSendCode'");
    target.rlBindSendCode = finder.castView(view, R.id.rl_bind_send_code, "field 'rlBindSendCode'");
  }

  /**
   * Sets each field bound above back to null, so any use of these fields after unbind meets a
   * null.
   */
  @Override public void unbind(T target) {
    target.title1 = null;
    target.tvBindTips = null;
    target.etYzm = null;
    target.tvGetCode = null;
    target.etPwdLogin = null;
    target.allLoginPwd = null;
    target.tvTipLogin = null;
    target.tvTip = null;
    target.btnSubmit = null;
    target.imgLoading = null;
    target.cbRuleRegister = null;
    target.tvRuleRegister = null;
    target.rlBindSendCode = null;
  }
}
