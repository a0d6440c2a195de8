/*
 * Wires seven views of GameKTypeActivity into its fields and sends every click on them to its one
 * onClick method. bind finds each required view in the source by id and casts it into the matching
 * field. It then attaches a DebouncingOnClickListener that forwards the clicked view to
 * target.onClick. unbind clears the same seven fields. bind must run once the layout exists,
 * because each lookup is required.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

import pl.droidsonroids.gif.GifImageView;

public class GameKTypeActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.GameKTypeActivity> implements ButterKnife.ViewBinder<T> {
 @Override
 public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn. The description string names the field and method,
    // so the failure message for a missing id points at them.
    View view;
    view = finder.findRequiredView(source, R.id.iv_game_k_first_type, "field 'ivGameKFirstType' and method 'onClick'");
    target.ivGameKFirstType = finder.castView(view, R.id.iv_game_k_first_type, "field 'ivGameKFirstType'");
    // The listener hands the clicked view on as p0. GameKTypeActivity.onClick then switches on its
    // id, so all seven views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_game_k_second_type, "field 'ivGameKSecondType' and method 'onClick'");
    target.ivGameKSecondType = finder.castView(view, R.id.iv_game_k_second_type, "field 'ivGameKSecondType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_game_k_third_type, "field 'ivGameKThirdType' and method 'onClick'");
    target.ivGameKThirdType = finder.castView(view, R.id.iv_game_k_third_type, "field 'ivGameKThirdType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_game_k_four_type, "field 'ivGameKFourType' and method 'onClick'");
    target.ivGameKFourType = finder.castView(view, R.id.iv_game_k_four_type, "field 'ivGameKFourType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plain fast-start image is bound and forwarded to onClick like the rest. What a click
    // does is decided only by the activity's switch.
    view = finder.findRequiredView(source, R.id.iv_game_k_fast_start, "field 'ivGameKFastStart' and method 'onClick'");
    target.ivGameKFastStart = finder.castView(view, R.id.iv_game_k_fast_start, "field 'ivGameKFastStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_game_k_rule, "field 'tvGameKRule' and method 'onClick'");
    target.tvGameKRule = finder.castView(view, R.id.tv_game_k_rule, "field 'tvGameKRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The GIF fast-start view is bound last. Like the others, it is routed to onClick.
    view = finder.findRequiredView(source, R.id.giv_game_k_fast_start, "field 'givGameKFastStart' and method 'onClick'");
    target.givGameKFastStart = finder.castView(view, R.id.giv_game_k_fast_start, "field 'givGameKFastStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivGameKFirstType = null;
    target.ivGameKSecondType = null;
    target.ivGameKThirdType = null;
    target.ivGameKFourType = null;
    target.ivGameKFastStart = null;
    target.tvGameKRule = null;
    target.givGameKFastStart = null;
  }
}
