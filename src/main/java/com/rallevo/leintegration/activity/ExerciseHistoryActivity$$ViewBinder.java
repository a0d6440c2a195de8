/*
 * Looks up five views of the exercise history screen by resource id in the given source and stores
 * each, cast to its field's type, into the matching field of the target activity. unbind clears
 * those same fields. Each finder call gets a description naming the field, which the library puts
 * in the error it raises when a view is missing or has the wrong type.
 */
package com.rallevo.leintegration.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

public class ExerciseHistoryActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.ExerciseHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any one of these ids makes binding fail instead
   * of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_my_history_exercise, "field 'rvMyHistoryExercise'");
    target.rvMyHistoryExercise = (RecyclerView) finder.castView(view, R.id.rv_my_history_exercise, "field 'rvMyHistoryExercise'");
    view = finder.findRequiredView(source, R.id.refresh_my_history_exercise, "field 'refreshMyHistoryExercise'");
    target.refreshMyHistoryExercise = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_my_history_exercise, "field 'refreshMyHistoryExercise'");
    view = finder.findRequiredView(source, R.id.activity_history_exercise, "field 'activityHistoryExercise'");
    target.activityHistoryExercise = (AutoLinearLayout) finder.castView(view, R.id.activity_history_exercise, "field 'activityHistoryExercise'");
    view = finder.findRequiredView(source, R.id.title_exercise_game, "field 'titleExerciseGame'");
    target.titleExerciseGame = (TitleBar) finder.castView(view, R.id.title_exercise_game, "field 'titleExerciseGame'");
    view = finder.findRequiredView(source, R.id.image_lsitview_empty_exercise_history, "field 'imageLsitviewEmpty'");
    target.imageLsitviewEmpty = (ImageView) finder.castView(view, R.id.image_lsitview_empty_exercise_history, "field 'imageLsitviewEmpty'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer keeps references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rvMyHistoryExercise = null;
    target.refreshMyHistoryExercise = null;
    target.activityHistoryExercise = null;
    target.titleExerciseGame = null;
    target.imageLsitviewEmpty = null;
  }
}
