/*
 * Connects the fragment's five tappable GIF images and its grid to the layout searched through the
 * given source, and later detaches them. bind finds each required view by id and casts it into the
 * matching field of the target. For the five images it also adds a debouncing listener that
 * forwards every tap to the target's single onClick, which tells the images apart by view id.
 * unbind nulls the same six fields.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

import pl.droidsonroids.gif.GifImageView;

public class GameK_Type_Fragment$$ViewBinder<T extends GameK_Type_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached right after
        // its view is found and before the next lookup replaces it.
        View view;
        // findRequiredView fails instead of returning null when the id is missing, and the
        // description string names the field and method in that failure.
        view = finder.findRequiredView(source, R.id.iv_game_k_first_type, "field 'first' and method 'onClick'");
        target.first = finder.castView(view, R.id.iv_game_k_first_type, "field 'first'");
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap starts one game screen instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_k_second_type, "field 'second' and method 'onClick'");
        target.second = finder.castView(view, R.id.iv_game_k_second_type, "field 'second'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_k_third_type, "field 'thirde' and method 'onClick'");
        target.thirde = finder.castView(view, R.id.iv_game_k_third_type, "field 'thirde'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_game_k_four_type, "field 'fouth' and method 'onClick'");
        target.fouth = finder.castView(view, R.id.iv_game_k_four_type, "field 'fouth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.giv_game_k_fast_start, "field 'start' and method 'onClick'");
        target.start = finder.castView(view, R.id.giv_game_k_fast_start, "field 'start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The grid gets only a field and no listener, because onClick does not handle its id.
        view = finder.findRequiredView(source, R.id.grid_gamek_type, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.grid_gamek_type, "field 'gridview'");
    }

    @Override
    public void unbind(T target) {
        target.first = null;
        target.second = null;
        target.thirde = null;
        target.fouth = null;
        target.start = null;
        target.gridview = null;
    }
}
