/*
 * Connects CoursePlan's view fields to the inflated layout and later releases them. bind looks up
 * each id in the source with findRequiredView, which in ButterKnife fails when the view is absent
 * and names the field from the quoted description. castView then converts the view to the field's
 * declared type. unbind clears the same eleven fields so no view references stay behind. The field
 * list must match the @Bind annotations on CoursePlan, because this class writes those fields
 * directly through package access.
 */
package com.rallevo.leintegration.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;

/**
 * The type parameter lets the binder serve CoursePlan or a subclass, always writing the fields
 * declared in CoursePlan.
 */
public class CoursePlan$$ViewBinder<T extends CoursePlan> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines follows one pattern: find the view by id, then cast it to the field
        // type; the quoted string only appears in error text.
        view = finder.findRequiredView(source, R.id.videoview, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.videoview, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = finder.castView(view, R.id.logo, "field 'logo'");
        view = finder.findRequiredView(source, R.id.loadingprogress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.loadingprogress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.tab_course_plan, "field 'tab'");
        target.tab = finder.castView(view, R.id.tab_course_plan, "field 'tab'");
        view = finder.findRequiredView(source, R.id.mvp_course_plan, "field 'mvp'");
        target.mvp = finder.castView(view, R.id.mvp_course_plan, "field 'mvp'");
        view = finder.findRequiredView(source, R.id.confirm_course_plan, "field 'confirm'");
        target.confirm = finder.castView(view, R.id.confirm_course_plan, "field 'confirm'");
        view = finder.findRequiredView(source, R.id.all_course_plan_confirm, "field 'allCoursePlanConfirm'");
        target.allCoursePlanConfirm = finder.castView(view, R.id.all_course_plan_confirm, "field 'allCoursePlanConfirm'");
        view = finder.findRequiredView(source, R.id.title_course_plan, "field 'titleCoursePlan'");
        target.titleCoursePlan = finder.castView(view, R.id.title_course_plan, "field 'titleCoursePlan'");
        view = finder.findRequiredView(source, R.id.bottom_all, "field 'bottomAll'");
        target.bottomAll = finder.castView(view, R.id.bottom_all, "field 'bottomAll'");
        // emptyPosition is declared as a plain View, so the found view is assigned without
        // castView.
        view = finder.findRequiredView(source, R.id.empty_position, "field 'emptyPosition'");
        target.emptyPosition = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the views be collected after unbind; code in the activity
        // that reads these fields afterwards gets null.
        target.videoView = null;
        target.logo = null;
        target.progressBar = null;
        target.rl = null;
        target.tab = null;
        target.mvp = null;
        target.confirm = null;
        target.allCoursePlanConfirm = null;
        target.titleCoursePlan = null;
        target.bottomAll = null;
        target.emptyPosition = null;
    }
}
