/*
 * Plain AppCompatActivity screen that only inflates activity_room_join_new in onCreate; it keeps
 * no state and handles no input.
 */
package com.rallevo.leintegration.createRoom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rallevo.leintegration.R;

public class RoomJoinNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_join_new);
    }

}
