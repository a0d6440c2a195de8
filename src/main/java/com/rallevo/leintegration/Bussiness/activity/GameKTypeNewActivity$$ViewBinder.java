/*
 * Wires eleven views of GameKTypeNewActivity into its fields. Click listeners go on five of them,
 * the three tab buttons, the rules text and the buy image, and each forwards to target.onClick.
 * The three title images, the pager, the root layout and the loading overlay get fields only.
 * unbind nulls all eleven fields. Every lookup is required, so the layout must contain each id
 * before bind runs.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyLazyViewPager;

public class GameKTypeNewActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title images get no listener. The activity only toggles their visibility.
    view = finder.findRequiredView(source, R.id.game_k_title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.game_k_title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.game_k_title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.game_k_title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.game_k_title3, "field 'title3'");
    target.title3 = finder.castView(view, R.id.game_k_title3, "field 'title3'");
    // The pager field has the custom MyLazyViewPager type, and castView checks the view against
    // it.
    view = finder.findRequiredView(source, R.id.game_k_vp, "field 'gameKVp'");
    target.gameKVp = finder.castView(view, R.id.game_k_vp, "field 'gameKVp'");
    view = finder.findRequiredView(source, R.id.activity_game_ktype_new, "field 'activityGameKtypeNew'");
    target.activityGameKtypeNew = finder.castView(view, R.id.activity_game_ktype_new, "field 'activityGameKtypeNew'");
    view = finder.findRequiredView(source, R.id.game_bt1, "field 'gameBt1' and method 'onClick'");
    // The tab button fields are declared as plain View, so the found view is stored without a
    // cast.
    target.gameBt1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second tab's click is forwarded to the same onClick as the first.
    view = finder.findRequiredView(source, R.id.game_bt2, "field 'gameBt2' and method 'onClick'");
    target.gameBt2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and field for the third tab are spelled game_bt13/gameBt13 and must match the
    // activity's field and OnClick list.
    view = finder.findRequiredView(source, R.id.game_bt13, "field 'gameBt13' and method 'onClick'");
    target.gameBt13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rules text is given a listener here, but whether a click does anything depends on the
    // activity's switch.
    view = finder.findRequiredView(source, R.id.tv_game_k_rule, "field 'tvGameKRule' and method 'onClick'");
    target.tvGameKRule = finder.castView(view, R.id.tv_game_k_rule, "field 'tvGameKRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The buy image is stored in a field declared as ImageView, although the field is named like a
    // text view.
    view = finder.findRequiredView(source, R.id.tv_go_easy_buy, "field 'tvGoEasyBuy' and method 'onClick'");
    target.tvGoEasyBuy = finder.castView(view, R.id.tv_go_easy_buy, "field 'tvGoEasyBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading overlay is bound without a listener. The activity hides it once data arrives.
    view = finder.findRequiredView(source, R.id.loading_game_K_home, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading_game_K_home, "field 'loading'");
  }

  /**
   * The listeners stay on the views. Only the activity's references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.gameKVp = null;
    target.activityGameKtypeNew = null;
    target.gameBt1 = null;
    target.gameBt2 = null;
    target.gameBt13 = null;
    target.tvGameKRule = null;
    target.tvGoEasyBuy = null;
    target.loading = null;
  }
}
