/*
 * Binds an external points-channel account so points can be moved in or out. The screen reads the
 * direction, channel id and logo URL from the launching intent, lets the user request a
 * verification code, and then submits account, phone and code for binding. Input checks run before
 * each request. Both requests go through OkHttpManager.sendLe with a Handler, and the message code
 * chooses success, repeat or failure handling. A successful bind opens CoreIntoPart2Activity with
 * the same direction and channel id and closes this screen.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;

/**
 *
 * 功能描述：积分转入同转出——账户绑定页面主体代码
 */
public class BindAcountActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText account, phone, code;
    private TextView getCode;
    private Button bind;
    /**
     * Direction comes from the "action" extra: 1 means points in and any other value means points
     * out. It stays 0 when the intent has no extras, and it is passed on unchanged after a
     * successful bind.
     */
    private int type;
    private String channelId;
    private ImageView logo;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_account);
        initUI();
    }

    private void initUI() {
        titleBar = (TitleBar) findViewById(R.id.title1);
        // Without extras the title is never set, and channelId and imageUrl stay null, so no logo
        // is loaded and both requests put a null channelId.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("action");
            if (type == 1) {
                titleBar.setTextTitle("积分转入");
            } else {
                titleBar.setTextTitle("积分转出");
            }
            channelId = getIntent().getExtras().getString("id");
            imageUrl = getIntent().getExtras().getString("image");
        }
        getCode = (TextView) findViewById(R.id.tv_get_code);
        bind = (Button) findViewById(R.id.btn_binding);
        logo = (ImageView) findViewById(R.id.img_core_logo2);
        if (imageUrl != null) {
            ImageLoader.getInstance().displayImage(imageUrl, logo);
        }
        bind.setOnClickListener(this);
        getCode.setOnClickListener(this);
        account = (EditText) findViewById(R.id.ed_import);
        phone = (EditText) findViewById(R.id.ed_enter_number);
        code = (EditText) findViewById(R.id.ed_vc_code);
    }

    @Override
    public synchronized void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:  // 获取验证码
                if (checkInfo(false)) {
                    // The countdown is created with a 60000 ms total and a 1000 ms step on the
                    // get-code view. It starts before the request is sent and runs whatever the
                    // outcome.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, getCode);
                    timeCountUtil.start();
                    sendCode();
                }
                break;
            case R.id.btn_binding: // 绑定提交
                if (checkInfo()) {
                    submitBind();
                }
                break;
        }
    }

    // 非空检测
    private boolean checkInfo() {
        // This is a presence check only: any empty field among phone, account and code gives one
        // generic toast, and no format check happens here.
        boolean result;
        if (StringUtils.isEmpty(phone.getText().toString()) || StringUtils.isEmpty(account.getText().toString())
                || StringUtils.isEmpty(code.getText().toString())) {
            ToastUtil.showShort(this, "内容不能为空");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    // 数据格式检测
    private boolean checkInfo(boolean requireCode) {
        // Checks run in order: phone present, phone format, account present, then code present
        // only when requireCode is true, so the user sees just the first problem. For example, an
        // empty phone together with an empty account yields only the phone prompt.
        boolean result;
        if (StringUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showShort(this, "请输入预留手机号");
            result = false;
        } else if (!StringUtils.checkPhone(phone.getText().toString())) {
            ToastUtil.showShort(this, "请输入正确格式手机号");
            result = false;
        } else if (StringUtils.isEmpty(account.getText().toString())) {
            ToastUtil.showShort(this, "请输入账号");
            result = false;
        } else if (requireCode && StringUtils.isEmpty(code.getText().toString())) {
            ToastUtil.showShort(this, "请输入验证码");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    // 提交绑定
    private synchronized void submitBind() {
        if (checkInfo(true)) {
            // The button stays unclickable until the response brings a non-zero result code or an
            // error, so a second bind cannot be sent while one is pending.
            bind.setClickable(false);
            bind.setText("绑定中...");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountName", account.getText().toString());
            jsonObject.put("channelId", channelId);
            jsonObject.put("mobile", phone.getText().toString());
            jsonObject.put("validCode", code.getText().toString());
            OkHttpManager.sendLe(this, jsonObject, "BindLejfChannel", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case OkHttpManager.ok_success:
                            // msg.obj is turned into a string by concatenation before fastjson
                            // maps it onto BaseBean.
                            BaseBean bean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                            if (bean.getResultCode() == 0) {
                                ToastUtil.showShort(BindAcountActivity.this, "绑定成功");
                                Intent intent = new Intent(BindAcountActivity.this, CoreIntoPart2Activity.class);
                                intent.putExtra("action", type);
                                intent.putExtra("id", channelId);
                                startActivity(intent);
                                finish();
                            } else {
                                // A non-zero result re-enables the button with a retry label and
                                // shows the server's message.
                                bind.setClickable(true);
                                bind.setText("重新绑定");
                                ToastUtil.showShort(BindAcountActivity.this, bean.getMessage());
                            }
                            break;
                        case OkHttpManager.ok_fail:
                            // On ok_fail the whole submission runs again, re-reading and
                            // re-checking the fields; the button is still unclickable from the
                            // first pass.
                            submitBind();
                            break;
                        case OkHttpManager.ok_error:
                            ToastUtil.showShort(BindAcountActivity.this, "绑定失败");
                            bind.setClickable(true);
                            bind.setText("重新绑定");
                            break;
                    }
                }
            });
        }

    }

    // 发送渠道验证码
    private void sendCode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountName", account.getText().toString());
        jsonObject.put("channelId", channelId);
        jsonObject.put("mobile", phone.getText().toString());
        // useType is always sent as 1, and the fields are read at this point, after the countdown
        // has already started.
        jsonObject.put("useType", 1);
        OkHttpManager.sendLe(this, jsonObject, "SendChannelValidCodeSM", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        BaseBean bean = JSONObject.parseObject("" + msg.obj, BaseBean.class);
                        if (bean.getResultCode() == 0) {
                            ToastUtil.showShort(BindAcountActivity.this, "验证码已发送");
                        } else {
                            ToastUtil.showShort(BindAcountActivity.this, bean.getMessage());
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        // ok_fail sends the code request again with the current field values, and
                        // the countdown is not restarted.
                        sendCode();
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(BindAcountActivity.this, "验证码发送失败");
                        break;
                }
            }
        });
    }

}
