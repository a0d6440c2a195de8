/*
 * Screen shown for a failed course payment. ButterKnife binds its title bar and button after the
 * layout is set, and the button closes the screen.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.view.TitleBar;

public class CoursePayFailActivity extends BaseActivity {

    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.bt_course_pay_fail)
    Button btCoursePayFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay_fail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_course_pay_fail)
    public void onClick() {
        finish();
    }
}
