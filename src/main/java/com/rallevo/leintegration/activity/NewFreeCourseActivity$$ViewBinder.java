/*
 * Binds three views of the free course screen into its activity's fields and routes clicks on the
 * course text view to the activity's onClick(). bind() fills the fields and unbind() clears the
 * same three.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class NewFreeCourseActivity$$ViewBinder<T extends NewFreeCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a renamed or removed
    // view shows up as soon as the screen opens.
    view = finder.findRequiredView(source, R.id.tv_free_course, "field 'tvFreeCourse' and method 'onClick'");
    target.tvFreeCourse = finder.castView(view, R.id.tv_free_course, "field 'tvFreeCourse'");
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_course_free_empty, "field 'llCourseFreeEmpty'");
    target.llCourseFreeEmpty = finder.castView(view, R.id.ll_course_free_empty, "field 'llCourseFreeEmpty'");
    view = finder.findRequiredView(source, R.id.lv_free_course, "field 'listview'");
    target.listview = finder.castView(view, R.id.lv_free_course, "field 'listview'");
  }

  /**
   * Clearing the fields drops the activity's references to the views, so nothing reads them once
   * they are gone.
   */
  @Override public void unbind(T target) {
    target.tvFreeCourse = null;
    target.llCourseFreeEmpty = null;
    target.listview = null;
  }
}
