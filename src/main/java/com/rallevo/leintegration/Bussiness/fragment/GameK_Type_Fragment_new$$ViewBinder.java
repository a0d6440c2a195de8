/*
 * Connects the fragment's six annotated view fields to views found by id in the bound source, and
 * clears them again. bind looks up each required view and then casts it to the field's declared
 * type. unbind sets the same fields to null so the fragment keeps no views after teardown.
 * ButterKnife.bind in the fragment's onCreateView triggers bind, and ButterKnife.unbind in
 * onDestroyView triggers unbind.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;

import pl.droidsonroids.gif.GifImageView;

public class GameK_Type_Fragment_new$$ViewBinder<T extends GameK_Type_Fragment_new> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.giv_game_k_fast_start, "field 'start'");
    // castView converts the view to the field's type, here GifImageView.
    target.start = finder.castView(view, R.id.giv_game_k_fast_start, "field 'start'");
    view = finder.findRequiredView(source, R.id.grid_gamek_type, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.grid_gamek_type, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.ll_entry_game_k, "field 'all'");
    target.all = finder.castView(view, R.id.ll_entry_game_k, "field 'all'");
    view = finder.findRequiredView(source, R.id.tv_game_k_fast_start, "field 'tvGameKFastStart'");
    target.tvGameKFastStart = finder.castView(view, R.id.tv_game_k_fast_start, "field 'tvGameKFastStart'");
    view = finder.findRequiredView(source, R.id.tv_rule_game_k, "field 'tvRuleGameK'");
    target.tvRuleGameK = finder.castView(view, R.id.tv_rule_game_k, "field 'tvRuleGameK'");
    view = finder.findRequiredView(source, R.id.loading_game_K_home, "field 'looading'");
    target.looading = finder.castView(view, R.id.loading_game_K_home, "field 'looading'");
  }

  @Override public void unbind(T target) {
    // These are the same six fields that bind fills.
    target.start = null;
    target.gridview = null;
    target.all = null;
    target.tvGameKFastStart = null;
    target.tvRuleGameK = null;
    target.looading = null;
  }
}
