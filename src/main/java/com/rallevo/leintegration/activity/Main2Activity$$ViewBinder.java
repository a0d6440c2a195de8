/*
 * Binds a Main2Activity's views to its annotated fields and clears them again. bind looks up each
 * id in the source through the Finder and casts it to the field's type. unbind sets the same six
 * fields back to null so the activity stops holding those views.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyRadioButton;

public class Main2Activity$$ViewBinder<T extends Main2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted text only to name the field when the id has no view, so a
    // layout without fl_content fails here before any field is assigned.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_mall, "field 'rbMall'");
    target.rbMall = finder.castView(view, R.id.rb_mall, "field 'rbMall'");
    view = finder.findRequiredView(source, R.id.rb_trade, "field 'rbTrade'");
    target.rbTrade = finder.castView(view, R.id.rb_trade, "field 'rbTrade'");
    view = finder.findRequiredView(source, R.id.rb_user, "field 'rbUser'");
    target.rbUser = finder.castView(view, R.id.rb_user, "field 'rbUser'");
    view = finder.findRequiredView(source, R.id.rg_radio_group, "field 'rgRadioGroup'");
    target.rgRadioGroup = finder.castView(view, R.id.rg_radio_group, "field 'rgRadioGroup'");
  }

  @Override public void unbind(T target) {
    target.flContent = null;
    target.rbHome = null;
    target.rbMall = null;
    target.rbTrade = null;
    target.rbUser = null;
    target.rgRadioGroup = null;
  }
}
