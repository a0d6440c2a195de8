/*
 * Connects the activity's annotated view fields to the inflated layout and wires four of those
 * views to the activity's single onClick handler. bind must run after the content view is set,
 * because each lookup searches the source for an id, and unbind clears the same ten fields so the
 * activity no longer holds the views.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class GameMultiKListActivity$$ViewBinder<T extends GameMultiKListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step looks the id up in source and then casts the view to the field's declared type; the
   * quoted text is only the description used in the error raised when a required view is missing
   * or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_game_k_buy, "field 'ivGameKBuy' and method 'onClick'");
    target.ivGameKBuy = finder.castView(view, R.id.iv_game_k_buy, "field 'ivGameKBuy'");
    // The debouncing listener filters rapid repeat clicks before forwarding to doClick, so the
    // buy, back, rank and login views all route through target.onClick, which branches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_game_k_back, "field 'ivGameKBack' and method 'onClick'");
    target.ivGameKBack = finder.castView(view, R.id.iv_game_k_back, "field 'ivGameKBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar, nickname, score, list, flipper and root container are bound without listeners,
    // but a missing one still makes bind fail.
    view = finder.findRequiredView(source, R.id.civ_game_k_multi_head, "field 'civGameKMultiHead'");
    target.civGameKMultiHead = finder.castView(view, R.id.civ_game_k_multi_head, "field 'civGameKMultiHead'");
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_nickname, "field 'tvGameKMultiNickname'");
    target.tvGameKMultiNickname = finder.castView(view, R.id.tv_game_k_multi_nickname, "field 'tvGameKMultiNickname'");
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_score, "field 'tvGameKMultiScore'");
    target.tvGameKMultiScore = finder.castView(view, R.id.tv_game_k_multi_score, "field 'tvGameKMultiScore'");
    view = finder.findRequiredView(source, R.id.list_game_multi_k, "field 'listGameMultiK'");
    target.listGameMultiK = finder.castView(view, R.id.list_game_multi_k, "field 'listGameMultiK'");
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_rank, "field 'tvGameKMultiRank' and method 'onClick'");
    target.tvGameKMultiRank = finder.castView(view, R.id.tv_game_k_multi_rank, "field 'tvGameKMultiRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vflp_game_k_multi, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.vflp_game_k_multi, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.rl_five_game_list_login, "field 'rl_login' and method 'onClick'");
    target.rl_login = finder.castView(view, R.id.rl_five_game_list_login, "field 'rl_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_game_multi_k, "field 'activityGameMultiK'");
    target.activityGameMultiK = finder.castView(view, R.id.activity_game_multi_k, "field 'activityGameMultiK'");
  }

  /**
   * Releases exactly the fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ivGameKBuy = null;
    target.ivGameKBack = null;
    target.civGameKMultiHead = null;
    target.tvGameKMultiNickname = null;
    target.tvGameKMultiScore = null;
    target.listGameMultiK = null;
    target.tvGameKMultiRank = null;
    target.flipper = null;
    target.rl_login = null;
    target.activityGameMultiK = null;
  }
}
