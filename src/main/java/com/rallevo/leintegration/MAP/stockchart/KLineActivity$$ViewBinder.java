/*
 * Connects KLineActivity's two chart fields to views found in a layout source, and clears them
 * again on unbind.
 */
package com.rallevo.leintegration.MAP.stockchart;

import android.view.View;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.rallevo.leintegration.MAP.KLineActivity;
import com.rallevo.leintegration.R;

public class KLineActivity$$ViewBinder<T extends KLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when no view carries the id; the quoted
    // text names the field in that error, and castView checks the view's type before assignment.
    view = finder.findRequiredView(source, R.color.marker_bg, "field 'combinedchart'");
    target.combinedchart = finder.<CombinedChart>castView(view, R.color.marker_bg, "field 'combinedchart'");
    view = finder.findRequiredView(source, R.color.material_blue_grey_800, "field 'barChart'");
    target.barChartK = finder.<BarChart>castView(view, R.color.material_blue_grey_800, "field 'barChart'");
  }

  @Override public void unbind(T target) {
    target.combinedchart = null;
    target.barChartK = null;
  }
}
