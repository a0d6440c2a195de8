/*
 * Runs the first step of phone registration. The user enters a phone number and an SMS code, and
 * the code is requested with the tv_send view. The user must tick the agreement checkbox before
 * the btn_register view submits step 1 to the "Register" call. Each request goes through
 * OkHttpManager.sendLe with its own Handler, which receives the outcome as msg.what and the
 * response text as msg.obj. On a result code of 0, the phone and code are forwarded to
 * NewRegisterPart2Activity. The next view is disabled while a step 1 request is in flight and
 * restored in registerHandler.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class NewRegisterActivity extends BaseActivity {

    @Bind(R.id.et_register_phone)
    EditText phone;
    @Bind(R.id.et_register_code)
    EditText code;
    /**
     * A TextView that acts as the submit button; its background reflects phone length, and its
     * clickability is toggled around a request.
     */
    @Bind(R.id.btn_register)
    TextView next;
    @Bind(R.id.icon_login_qq)
    ImageView iconLoginQq;
    @Bind(R.id.icon_login_wexin)
    ImageView iconLoginWexin;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.tv_tip)
    TextView tip;
    @Bind(R.id.activity_new_login)
    AutoLinearLayout activityNewLogin;
    @Bind(R.id.cb_rule_register)
    CheckBox cbRuleRegister;
    @Bind(R.id.tv_rule_register)
    TextView tvRuleRegister;

    /**
     * ButterKnife.bind must come after setContentView and before initData and initListener,
     * because both of those read bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * Only the phone field is watched, and only afterTextChanged does anything.
     */
    private void initListener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters selects the active background, so "13812345678" turns it
                // on and a 10- or 12-character entry turns it off. Only the look changes; the
                // button stays clickable either way.
                if (s.toString().length() == 11) {
                    next.setBackgroundResource(R.drawable.btn_bg_gray_dologin);
                } else {
                    next.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                }
            }
        });
    }

    /**
     * Html.fromHtml turns the <u> tag into an underline span so the agreement text looks like a
     * link.
     */
    private void initData() {
        tvRuleRegister.setText(Html.fromHtml("<u>乐积分注册协议</u>"));
    }

    /**
     * A single handler for every bound click, chosen by view id; the QQ and WeChat icons are
     * matched but do nothing.
     */
    @OnClick({R.id.tv_rule_register, R.id.icon_login_qq, R.id.icon_login_wexin, R.id.tv_send, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rule_register:
                Intent intent = new Intent(this, RegisterRuleActivity.class);
                intent.putExtra("fromRegister", true);
                startActivity(intent);
                break;
            case R.id.icon_login_qq:
                break;
            case R.id.icon_login_wexin:
                break;
            case R.id.tv_send:
                // The number must be non-empty and pass StringUtils.checkPhone before anything is
                // sent.
                if (!StringUtils.isEmpty(phone.getText().toString()) && StringUtils.checkPhone(phone.getText().toString())) {
                    // A 60000 ms span with a 1000 ms step is 60 one-second steps, run against
                    // tvSend. The timer starts before the request is sent, so it runs whether or
                    // not sending succeeds.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, tvSend);
                    timeCountUtil.start();
                    sendCode(phone.getText().toString());
                } else {
                    ToastUtil.showShort(this, "请输入有效的手机号码");
                }
                break;
            case R.id.btn_register:
                // The agreement checkbox is checked before checkInfo, so an unticked box is
                // reported even when the fields are empty.
                if (!cbRuleRegister.isChecked()) {
                    ToastUtil.showShort(this, "请先同意乐积分注册协议！");
                } else {
                    if (checkInfo()) {
                        // Disabled until registerHandler re-enables it, which it does for every
                        // result.
                        next.setClickable(false);
                        next.setBackgroundResource(R.drawable.btn_bg_gray2);
                        registerPart1(phone.getText().toString(),
                                code.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Checks only that the phone and code fields are non-empty; the phone format is checked only
     * on the send-code path.
     */
    private boolean checkInfo() {
        boolean result = true;
        if (StringUtils.isEmpty(phone.getText().toString()) ||
                StringUtils.isEmpty(code.getText().toString())) {
            result = false;
            ToastUtil.showShort(this, "内容不能为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Step 1 sends the mobile and the entered code with "step" 1; the server's reply decides
     * whether step 2 opens.
     */
    private void registerPart1(String mobile, String validCode) {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("validCode", validCode);
        json.put("step", 1);
        OkHttpManager.sendLe(this, json, "Register", registerHandler);
    }

    /**
     * A "useType" of 1 is sent with the number; the reply is handled by sendCodeHandler.
     */
    private void sendCode(String mPhone) {
        JSONObject json = new JSONObject();
        json.put("mobile", mPhone);
        json.put("useType", 1);
        OkHttpManager.sendLe(this, json, "SendValidCodeSM", sendCodeHandler);
    }

    /**
     * Handles ok_error, ok_fail and ok_success from OkHttpManager; in each of these cases the next
     * button is restored.
     */
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(NewRegisterActivity.this, "提交失败");
                    next.setClickable(true);
                    next.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(NewRegisterActivity.this, "数据异常，请稍后重试！");
                    next.setClickable(true);
                    next.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    // Concatenating with "" turns msg.obj into a String for fastjson to parse into
                    // a BaseBean.
                    BaseBean baseBean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                    // A result code of 0 opens step 2. The phone and code are read again from the
                    // fields at this moment, so edits made during the request are what get
                    // forwarded.
                    if (0 == baseBean.getResultCode()) {
                        Intent intent = new Intent(NewRegisterActivity.this, NewRegisterPart2Activity.class);
                        intent.putExtra("phone", phone.getText().toString());
                        intent.putExtra("code", code.getText().toString());
                        startActivity(intent);
                        // The button is re-enabled even on success, so it works again if the user
                        // comes back from step 2.
                        next.setClickable(true);
                        next.setBackgroundResource(R.drawable.btn_bg_king);
                    } else {
                        ToastUtil.showShort(NewRegisterActivity.this, baseBean.getMessage());
                        next.setClickable(true);
                        next.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
            }
        }
    };
    /**
     * Reports the send-code outcome only; the countdown started in onClick is not touched here.
     */
    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(NewRegisterActivity.this, "发送失败");
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(NewRegisterActivity.this, "数据异常，请稍后重试！");
                    break;
                case OkHttpManager.ok_success:
                    CodeBean codeBean = JSONObject.parseObject("" + msg.obj, CodeBean.class);
                    // A todaySendCount of 3 or more shows the tip, for example a count of 3 makes
                    // it visible. Nothing in this class hides it again.
                    if (codeBean.getTodaySendCount() >= 3) {
                        tip.setVisibility(View.VISIBLE);
                    }
                    // The server's message is shown whether or not the tip appeared.
                    ToastUtil.showShort(NewRegisterActivity.this, codeBean.getMessage());
                    break;
            }
        }
    };
}
