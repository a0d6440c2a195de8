/*
 * Connects MinutesActivity's line chart and bar chart fields to views looked up in a source, typed
 * as the app's own MyLineChart and MyBarChart, and clears both on unbind.
 */
package com.rallevo.leintegration.MAP.stockchart;

import android.view.View;

import butterknife.ButterKnife;

import com.rallevo.leintegration.MAP.MinutesActivity;
import com.rallevo.leintegration.MAP.mychart.MyBarChart;
import com.rallevo.leintegration.MAP.mychart.MyLineChart;
import com.rallevo.leintegration.R;

public class MinutesActivity$$ViewBinder<T extends MinutesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.color.material_deep_teal_200, "field 'lineChart'");
    target.lineChart = finder.<MyLineChart>castView(view, R.color.material_deep_teal_200, "field 'lineChart'");
    view = finder.findRequiredView(source, R.color.material_deep_teal_500, "field 'barChart'");
    target.barChart = finder.<MyBarChart>castView(view, R.color.material_deep_teal_500, "field 'barChart'");
  }

  /**
   * Nulling both fields drops the activity's hold on the bound views; code that reads them
   * afterwards sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.lineChart = null;
    target.barChart = null;
  }
}
