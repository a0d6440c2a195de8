package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

/**
 * 关于：显示应用名称和版本号（由设置页进入）
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app name comes from the layout (@string/app_name); only the version is filled in here.
        setContentView(R.layout.aty_about);
        TextView version = (TextView) findViewById(R.id.tv_about_version);
        try {
            version.setText("版本 " + getVersionName());
        } catch (Exception e) {
            version.setText("版本未知");
        }
    }
}
