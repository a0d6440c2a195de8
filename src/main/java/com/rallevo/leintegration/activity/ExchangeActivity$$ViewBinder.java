/*
 * Binds ExchangeActivity's total label, code input and next button to their layout views, sends
 * button clicks to the activity's onClick(), and sets the three fields back to null on unbind.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class ExchangeActivity$$ViewBinder<T extends com.rallevo.leintegration.activity.ExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these views stops binding.
    view = finder.findRequiredView(source, R.id.tv_exchange_total, "field 'tvExchangeTotal'");
    target.tvExchangeTotal = finder.castView(view, R.id.tv_exchange_total, "field 'tvExchangeTotal'");
    view = finder.findRequiredView(source, R.id.et_exchange_num, "field 'etExchangeNum'");
    target.etExchangeNum = finder.castView(view, R.id.et_exchange_num, "field 'etExchangeNum'");
    view = finder.findRequiredView(source, R.id.btn_exchange_next, "field 'btnExchangeNext' and method 'onClick'");
    target.btnExchangeNext = finder.castView(view, R.id.btn_exchange_next, "field 'btnExchangeNext'");
    // The listener goes on the button view found just above. Its debouncing drops rapid repeat
    // clicks, so a quick double tap calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvExchangeTotal = null;
    target.etExchangeNum = null;
    target.btnExchangeNext = null;
  }
}
