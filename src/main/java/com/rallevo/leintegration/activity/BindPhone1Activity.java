/*
 * First step of linking a phone number after a third-party login: the entered number is validated
 * and sent with the binding token and third-party type from the launching intent. On a zero result
 * code, the second step is opened for result with the number, the server's hasMobile flag, the
 * token and the type. The result code this screen returns tells the caller how it ended: 2356 from
 * the title back button, 111 from the hardware back key, and 0 when the second step returns 0.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ThirdBindResponse;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 绑定手机号第一步
 */

public class BindPhone1Activity extends BaseActivity {

    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.img_loading)
    EasyProgress imgLoading;
    private String bindToken;
    private Gson gson;
    @Bind(R.id.activity_cereate_pay_pwd1)
    AutoLinearLayout activityCereatePayPwd1;
    private int thirdPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_first);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        bindToken = intent.getStringExtra("bindToken");
        // thirdPart falls back to 1 when the intent lacks the extra; bindToken may be null and is
        // sent as is.
        thirdPart = intent.getIntExtra("thirdPart", 1);
        initData();
    }

    private void initData() {
        title1.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            // Only the background changes at exactly 11 characters. The button stays clickable at
            // any length, and the real check happens in onClick.
            @Override
            public void afterTextChanged(Editable s) {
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
        // An empty field and a badly formatted number get the same toast, and no request is made.
        if (TextUtils.isEmpty(etPhone.getText().toString()) || (!StringUtils.checkPhone(etPhone.getText().toString()))) {
            ToastUtil.showShort(this, "请填写正确的手机号");
            return;
        }
        // Shown before the request, and hidden once the response has arrived.
        imgLoading.setVisibility(View.VISIBLE);
        checkMobile();
    }


    /**
     * 检查手机号是否存在
     */
    private synchronized void checkMobile() {
        JSONObject json = new JSONObject();
        json.put("step", 1);
        json.put("bindingToken", bindToken);
        json.put("thirdparty", thirdPart);
        json.put("mobile", etPhone.getText().toString());

        OkHttpManager.sendLe(this, json, "ThirdpartyBinding2", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message hides the loader first. ok_fail and ok_error have no case, so they
                // only hide it, without any toast.
                imgLoading.setVisibility(View.GONE);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        ThirdBindResponse thirdBindResponse = gson.fromJson("" + msg.obj, ThirdBindResponse.class);
                        // A null parse result shows nothing, and a non-zero result code shows the
                        // server's message.
                        if (thirdBindResponse != null && thirdBindResponse.getResultCode() == 0) {
                            boolean hasMobile = thirdBindResponse.isHasMobile();
                            Intent intent = new Intent(BindPhone1Activity.this, BindPhone2Activity.class);
                            intent.putExtra("mobile", etPhone.getText().toString());
                            intent.putExtra("hasMobile", hasMobile);
                            intent.putExtra("bindToken", bindToken);
                            intent.putExtra("thirdPart", thirdPart);
                            // Request code 1 is what onActivityResult matches to close this screen
                            // once the second step ends.
                            startActivityForResult(intent, 1);
                            imgLoading.setVisibility(View.GONE);
                        } else if (thirdBindResponse != null) {
                            ToastUtil.showShort(BindPhone1Activity.this, "" + thirdBindResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 equals Activity.RESULT_CANCELED. That is also what arrives when the
        // second step finishes without setting a result, so that case closes this screen too and
        // passes 0 upward.
        if (requestCode == 1 && resultCode == 0) {
            setResult(0);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 111 is set before the default back handling, which then closes the screen as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
