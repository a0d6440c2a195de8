/*
 * Shows the activity_create_room layout and adds nothing beyond what BaseActivity does.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

public class CreateRoomWaitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
    }
}
