/*
 * Binds four views of the ranking result screen into the target's fields by resource id, casting
 * each to its field's type. It also routes clicks on the back button to target.onClick(). The
 * description strings passed to the finder name the field and method for the error raised when a
 * view is missing or mistyped.
 */
package com.rallevo.leintegration.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class ExerciseResultActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.ExerciseResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_exercise_result, "field 'rvExerciseResult'");
    target.rvExerciseResult = (RecyclerView) finder.castView(view, R.id.rv_exercise_result, "field 'rvExerciseResult'");
    view = finder.findRequiredView(source, R.id.refresh_exercise_result, "field 'refresh'");
    target.refresh = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_exercise_result, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.back_exercise_rank_result, "field 'backExerciseRankResult' and method 'onClick'");
    target.backExerciseRankResult = (Button) finder.castView(view, R.id.back_exercise_rank_result, "field 'backExerciseRankResult'");
    // The debouncing listener filters rapid repeat clicks before it calls target.onClick(), so a
    // double tap does not run finish twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.image_listview_empty, "field 'imageListviewEmpty'");
    target.imageListviewEmpty = (ImageView) finder.castView(view, R.id.image_listview_empty, "field 'imageListviewEmpty'");
  }

  /**
   * Only the four field references are cleared; the click listener set in bind stays on the
   * button.
   */
  @Override public void unbind(T target) {
    target.rvExerciseResult = null;
    target.refresh = null;
    target.backExerciseRankResult = null;
    target.imageListviewEmpty = null;
  }
}
