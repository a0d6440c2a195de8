/*
 * Connects NewLoginActivity to its layout. bind looks up eleven views in source by id, casts each
 * to its field's type and stores it on the target. It also attaches a click listener to five of
 * them, and each of these forwards the click to target.onClick, which tells the views apart by id.
 * unbind clears the same eleven fields so the target no longer holds the views. bind has to run
 * after the layout is inflated, because every lookup is required.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The type parameter lets this binder fill any subclass of NewLoginActivity, since it writes only
 * the inherited package-visible fields.
 */
public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent rather than handing back null. The quoted
    // description names the field and method, so that failure points at what was being bound.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.btn_login, "field 'login'");
    // ButterKnife's debouncing listener ignores clicks that arrive again before the main thread
    // has run its queued reset, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_login_qq, "field 'iconLoginQq' and method 'onClick'");
    target.iconLoginQq = finder.castView(view, R.id.icon_login_qq, "field 'iconLoginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_login_wexin, "field 'iconLoginWexin' and method 'onClick'");
    target.iconLoginWexin = finder.castView(view, R.id.icon_login_wexin, "field 'iconLoginWexin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout and all views bound after it get a field only, with no click listener.
    view = finder.findRequiredView(source, R.id.activity_new_login, "field 'activityNewLogin'");
    target.activityNewLogin = finder.castView(view, R.id.activity_new_login, "field 'activityNewLogin'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onClick'");
    target.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.et_login_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.et_login_code, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'progress'");
    target.progress = finder.castView(view, R.id.img_loading, "field 'progress'");
    view = finder.findRequiredView(source, R.id.login_loading, "field 'loginLoading'");
    target.loginLoading = finder.castView(view, R.id.login_loading, "field 'loginLoading'");
    view = finder.findRequiredView(source, R.id.title_login, "field 'titleLogin'");
    target.titleLogin = finder.castView(view, R.id.title_login, "field 'titleLogin'");
  }

  @Override
  public void unbind(T target) {
    target.login = null;
    target.iconLoginQq = null;
    target.iconLoginWexin = null;
    target.activityNewLogin = null;
    target.tvForget = null;
    target.tvRegister = null;
    target.phone = null;
    target.pwd = null;
    target.progress = null;
    target.loginLoading = null;
    target.titleLogin = null;
  }
}
