/*
 * First screen of setting a pay password: the user types a phone number, and tapping next sends it
 * with step 1 to NoMobileUserSetTradePassword. When the reply has resultCode 0, the number and the
 * reply's hasMobile flag are passed to CreatePayPWD2Activity, started with request code 1. When
 * that screen comes back with result 0, this one sets result 8 and finishes, so both screens close
 * together. The back arrow and the back key each set their own result code for whoever started
 * this screen.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.NoMobileBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;

/**
 * Description:绑定或添加手机号
 */

public class CreatePayPWD1Activity extends BaseActivity {
    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.img_loading)
    EasyProgress imgLoading;
    private Gson gson;
    @Bind(R.id.activity_cereate_pay_pwd1)
    LinearLayout activityCereatePayPwd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cereate_pay_pwd1);
        // Binding must come before initData, which reads title1, etPhone and btnNext and would get
        // nulls otherwise.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        title1.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that it is delivered to the caller; the
                // arrow's code differs from the back key's 111.
                setResult(2356);
                finish();
            }
        });
        gson = new Gson();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button background changes. The button stays clickable, so a tap with 10
                // or 12 digits still sends the request: 11 characters gives the dologin
                // background, and any other length gives unlogin.
                if (s.toString().length() == 11) {
                    btnNext.setBackgroundResource(R.drawable.btn_bg_gray_dologin);
                } else {
                    btnNext.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                }
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Hidden again when any reply arrives, whatever its message code.
        imgLoading.setVisibility(View.VISIBLE);
        setPayPWDNoMobile();
    }

    private synchronized void setPayPWDNoMobile() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("step", 1);
        json.put("mobile", etPhone.getText().toString());
        OkHttpManager.sendLe(this, json, "NoMobileUserSetTradePassword", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Prefixing with "" turns a null msg.obj into the text "null", which Gson
                        // parses to a null bean, so the null check below is needed.
                        NoMobileBean noMobileBean = gson.fromJson("" + msg.obj, NoMobileBean.class);
                        if (noMobileBean != null && noMobileBean.getResultCode() == 0) {
                            boolean hasMobile = noMobileBean.isHasMobile();
                            //跳转到第二个界面
                            Intent intent = new Intent(CreatePayPWD1Activity.this, CreatePayPWD2Activity.class);
                            // The number is read from the field again when the reply arrives, so
                            // an edit made while the request is pending is what gets passed on.
                            intent.putExtra("mobile", etPhone.getText().toString());
                            intent.putExtra("hasMobile", hasMobile);
                            // Request code 1 is the value onActivityResult matches.
                            startActivityForResult(intent, 1);
                            imgLoading.setVisibility(View.GONE);
                        } else {
                            imgLoading.setVisibility(View.GONE);
                            // A failing reply without a parsable bean hides the spinner and shows
                            // no message.
                            if (noMobileBean != null)
                                ToastUtil.showShort(CreatePayPWD1Activity.this, "" + noMobileBean.getMessage());

                        }
                        break;
                    // Every other message code only hides the spinner, so a network failure ends
                    // silently.
                    default:
                        imgLoading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreatePayPWD2Activity sets 0 after a successful save. Its back arrow and back key set
        // 2356 and 111, so those exits do not match this test and leave this screen open.
        if (requestCode == 1 && resultCode == 0) {
            setResult(8);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, because super's default back handling
        // finishes the activity.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
