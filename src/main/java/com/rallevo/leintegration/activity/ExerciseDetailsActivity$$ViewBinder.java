/*
 * Binds the views of the contest detail screen into the fields of an ExerciseDetailsActivity, and
 * later clears them. bind looks up each view by its resource id in the given source, casts it to
 * the field's type and stores it on the target. It also attaches click listeners to the back icon,
 * the rank text and the enter button, and each of these listeners forwards to the target's single
 * onClick method. unbind sets the same thirteen fields back to null.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

/**
 * Typed on the concrete activity so that bind and unbind can write the activity's package-private
 * view fields directly.
 */
public class ExerciseDetailsActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.ExerciseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so a layout that lacks any of these ids fails at
   * bind time, and the quoted description names the field in that error, before any field is used.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exercise_title_detail, "field 'tvExerciseTitleDetail'");
    target.tvExerciseTitleDetail = finder.castView(view, R.id.tv_exercise_title_detail, "field 'tvExerciseTitleDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_between_detail, "field 'tvExerciseBetweenDetail'");
    target.tvExerciseBetweenDetail = finder.castView(view, R.id.tv_exercise_between_detail, "field 'tvExerciseBetweenDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_time_detail, "field 'tvExerciseTimeDetail'");
    target.tvExerciseTimeDetail = finder.castView(view, R.id.tv_exercise_time_detail, "field 'tvExerciseTimeDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_condition_detail, "field 'tvExerciseConditionDetail'");
    target.tvExerciseConditionDetail = finder.castView(view, R.id.tv_exercise_condition_detail, "field 'tvExerciseConditionDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_num_detail, "field 'tvExerciseNumDetail'");
    target.tvExerciseNumDetail = finder.castView(view, R.id.tv_exercise_num_detail, "field 'tvExerciseNumDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_type_detail, "field 'tvExerciseTypeDetail'");
    target.tvExerciseTypeDetail = finder.castView(view, R.id.tv_exercise_type_detail, "field 'tvExerciseTypeDetail'");
    view = finder.findRequiredView(source, R.id.tv_exercise_rule_detail, "field 'tvExerciseRuleDetail'");
    target.tvExerciseRuleDetail = finder.castView(view, R.id.tv_exercise_rule_detail, "field 'tvExerciseRuleDetail'");
    view = finder.findRequiredView(source, R.id.lv_exercise_details, "field 'lvExerciseDetails'");
    target.lvExerciseDetails = finder.castView(view, R.id.lv_exercise_details, "field 'lvExerciseDetails'");
    // The description mentions both the field and onClick because this one view is stored and also
    // given a click handler.
    view = finder.findRequiredView(source, R.id.iv_exercise_detail_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.iv_exercise_detail_back, "field 'back'");
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // fast double tap on back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exercise_detail_title, "field 'tvExerciseDetailTitle'");
    target.tvExerciseDetailTitle = finder.castView(view, R.id.tv_exercise_detail_title, "field 'tvExerciseDetailTitle'");
    // Rank and enter share the same onClick as back, which tells the three apart by view id.
    view = finder.findRequiredView(source, R.id.tv_exercise_detail_rank, "field 'rank' and method 'onClick'");
    target.rank = finder.castView(view, R.id.tv_exercise_detail_rank, "field 'rank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exercise_detail_sign_people, "field 'sign_people'");
    target.sign_people = finder.castView(view, R.id.tv_exercise_detail_sign_people, "field 'sign_people'");
    view = finder.findRequiredView(source, R.id.btn_exercise_detail_enter, "field 'entrance' and method 'onClick'");
    target.entrance = finder.castView(view, R.id.btn_exercise_detail_enter, "field 'entrance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the target no longer refers to the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvExerciseTitleDetail = null;
    target.tvExerciseBetweenDetail = null;
    target.tvExerciseTimeDetail = null;
    target.tvExerciseConditionDetail = null;
    target.tvExerciseNumDetail = null;
    target.tvExerciseTypeDetail = null;
    target.tvExerciseRuleDetail = null;
    target.lvExerciseDetails = null;
    target.back = null;
    target.tvExerciseDetailTitle = null;
    target.rank = null;
    target.sign_people = null;
    target.entrance = null;
  }
}
