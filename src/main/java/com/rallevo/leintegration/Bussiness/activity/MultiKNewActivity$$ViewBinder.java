/*
 * Connects the views of MultiKNewActivity's layout to its fields and routes clicks on five of them
 * to the activity's onClick. ButterKnife calls bind once the layout is set, and unbind clears the
 * same fields so the activity stops holding the views. bind looks up each view by id with
 * findRequiredView and casts it to the field's declared type with castView. For each clickable
 * button it then attaches a debouncing listener that forwards the clicked view. The quoted strings
 * name the field or method and appear in the error raised when a view is missing or has the wrong
 * type.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import com.rallevo.leintegration.R;

/**
 * Generic over T so one binder serves MultiKNewActivity and any subclass; T's fields are assigned
 * directly, so they must stay visible to this package and cannot be private.
 */
public class MultiKNewActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.MultiKNewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every lookup. Every view here is required, so a
        // layout without any of these ids fails during bind, before the activity can touch the
        // field.
        view = finder.findRequiredView(source, R.id.rv_five_gaming_moment_rank_new, "field 'rv_moment_rank'");
        target.rv_moment_rank = finder.castView(view, R.id.rv_five_gaming_moment_rank_new, "field 'rv_moment_rank'");
        view = finder.findRequiredView(source, R.id.tv_game_multi_gaming_time_new, "field 'time'");
        target.time = finder.castView(view, R.id.tv_game_multi_gaming_time_new, "field 'time'");
        view = finder.findRequiredView(source, R.id.kline_five_game_new, "field 'kline'");
        target.kline = finder.castView(view, R.id.kline_five_game_new, "field 'kline'");
        view = finder.findRequiredView(source, R.id.bar_five_game_new, "field 'barchart'");
        target.barchart = finder.castView(view, R.id.bar_five_game_new, "field 'barchart'");
        view = finder.findRequiredView(source, R.id.arl_chart_layout, "field 'arlChartLayout'");
        target.arlChartLayout = finder.castView(view, R.id.arl_chart_layout, "field 'arlChartLayout'");
        view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_sell_new, "field 'sell' and method 'onClick'");
        target.sell = finder.castView(view, R.id.iv_game_multi_gaming_sell_new, "field 'sell'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession across all such
        // listeners, so a double tap on a trade button reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // All five buttons forward their own view, and the activity's onClick tells them
                // apart by view.getId().
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_hold_new, "field 'hold' and method 'onClick'");
        target.hold = finder.castView(view, R.id.iv_game_multi_gaming_hold_new, "field 'hold'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.arl_five_game_type2, "field 'rlBuy'");
        target.rlBuy = finder.castView(view, R.id.arl_five_game_type2, "field 'rlBuy'");
        view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_buy_up_new, "field 'buyUp' and method 'onClick'");
        target.buyUp = finder.castView(view, R.id.iv_game_multi_gaming_buy_up_new, "field 'buyUp'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_look_new, "field 'look' and method 'onClick'");
        target.look = finder.castView(view, R.id.iv_game_multi_gaming_look_new, "field 'look'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_multi_gaming_buy_down_new, "field 'buyDown' and method 'onClick'");
        target.buyDown = finder.castView(view, R.id.iv_game_multi_gaming_buy_down_new, "field 'buyDown'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.arl_five_game_type3, "field 'rlSell'");
        target.rlSell = finder.castView(view, R.id.arl_five_game_type3, "field 'rlSell'");
        view = finder.findRequiredView(source, R.id.arl_exercise_game_typeAll, "field 'arlExerciseGameTypeAll'");
        target.arlExerciseGameTypeAll = finder.castView(view, R.id.arl_exercise_game_typeAll, "field 'arlExerciseGameTypeAll'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the thirteen fields that bind assigned; the click listeners stay attached
        // to the views themselves.
        target.rv_moment_rank = null;
        target.time = null;
        target.kline = null;
        target.barchart = null;
        target.arlChartLayout = null;
        target.sell = null;
        target.hold = null;
        target.rlBuy = null;
        target.buyUp = null;
        target.look = null;
        target.buyDown = null;
        target.rlSell = null;
        target.arlExerciseGameTypeAll = null;
    }
}
