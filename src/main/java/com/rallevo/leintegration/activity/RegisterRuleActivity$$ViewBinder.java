/*
 * Binds RegisterRuleActivity's four view fields by id through ButterKnife's Finder, and routes
 * clicks on the two buttons to the target's onClick. findRequiredView fails when a view is
 * missing, and the description string names the field in that failure. unbind clears the same four
 * fields that bind sets.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.tencent.smtt.sdk.WebView;

public class RegisterRuleActivity$$ViewBinder<T extends RegisterRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_rule, "field 'web'");
    target.web = finder.castView(view, R.id.web_rule, "field 'web'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.bt_sure, "field 'sure'");
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancle, "field 'cancle' and method 'onClick'");
    target.cancle = finder.castView(view, R.id.bt_cancle, "field 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_rule, "field 'titleRule'");
    target.titleRule = finder.castView(view, R.id.title_rule, "field 'titleRule'");
  }

  /**
   * Drops the view references so the target no longer holds them once unbound.
   */
  @Override public void unbind(T target) {
    target.web = null;
    target.sure = null;
    target.cancle = null;
    target.titleRule = null;
  }
}
