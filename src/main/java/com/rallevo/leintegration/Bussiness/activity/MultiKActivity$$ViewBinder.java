/*
 * Connects MultiKActivity's view fields to the views of its layout and sends clicks on six of them
 * to the activity's single onClick method. bind resolves each id through the supplied Finder,
 * casts the found view to the field's declared type and stores it on the target. For the exit,
 * look, buyUp, buyDown, sell and hold views it attaches a click listener right after the field is
 * set. unbind clears the same fields so the target stops referring to the views. bind has to run
 * after the layout is in place, because every lookup is required and a missing id stops binding.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import com.rallevo.leintegration.R;

public class MultiKActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.MultiKActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is absent or the view has another type, the Finder raises an
   * error whose message uses the quoted description, so binding stops at the first such view and
   * later fields stay unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. Here it both fills exit and receives the
    // listener attached just below, so that listener must be attached before view is reassigned.
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_exit, "field 'exit' and method 'onClick'");
    target.exit = finder.castView(view, R.id.iv_game_multi_gaming_exit, "field 'exit'");
    // The debouncing listener swallows a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap on a trade button does not run onClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All six listeners forward to the same onClick, which tells the buttons apart by the
          // clicked view's id.
          target.onClick(p0);
        }
      });
    // Display-only fields such as time and score get no listener, only the find-and-cast pair.
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_game_multi_gaming_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_score, "field 'score'");
    target.score = finder.castView(view, R.id.tv_game_multi_gaming_score, "field 'score'");
    // The player slots are bound in the order 1, 3, 4, 2. The order has no effect, because each
    // field is set independently.
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_head1, "field 'head1'");
    target.head1 = finder.castView(view, R.id.iv_game_multi_gaming_head1, "field 'head1'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_user1, "field 'user1'");
    target.user1 = finder.castView(view, R.id.tv_game_multi_gaming_user1, "field 'user1'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_up_rate1, "field 'rate1'");
    target.rate1 = finder.castView(view, R.id.tv_game_multi_gaming_up_rate1, "field 'rate1'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_k_seq1, "field 'seq1'");
    target.seq1 = finder.castView(view, R.id.tv_game_multi_gaming_k_seq1, "field 'seq1'");
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_head3, "field 'head3'");
    target.head3 = finder.castView(view, R.id.iv_game_multi_gaming_head3, "field 'head3'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_user3, "field 'user3'");
    target.user3 = finder.castView(view, R.id.tv_game_multi_gaming_user3, "field 'user3'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_up_rate3, "field 'rate3'");
    target.rate3 = finder.castView(view, R.id.tv_game_multi_gaming_up_rate3, "field 'rate3'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_k_seq3, "field 'seq3'");
    target.seq3 = finder.castView(view, R.id.tv_game_multi_gaming_k_seq3, "field 'seq3'");
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_head4, "field 'head4'");
    target.head4 = finder.castView(view, R.id.iv_game_multi_gaming_head4, "field 'head4'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_user4, "field 'user4'");
    target.user4 = finder.castView(view, R.id.tv_game_multi_gaming_user4, "field 'user4'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_up_rate4, "field 'rate4'");
    target.rate4 = finder.castView(view, R.id.tv_game_multi_gaming_up_rate4, "field 'rate4'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_k_seq4, "field 'seq4'");
    target.seq4 = finder.castView(view, R.id.tv_game_multi_gaming_k_seq4, "field 'seq4'");
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_head2, "field 'head2'");
    target.head2 = finder.castView(view, R.id.iv_game_multi_gaming_head2, "field 'head2'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_user2, "field 'user2'");
    target.user2 = finder.castView(view, R.id.tv_game_multi_gaming_user2, "field 'user2'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_up_rate2, "field 'rate2'");
    target.rate2 = finder.castView(view, R.id.tv_game_multi_gaming_up_rate2, "field 'rate2'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_k_seq2, "field 'seq2'");
    target.seq2 = finder.castView(view, R.id.tv_game_multi_gaming_k_seq2, "field 'seq2'");
    // castView returns the two chart types here, so the layout must hold a CombinedChart and a
    // BarChart under these ids.
    view = finder.findRequiredView(source, R.id.combinedchart_game_K, "field 'kline'");
    target.kline = finder.castView(view, R.id.combinedchart_game_K, "field 'kline'");
    view = finder.findRequiredView(source, R.id.barchart_game_k, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart_game_k, "field 'barchart'");
    // head, rate, profit and seq form the slot that buy updates, separate from the four numbered
    // slots.
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_head, "field 'head'");
    target.head = finder.castView(view, R.id.iv_game_multi_gaming_head, "field 'head'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_up_rate, "field 'rate'");
    target.rate = finder.castView(view, R.id.tv_game_multi_gaming_up_rate, "field 'rate'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_profit, "field 'profit'");
    target.profit = finder.castView(view, R.id.tv_game_multi_gaming_profit, "field 'profit'");
    view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_k_seq, "field 'seq'");
    target.seq = finder.castView(view, R.id.tv_game_multi_gaming_k_seq, "field 'seq'");
    // look, buyUp, buyDown, sell and hold each get their own listener instance, bound the same way
    // as exit.
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_look, "field 'look' and method 'onClick'");
    target.look = finder.castView(view, R.id.iv_game_multi_gaming_look, "field 'look'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_buy_up, "field 'buyUp' and method 'onClick'");
    target.buyUp = finder.castView(view, R.id.iv_game_multi_gaming_buy_up, "field 'buyUp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_buy_down, "field 'buyDown' and method 'onClick'");
    target.buyDown = finder.castView(view, R.id.iv_game_multi_gaming_buy_down, "field 'buyDown'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_sell, "field 'sell' and method 'onClick'");
    target.sell = finder.castView(view, R.id.iv_game_multi_gaming_sell, "field 'sell'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_hold, "field 'hold' and method 'onClick'");
    target.hold = finder.castView(view, R.id.iv_game_multi_gaming_hold, "field 'hold'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // rlBuy and rlSell are the two panels the activity swaps between when a position is opened or
    // closed.
    view = finder.findRequiredView(source, R.id.rl_game_multi_can_buy, "field 'rlBuy'");
    target.rlBuy = finder.castView(view, R.id.rl_game_multi_can_buy, "field 'rlBuy'");
    view = finder.findRequiredView(source, R.id.rl_game_multi_can_sell, "field 'rlSell'");
    target.rlSell = finder.castView(view, R.id.rl_game_multi_can_sell, "field 'rlSell'");
    // The RecyclerView is only found and stored here; the activity supplies its layout manager and
    // adapter.
    view = finder.findRequiredView(source, R.id.rv_five_gaming_moment_rank, "field 'rv_moment_rank'");
    target.rv_moment_rank = finder.castView(view, R.id.rv_five_gaming_moment_rank, "field 'rv_moment_rank'");
  }

  /**
   * Clears each of the 33 fields that bind set, in the same order. The click listeners stay
   * attached to the views, so only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.exit = null;
    target.time = null;
    target.score = null;
    target.head1 = null;
    target.user1 = null;
    target.rate1 = null;
    target.seq1 = null;
    target.head3 = null;
    target.user3 = null;
    target.rate3 = null;
    target.seq3 = null;
    target.head4 = null;
    target.user4 = null;
    target.rate4 = null;
    target.seq4 = null;
    target.head2 = null;
    target.user2 = null;
    target.rate2 = null;
    target.seq2 = null;
    target.kline = null;
    target.barchart = null;
    target.head = null;
    target.rate = null;
    target.profit = null;
    target.seq = null;
    target.look = null;
    target.buyUp = null;
    target.buyDown = null;
    target.sell = null;
    target.hold = null;
    target.rlBuy = null;
    target.rlSell = null;
    target.rv_moment_rank = null;
  }
}
