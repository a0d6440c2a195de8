/*
 * Connects an ExerciseGameKActivity to its inflated layout. bind looks up each view by resource id
 * through the ButterKnife Finder, casts it to the type of the matching field and assigns it.
 * unbind sets the same fields back to null. Seven of the lookups, the trading buttons, also get a
 * DebouncingOnClickListener that forwards the click to the activity's single onClick, which
 * switches on the view id. bind must run after the layout holding all these ids is set on the
 * activity, and the target's fields must be reachable from this package for the direct assignments
 * to compile.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Typed on the activity so the assignments below can write its package-visible fields directly;
 * ButterKnife.bind(this) in the activity's onCreate is what reaches this binder.
 */
public class ExerciseGameKActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.ExerciseGameKActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws an exception naming the quoted field when
   * the id is absent from the source, and castView throws the same way when the view is not of the
   * field's type. Any layout change must therefore keep every id and widget type listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_exercise_game, "field 'titleExerciseGame'");
    target.titleExerciseGame = finder.<TitleBar>castView(view, R.id.title_exercise_game, "field 'titleExerciseGame'");
    view = finder.findRequiredView(source, R.id.tv_profit_exercise_game, "field 'profitTv'");
    target.profitTv = finder.<TextView>castView(view, R.id.tv_profit_exercise_game, "field 'profitTv'");
    view = finder.findRequiredView(source, R.id.tv_profit_ratio_exercise_game, "field 'prifitRatioTv'");
    target.prifitRatioTv = finder.<TextView>castView(view, R.id.tv_profit_ratio_exercise_game, "field 'prifitRatioTv'");
    view = finder.findRequiredView(source, R.id.tv_open_exercise_game, "field 'openTv'");
    target.openTv = finder.<TextView>castView(view, R.id.tv_open_exercise_game, "field 'openTv'");
    view = finder.findRequiredView(source, R.id.tv_close_exercise_game, "field 'closeTv'");
    target.closeTv = finder.<TextView>castView(view, R.id.tv_close_exercise_game, "field 'closeTv'");
    view = finder.findRequiredView(source, R.id.tv_high_exercise_game, "field 'highTv'");
    target.highTv = finder.<TextView>castView(view, R.id.tv_high_exercise_game, "field 'highTv'");
    view = finder.findRequiredView(source, R.id.tv_low_exercise_game, "field 'lowTv'");
    target.lowTv = finder.<TextView>castView(view, R.id.tv_low_exercise_game, "field 'lowTv'");
    view = finder.findRequiredView(source, R.id.tv_temp_profit_exercise_game, "field 'tempProfitTv'");
    target.tempProfitTv = finder.<TextView>castView(view, R.id.tv_temp_profit_exercise_game, "field 'tempProfitTv'");
    view = finder.findRequiredView(source, R.id.tv_temp_profit_ratio_exercise_game, "field 'tempProfitRatioTv'");
    target.tempProfitRatioTv = finder.<TextView>castView(view, R.id.tv_temp_profit_ratio_exercise_game, "field 'tempProfitRatioTv'");
    // kline and barchart are the MPAndroidChart views that the activity fills with candle,
    // moving-average and volume data.
    view = finder.findRequiredView(source, R.id.kline_game_contest_k, "field 'kline'");
    target.kline = finder.<CombinedChart>castView(view, R.id.kline_game_contest_k, "field 'kline'");
    view = finder.findRequiredView(source, R.id.bar_game_contest_k, "field 'barchart'");
    target.barchart = finder.<BarChart>castView(view, R.id.bar_game_contest_k, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.activity_game_detailof_k, "field 'activityGameDetailofK'");
    target.activityGameDetailofK = finder.<AutoLinearLayout>castView(view, R.id.activity_game_detailof_k, "field 'activityGameDetailofK'");
    view = finder.findRequiredView(source, R.id.pb_exerciese_game_k, "field 'pb'");
    target.pb = finder.<ProgressBar>castView(view, R.id.pb_exerciese_game_k, "field 'pb'");
    view = finder.findRequiredView(source, R.id.arl_chart_layout, "field 'arlChartLayout'");
    target.arlChartLayout = finder.<AutoLinearLayout>castView(view, R.id.arl_chart_layout, "field 'arlChartLayout'");
    // The description names both the field and the onClick method because the same view serves
    // both. The listener below is attached to this view before the local variable is reused for
    // the next lookup.
    view = finder.findRequiredView(source, R.id.btn_exercise_game_buy, "field 'btnExerciseGameBuy' and method 'onClick'");
    target.btnExerciseGameBuy = finder.<Button>castView(view, R.id.btn_exercise_game_buy, "field 'btnExerciseGameBuy'");
    // DebouncingOnClickListener debounces rapid repeated clicks, on top of the clickTag guard the
    // activity keeps itself. Every button funnels into target.onClick, so a button added here also
    // needs a case in that switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exercise_game_look_1, "field 'btnExerciseGameLook1' and method 'onClick'");
    target.btnExerciseGameLook1 = finder.<Button>castView(view, R.id.btn_exercise_game_look_1, "field 'btnExerciseGameLook1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // type1, type2 and type3 are the panels the activity switches between with setVisibility,
    // depending on stock type and trade state; they are bound without click listeners.
    view = finder.findRequiredView(source, R.id.arl_exercise_game_type1, "field 'type1'");
    target.type1 = finder.<AutoLinearLayout>castView(view, R.id.arl_exercise_game_type1, "field 'type1'");
    view = finder.findRequiredView(source, R.id.btn_exercise_game_sell, "field 'btnExerciseGameSell' and method 'onClick'");
    target.btnExerciseGameSell = finder.<Button>castView(view, R.id.btn_exercise_game_sell, "field 'btnExerciseGameSell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exercise_game_hold, "field 'btnExerciseGameHold' and method 'onClick'");
    target.btnExerciseGameHold = finder.<Button>castView(view, R.id.btn_exercise_game_hold, "field 'btnExerciseGameHold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arl_exercise_game_type2, "field 'type2'");
    target.type2 = finder.<AutoLinearLayout>castView(view, R.id.arl_exercise_game_type2, "field 'type2'");
    view = finder.findRequiredView(source, R.id.btn_exercise_game_buy_up, "field 'btnExerciseGameBuyUp' and method 'onClick'");
    target.btnExerciseGameBuyUp = finder.<Button>castView(view, R.id.btn_exercise_game_buy_up, "field 'btnExerciseGameBuyUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exercise_game_look_2, "field 'btnExerciseGameLook2' and method 'onClick'");
    // Unlike the other trading controls this one is cast as TextView, matching the field's
    // declared type; a Button in the layout would still pass the cast, since Button extends
    // TextView.
    target.btnExerciseGameLook2 = finder.<TextView>castView(view, R.id.btn_exercise_game_look_2, "field 'btnExerciseGameLook2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exercise_game_buy_down, "field 'btnExerciseGameBuyDown' and method 'onClick'");
    target.btnExerciseGameBuyDown = finder.<Button>castView(view, R.id.btn_exercise_game_buy_down, "field 'btnExerciseGameBuyDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arl_exercise_game_type3, "field 'type3'");
    target.type3 = finder.<AutoLinearLayout>castView(view, R.id.arl_exercise_game_type3, "field 'type3'");
    view = finder.findRequiredView(source, R.id.arl_exercise_game_typeAll, "field 'typeAll'");
    target.typeAll = finder.<AutoRelativeLayout>castView(view, R.id.arl_exercise_game_typeAll, "field 'typeAll'");
    view = finder.findRequiredView(source, R.id.tv_k_seq_exercise_game, "field 'tvKSeqExerciseGame'");
    target.tvKSeqExerciseGame = finder.<TextView>castView(view, R.id.tv_k_seq_exercise_game, "field 'tvKSeqExerciseGame'");
    view = finder.findRequiredView(source, R.id.tv_gameCount_exercise_game, "field 'tvGameCountExerciseGame'");
    target.tvGameCountExerciseGame = finder.<TextView>castView(view, R.id.tv_gameCount_exercise_game, "field 'tvGameCountExerciseGame'");
  }

  /**
   * Clears every field that bind set so the activity no longer holds the views; the click
   * listeners attached in bind stay on the views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.titleExerciseGame = null;
    target.profitTv = null;
    target.prifitRatioTv = null;
    target.openTv = null;
    target.closeTv = null;
    target.highTv = null;
    target.lowTv = null;
    target.tempProfitTv = null;
    target.tempProfitRatioTv = null;
    target.kline = null;
    target.barchart = null;
    target.activityGameDetailofK = null;
    target.pb = null;
    target.arlChartLayout = null;
    target.btnExerciseGameBuy = null;
    target.btnExerciseGameLook1 = null;
    target.type1 = null;
    target.btnExerciseGameSell = null;
    target.btnExerciseGameHold = null;
    target.type2 = null;
    target.btnExerciseGameBuyUp = null;
    target.btnExerciseGameLook2 = null;
    target.btnExerciseGameBuyDown = null;
    target.type3 = null;
    target.typeAll = null;
    target.tvKSeqExerciseGame = null;
    target.tvGameCountExerciseGame = null;
  }
}
