/*
 * Connects InvestmentSchoolActivity's view fields and its shared click handler to the inflated
 * layout, and clears those fields again. bind looks up each id in source through the finder, casts
 * it into the matching target field, and gives the four clickable views a listener that forwards
 * to target.onClick. unbind sets all ten fields back to null. bind must run after the layout
 * exists, and the fields hold null between unbind and the next bind.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class InvestmentSchoolActivity$$ViewBinder<T extends InvestmentSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field and method in that failure, so a layout mismatch points straight at
    // the binding.
    view = finder.findRequiredView(source, R.id.bt_text_course, "field 'btTextCourse' and method 'onClick'");
    target.btTextCourse = finder.castView(view, R.id.bt_text_course, "field 'btTextCourse'");
    // Every click listener here funnels into the single target.onClick, which tells the buttons
    // apart by view id; the debouncing base class filters rapid repeated clicks before doClick is
    // reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_video_course, "field 'btVideoCourse' and method 'onClick'");
    target.btVideoCourse = finder.castView(view, R.id.bt_video_course, "field 'btVideoCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_study_plan, "field 'btStudyPlan' and method 'onClick'");
    target.btStudyPlan = finder.castView(view, R.id.bt_study_plan, "field 'btStudyPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grids, root layout and loading views are bound without listeners; item clicks on the
    // grids are wired by the activity itself.
    view = finder.findRequiredView(source, R.id.gv_invet_home_1, "field 'gvInvetHome1'");
    target.gvInvetHome1 = finder.castView(view, R.id.gv_invet_home_1, "field 'gvInvetHome1'");
    view = finder.findRequiredView(source, R.id.gv_invet_home_2, "field 'gvInvetHome2'");
    target.gvInvetHome2 = finder.castView(view, R.id.gv_invet_home_2, "field 'gvInvetHome2'");
    view = finder.findRequiredView(source, R.id.gv_invet_home_3, "field 'gvInvetHome3'");
    target.gvInvetHome3 = finder.castView(view, R.id.gv_invet_home_3, "field 'gvInvetHome3'");
    view = finder.findRequiredView(source, R.id.activity_investment_school, "field 'activityInvestmentSchool'");
    target.activityInvestmentSchool = finder.castView(view, R.id.activity_investment_school, "field 'activityInvestmentSchool'");
    view = finder.findRequiredView(source, R.id.iv_invet_home_entry_plan, "field 'ivInvetHomeEntryPlan' and method 'onClick'");
    target.ivInvetHomeEntryPlan = finder.castView(view, R.id.iv_invet_home_entry_plan, "field 'ivInvetHomeEntryPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_invest_text, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loading_invest_text, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.loading_invest_video, "field 'loadingVideo'");
    target.loadingVideo = finder.castView(view, R.id.loading_invest_video, "field 'loadingVideo'");
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds views from the old
   * hierarchy; these fields read as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btTextCourse = null;
    target.btVideoCourse = null;
    target.btStudyPlan = null;
    target.gvInvetHome1 = null;
    target.gvInvetHome2 = null;
    target.gvInvetHome3 = null;
    target.activityInvestmentSchool = null;
    target.ivInvetHomeEntryPlan = null;
    target.loadingText = null;
    target.loadingVideo = null;
  }
}
