/*
 * Connects MallOrderActivity's WebView, progress bar and back-image fields to the views with
 * matching ids in its layout, casting each one to its field's type. unbind sets all three fields
 * back to null.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rallevo.leintegration.R;

public class MallOrderActivity$$ViewBinder<T extends MallOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This lookup fails with an error naming field 'web' if the layout has no view with this
        // id, so a missing view shows up during binding.
        view = finder.findRequiredView(source, R.id.web_user, "field 'web'");
        target.web = finder.<WebView>castView(view, R.id.web_user, "field 'web'");
        view = finder.findRequiredView(source, R.id.pb_user, "field 'pb_user'");
        target.pb_user = finder.<ProgressBar>castView(view, R.id.pb_user, "field 'pb_user'");
        view = finder.findRequiredView(source, R.id.user_mall_back, "field 'userMallBack'");
        target.userMallBack = finder.<ImageView>castView(view, R.id.user_mall_back, "field 'userMallBack'");
    }

    @Override public void unbind(T target) {
        target.web = null;
        target.pb_user = null;
        target.userMallBack = null;
    }
}
