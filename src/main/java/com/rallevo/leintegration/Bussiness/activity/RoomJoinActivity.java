/*
 * Provides an on-screen keypad for typing a room number. Each digit key appends to roomText
 * through setNumText, clear empties it, and delete drops its last character. textShow is redrawn
 * after every change so the display shows roomText. roomText is the only state and is capped at
 * fifteen digits. Views and click routing come from ButterKnife.bind in onCreate, which must
 * follow setContentView.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.util.ToastUtil;

/**
 * 加入房间
 */
public class RoomJoinActivity extends BaseActivity {

    @Bind(R.id.tv_room_join_text_show)
    TextView textShow;

    /**
     * Starts empty and holds only the digits 0 to 9, one per key press. Every assignment produces
     * a non-null string.
     */
    private String roomText = "";
    @Bind(R.id.tv_room_join_num_1)
    TextView num1;
    @Bind(R.id.tv_room_join_num_2)
    TextView num2;
    @Bind(R.id.tv_room_join_num_3)
    TextView num3;
    @Bind(R.id.tv_room_join_num_4)
    TextView num4;
    @Bind(R.id.tv_room_join_num_5)
    TextView num5;
    @Bind(R.id.tv_room_join_num_6)
    TextView num6;
    @Bind(R.id.tv_room_join_num_7)
    TextView num7;
    @Bind(R.id.tv_room_join_num_8)
    TextView num8;
    @Bind(R.id.tv_room_join_num_9)
    TextView num9;
    @Bind(R.id.tv_room_join_num_clear)
    TextView clear;
    @Bind(R.id.tv_room_join_num_0)
    TextView num0;
    @Bind(R.id.tv_room_join_num_delete)
    TextView delete;
    @Bind(R.id.tv_room_join_cancle)
    TextView cancle;
    @Bind(R.id.tv_room_join_sure)
    TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_join);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_room_join_num_1, R.id.tv_room_join_num_2, R.id.tv_room_join_num_3
            , R.id.tv_room_join_num_4, R.id.tv_room_join_num_5, R.id.tv_room_join_num_6, R.id.tv_room_join_num_7
            , R.id.tv_room_join_num_8, R.id.tv_room_join_num_9, R.id.tv_room_join_num_clear, R.id.tv_room_join_num_0
            , R.id.tv_room_join_num_delete, R.id.tv_room_join_cancle, R.id.tv_room_join_sure})
    public void onClick(View view) {
        // Each digit key passes its own value, so tapping 4 then 2 leaves roomText as "42".
        switch (view.getId()) {
            case R.id.tv_room_join_num_1: //数字1

                setNumText(1);
                break;
            case R.id.tv_room_join_num_2:  //数字2

                setNumText(2);
                break;
            case R.id.tv_room_join_num_3:  //数字3

                setNumText(3);
                break;
            case R.id.tv_room_join_num_4:  //数字4

                setNumText(4);
                break;
            case R.id.tv_room_join_num_5:    //数字5

                setNumText(5);
                break;
            case R.id.tv_room_join_num_6:    //数字6

                setNumText(6);
                break;
            case R.id.tv_room_join_num_7: //数字7

                setNumText(7);
                break;
            case R.id.tv_room_join_num_8:  //数字8

                setNumText(8);
                break;
            case R.id.tv_room_join_num_9: //数字9

                setNumText(9);
                break;
            case R.id.tv_room_join_num_clear:  //清空
                // Clearing resets both the stored text and the display, so the next digit starts a
                // new number.
                roomText = "";
                textShow.setText(roomText);
                break;
            case R.id.tv_room_join_num_0: //数字0

                setNumText(0);
                break;
            case R.id.tv_room_join_num_delete: //删除一位
                // Deleting from "42" leaves "4". On empty text a toast is shown instead, so
                // substring is never called with a negative end index.
                if (roomText != null && roomText.length() > 0) {
                    roomText = roomText.substring(0, roomText.length() - 1);
                    textShow.setText(roomText);
                } else {
                    ToastUtil.showToast(RoomJoinActivity.this, "亲，都删空了哦!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置房间号
     */
    private void setNumText(int num) {
        // The limit is checked before appending, so the text can reach exactly 15 digits; a
        // sixteenth press only shows the toast.
        if (roomText.length() >= 15) {
            ToastUtil.showToast(RoomJoinActivity.this, "房号超出长度限制");
        } else {
            // String concatenation appends the int as its decimal digit, so "12" followed by 3
            // becomes "123".
            roomText = roomText + num;
            textShow.setText(roomText);
        }
    }
}
