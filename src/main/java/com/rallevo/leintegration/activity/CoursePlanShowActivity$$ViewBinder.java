/*
 * Attaches CoursePlanShowActivity's grid, banner image and loading panel to their layout views
 * when ButterKnife.bind runs. Banner taps go to the activity's argument-free onClick through a
 * listener that suppresses rapid repeat clicks. Each lookup is required, so a layout lacking any
 * of the three ids fails at bind time. unbind clears the three fields.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyGridView;

public class CoursePlanShowActivity$$ViewBinder<T extends CoursePlanShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_course_plan_home, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv_course_plan_home, "field 'gv'");
    view = finder.findRequiredView(source, R.id.banner_home_course_plan, "field 'bannerHomeCoursePlan' and method 'onClick'");
    target.bannerHomeCoursePlan = finder.castView(view, R.id.banner_home_course_plan, "field 'bannerHomeCoursePlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The activity's onClick takes no view, so p0 is ignored.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_course_plan_home, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading_course_plan_home, "field 'loading'");
  }

  @Override public void unbind(T target) {
    target.gv = null;
    target.bannerHomeCoursePlan = null;
    target.loading = null;
  }
}
