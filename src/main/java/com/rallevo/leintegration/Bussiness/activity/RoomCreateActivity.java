/*
 * Lets a logged-in user set up a room. Three text fields give the room name and the minimum and
 * maximum number of people, and two popups choose the game type and the score stake. The popup
 * handlers write each choice into type or typeScore and show it in the matching display text. The
 * confirm click checks the login flag and that all three inputs are filled, then sends a JSON
 * request. On a zero result code it opens the waiting screen with the returned room id. Views must
 * be bound in onCreate before any handler runs, since every handler reads bound fields.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.been.RoomCreateBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.popupwindowUtils;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 创建房间
 */
public class RoomCreateActivity extends BaseActivity {

    /**
     * The bound fields are package-private so the binder class in the same package can assign them
     * directly.
     */
    @Bind(R.id.et_room_create_room_num)
    EditText etRoomCreateRoomNum;
    @Bind(R.id.et_room_create_min_people)
    EditText etRoomCreateMinPeople;
    @Bind(R.id.et_room_create_max_people)
    EditText etRoomCreateMaxPeople;
    @Bind(R.id.tv_room_create_show_1)
    TextView tvRoomCreateShow1;
    @Bind(R.id.iv_room_create_slecet_icon_1)
    ImageView ivRoomCreateSlecetIcon1;
    @Bind(R.id.tv_room_create_show_2)
    TextView tvRoomCreateShow2;
    @Bind(R.id.iv_room_create_slecet_icon_2)
    ImageView ivRoomCreateSlecetIcon2;
    @Bind(R.id.tv_room_create_create_cancle)
    TextView tvRoomCreateCreateCancle;
    @Bind(R.id.tv_room_create_create_sure)
    TextView tvRoomCreateCreateSure;
    @Bind(R.id.arl_anchor_room_create_1)
    AutoRelativeLayout arlAnchorRoomCreate1;
    @Bind(R.id.arl_anchor_room_create_2)
    AutoRelativeLayout arlAnchorRoomCreate2;
    /**
     * Sent as gameType; the type popup sets it to 0, 1 or 2, and it stays 0, the stock option,
     * when the popup is never used.
     */
    private int type = 0;   //默认为股票
    /**
     * Sent as scoreValue; the score popup sets it to 500, 1000, 2000 or 5000, and 500 is used when
     * the popup is never touched.
     */
    private int typeScore = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_create);
        // Binding must follow setContentView so the ids exist in the inflated hierarchy; it also
        // attaches the listeners that call onClick.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_room_create_slecet_icon_1, R.id.iv_room_create_slecet_icon_2, R.id.tv_room_create_create_cancle,
            R.id.tv_room_create_create_sure})
    public void onClick(View view) {
        // Only the four ids listed in @OnClick are routed here, so the default branch is never
        // expected to do anything.
        switch (view.getId()) {
            case R.id.iv_room_create_slecet_icon_1:   //类型 选择股票、商品或外汇
                initpop();
                break;
            case R.id.iv_room_create_slecet_icon_2: //PK积分设置500 1000 2000 5000
                initScorePop();
                break;
            case R.id.tv_room_create_create_cancle:
                finish();
                break;
            case R.id.tv_room_create_create_sure:   //确定创建  验证 网络请求
                creatRoom();
                break;
            default:
                break;
        }
    }

    /**
     * PK积分设置500 1000 2000 5000
     */
    private void initScorePop() {
        // A fresh popup is built on every tap of the second icon, so each option listener below
        // captures and dismisses only this instance.
        final PopupWindow scorePopup = popupwindowUtils.initPopupWindow(RoomCreateActivity.this, R.layout.popup_select_room_create_score);
        scorePopup.update();
        // Touching outside dismisses the window, letting the user back out and keep the previous
        // score unchanged.
        scorePopup.setOutsideTouchable(true);
        View contentView = scorePopup.getContentView();
        // Measuring with zero specs (unspecified) lets the content compute its natural size before
        // it is shown.
        contentView.measure(0, 0);
        //积分选项 绑定 点击
        TextView first = (TextView) contentView.findViewById(R.id.tv_room_create_first);
        TextView second = (TextView) contentView.findViewById(R.id.tv_room_create_second);
        TextView three = (TextView) contentView.findViewById(R.id.tv_room_create_three);
        TextView four = (TextView) contentView.findViewById(R.id.tv_room_create_four);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sets the value sent to the server and the visible text together, so
                // they cannot disagree; choosing the second option makes both 1000.
                typeScore = 500;
                tvRoomCreateShow2.setText("500");
                scorePopup.dismiss();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeScore = 1000;
                tvRoomCreateShow2.setText("1000");
                scorePopup.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeScore = 2000;
                tvRoomCreateShow2.setText("2000");
                scorePopup.dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeScore = 5000;
                tvRoomCreateShow2.setText("5000");
                scorePopup.dismiss();
            }
        });
        int[] location = new int[2];
        arlAnchorRoomCreate2.getLocationOnScreen(location);
        // showAsDropDown places the popup directly below the second anchor layout, aligned to its
        // left edge.
        scorePopup.showAsDropDown(arlAnchorRoomCreate2);
    }

    /**
     * 确定创建房间
     */
    private void creatRoom() {
        // The login flag is read through SpUtils under these two keys; only a true value allows a
        // request to be built.
        Boolean loginStatus = SpUtils.getBoolean(RoomCreateActivity.this, "sp_login_status", "loginStatus");
        if (loginStatus) {   //登录
            String maxProple = etRoomCreateMaxPeople.getText().toString();
            String minPeople = etRoomCreateMinPeople.getText().toString();
            String roomNum = etRoomCreateRoomNum.getText().toString();
            // If any of the three fields is empty, a toast is shown and no request is sent;
            // otherwise the texts are passed on exactly as typed.
            if (TextUtils.isEmpty(maxProple) || TextUtils.isEmpty(minPeople) || TextUtils.isEmpty(roomNum)) { //某一项为空
                ToastUtil.showToast(RoomCreateActivity.this, "不能为空，请填写完整");
            } else {  //都填好了 网络请求
                queryCreateRoom(maxProple, minPeople, roomNum);
            }
        } else {   //没登录  跳转登录

            // A user who is not logged in is sent to the login screen. This activity is not
            // finished, so pressing back returns to the filled-in form.
            Intent intent = new Intent(RoomCreateActivity.this, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 选择股票、商品还是外汇
     */
    private void initpop() {
        // Mirrors initScorePop for the game type: a new popup per tap, outside touches dismiss it,
        // and it is anchored under the first layout.
        final PopupWindow typePopup = popupwindowUtils.initPopupWindow(RoomCreateActivity.this, R.layout.popup_select_room_create_type);
        typePopup.update();
        typePopup.setOutsideTouchable(true);
        View contentView = typePopup.getContentView();
        contentView.measure(0, 0);
        //类型选项 绑定 点击
        TextView tv_sp = (TextView) contentView.findViewById(R.id.tv_room_create_sp);
        TextView tv_wh = (TextView) contentView.findViewById(R.id.tv_room_create_wh);
        TextView tv_gp = (TextView) contentView.findViewById(R.id.tv_room_create_gp);
        tv_gp.setOnClickListener(new View.OnClickListener() {  //股票
            @Override
            public void onClick(View v) {
                // The three options map to stock 0, commodity 1 and forex 2, and each updates the
                // shown label together with the value that is sent.
                type = 0;
                tvRoomCreateShow1.setText("股票");
                typePopup.dismiss();
            }
        });
        tv_sp.setOnClickListener(new View.OnClickListener() {  //商品
            @Override
            public void onClick(View v) {
                type = 1;
                tvRoomCreateShow1.setText("商品");
                typePopup.dismiss();
            }
        });
        tv_wh.setOnClickListener(new View.OnClickListener() {  //外汇
            @Override
            public void onClick(View v) {
                type = 2;
                tvRoomCreateShow1.setText("外汇");
                typePopup.dismiss();
            }
        });
        int[] location = new int[2];
        arlAnchorRoomCreate1.getLocationOnScreen(location);
        typePopup.showAsDropDown(arlAnchorRoomCreate1);
    }

    /**
     * 点击 创建房间
     */
    private void queryCreateRoom(String max, String min, String roomNum) {
        // The three text inputs are sent as strings, while gameType and scoreValue go as numbers.
        // For example, room "88", min "2", max "6", stock and 1000 produce roomName "88",
        // lessPersion "2", maxPersion "6", gameType 0, scoreValue 1000.
        JSONObject json = new JSONObject();
        json.put("roomName", roomNum);
        json.put("lessPersion", min);
        json.put("maxPersion", max);
        json.put("gameType", type);  //创建房间的类型
        json.put("scoreValue", typeScore);//积分类型
        // The Handler is created on the UI thread that runs onClick, so handleMessage runs on that
        // thread's looper and may start activities directly.
        OkHttpManager.sendLeOptional(RoomCreateActivity.this, json, "BuildRoomCreate", "https://api.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only OkHttpManager.ok_success is acted on; any other msg.what leaves the screen
                // as it is.
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            // msg.obj is converted to text and parsed into RoomCreateBean with
                            // fastjson.
                            RoomCreateBean roomCreateBean = JSONObject.parseObject("" + msg.obj, RoomCreateBean.class);
                            if (roomCreateBean != null) {
                                // Only a result code of 0 moves on, passing the room id as the
                                // roomId extra. A null bean, a nonzero code or a parse exception
                                // leaves the user on this screen.
                                if (roomCreateBean.getResultCode() == 0) {  // 正常 0
                                    String roomId = roomCreateBean.getRoomId();
                                    Intent intent = new Intent(RoomCreateActivity.this, CreateRoomWaitActivity.class);
                                    intent.putExtra("roomId", roomId);  //传递房间号
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }
}
