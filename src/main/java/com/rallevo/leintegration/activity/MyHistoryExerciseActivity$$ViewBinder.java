/*
 * Connects MyHistoryExerciseActivity's list, refresh layout and empty-state image fields to views
 * in the inflated layout. bind looks each one up by id, fails with an error quoting the given
 * field description if it is missing, and casts it to the field's type. unbind sets the three
 * fields back to null.
 */
package com.rallevo.leintegration.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;

public class MyHistoryExerciseActivity$$ViewBinder<T extends MyHistoryExerciseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id and the field name differ: the layout's rv_history_exercise view is stored in
        // rvcycle.
        view = finder.findRequiredView(source, R.id.rv_history_exercise, "field 'rvcycle'");
        target.rvcycle = finder.<RecyclerView>castView(view, R.id.rv_history_exercise, "field 'rvcycle'");
        view = finder.findRequiredView(source, R.id.refresh_history_exercise, "field 'refresh'");
        target.refresh = finder.<SwipeRefreshLayout>castView(view, R.id.refresh_history_exercise, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.image_listview_my_history_empty, "field 'imageListviewMyHistoryEmpty'");
        target.imageListviewMyHistoryEmpty = finder.<ImageView>castView(view, R.id.image_listview_my_history_empty, "field 'imageListviewMyHistoryEmpty'");
    }

    /**
     * After this, the activity's Handler callbacks would see null fields if they ran.
     */
    @Override public void unbind(T target) {
        target.rvcycle = null;
        target.refresh = null;
        target.imageListviewMyHistoryEmpty = null;
    }
}
