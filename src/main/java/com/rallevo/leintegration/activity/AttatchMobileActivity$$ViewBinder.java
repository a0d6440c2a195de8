/*
 * Binds AttatchMobileActivity to its layout with ButterKnife: bind finds three required views by
 * id in the source and casts each into the activity's field, and unbind sets those same fields
 * back to null. No click handlers are attached.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.zhy.autolayout.AutoLinearLayout;

public class AttatchMobileActivity$$ViewBinder<T extends AttatchMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source and uses the quoted field name in
    // its error message.
    view = finder.findRequiredView(source, R.id.tv_mobile_attatch, "field 'tvMobileAttatch'");
    target.tvMobileAttatch = finder.castView(view, R.id.tv_mobile_attatch, "field 'tvMobileAttatch'");
    view = finder.findRequiredView(source, R.id.all_attatch_mobile, "field 'allAttatchMobile'");
    target.allAttatchMobile = finder.castView(view, R.id.all_attatch_mobile, "field 'allAttatchMobile'");
    view = finder.findRequiredView(source, R.id.tv_attatch_tip, "field 'tvAttatchTip'");
    target.tvAttatchTip = finder.castView(view, R.id.tv_attatch_tip, "field 'tvAttatchTip'");
  }

  @Override
  public void unbind(T target) {
    target.tvMobileAttatch = null;
    target.allAttatchMobile = null;
    target.tvAttatchTip = null;
  }
}
