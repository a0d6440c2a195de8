/*
 * Connects MallActivity's three annotated view fields to views in its layout, and later clears
 * them. bind finds each view by id, casts it to the field's type and stores it in the target;
 * unbind sets the same three fields back to null.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.TouchWebView;

public class MallActivity$$ViewBinder<T extends MallActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup. If the layout has no view with this id, the finder fails with
        // an error that quotes the field description given here.
        view = finder.findRequiredView(source, R.id.web_mall, "field 'web'");
        target.web = finder.<TouchWebView>castView(view, R.id.web_mall, "field 'web'");
        view = finder.findRequiredView(source, R.id.pb_mall, "field 'pb_mall'");
        target.pb_mall = finder.<ProgressBar>castView(view, R.id.pb_mall, "field 'pb_mall'");
        view = finder.findRequiredView(source, R.id.title_mall, "field 'title'");
        target.title = finder.<TitleBar>castView(view, R.id.title_mall, "field 'title'");
    }

    /**
     * Nulling the fields drops the activity's references to the old view tree. Code that reads
     * them afterwards sees null.
     */
    @Override public void unbind(T target) {
        target.web = null;
        target.pb_mall = null;
        target.title = null;
    }
}
