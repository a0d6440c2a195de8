/*
 * Fills the three view fields of CourseTextActivity from its layout. bind looks each view up by
 * resource id, fails with the quoted field name if the view is absent, and casts it to the field's
 * type. unbind clears the same three fields.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class CourseTextActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.CourseTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup-and-cast pair reuses the local view; the same id is passed to castView so that a
    // failed cast can be reported against the same field.
    view = finder.findRequiredView(source, R.id.title_video_course, "field 'title'");
    target.title = finder.castView(view, R.id.title_video_course, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_text_head_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.iv_text_head_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.listview_text, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview_text, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views it was bound to.
    target.title = null;
    target.banner = null;
    target.listview = null;
  }
}
