/*
 * Connects the activity's tab strip, view pager and loading panel to its layout. bind looks each
 * view up by resource id, casts it and stores it in the matching field of the target, and unbind
 * sets the same three fields back to null.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyLazyViewPager;

public class GameMoNiActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched as required, so a layout missing one of these ids fails here instead of
    // leaving a null field. The quoted text only names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.game_moni_tablayout, "field 'tab'");
    target.tab = (TabLayout) finder.castView(view, R.id.game_moni_tablayout, "field 'tab'");
    view = (View) finder.findRequiredView(source, R.id.game_moni_viewpager, "field 'vp'");
    target.vp = (MyLazyViewPager) finder.castView(view, R.id.game_moni_viewpager, "field 'vp'");
    view = (View) finder.findRequiredView(source, R.id.loading_game_moni_home, "field 'loading'");
    target.loading = (LinearLayout) finder.castView(view, R.id.loading_game_moni_home, "field 'loading'");
  }

  @Override
  public void unbind(T target) {
    target.tab = null;
    target.vp = null;
    target.loading = null;
  }
}
