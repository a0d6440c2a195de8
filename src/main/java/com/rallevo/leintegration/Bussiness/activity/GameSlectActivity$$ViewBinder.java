/*
 * Wires the five buttons of the game selection screen into the activity. bind looks up each view
 * by id, stores it in the matching field, and attaches a click listener that forwards to the
 * activity's single onClick. unbind clears those fields. bind has to run after the content view
 * exists, because every lookup is required.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class GameSlectActivity$$ViewBinder<T extends com.rallevo.leintegration.Bussiness.activity.GameSlectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming this description when the id is absent from the
    // layout, so a renamed or removed view stops binding rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.game_k_btn_r, "field 'gameKBtn' and method 'onClick'");
    target.gameKBtn = finder.castView(view, R.id.game_k_btn_r, "field 'gameKBtn'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // dispatched, so near-simultaneous taps reach onClick only once.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.game_duobao_btn_r, "field 'gameDuobaoBtn' and method 'onClick'");
    target.gameDuobaoBtn = finder.castView(view, R.id.game_duobao_btn_r, "field 'gameDuobaoBtn'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.game_moni_btn_r, "field 'gameMoniBtn' and method 'onClick'");
    target.gameMoniBtn = finder.castView(view, R.id.game_moni_btn_r, "field 'gameMoniBtn'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.game_domestic_btn_r, "field 'gameDomesticBtnR' and method 'onClick'");
    target.gameDomesticBtnR = finder.castView(view, R.id.game_domestic_btn_r, "field 'gameDomesticBtnR'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.game_intenational_btn_r, "field 'gameIntenationalBtnR' and method 'onClick'");
    target.gameIntenationalBtnR = finder.castView(view, R.id.game_intenational_btn_r, "field 'gameIntenationalBtnR'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay on the views and still capture
   * target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.gameKBtn = null;
    target.gameDuobaoBtn = null;
    target.gameMoniBtn = null;
    target.gameDomesticBtnR = null;
    target.gameIntenationalBtnR = null;
  }
}
