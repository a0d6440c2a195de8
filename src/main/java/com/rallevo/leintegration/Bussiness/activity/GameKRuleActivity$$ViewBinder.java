/*
 * Binds the rule screen's web view and progress bar into the target on bind, failing if either id
 * is missing, and clears both fields on unbind.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;

public class GameKRuleActivity$$ViewBinder<T extends GameKRuleActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rule_webview, "field 'web'");
        target.web = finder.castView(view, R.id.rule_webview, "field 'web'");
        view = finder.findRequiredView(source, R.id.pb_mall, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb_mall, "field 'pb'");
    }

    /**
     * Clears exactly the two fields that bind set.
     */
    @Override public void unbind(T target) {
        target.web = null;
        target.pb = null;
    }
}
