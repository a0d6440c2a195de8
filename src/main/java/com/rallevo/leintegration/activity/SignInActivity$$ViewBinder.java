/*
 * Connects SignInActivity's three annotated fields to views in its layout: bind looks each one up
 * by id and casts it into the field, and unbind clears the same three fields.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field description if the id
     * is absent, so binding stops on the first missing view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_sign_in, "field 'title'");
        target.title = finder.castView(view, R.id.title_sign_in, "field 'title'");
        view = finder.findRequiredView(source, R.id.web_sign_in, "field 'web'");
        target.web = finder.castView(view, R.id.web_sign_in, "field 'web'");
        view = finder.findRequiredView(source, R.id.pb_sign_in, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb_sign_in, "field 'pb'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.web = null;
        target.pb = null;
    }
}
