/*
 * Attaches CoursePaySuccessActivity's annotated fields to views in its layout when
 * ButterKnife.bind runs. It also sends taps on the two action text views to the activity's
 * onClick. Each lookup is required, so bind must run after the content view is set, and any
 * missing id fails with the quoted field description. unbind nulls every bound field so the views
 * can be released.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

public class CoursePaySuccessActivity$$ViewBinder<T extends CoursePaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the exception thrown when this id is absent from the
    // layout, so it should name the field it fills.
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.tv_total_course, "field 'tvTotalCourse'");
    target.tvTotalCourse = finder.castView(view, R.id.tv_total_course, "field 'tvTotalCourse'");
    view = finder.findRequiredView(source, R.id.tv_totalSorce_course, "field 'tvTotalSorceCourse'");
    target.tvTotalSorceCourse = finder.castView(view, R.id.tv_totalSorce_course, "field 'tvTotalSorceCourse'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    // Both action views share one onClick(View), which tells them apart by view id.
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start two
    // activities.
    view = finder.findRequiredView(source, R.id.tv1_course_success, "field 'tv1CourseSuccess' and method 'onClick'");
    target.tv1CourseSuccess = finder.castView(view, R.id.tv1_course_success, "field 'tv1CourseSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv2_course_success, "field 'tv2CourseSuccess' and method 'onClick'");
    target.tv2CourseSuccess = finder.castView(view, R.id.tv2_course_success, "field 'tv2CourseSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_success_recommend, "field 'gridSuccessRecommend'");
    target.gridSuccessRecommend = finder.castView(view, R.id.grid_success_recommend, "field 'gridSuccessRecommend'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'llRecommend'");
    target.llRecommend = finder.castView(view, R.id.ll_recommend, "field 'llRecommend'");
  }

  /**
   * Clears exactly the eight fields bind assigned; the click listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.title1 = null;
    target.tvTotalCourse = null;
    target.tvTotalSorceCourse = null;
    target.tvTotalPrice = null;
    target.tv1CourseSuccess = null;
    target.tv2CourseSuccess = null;
    target.gridSuccessRecommend = null;
    target.llRecommend = null;
  }
}
