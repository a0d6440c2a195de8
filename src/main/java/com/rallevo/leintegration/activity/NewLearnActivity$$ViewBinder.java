/*
 * Binds the learning screen's title bar, tab layout, pager, root layout and bottom text view into
 * its activity's fields. It also attaches a click handler to the bottom view. bind() fills the
 * five fields and unbind() clears the same five.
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
import com.zhy.autolayout.AutoLinearLayout;

public class NewLearnActivity$$ViewBinder<T extends NewLearnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a missing view is
    // reported when the screen opens rather than as a later null access.
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.learn_tablayout, "field 'tab'");
    target.tab = finder.castView(view, R.id.learn_tablayout, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewPager_learn_class, "field 'vp'");
    target.vp = finder.castView(view, R.id.viewPager_learn_class, "field 'vp'");
    view = finder.findRequiredView(source, R.id.activity_new_learn, "field 'activityNewLearn'");
    target.activityNewLearn = finder.castView(view, R.id.activity_new_learn, "field 'activityNewLearn'");
    view = finder.findRequiredView(source, R.id.tv_new_learn_bottom, "field 'goBuy' and method 'onClick'");
    target.goBuy = finder.castView(view, R.id.tv_new_learn_bottom, "field 'goBuy'");
    // The debouncing listener ignores a click that follows closely after another. Any listener set
    // on this view after bind() replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the fields lets the views be released with the layout, so the activity holds no
   * references to them.
   */
  @Override public void unbind(T target) {
    target.title1 = null;
    target.tab = null;
    target.vp = null;
    target.activityNewLearn = null;
    target.goBuy = null;
  }
}
