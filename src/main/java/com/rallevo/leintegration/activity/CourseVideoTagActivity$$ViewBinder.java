/*
 * Wires the eight view fields of CourseVideoTagActivity to views in its layout and clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. unbind sets the same eight fields back to null.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;

public class CourseVideoTagActivity$$ViewBinder<T extends CourseVideoTagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so an id missing from source makes ButterKnife fail at that step,
   * reporting the quoted field name. Pairs run in field declaration order, and the root layout,
   * activityCourseVideoTag, is bound last.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_video_tag_first, "field 'gv1'");
    target.gv1 = finder.castView(view, R.id.gv_video_tag_first, "field 'gv1'");
    view = finder.findRequiredView(source, R.id.gv_video_tag_second, "field 'gv2'");
    target.gv2 = finder.castView(view, R.id.gv_video_tag_second, "field 'gv2'");
    view = finder.findRequiredView(source, R.id.tv_header_title_stub_video_course, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.tv_header_title_stub_video_course, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.title_course_video_tag, "field 'title'");
    target.title = finder.castView(view, R.id.title_course_video_tag, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_course_video_more, "field 'more'");
    target.more = finder.castView(view, R.id.tv_course_video_more, "field 'more'");
    view = finder.findRequiredView(source, R.id.iv_video_tag_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.iv_video_tag_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.loading_tag_video, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading_tag_video, "field 'loading'");
    view = finder.findRequiredView(source, R.id.activity_course_video_tag, "field 'activityCourseVideoTag'");
    target.activityCourseVideoTag = finder.castView(view, R.id.activity_course_video_tag, "field 'activityCourseVideoTag'");
  }

  /**
   * Drops the view references so the target no longer holds them; any use of these fields after
   * this point sees null.
   */
  @Override public void unbind(T target) {
    target.gv1 = null;
    target.gv2 = null;
    target.headTitle = null;
    target.title = null;
    target.more = null;
    target.banner = null;
    target.loading = null;
    target.activityCourseVideoTag = null;
  }
}
