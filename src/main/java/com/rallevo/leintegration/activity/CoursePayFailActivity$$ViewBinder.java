/*
 * Binds CoursePayFailActivity's title bar and button by id after finding them in the inflated
 * source. The button's click is routed through ButterKnife's debouncing listener to the activity's
 * onClick. unbind clears both fields so the views are no longer held.
 */
package com.rallevo.leintegration.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.view.TitleBar;

public class CoursePayFailActivity$$ViewBinder<T extends CoursePayFailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
        target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
        view = finder.findRequiredView(source, R.id.bt_course_pay_fail, "field 'btCoursePayFail' and method 'onClick'");
        target.btCoursePayFail = finder.castView(view, R.id.bt_course_pay_fail, "field 'btCoursePayFail'");
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap triggers a single
        // onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title1 = null;
        target.btCoursePayFail = null;
    }
}
