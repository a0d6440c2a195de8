/*
 * Attaches ten widgets from a Main3Activity layout to the activity's package-private fields, and
 * releases them again. bind fills the fields and unbind clears them. Each field is filled by
 * looking up a view by its resource id with findRequiredView, then casting it to the field's
 * declared type with castView. The quoted field name goes into the error message if the id is
 * missing or the cast fails, so one absent view stops the bind. unbind clears exactly the fields
 * that bind set, so the activity holds no view references after it.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyRadioButton;

/**
 * The bound type only has to extend Main3Activity, so any subclass gets the same ten fields
 * filled.
 */
public class Main3Activity$$ViewBinder<T extends Main3Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast shares one temporary view, and the order follows the field
    // declarations. No step depends on an earlier one.
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_mall, "field 'rbMall'");
    target.rbMall = finder.castView(view, R.id.rb_mall, "field 'rbMall'");
    view = finder.findRequiredView(source, R.id.rb_trade, "field 'rbTrade'");
    target.rbTrade = finder.castView(view, R.id.rb_trade, "field 'rbTrade'");
    view = finder.findRequiredView(source, R.id.rb_user, "field 'rbUser'");
    target.rbUser = finder.castView(view, R.id.rb_user, "field 'rbUser'");
    view = finder.findRequiredView(source, R.id.rb_learning, "field 'rbLearning'");
    target.rbLearning = finder.castView(view, R.id.rb_learning, "field 'rbLearning'");
    view = finder.findRequiredView(source, R.id.rg_radio_group, "field 'rgRadioGroup'");
    target.rgRadioGroup = finder.castView(view, R.id.rg_radio_group, "field 'rgRadioGroup'");
    view = finder.findRequiredView(source, R.id.iv_home_guide1, "field 'ivHomeGuide1'");
    target.ivHomeGuide1 = finder.castView(view, R.id.iv_home_guide1, "field 'ivHomeGuide1'");
    view = finder.findRequiredView(source, R.id.iv_home_guide2, "field 'ivHomeGuide2'");
    target.ivHomeGuide2 = finder.castView(view, R.id.iv_home_guide2, "field 'ivHomeGuide2'");
    view = finder.findRequiredView(source, R.id.iv_home_guide3, "field 'ivHomeGuide3'");
    target.ivHomeGuide3 = finder.castView(view, R.id.iv_home_guide3, "field 'ivHomeGuide3'");
    view = finder.findRequiredView(source, R.id.iv_home_learn_area, "field 'ivHomeLearnArea'");
    target.ivHomeLearnArea = finder.castView(view, R.id.iv_home_learn_area, "field 'ivHomeLearnArea'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same ten fields in the same order, without touching the views themselves.
    target.rbHome = null;
    target.rbMall = null;
    target.rbTrade = null;
    target.rbUser = null;
    target.rbLearning = null;
    target.rgRadioGroup = null;
    target.ivHomeGuide1 = null;
    target.ivHomeGuide2 = null;
    target.ivHomeGuide3 = null;
    target.ivHomeLearnArea = null;
  }
}
