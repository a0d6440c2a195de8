/*
 * Lets a user reset their payment password with an SMS code. On create it fills the phone field
 * from a "QueryUserInfo" reply. The get-code tap checks the phone, starts a countdown and posts
 * "SendValidCodeSM", whose reply goes to handler. The submit tap checks the inputs, greys out the
 * button and posts "ResetTradePassword", whose reply goes to handler2. handler2 closes the screen
 * on result code 0 and restores the button in every other case. Each reply arrives as a Message
 * whose what is an OkHttpManager ok_ constant and whose obj holds the JSON text.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.CodeBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;
import com.rallevo.leintegration.view.TitleBar;

/**
 * 找回支付密码
 */
public class ForgetPayPWDActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private Button submit;
    private EditText phone;
    private EditText code;
    private EditText pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forget_pwd);
        initUI();
        // The reply writes into phone, so initUI must have assigned the field before this
        // request's handler can run.
        isLogining();
    }

    private void initUI() {
        titleBar = (TitleBar) findViewById(R.id.title1);
        titleBar.setTextTitle("找回支付密码");
        phone = (EditText) findViewById(R.id.et_phone);
        pwd = (EditText) findViewById(R.id.et_pwd);
        code = (EditText) findViewById(R.id.et_yzm);
        UIUtil.setDrawablePicMini(pwd, 0);
        UIUtil.setDrawablePicMini(phone, 0);
        UIUtil.setDrawablePicMini(code, 0);
        submit = (Button) findViewById(R.id.btn_submit);
        // getCode and tip are declared further down the class but are assigned here with the other
        // views.
        getCode = (TextView) findViewById(R.id.tv_get_code);
        tip = (TextView) findViewById(R.id.tv_tip);
        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    private void isLogining() {
        JSONObject json = new JSONObject();
        // The request body is an empty JSON object. The no-argument Handler binds to the main
        // thread's Looper because onCreate runs there, so the reply can touch views directly.
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ok_error has no case here, so such a reply changes nothing on screen.
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ForgetPayPWDActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        // Appending "" turns the payload into a String, which gives the text
                        // "null" if obj is null.
                        LoginBean loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            phone.setText(loginBean.getLoginName());
                        } else {
                            phone.setText("请重新登录获取");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private TextView getCode;
    private TextView tip;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The field must be both non-empty and pass StringUtils.checkPhone before anything
                // is sent.
                if (!StringUtils.isEmpty(phone.getText().toString()) && StringUtils.checkPhone(phone.getText().toString())){
                    // The countdown lasts 60000 ms with 1000 ms ticks, so getCode is updated 60
                    // times. It starts before the request is sent, so it runs even if sending
                    // fails.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, getCode);
                    timeCountUtil.start();
                    sendCode(phone.getText().toString());
                } else {
                    ToastUtil.showShort(ForgetPayPWDActivity.this, "请输入有效手机号码");
                }
                break;
            case R.id.btn_submit:
                // checkInfo leaves the phone field unchecked, and the reset request carries only
                // the password and the code.
                if (checkInfo()){
                    setPayPWD(pwd.getText().toString(), code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private boolean checkInfo(){
        if (StringUtils.isEmpty(pwd.getText().toString()) || StringUtils.isEmpty(code.getText().toString())){
            ToastUtil.showShort(this, "内容不能为空");
            return false;
        }
        return true;
    }

    /**
     *  设置支付密码
     * @param tradePassword 支付密码
     * @param validCode 验证码
     */
    private synchronized void setPayPWD(String tradePassword, String validCode){
        // The button is disabled before the request goes out, so repeated taps cannot post it
        // twice. Every branch of handler2 except success restores both clickability and the
        // btn_bg_king background.
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.btn_bg_gray2);
        JSONObject json = new JSONObject();
        json.put("tradePassword", tradePassword);
        json.put("validCode", validCode);
        OkHttpManager.sendLe(this, json, "ResetTradePassword", handler2);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(ForgetPayPWDActivity.this, "数据异常，请稍后重试！");
                    break;
                case OkHttpManager.ok_success:
                    CodeBean codeBean = JSONObject.parseObject(msg.obj + "", CodeBean.class);
                    // From the third code sent today the tip view is shown. Nothing in this class
                    // hides it again.
                    if (codeBean.getTodaySendCount() >= 3){
                        tip.setVisibility(View.VISIBLE);
                    }
                    // The server's message is shown on every successful reply, whether or not the
                    // limit was reached.
                    ToastUtil.showShort(ForgetPayPWDActivity.this, codeBean.getMessage());
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(ForgetPayPWDActivity.this, "验证码发送失败");
                    break;
                default:
                    break;
            }
        }
    };

    private synchronized void sendCode(String mPhone){
        JSONObject json = new JSONObject();
        json.put("mobile", mPhone);
        json.put("useType", 4);
        OkHttpManager.sendLe(this, json, "SendValidCodeSM", handler);
    }

    private Handler handler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // ok_error and ok_fail differ only in their toast text. Both re-enable submit.
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(ForgetPayPWDActivity.this, "支付密码修改失败");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                case OkHttpManager.ok_success:
                    BaseBean baseBean = JSONObject.parseObject(msg.obj + "", BaseBean.class);
                    // Only result code 0 finishes the activity. Any other code shows the server's
                    // message and lets the user retry.
                    if (baseBean.getResultCode() == 0){
                        ToastUtil.showShort(ForgetPayPWDActivity.this, "支付密码修改成功");
                        finish();
                    } else {
                        ToastUtil.showShort(ForgetPayPWDActivity.this, baseBean.getMessage());
                        submit.setClickable(true);
                        submit.setBackgroundResource(R.drawable.btn_bg_king);
                    }
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(ForgetPayPWDActivity.this, "数据异常，请稍后重试！");
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
                    break;
                default:
                    break;
            }
        }
    };

}
