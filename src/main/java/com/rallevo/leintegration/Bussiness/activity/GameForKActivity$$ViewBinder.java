/*
 * Attaches a GameForKActivity's widget fields and click handling to its inflated layout through
 * ButterKnife's ViewBinder contract. bind resolves each layout id against the source into the
 * matching target field, one id after another. It also hooks seven of those views to the
 * activity's single onClick method. unbind later nulls every field that bind filled, so bind must
 * run before the activity touches these fields and unbind only after the views stop being used.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

/**
 * The type bound T lets one binder serve GameForKActivity and its subclasses, since every access
 * goes through fields and onClick declared on GameForKActivity.
 */
public class GameForKActivity$$ViewBinder<T extends GameForKActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched, so the same lookups work for an Activity or a View
   * root; target is final because the anonymous click listeners capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must stay right after
    // the lookup of its own view or the listener lands on the wrong widget.
    View view;
    // findRequiredView fails with an exception that quotes the description string when the id is
    // absent, so a layout missing any of these ids stops bind at that point and leaves later
    // fields unset.
    view = finder.findRequiredView(source, R.id.activity_game_for_k, "field 'activityGameForK'");
    // castView casts to the declared type of the field being assigned, so changing a field's type
    // without changing the layout widget fails here at bind time rather than later.
    target.activityGameForK = finder.castView(view, R.id.activity_game_for_k, "field 'activityGameForK'");
    view = finder.findRequiredView(source, R.id.combinedchart_game_K, "field 'kline'");
    target.kline = finder.castView(view, R.id.combinedchart_game_K, "field 'kline'");
    view = finder.findRequiredView(source, R.id.barchart_game_k, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart_game_k, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.tv_game_k_open, "field 'tvGameKOpen'");
    target.tvGameKOpen = finder.castView(view, R.id.tv_game_k_open, "field 'tvGameKOpen'");
    view = finder.findRequiredView(source, R.id.tv_game_k_lose, "field 'tvGameKLose'");
    target.tvGameKLose = finder.castView(view, R.id.tv_game_k_lose, "field 'tvGameKLose'");
    view = finder.findRequiredView(source, R.id.tv_game_k_high, "field 'tvGameKHigh'");
    target.tvGameKHigh = finder.castView(view, R.id.tv_game_k_high, "field 'tvGameKHigh'");
    view = finder.findRequiredView(source, R.id.tv_game_k_low, "field 'tvGameKLow'");
    target.tvGameKLow = finder.castView(view, R.id.tv_game_k_low, "field 'tvGameKLow'");
    // The description names both the field and the handler because this view feeds both, and the
    // text only shows up in the failure message.
    view = finder.findRequiredView(source, R.id.tv_game_k_buy, "field 'tvGameKBuy' and method 'onClick'");
    target.tvGameKBuy = finder.castView(view, R.id.tv_game_k_buy, "field 'tvGameKBuy'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap on the buy control reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every clickable view routes to the same onClick, which must tell the controls apart by
          // the id of the view passed in.
          target.onClick(p0);
        }
      });
    // The look control gets the same debounced listener and shares the onClick dispatcher with the
    // buy control.
    view = finder.findRequiredView(source, R.id.tv_game_k_look, "field 'tvGameKLook' and method 'onClick'");
    target.tvGameKLook = finder.castView(view, R.id.tv_game_k_look, "field 'tvGameKLook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_k_volume, "field 'tvGameKVolume'");
    target.tvGameKVolume = finder.castView(view, R.id.tv_game_k_volume, "field 'tvGameKVolume'");
    view = finder.findRequiredView(source, R.id.tv_game_k_price, "field 'tvGameKPrice'");
    target.tvGameKPrice = finder.castView(view, R.id.tv_game_k_price, "field 'tvGameKPrice'");
    view = finder.findRequiredView(source, R.id.tv_game_k_ratio, "field 'tvGameKRatio'");
    target.tvGameKRatio = finder.castView(view, R.id.tv_game_k_ratio, "field 'tvGameKRatio'");
    view = finder.findRequiredView(source, R.id.ll_left_show, "field 'llLeftShow'");
    target.llLeftShow = finder.castView(view, R.id.ll_left_show, "field 'llLeftShow'");
    view = finder.findRequiredView(source, R.id.tv_game_k_profit_ratio, "field 'tvGameKProfitRatio'");
    target.tvGameKProfitRatio = finder.castView(view, R.id.tv_game_k_profit_ratio, "field 'tvGameKProfitRatio'");
    view = finder.findRequiredView(source, R.id.tv_game_k_profit, "field 'tvGameKProfit'");
    target.tvGameKProfit = finder.castView(view, R.id.tv_game_k_profit, "field 'tvGameKProfit'");
    view = finder.findRequiredView(source, R.id.tv_game_k_total_score, "field 'tvGameKTotalScore'");
    target.tvGameKTotalScore = finder.castView(view, R.id.tv_game_k_total_score, "field 'tvGameKTotalScore'");
    view = finder.findRequiredView(source, R.id.pb_game_k, "field 'pbGameK'");
    target.pbGameK = finder.castView(view, R.id.pb_game_k, "field 'pbGameK'");
    view = finder.findRequiredView(source, R.id.tv_game_k_fee, "field 'tvGameKFee'");
    target.tvGameKFee = finder.castView(view, R.id.tv_game_k_fee, "field 'tvGameKFee'");
    view = finder.findRequiredView(source, R.id.tv_game_k_bet_fee, "field 'tvGameKBetFee'");
    target.tvGameKBetFee = finder.castView(view, R.id.tv_game_k_bet_fee, "field 'tvGameKBetFee'");
    view = finder.findRequiredView(source, R.id.rl_game_for_k_chart, "field 'rlGameForKChart'");
    target.rlGameForKChart = finder.castView(view, R.id.rl_game_for_k_chart, "field 'rlGameForKChart'");
    view = finder.findRequiredView(source, R.id.ll_game_for_k_type1, "field 'kType1'");
    target.kType1 = finder.castView(view, R.id.ll_game_for_k_type1, "field 'kType1'");
    // kZhang, middleLook and kDie each get their own listener instance, yet all three still end in
    // the one shared onClick.
    view = finder.findRequiredView(source, R.id.ll_gamek_zhang, "field 'kZhang' and method 'onClick'");
    target.kZhang = finder.castView(view, R.id.ll_gamek_zhang, "field 'kZhang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_game_k_middle_look, "field 'middleLook' and method 'onClick'");
    target.middleLook = finder.castView(view, R.id.fl_game_k_middle_look, "field 'middleLook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_gamek_die, "field 'kDie' and method 'onClick'");
    target.kDie = finder.castView(view, R.id.ll_gamek_die, "field 'kDie'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_game_for_k_type2, "field 'kType2'");
    target.kType2 = finder.castView(view, R.id.ll_game_for_k_type2, "field 'kType2'");
    // justSell and justHold follow the same pattern, which brings the count of clickable views to
    // seven.
    view = finder.findRequiredView(source, R.id.tv_game_k_just_sell, "field 'justSell' and method 'onClick'");
    target.justSell = finder.castView(view, R.id.tv_game_k_just_sell, "field 'justSell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_k_just_hold, "field 'justHold' and method 'onClick'");
    target.justHold = finder.castView(view, R.id.tv_game_k_just_hold, "field 'justHold'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_game_for_k_type3, "field 'kType3'");
    target.kType3 = finder.castView(view, R.id.ll_game_for_k_type3, "field 'kType3'");
    // The last two lookups carry no listener, so the loading view and the title are only assigned
    // to fields.
    view = finder.findRequiredView(source, R.id.game_k_shine_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.game_k_shine_loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.title_game_k, "field 'titleGameK'");
    target.titleGameK = finder.castView(view, R.id.title_game_k, "field 'titleGameK'");
  }

  /**
   * Clears exactly the thirty fields bind assigned, in the same order; listeners stay attached to
   * the views themselves, and only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    // Once these are null, any code in the activity that still reads a field after unbind gets a
    // NullPointerException instead of a detached view.
    target.activityGameForK = null;
    target.kline = null;
    target.barchart = null;
    target.tvGameKOpen = null;
    target.tvGameKLose = null;
    target.tvGameKHigh = null;
    target.tvGameKLow = null;
    target.tvGameKBuy = null;
    target.tvGameKLook = null;
    target.tvGameKVolume = null;
    target.tvGameKPrice = null;
    target.tvGameKRatio = null;
    target.llLeftShow = null;
    target.tvGameKProfitRatio = null;
    target.tvGameKProfit = null;
    target.tvGameKTotalScore = null;
    target.pbGameK = null;
    target.tvGameKFee = null;
    target.tvGameKBetFee = null;
    target.rlGameForKChart = null;
    target.kType1 = null;
    target.kZhang = null;
    target.middleLook = null;
    target.kDie = null;
    target.kType2 = null;
    target.justSell = null;
    target.justHold = null;
    target.kType3 = null;
    target.loading = null;
    target.titleGameK = null;
  }
}
