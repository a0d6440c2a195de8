/*
 * Lets a signed-in user set a payment password confirmed by an SMS code. onCreate builds the form,
 * then calls QueryUserInfo, whose reply fills the phone field and stores loginBean; loginBean
 * later sets the useType of the code request. Tapping get-code checks the phone number, starts a
 * 60-second countdown on that view and calls SendValidCodeSM. Tapping submit checks the two inputs
 * and calls SetTradePassword, with the submit button locked until the reply arrives. Leaving by
 * the title back arrow returns result 2356, the hardware back key returns 111, and success returns
 * 8.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;
import com.rallevo.leintegration.view.TitleBar;

/**
 * 设置支付密码
 */

public class CreatPayPWDActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone,pwd,code;
    private Button submit;
    private TextView getCode,tip;
    private TitleBar titleBar;
    private boolean hasMobile;
    private String mobile;
    /**
     * Null until QueryUserInfo succeeds; sendCode checks it to choose useType.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forget_pwd);
        initUI();
        isLogining();
    }

    private void initUI() {
        Intent intent = getIntent();
        hasMobile = intent.getBooleanExtra("hasMobile", false);
        mobile = intent.getStringExtra("mobile");
        titleBar = (TitleBar) findViewById(R.id.title1);
        titleBar.setTextTitle("设置支付密码");
        titleBar.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2356 sets the title-bar back arrow apart from the hardware back key, which
                // returns 111 in onKeyDown.
                setResult(2356);
                finish();
            }
        });

        phone = (EditText) findViewById(R.id.et_phone);
        pwd = (EditText) findViewById(R.id.et_pwd);
        code = (EditText) findViewById(R.id.et_yzm);
        UIUtil.setDrawablePicMini(pwd, 0);
        UIUtil.setDrawablePicMini(phone, 0);
        UIUtil.setDrawablePicMini(code,0);
        submit = (Button) findViewById(R.id.btn_submit);
        getCode = (TextView) findViewById(R.id.tv_get_code);
        tip = (TextView) findViewById(R.id.tv_tip);

        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    /**
     * Only ok_fail and ok_success are handled. A resultCode other than 0 writes a re-login prompt
     * into the phone field instead of a number.
     */
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CreatPayPWDActivity.this,"数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                        // loginBean is stored even when resultCode is non-zero, so sendCode still
                        // uses it.
                        if(loginBean.getResultCode()==0){
                            phone.setText(loginBean.getLoginName());
                        }else{
                            phone.setText("请重新登录获取");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                // An empty field, or one that StringUtils.checkPhone rejects, stops here before
                // any countdown starts or code is requested.
                if(StringUtils.isEmpty(phone.getText().toString())||!StringUtils.checkPhone(phone.getText().toString())){
                    ToastUtil.showShort(this,"请输入有效手机号码");
                    return;
                }
                TimeCountUtil timeCountUtil ;
                // The countdown runs 60000 ms, ticking every 1000 ms on the get-code view. It
                // starts before the request is sent, so it runs whatever the reply is.
                timeCountUtil =new TimeCountUtil(this, 60000L, 1000L, getCode);
                timeCountUtil.start();
                sendCode(phone.getText().toString());
                break;
            case R.id.btn_submit:
                // Submit needs only the password and the code; the phone field is not read on this
                // path.
                if (checkInfo()) {
                    setPayPWD(pwd.getText().toString(),code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows one toast when either the password or the code is empty; no length
     * or format checks are made.
     */
    private boolean checkInfo() {
        boolean isTrue=true;
        if(StringUtils.isEmpty(pwd.getText().toString())||StringUtils.isEmpty(code.getText().toString())){
            isTrue=false;
            ToastUtil.showShort(this,"内容不能为空");
            return isTrue;
        }

        return isTrue;
    }

    /**
     * Handles SetTradePassword replies. Cases -1, 0 and a non-zero resultCode re-enable the submit
     * button.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(CreatPayPWDActivity.this, "支付密码设置失败");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(CreatPayPWDActivity.this, "数据异常，请稍后重试！");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    CodeBean bean = JSONObject.parseObject("" + msg.obj, CodeBean.class);
                    // A daily send count of 3 or more reveals the tip view; nothing in this class
                    // hides it again.
                    if (bean.getTodaySendCount() >= 3) {
                        tip.setVisibility(View.VISIBLE);
                    }
                    if (bean.getResultCode() == 0) {
                        ToastUtil.showShort(CreatPayPWDActivity.this, "支付密码设置成功");
                        setResult(8);
                        // Order on success: result 8 for the caller, then the loginStatusChanged
                        // notice, then finish.
                        sendLoginBoard("loginStatusChanged");
                        finish();
                    } else {
                        // Shows the server's message and re-enables the button, so the user can
                        // correct the code or password and submit again.
                        ToastUtil.showShort(CreatPayPWDActivity.this, bean.getMessage());
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
            }
        }
    };

    /**
     * Locks submit and turns it grey before sending, so repeated taps cannot send a second request
     * until handler2 restores the button.
     */
    private synchronized void setPayPWD(String payPwd,String validCode) {
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.btn_bg_gray2);
        JSONObject json = new JSONObject();
        json.put("tradePassword", payPwd);
        json.put("validCode", validCode);
        OkHttpManager.sendLe(this, json, "SetTradePassword", handler2);
    }



    /**
     * Handles SendValidCodeSM replies. Every outcome only shows a toast, and the countdown that
     * has already started keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(CreatPayPWDActivity.this, "验证码发送失败");
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(CreatPayPWDActivity.this, "数据异常，请稍后重试！");
                    break;

                case OkHttpManager.ok_success:
                    CodeBean bean = JSONObject.parseObject("" + msg.obj, CodeBean.class);
                    if (bean.getTodaySendCount() >= 3) {
                        tip.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showShort(CreatPayPWDActivity.this, bean.getMessage());
                    break;

            }
        }
    };

    /**
     * 发送验证码(绑定用户的验证码)
     *
     * @param mPhone
     */
    private synchronized void sendCode(final String mPhone) {
        JSONObject json = new JSONObject();
        json.put("mobile", mPhone);
        // useType depends on loginBean: 5 when its loginName is empty and 2 when it is set. If
        // QueryUserInfo has not succeeded yet, useType is left out of the request.
        if(loginBean!=null){
            if(TextUtils.isEmpty(loginBean.getLoginName())){
                json.put("useType", 5);
            }else{
                json.put("useType", 2);
            }
        }
        OkHttpManager.sendLe(this, json, "SendValidCodeSM", handler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result, 111. Every key still passes to the default handling,
        // which finishes the activity for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
