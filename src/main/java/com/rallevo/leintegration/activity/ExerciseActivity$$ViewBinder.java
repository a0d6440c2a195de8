/*
 * Binds ExerciseActivity's five view fields to their layout views. Clicks on the easy-buy image
 * and on the address text go to the activity's onClick(View), and unbind sets all five fields back
 * to null.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class ExerciseActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.ExerciseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_go_easy_buy_exercise, "field 'easyBuy' and method 'onClick'");
    target.easyBuy = finder.castView(view, R.id.tv_go_easy_buy_exercise, "field 'easyBuy'");
    // The clicked view is passed through, so onClick(View) can tell the two clickable views apart
    // by id. Debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_exercise, "field 'rvExercise'");
    target.rvExercise = finder.castView(view, R.id.rv_exercise, "field 'rvExercise'");
    view = finder.findRequiredView(source, R.id.tv_exercise_address, "field 'address' and method 'onClick'");
    target.address = finder.castView(view, R.id.tv_exercise_address, "field 'address'");
    // The listener type is the same as for the first view, and it is set before view is reused for
    // the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The refresh layout and title bar are bound without listeners; the activity attaches those
    // itself.
    view = finder.findRequiredView(source, R.id.refresh_exercise_list, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh_exercise_list, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.title_exercise_list, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_exercise_list, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    target.easyBuy = null;
    target.rvExercise = null;
    target.address = null;
    target.refresh = null;
    target.titleBar = null;
  }
}
