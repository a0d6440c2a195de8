/*
 * Fills the six view fields of CourseTextHomeActivity from its layout: the title bar, the two
 * grids, the root layout, the banner image and the loading panel. bind finds each view by resource
 * id, fails with the quoted field name if it is missing, and casts it to the field's declared
 * type. unbind sets the same six fields back to null, releasing the activity's references to those
 * views.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

public class CourseTextHomeActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.CourseTextHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.gv_course_video_home_1, "field 'gv1'");
    target.gv1 = finder.castView(view, R.id.gv_course_video_home_1, "field 'gv1'");
    view = finder.findRequiredView(source, R.id.gv_course_video_home_2, "field 'gv2'");
    target.gv2 = finder.castView(view, R.id.gv_course_video_home_2, "field 'gv2'");
    // The root layout is bound like any other view, under the id activity_course_video_home.
    view = finder.findRequiredView(source, R.id.activity_course_video_home, "field 'activityCourseVideoHome'");
    target.activityCourseVideoHome = finder.castView(view, R.id.activity_course_video_home, "field 'activityCourseVideoHome'");
    view = finder.findRequiredView(source, R.id.banner_text_school, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner_text_school, "field 'banner'");
    // The loading panel is bound here so that the activity can hide it once the group list
    // arrives.
    view = finder.findRequiredView(source, R.id.loading_home_video, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading_home_video, "field 'loading'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here.
    target.title1 = null;
    target.gv1 = null;
    target.gv2 = null;
    target.activityCourseVideoHome = null;
    target.banner = null;
    target.loading = null;
  }
}
