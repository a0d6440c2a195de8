/*
 * Finishes linking a third-party account to a phone number in one of two modes set by the
 * hasMobile extra: with an existing number the user gives only a password (step 3), otherwise the
 * user requests an SMS code and then gives code and password (step 2). Both requests go through
 * OkHttpManager.sendLe with a Handler that reads the reply. The result code tells the caller how
 * the screen closed: 0 after a successful bind, 2356 from the title bar's back arrow, 111 from the
 * device back key.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.bean.ThirdBindResponse;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoRelativeLayout;

public class BindPhone2Activity extends BaseActivity {

    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.tv_bind_tips)
    TextView tvBindTips;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.et_pwd_login)
    EditText etPwdLogin;
    @Bind(R.id.all_login_pwd)
    AutoRelativeLayout allLoginPwd;
    @Bind(R.id.tv_tip_login)
    TextView tvTipLogin;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.btn_submit)
    TextView btnSubmit;
    @Bind(R.id.img_loading)
    EasyProgress imgLoading;
    @Bind(R.id.cb_rule_register)
    CheckBox cbRuleRegister;
    @Bind(R.id.tv_rule_register)
    TextView tvRuleRegister;
    @Bind(R.id.rl_bind_send_code)
    AutoRelativeLayout rlBindSendCode;
    /**
     * Read once from the intent in onCreate and reused by both requests; mobile and bindToken stay
     * null if those extras are absent.
     */
    private String mobile;
    private String bindToken;
    private boolean hasMobile;
    private int thirdPart;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone2);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        bindToken = intent.getStringExtra("bindToken");
        hasMobile = intent.getBooleanExtra("hasMobile", false);
        // Without a thirdPart extra the request sends thirdparty 1.
        thirdPart = intent.getIntExtra("thirdPart", 1);
        // With an existing number the send-code row and login tip are hidden, so no code can be
        // requested; otherwise the bind tips text is hidden.
        if (hasMobile) {
            rlBindSendCode.setVisibility(View.GONE);
            tvTipLogin.setVisibility(View.GONE);
        } else {
            tvBindTips.setVisibility(View.GONE);
        }
        gson = new Gson();
        tvRuleRegister.setText(Html.fromHtml("<u>" + "乐积分注册协议" + "</u>"));

        // The title bar's back arrow gets its own listener, so leaving this way returns 2356
        // rather than the 111 set in onKeyDown.
        title1.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2356);
                finish();
            }
        });
    }

    @OnClick({R.id.tv_get_code, R.id.btn_submit, R.id.tv_rule_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://发送验证码
                // Each tap builds a new timer of 1 * 60 * 1000 = 60000 ms with 1000 ms steps,
                // given tvGetCode. It is started before sending, so it does not wait for the
                // reply.
                TimeCountUtil timeCountUtil = new TimeCountUtil(this, (long) (1 * 60 * 1000), 1000, tvGetCode);
                timeCountUtil.start();
                sendCode(mobile);
                break;
            case R.id.btn_submit:
                // Checks run in order: first the agreement box, then the fields the mode needs.
                // For example, with hasMobile false and the code field empty, the
                // code-and-password message shows and no request is sent.
                if (cbRuleRegister.isChecked()) {
                    if (hasMobile) {
                        if (!TextUtils.isEmpty(etPwdLogin.getText().toString())) {
                            bindMobile();
                        } else {
                            ToastUtil.showShort(this, "请填写密码");
                        }
                    } else {
                        if (!TextUtils.isEmpty(etPwdLogin.getText().toString()) && !TextUtils.isEmpty(etYzm.getText().toString())) {
                            bindMobile();
                        } else {
                            ToastUtil.showShort(this, "验证码和密码不能为空");
                        }
                    }
                } else {
                    ToastUtil.showShort(this, "请勾选乐积分注册协议");
                }
                break;
            case R.id.tv_rule_register://注册协议展示
                Intent intent = new Intent(this, RegisterRuleActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param mPhone
     */
    private synchronized void sendCode(String mPhone) {
        // The request carries the mobile number from the intent with useType 1 and is sent as
        // SendValidCodeSM.
        JSONObject json = new JSONObject();
        json.put("mobile", mPhone);
        json.put("useType", 1);
        // 消息指定对应服务器端要执行的接口名称
        OkHttpManager.sendLe(this, json, "SendValidCodeSM", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        CodeBean bean = JSONObject.parseObject(msg.obj + "", CodeBean.class);//格式化数据
                        // A todaySendCount of 3 or more shows the limit tip; 2 leaves the tip as
                        // it was, and nothing here hides it again.
                        if (bean.getTodaySendCount() >= 3) {//今日发送已达3次，显示提示
                            tvTip.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.showShort(BindPhone2Activity.this, bean.getMessage());
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BindPhone2Activity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BindPhone2Activity.this, "验证码发送失败");
                        break;
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    private synchronized void bindMobile() {
        // step tells the server which mode applies: 3 sends no code, 2 adds the typed SMS code.
        // The password, mobile number, binding token and third-party number go in both cases.
        JSONObject json = new JSONObject();
        if (hasMobile) {
            json.put("step", 3);
        } else {
            json.put("step", 2);
            json.put("validCode", etYzm.getText().toString() + "");
        }
        json.put("password", etPwdLogin.getText().toString());
        json.put("mobile", mobile);
        json.put("bindingToken", bindToken);
        json.put("thirdparty", thirdPart);
        OkHttpManager.sendLe(this, json, "ThirdpartyBinding2", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // Gson returns null for an empty reply. A null msg.obj becomes the text
                        // "null", which also parses to null, so the checks below cover both cases.
                        ThirdBindResponse thirdBindResponse = gson.fromJson(msg.obj + "", ThirdBindResponse.class);
                        // Only resultCode 0 counts as success. The login-state broadcast goes out
                        // before setResult(0) and finish; any other code shows the server's
                        // message.
                        if (thirdBindResponse != null && thirdBindResponse.getResultCode() == 0) {
                            sendLoginBoard("loginStatusChanged");//发送登录状态广播
                            setResult(0);
                            finish();
                        } else if (thirdBindResponse != null) {
                            ToastUtil.showShort(BindPhone2Activity.this, thirdBindResponse.getMessage() + "");
                        }
                        break;
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets 111. It is set before super.onKeyDown, so the result is in place
        // if the key goes on to close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
        }
        return super.onKeyDown(keyCode, event);
    }
}
