/*
 * Second screen of setting a pay password, driven by the mobile and hasMobile extras from the
 * first screen. The user asks for an SMS code, whose useType depends on hasMobile, then submits
 * the pay password and code. Without a mobile the login password is also shown and is sent with
 * step 2; otherwise step 3 is sent without it. On success it sets result 0, broadcasts
 * loginStatusChanged and finishes, and the first screen finishes in response. Submit is disabled
 * while a request is pending, and handler2 re-enables it on failure.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.NoMobileBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Description: 验证码发送
 */

public class CreatePayPWD2Activity extends BaseActivity implements View.OnClickListener {

    private String mobile;
    private boolean hasMobile;
    private TitleBar titleBar;
    private AutoRelativeLayout login_pwd;//登录密码布局
    private TextView tip;
    private EditText pwd;
    private EditText code;
    private TextView getCode;
    private TextView submit;
    private TextView tip_login;
    private EditText loginpw;
    private EditText phone;
    private LoginBean loginBean;//登录信息实体
    /**
     * 手机号为空的网络响应
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_success:
                    NoMobileBean bean = JSONObject.parseObject("" + msg.obj, NoMobileBean.class);
                    if (bean.getResultCode() == 0) {
                        ToastUtil.showShort(CreatePayPWD2Activity.this, "密码设置成功");
                        // Result 0 is the value CreatePayPWD1Activity checks in order to close
                        // itself as well, so it must be set before finish.
                        CreatePayPWD2Activity.this.setResult(0);
                        sendLoginBoard("loginStatusChanged");
                        CreatePayPWD2Activity.this.finish();
                    } else {
                        ToastUtil.showShort(CreatePayPWD2Activity.this, bean.getMessage());
                        // Restoring clickability here undoes the lock that setPayPWD sets before
                        // sending.
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                    }
                    break;
                // Like the other failure branches, this one re-enables submit so the user can retry.
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(CreatePayPWD2Activity.this, "数据异常，请稍后重试！");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                    break;

                case OkHttpManager.ok_error:
                    ToastUtil.showShort(CreatePayPWD2Activity.this, "密码设置失败");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pay_pwd2);
        initUI();
    }

    private void initUI() {
        Intent intent = getIntent();
        // A missing extra reads as false, which shows the login password row and sends step 2.
        hasMobile = intent.getBooleanExtra("hasMobile", false);
        mobile = intent.getStringExtra("mobile");
        titleBar = (TitleBar) this.findViewById(R.id.title1);
        titleBar.setTextTitle("设置支付密码");
        titleBar.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2356);
                finish();
            }
        });
        pwd = (EditText) this.findViewById(R.id.et_pwd);
        loginpw = (EditText) this.findViewById(R.id.et_pwd_login);
        code = (EditText) this.findViewById(R.id.et_yzm);
        submit = (TextView) this.findViewById(R.id.btn_submit);
        getCode = (TextView) this.findViewById(R.id.tv_get_code);
        tip = (TextView) this.findViewById(R.id.tv_tip);
        tip_login = (TextView) this.findViewById(R.id.tv_tip_login);

        login_pwd = (AutoRelativeLayout) this.findViewById(R.id.all_login_pwd);
        // With a mobile on file the login password row and its tip are hidden, and setPayPWD then
        // never reads loginpw.
        if (hasMobile) {
            login_pwd.setVisibility(View.GONE);
            tip_login.setVisibility(View.GONE);
        }
        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // The number checked is the one passed in the intent, not anything typed on this
                // screen, so a bad number here can only be fixed by going back.
                if (!StringUtils.isEmpty(mobile) && StringUtils.checkPhone(mobile)) {
                    // A new TimeCountUtil is created on every tap and started before the request,
                    // so it runs even when the send fails.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, getCode);
                    timeCountUtil.start();
                    sendCode(mobile);
                } else {
                    ToastUtil.showShort(this, "您的手机号有误");
                }
                break;
            case R.id.btn_submit:
                if (checkInfo()) {
                    setPayPWD();
                }
                break;

        }

    }

    /**
     * 检查信息是否填写完整
     */
    private boolean checkInfo() {
        boolean result = true;
        // Only the pay password and the code are required; if either is empty, one toast is shown
        // and setPayPWD is not called.
        if (StringUtils.isEmpty(pwd.getText().toString()) || StringUtils.isEmpty(code.getText().toString())) {
            ToastUtil.showShort(this, "内容不能为空");
            result = false;
        }
        return result;
    }

    private synchronized void sendCode(String mPhone) {

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("mobile", mPhone);
        // useType is 5 when a mobile is on file and 1 otherwise, matching the step chosen in
        // setPayPWD.
        if (hasMobile) {
            json.put("useType", 5);
        } else {
            json.put("useType", 1);
        }
        OkHttpManager.sendLe(this, json, "SendValidCodeSM", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        CodeBean bean = JSONObject.parseObject("" + msg.obj, CodeBean.class);
                        // A count of 3 or more shows the tip, and the tip is not hidden again on
                        // this screen. For example, 2 leaves it hidden and 3 shows it.
                        if (bean.getTodaySendCount() >= 3) {
                            tip.setVisibility(View.VISIBLE);
                        }
                        // The server's message is shown whatever the count.
                        ToastUtil.showShort(CreatePayPWD2Activity.this, bean.getMessage());
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CreatePayPWD2Activity.this, "数据异常，请稍后重试！");
                        break;

                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(CreatePayPWD2Activity.this, "验证码发送失败");
                        break;

                }
            }
        });
    }

    /**
     * 发起设置密码请求
     */
    private synchronized void setPayPWD() {
        // Submit is locked before the request is built so a second tap cannot send a duplicate
        // while handler2 is still waiting.
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.btn_bg_gray2);
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // Step 3 sends mobile, tradePassword and validCode. Step 2 sends the same fields plus
        // loginPassword.
        if (hasMobile) {
            json.put("step", 3);
            //手机号码
            json.put("mobile", mobile);
            //支付密码
            json.put("tradePassword", pwd.getText().toString());
            //验证码
            json.put("validCode", code.getText().toString());
        } else {
            json.put("step", 2);
            //手机号码
            json.put("mobile", mobile);
            //登录密码
            json.put("loginPassword", loginpw.getText().toString());
            //支付密码
            json.put("tradePassword", pwd.getText().toString());
            //验证码
            json.put("validCode", code.getText().toString());
        }
        OkHttpManager.sendLe(this, json, "NoMobileUserSetTradePassword", handler2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting 111 before super lets the back key close the screen with a code that the first
        // screen does not treat as success.
        if (event.KEYCODE_BACK == keyCode) {
            CreatePayPWD2Activity.this.setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
