/*
 * Binds the view fields of PlanStatusFragment that are marked with @Bind, and wires the share
 * view's clicks to the fragment's onClick. Each view is found in source by its ID with
 * findRequiredView, which fails with the quoted field description if the ID is missing, and is
 * then cast to the field's type. unbind clears the same six fields, so the fragment holds no view
 * references once its view is gone.
 */
package com.rallevo.leintegration.fragment.coursePlan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class PlanStatusFragment$$ViewBinder<T extends PlanStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_course_plan_num_class, "field 'tvCoursePlanNumClass'");
    target.tvCoursePlanNumClass = finder.castView(view, R.id.tv_course_plan_num_class, "field 'tvCoursePlanNumClass'");
    view = finder.findRequiredView(source, R.id.pb_course_status, "field 'pbCourseStatus'");
    target.pbCourseStatus = finder.castView(view, R.id.pb_course_status, "field 'pbCourseStatus'");
    view = finder.findRequiredView(source, R.id.tv_course_plan_last_time, "field 'tvCoursePlanLastTime'");
    target.tvCoursePlanLastTime = finder.castView(view, R.id.tv_course_plan_last_time, "field 'tvCoursePlanLastTime'");
    view = finder.findRequiredView(source, R.id.tv_course_plan_course_leanrned, "field 'tvCoursePlanCourseLeanrned'");
    target.tvCoursePlanCourseLeanrned = finder.castView(view, R.id.tv_course_plan_course_leanrned, "field 'tvCoursePlanCourseLeanrned'");
    view = finder.findRequiredView(source, R.id.tv_course_plan_long_study, "field 'tvCoursePlanLongStudy'");
    target.tvCoursePlanLongStudy = finder.castView(view, R.id.tv_course_plan_long_study, "field 'tvCoursePlanLongStudy'");
    view = finder.findRequiredView(source, R.id.tv_course_plan_share, "field 'tvCoursePlanShare' and method 'onClick'");
    target.tvCoursePlanShare = finder.castView(view, R.id.tv_course_plan_share, "field 'tvCoursePlanShare'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so onClick does not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Called from ButterKnife.unbind in onDestroyView, which lets the destroyed views be
    // collected.
    target.tvCoursePlanNumClass = null;
    target.pbCourseStatus = null;
    target.tvCoursePlanLastTime = null;
    target.tvCoursePlanCourseLeanrned = null;
    target.tvCoursePlanLongStudy = null;
    target.tvCoursePlanShare = null;
  }
}
