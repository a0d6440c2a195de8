/*
 * Implements ButterKnife's ViewBinder for NewEasyBuyFragment. bind looks up four required views by
 * id in the source view and casts each into the matching fragment field. unbind nulls the same
 * four fields, so the fragment keeps no view references once its view is destroyed.
 */
package com.rallevo.leintegration.fragment.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.MyRefreshLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class NewEasyBuyFragment$$ViewBinder<T extends NewEasyBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_easy_buy, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.grid_easy_buy, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.rl_loading_course, "field 'loading'");
    target.loading = finder.castView(view, R.id.rl_loading_course, "field 'loading'");
    view = finder.findRequiredView(source, R.id.loading_class_buy, "field 'loadingProgress'");
    target.loadingProgress = finder.castView(view, R.id.loading_class_buy, "field 'loadingProgress'");
    view = finder.findRequiredView(source, R.id.refresh_easy_buy, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh_easy_buy, "field 'refresh'");
  }

  /**
   * Called from ButterKnife.unbind in the fragment's onDestroyView; later view access must check
   * for null.
   */
  @Override public void unbind(T target) {
    target.gridview = null;
    target.loading = null;
    target.loadingProgress = null;
    target.refresh = null;
  }
}
