/*
 * Binds the activity's view fields to views in its inflated layout and wires three of those views
 * to the activity's single onClick; unbind releases the same fields. bind looks up each id with
 * findRequiredView, which fails with the quoted description when the view is absent, then castView
 * converts it to the field's declared type. The rank text, login area and product button get
 * debouncing listeners that all forward to target.onClick, so that method tells them apart by view
 * id. unbind sets all seventeen bound fields back to null.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on the activity so the assignments below can write its package-private fields directly.
 */
public class GameMultiKListNewActivity$$ViewBinder<T extends GameMultiKListNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener below is attached to whatever view was
    // looked up just before it.
    View view;
    view = finder.findRequiredView(source, R.id.civ_game_k_multi_head, "field 'civGameKMultiHead'");
    target.civGameKMultiHead = finder.castView(view, R.id.civ_game_k_multi_head, "field 'civGameKMultiHead'");
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_nickname, "field 'tvGameKMultiNickname'");
    target.tvGameKMultiNickname = finder.castView(view, R.id.tv_game_k_multi_nickname, "field 'tvGameKMultiNickname'");
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_score, "field 'tvGameKMultiScore'");
    target.tvGameKMultiScore = finder.castView(view, R.id.tv_game_k_multi_score, "field 'tvGameKMultiScore'");
    view = finder.findRequiredView(source, R.id.list_game_multi_k, "field 'listGameMultiK'");
    target.listGameMultiK = finder.castView(view, R.id.list_game_multi_k, "field 'listGameMultiK'");
    // The description names both the field and the method, so a missing view reports every binding
    // that needed it.
    view = finder.findRequiredView(source, R.id.tv_game_k_multi_rank, "field 'tvGameKMultiRank' and method 'onClick'");
    target.tvGameKMultiRank = finder.castView(view, R.id.tv_game_k_multi_rank, "field 'tvGameKMultiRank'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick, which
    // passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vflp_game_k_multi, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.vflp_game_k_multi, "field 'flipper'");
    // The login area is bound as an AutoRelativeLayout, yet it shares the same onClick entry point
    // as the two text views.
    view = finder.findRequiredView(source, R.id.rl_five_game_list_login, "field 'rl_login' and method 'onClick'");
    target.rl_login = finder.castView(view, R.id.rl_five_game_list_login, "field 'rl_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_five_game_db, "field 'ivFiveGameDb'");
    target.ivFiveGameDb = finder.castView(view, R.id.iv_five_game_db, "field 'ivFiveGameDb'");
    view = finder.findRequiredView(source, R.id.tv_title_five_game_db, "field 'tvTitleFiveGameDb'");
    target.tvTitleFiveGameDb = finder.castView(view, R.id.tv_title_five_game_db, "field 'tvTitleFiveGameDb'");
    view = finder.findRequiredView(source, R.id.pb_five_game_db, "field 'pbFiveGameDb'");
    target.pbFiveGameDb = finder.castView(view, R.id.pb_five_game_db, "field 'pbFiveGameDb'");
    view = finder.findRequiredView(source, R.id.tv_five_game_db, "field 'tvFiveGameDb' and method 'onClick'");
    target.tvFiveGameDb = finder.castView(view, R.id.tv_five_game_db, "field 'tvFiveGameDb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arl_five_game_db, "field 'arlFiveGameDb'");
    target.arlFiveGameDb = finder.castView(view, R.id.arl_five_game_db, "field 'arlFiveGameDb'");
    view = finder.findRequiredView(source, R.id.tv_five_game_db_rest, "field 'tvFiveGameDbRest'");
    target.tvFiveGameDbRest = finder.castView(view, R.id.tv_five_game_db_rest, "field 'tvFiveGameDbRest'");
    view = finder.findRequiredView(source, R.id.iv_five_game_recycle_roll_tag, "field 'ivFiveGameRecycleRollTag'");
    target.ivFiveGameRecycleRollTag = finder.castView(view, R.id.iv_five_game_recycle_roll_tag, "field 'ivFiveGameRecycleRollTag'");
    view = finder.findRequiredView(source, R.id.activity_game_multi_k, "field 'activityGameMultiK'");
    target.activityGameMultiK = finder.castView(view, R.id.activity_game_multi_k, "field 'activityGameMultiK'");
    view = finder.findRequiredView(source, R.id.tv_five_game_db_price, "field 'tvFiveGameDbPrice'");
    target.tvFiveGameDbPrice = finder.castView(view, R.id.tv_five_game_db_price, "field 'tvFiveGameDbPrice'");
    // castView converts the view to the field's TitleBar type, whatever the id name suggests.
    view = finder.findRequiredView(source, R.id.iv_five_game_title, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.iv_five_game_title, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, in the same order, so the activity keeps no reference to
    // views after unbinding.
    target.civGameKMultiHead = null;
    target.tvGameKMultiNickname = null;
    target.tvGameKMultiScore = null;
    target.listGameMultiK = null;
    target.tvGameKMultiRank = null;
    target.flipper = null;
    target.rl_login = null;
    target.ivFiveGameDb = null;
    target.tvTitleFiveGameDb = null;
    target.pbFiveGameDb = null;
    target.tvFiveGameDb = null;
    target.arlFiveGameDb = null;
    target.tvFiveGameDbRest = null;
    target.ivFiveGameRecycleRollTag = null;
    target.activityGameMultiK = null;
    target.tvFiveGameDbPrice = null;
    target.titleBar = null;
  }
}
