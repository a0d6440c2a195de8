/*
 * Shows the simulated trading guide from a fixed layout with no data loading; its only behaviour
 * is the title bar's back button, which finishes the activity and returns to the screen that
 * opened it.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;
import android.view.View;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.view.TitleBar;

/**
 * 模拟交易说明，从交易区标题栏右侧进入
 */
public class BusinessGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_guide);
        TitleBar title = (TitleBar) findViewById(R.id.business_guide_title);
        title.setBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
