/*
 * Binds AddBeneficiaryActivity to its layout with ButterKnife. bind looks up four required views
 * by id in the given source, casts each into the matching activity field, and routes the add
 * button's clicks to the activity's onClick. unbind clears the same fields again. The quoted
 * strings only name the field or method in the error raised when a view is missing.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class AddBeneficiaryActivity$$ViewBinder<T extends AddBeneficiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_benifit, "field 'titleBenifit'");
    target.titleBenifit = finder.castView(view, R.id.title_benifit, "field 'titleBenifit'");
    view = finder.findRequiredView(source, R.id.et_benifit_add, "field 'etBenifitAdd'");
    target.etBenifitAdd = finder.castView(view, R.id.et_benifit_add, "field 'etBenifitAdd'");
    // This view backs both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.bt_benifit_add, "field 'btBenifitAdd' and method 'onClick'");
    target.btBenifitAdd = finder.castView(view, R.id.bt_benifit_add, "field 'btBenifitAdd'");
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap sends one add request,
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tule_benifit_add, "field 'rule'");
    target.rule = finder.castView(view, R.id.tv_tule_benifit_add, "field 'rule'");
  }

  @Override
  public void unbind(T target) {
    // These are the same four fields that bind set, so after unbind the activity holds none of
    // these views.
    target.titleBenifit = null;
    target.etBenifitAdd = null;
    target.btBenifitAdd = null;
    target.rule = null;
  }
}
