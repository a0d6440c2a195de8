/*
 * Binds the views that the K-line game result screen uses. bind looks up each view id in the
 * source through the finder, which fails with the quoted field name if the view is missing. It
 * then casts each view and stores it in the matching field of the target. The replay view also
 * gets a click listener that forwards to target.onClick(). unbind clears the same twelve fields,
 * so the activity holds no view references after it is unbound.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.CombinedChart;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyScrollVListView;
import com.zhy.autolayout.AutoLinearLayout;

public class GameKResultActivity$$ViewBinder<T extends GameKResultActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs in a fixed order, one lookup and one cast per field; the view is reused as a scratch
     * variable between pairs. The description strings only feed the error message raised when a
     * view is absent or of the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.game_k_result_kline, "field 'kline'");
        target.kline = finder.castView(view, R.id.game_k_result_kline, "field 'kline'");
        view = finder.findRequiredView(source, R.id.tv_game_k_stock, "field 'tvGameKStock'");
        target.tvGameKStock = finder.castView(view, R.id.tv_game_k_stock, "field 'tvGameKStock'");
        view = finder.findRequiredView(source, R.id.tv_game_k_time, "field 'tvGameKTime'");
        target.tvGameKTime = finder.castView(view, R.id.tv_game_k_time, "field 'tvGameKTime'");
        view = finder.findRequiredView(source, R.id.iv_game_k_result_back, "field 'ivGameKResultBack'");
        target.ivGameKResultBack = finder.castView(view, R.id.iv_game_k_result_back, "field 'ivGameKResultBack'");
        view = finder.findRequiredView(source, R.id.tv_game_k_result_ratio, "field 'tvGameKResultRatio'");
        target.tvGameKResultRatio = finder.castView(view, R.id.tv_game_k_result_ratio, "field 'tvGameKResultRatio'");
        view = finder.findRequiredView(source, R.id.tv_game_k_result_score, "field 'tvGameKResultScore'");
        target.tvGameKResultScore = finder.castView(view, R.id.tv_game_k_result_score, "field 'tvGameKResultScore'");
        view = finder.findRequiredView(source, R.id.tv_game_k_result_show, "field 'tvGameKResultShow'");
        target.tvGameKResultShow = finder.castView(view, R.id.tv_game_k_result_show, "field 'tvGameKResultShow'");
        // The description names both the field and the method, because this one view backs the
        // tvGameKAgain field and the onClick handler.
        view = finder.findRequiredView(source, R.id.tv_game_k_again, "field 'tvGameKAgain' and method 'onClick'");
        target.tvGameKAgain = finder.castView(view, R.id.tv_game_k_again, "field 'tvGameKAgain'");
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so a quick double tap cannot start two games.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_game_k_bottom, "field 'llGameKBottom'");
        target.llGameKBottom = finder.castView(view, R.id.ll_game_k_bottom, "field 'llGameKBottom'");
        view = finder.findRequiredView(source, R.id.tv_game_k_share, "field 'tvGameKShare'");
        target.tvGameKShare = finder.castView(view, R.id.tv_game_k_share, "field 'tvGameKShare'");
        view = finder.findRequiredView(source, R.id.lv_recommend, "field 'lvRecommend'");
        target.lvRecommend = finder.castView(view, R.id.lv_recommend, "field 'lvRecommend'");
        view = finder.findRequiredView(source, R.id.layout_recommend, "field 'layoutRecommend'");
        target.layoutRecommend = finder.castView(view, R.id.layout_recommend, "field 'layoutRecommend'");
    }

    /**
     * Nulls every field that bind set, and only those fields; the click listener stays on the view
     * itself.
     */
    @Override public void unbind(T target) {
        target.kline = null;
        target.tvGameKStock = null;
        target.tvGameKTime = null;
        target.ivGameKResultBack = null;
        target.tvGameKResultRatio = null;
        target.tvGameKResultScore = null;
        target.tvGameKResultShow = null;
        target.tvGameKAgain = null;
        target.llGameKBottom = null;
        target.tvGameKShare = null;
        target.lvRecommend = null;
        target.layoutRecommend = null;
    }
}
