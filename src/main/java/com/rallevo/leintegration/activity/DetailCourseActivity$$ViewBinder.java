/*
 * Looks up each of six required views of DetailCourseActivity by resource id in bind, casts it to
 * the field's type and stores it on the target. unbind nulls those same six fields again.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.rallevo.leintegration.R;

public class DetailCourseActivity$$ViewBinder<T extends DetailCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing from the
    // source, so every listed view must exist in the inflated layout before bind runs.
    view = finder.findRequiredView(source, R.id.bottomSheetLayout_detail, "field 'bottomSheetLayout'");
    target.bottomSheetLayout = finder.castView(view, R.id.bottomSheetLayout_detail, "field 'bottomSheetLayout'");
    view = finder.findRequiredView(source, R.id.tv_buy_class_total_detail, "field 'total'");
    target.total = finder.castView(view, R.id.tv_buy_class_total_detail, "field 'total'");
    view = finder.findRequiredView(source, R.id.tv_buy_class_num_detail, "field 'num'");
    target.num = finder.castView(view, R.id.tv_buy_class_num_detail, "field 'num'");
    view = finder.findRequiredView(source, R.id.tv_buy_class_confirm_detail, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.tv_buy_class_confirm_detail, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.iv_course_bottom_car_detail, "field 'car'");
    target.car = finder.castView(view, R.id.iv_course_bottom_car_detail, "field 'car'");
    view = finder.findRequiredView(source, R.id.tvCount_course_detail, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount_course_detail, "field 'tvCount'");
  }

  @Override
  public void unbind(T target) {
    // unbind must mirror the fields assigned in bind so the target keeps no view references after
    // unbinding.
    target.bottomSheetLayout = null;
    target.total = null;
    target.num = null;
    target.confirm = null;
    target.car = null;
    target.tvCount = null;
  }
}
