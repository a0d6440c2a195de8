/*
 * Screen whose onCreate only runs the BaseActivity onCreate and inflates
 * activity_room_create_home; it keeps no state and has no handlers.
 */
package com.rallevo.leintegration.createRoom;

import android.os.Bundle;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

public class RoomCreateHomeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_create_home);
    }



}
