/*
 * Attaches the view fields that BeneficiaryActivity declares with @Bind to the views in its
 * layout, and detaches them again. For each field, bind looks up the view by resource id and casts
 * it to the field's type. unbind nulls the same fields.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class BeneficiaryActivity$$ViewBinder<T extends BeneficiaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is resolved in two steps. findRequiredView looks up the id in source and fails with
   * the quoted field description if the view is missing. castView then checks that the view has
   * the field's declared type. The fields must not be private, because they are assigned from
   * outside the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_benifit, "field 'titleBenifit'");
    target.titleBenifit = (TitleBar) finder.castView(view, R.id.title_benifit, "field 'titleBenifit'");
    view = finder.findRequiredView(source, R.id.tv_score_transform, "field 'tvScoreTransform'");
    target.tvScoreTransform = (TextView) finder.castView(view, R.id.tv_score_transform, "field 'tvScoreTransform'");
    view = finder.findRequiredView(source, R.id.lv_benifit, "field 'lvBenifit'");
    target.lvBenifit = (ListView) finder.castView(view, R.id.lv_benifit, "field 'lvBenifit'");
    view = finder.findRequiredView(source, R.id.empty_tv_benifit, "field 'empty'");
    target.empty = (TextView) finder.castView(view, R.id.empty_tv_benifit, "field 'empty'");
    view = finder.findRequiredView(source, R.id.loading_benifit_list, "field 'loading'");
    target.loading = (ProgressBar) finder.castView(view, R.id.loading_benifit_list, "field 'loading'");
    view = finder.findRequiredView(source, R.id.tv_benifit_rule, "field 'rule'");
    target.rule = (TextView) finder.castView(view, R.id.tv_benifit_rule, "field 'rule'");
  }

  /**
   * Nulls the same fields that bind set, so the activity stops holding those view references.
   */
  @Override public void unbind(T target) {
    target.titleBenifit = null;
    target.tvScoreTransform = null;
    target.lvBenifit = null;
    target.empty = null;
    target.loading = null;
    target.rule = null;
  }
}
