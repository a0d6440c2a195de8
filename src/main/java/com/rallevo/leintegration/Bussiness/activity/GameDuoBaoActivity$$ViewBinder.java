/*
 * Binds the web view and progress bar fields of GameDuoBaoActivity by resource id and releases
 * them again.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TouchWebView;

public class GameDuoBaoActivity$$ViewBinder<T extends GameDuoBaoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails and names the quoted field if the id is
     * missing, and castView checks the view type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.webview_duobao, "field 'webview'");
        target.webview = (TouchWebView) finder.castView(view, R.id.webview_duobao, "field 'webview'");
        view = (View) finder.findRequiredView(source, R.id.pb_duobao, "field 'pb'");
        target.pb = (ProgressBar) finder.castView(view, R.id.pb_duobao, "field 'pb'");
    }

    @Override public void unbind(T target) {
        // Nulling both fields stops the activity from keeping references to views after unbind.
        target.webview = null;
        target.pb = null;
    }
}
