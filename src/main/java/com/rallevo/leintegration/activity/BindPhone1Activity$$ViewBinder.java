/*
 * Connects BindPhone1Activity's annotated fields to its layout. bind looks up each required view
 * by id, casts it into the matching field and wires the next button to onClick; unbind clears
 * those same fields. Each lookup uses ButterKnife's required-view path, which fails when an id is
 * absent from the layout.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

public class BindPhone1Activity$$ViewBinder<T extends BindPhone1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // ButterKnife's debouncing listener swallows repeat clicks that arrive before it resets, so a
    // quick double tap sends only one check request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.activity_cereate_pay_pwd1, "field 'activityCereatePayPwd1'");
    target.activityCereatePayPwd1 = finder.castView(view, R.id.activity_cereate_pay_pwd1, "field 'activityCereatePayPwd1'");
  }

  /**
   * Only the fields are cleared here; the click listener set on the next button is left in place.
   */
  @Override public void unbind(T target) {
    target.title1 = null;
    target.etPhone = null;
    target.btnNext = null;
    target.imgLoading = null;
    target.activityCereatePayPwd1 = null;
  }
}
