/*
 * Connects FreeCourseActivity's four annotated fields to views found in source and releases them
 * again. bind looks up each id, casts the view into its field and attaches a debouncing click
 * listener on tv_free_course that calls target.onClick(). unbind sets all four fields to null so
 * the target no longer holds those views.
 */
package com.rallevo.leintegration.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class FreeCourseActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.FreeCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.free_tablayout, "field 'tab'");
    target.tab = finder.castView(view, R.id.free_tablayout, "field 'tab'");
    view = finder.findRequiredView(source, R.id.vp_free_course, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_free_course, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tv_free_course, "field 'tvFreeCourse' and method 'onClick'");
    target.tvFreeCourse = finder.castView(view, R.id.tv_free_course, "field 'tvFreeCourse'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view p0 is dropped, since the target's onClick takes no arguments.
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.title1 = null;
    target.tab = null;
    target.vp = null;
    target.tvFreeCourse = null;
  }
}
