/*
 * Binds the 26 annotated view fields of a GameMoniFragment to views found in a given source, and
 * wires 12 of those views so their clicks reach the fragment's single onClick method. bind looks
 * up each view by resource id, casts it to the field's type and stores it on the target. For
 * clickable views it then adds a listener that forwards the clicked view to target.onClick, where
 * the view id picks the action. unbind sets every field back to null, so the target holds no views
 * after its view tree is torn down.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyLazyViewPager;

public class GameMoniFragment$$ViewBinder<T extends GameMoniFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view follows the same two steps: findRequiredView locates it by id in source, then
   * castView converts it to the field's declared type. The quoted description names the field, and
   * the method where one exists, so an error can say which binding failed. A required view missing
   * from the layout stops the binding with an error instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_game_moni_current_price, "field 'CurrentPrice'");
    target.CurrentPrice = finder.castView(view, R.id.tv_game_moni_current_price, "field 'CurrentPrice'");
    view = finder.findRequiredView(source, R.id.iv_game_moni_arrow, "field 'Arrow'");
    target.Arrow = finder.castView(view, R.id.iv_game_moni_arrow, "field 'Arrow'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_1, "field 'Moni1'");
    target.Moni1 = finder.castView(view, R.id.tv_game_moni_1, "field 'Moni1'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_2, "field 'Moni2'");
    target.Moni2 = finder.castView(view, R.id.tv_game_moni_2, "field 'Moni2'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_lastclose, "field 'Lastclose'");
    target.Lastclose = finder.castView(view, R.id.tv_game_moni_lastclose, "field 'Lastclose'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_open, "field 'Open'");
    target.Open = finder.castView(view, R.id.tv_game_moni_open, "field 'Open'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_high, "field 'High'");
    target.High = finder.castView(view, R.id.tv_game_moni_high, "field 'High'");
    // The description names both the field and onClick because this view gets a click listener as
    // well as a field.
    view = finder.findRequiredView(source, R.id.tv_game_moni_shine, "field 'shine' and method 'onClick'");
    target.shine = finder.castView(view, R.id.tv_game_moni_shine, "field 'shine'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap results in one onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Every listener calls the same target.onClick, so the fragment tells the buttons apart
          // only by the clicked view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_5k, "field 'tv5k' and method 'onClick'");
    target.tv5k = finder.castView(view, R.id.tv_game_moni_5k, "field 'tv5k'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_15k, "field 'tv15k' and method 'onClick'");
    target.tv15k = finder.castView(view, R.id.tv_game_moni_15k, "field 'tv15k'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_30k, "field 'tv30k' and method 'onClick'");
    target.tv30k = finder.castView(view, R.id.tv_game_moni_30k, "field 'tv30k'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_other, "field 'other' and method 'onClick'");
    target.other = finder.castView(view, R.id.tv_game_moni_other, "field 'other'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_cost, "field 'Cost'");
    target.Cost = finder.castView(view, R.id.tv_game_moni_cost, "field 'Cost'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_profit_ratio, "field 'ProfitRatio'");
    target.ProfitRatio = finder.castView(view, R.id.tv_game_moni_profit_ratio, "field 'ProfitRatio'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_profit, "field 'Profit'");
    target.Profit = finder.castView(view, R.id.tv_game_moni_profit, "field 'Profit'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_buy_up, "field 'BuyUp' and method 'onClick'");
    target.BuyUp = finder.castView(view, R.id.tv_game_moni_buy_up, "field 'BuyUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_buy_down, "field 'BuyDown' and method 'onClick'");
    target.BuyDown = finder.castView(view, R.id.tv_game_moni_buy_down, "field 'BuyDown'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The field is typed as MyLazyViewPager, so castView hands back the view as that type.
    view = finder.findRequiredView(source, R.id.vp_game_duobao, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_game_duobao, "field 'vp'");
    view = finder.findRequiredView(source, R.id.ll_game_moni_buy, "field 'llGameMoniBuy'");
    target.llGameMoniBuy = finder.castView(view, R.id.ll_game_moni_buy, "field 'llGameMoniBuy'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_hold, "field 'tvGameMoniHold' and method 'onClick'");
    target.tvGameMoniHold = finder.castView(view, R.id.tv_game_moni_hold, "field 'tvGameMoniHold'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_game_moni_sold, "field 'llGameMoniSold'");
    target.llGameMoniSold = finder.castView(view, R.id.ll_game_moni_sold, "field 'llGameMoniSold'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_multi, "field 'tvGameMoniMulti'");
    target.tvGameMoniMulti = finder.castView(view, R.id.tv_game_moni_multi, "field 'tvGameMoniMulti'");
    view = finder.findRequiredView(source, R.id.tv_game_moni_type_0, "field 'tvGameMoniType0' and method 'onClick'");
    target.tvGameMoniType0 = finder.castView(view, R.id.tv_game_moni_type_0, "field 'tvGameMoniType0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_type_1, "field 'tvGameMoniType1' and method 'onClick'");
    target.tvGameMoniType1 = finder.castView(view, R.id.tv_game_moni_type_1, "field 'tvGameMoniType1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_type_2, "field 'tvGameMoniType2' and method 'onClick'");
    target.tvGameMoniType2 = finder.castView(view, R.id.tv_game_moni_type_2, "field 'tvGameMoniType2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_moni_type_3, "field 'tvGameMoniType3' and method 'onClick'");
    target.tvGameMoniType3 = finder.castView(view, R.id.tv_game_moni_type_3, "field 'tvGameMoniType3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set, in the same order. Click listeners stay on the views
   * themselves, but any code that reads these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.CurrentPrice = null;
    target.Arrow = null;
    target.Moni1 = null;
    target.Moni2 = null;
    target.Lastclose = null;
    target.Open = null;
    target.High = null;
    target.shine = null;
    target.tv5k = null;
    target.tv15k = null;
    target.tv30k = null;
    target.other = null;
    target.Cost = null;
    target.ProfitRatio = null;
    target.Profit = null;
    target.BuyUp = null;
    target.BuyDown = null;
    target.vp = null;
    target.llGameMoniBuy = null;
    target.tvGameMoniHold = null;
    target.llGameMoniSold = null;
    target.tvGameMoniMulti = null;
    target.tvGameMoniType0 = null;
    target.tvGameMoniType1 = null;
    target.tvGameMoniType2 = null;
    target.tvGameMoniType3 = null;
  }
}
