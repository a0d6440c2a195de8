/*
 * Lets the user reset the login password with a phone number, an SMS verification code and a new
 * password. Tapping the get-code text checks the phone, starts a countdown on that text and
 * requests a code through handler. Tapping submit checks that all three fields are filled, then
 * disables and greys the button and sends the reset through handler2. handler2 re-enables the
 * button on every outcome except a successful reset, which closes the screen.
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
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.TimeCountUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone, pwd, code;
	private Button submit;
	private TextView getCode, tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_forget_pwd);
		initUI();
	}

	private void initUI() {
		phone = (EditText) findViewById(R.id.et_phone);
		pwd = (EditText) findViewById(R.id.et_pwd);
		code = (EditText) findViewById(R.id.et_yzm);
		UIUtil.setDrawablePicMini(pwd, 0);
		UIUtil.setDrawablePicMini(phone, 0);
		UIUtil.setDrawablePicMini(code, 0);
		submit = (Button) findViewById(R.id.btn_submit);
		getCode = (TextView) findViewById(R.id.tv_get_code);
		tip = (TextView) findViewById(R.id.tv_tip);
		submit.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			// The phone must be non-empty and pass StringUtils.checkPhone before any countdown or
			// request starts.
			if (StringUtils.isEmpty(phone.getText().toString())
					|| !StringUtils.checkPhone(phone.getText().toString())) {
				ToastUtil.showShort(this, "请输入有效手机号码");
			} else {
				// The countdown runs 60000 ms with 1000 ms ticks, so sixty one-second ticks drive
				// the getCode view. Each valid tap creates a new timer.
				TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000,
						1000, getCode);
				timeCountUtil.start();
				// The countdown is started before the request and runs whatever the send outcome
				// is.
				sendCode(phone.getText().toString());
			}
			break;
		case R.id.btn_submit:
			if (checkInfo()) {
				reSetPWD(phone.getText().toString(), pwd.getText().toString(),
						code.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private boolean checkInfo() {
		// Only emptiness is checked here; the phone format is checked only when a code is
		// requested.
		if (StringUtils.isEmpty(phone.getText().toString())|| StringUtils.isEmpty(pwd.getText().toString())|| StringUtils.isEmpty(code.getText().toString())) {
			ToastUtil.showShort(this, "内容不能为空");
			return false;
		}
		return true;
	}

	private synchronized void reSetPWD(String mobile, String password,
                                       String validCode) {
		//防止重复点击
		submit.setClickable(false);
		submit.setBackgroundResource(R.drawable.btn_bg_gray2);
		JSONObject json = new JSONObject();
		json.put("mobile", mobile);
		json.put("password", password);
		json.put("validCode", validCode);
		OkHttpManager.sendLe(this, json, "ResetLoginPassword",
				handler2);

	}

	private synchronized void sendCode(String mPhone) {
		JSONObject json = new JSONObject();
		json.put("mobile", mPhone);
		json.put("useType", 3);
		OkHttpManager.sendLe(this, json, "SendValidCodeSM", handler);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OkHttpManager.ok_error:
				ToastUtil.showShort(ForgetPasswordActivity.this, "验证码发送失败");
				break;
			case OkHttpManager.ok_fail:
				ToastUtil.showShort(ForgetPasswordActivity.this, "数据异常，请稍后重试！");
				break;
			case OkHttpManager.ok_success:
				// No resultCode check is made here; the server's message is shown as a toast
				// whatever the outcome.
				CodeBean bean = JSONObject.parseObject("" + msg.obj,
						CodeBean.class);
				// A todaySendCount of 3 or more reveals the tip text, and nothing in this screen
				// hides it again.
				if (bean.getTodaySendCount() >= 3) {
					tip.setVisibility(View.VISIBLE);
				}
				ToastUtil.showShort(ForgetPasswordActivity.this,
						bean.getMessage());
				break;
			}
		}
	};
	/**
	 * Handles the reset response. Cases -1, 0 and a non-zero resultCode restore the submit
	 * button.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OkHttpManager.ok_error:
				ToastUtil.showShort(ForgetPasswordActivity.this, "密码修改失败");

                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.btn_bg_king);
				break;
			case OkHttpManager.ok_fail:
				ToastUtil
						.showShort(ForgetPasswordActivity.this, "数据异常，请稍后重试！");
                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.btn_bg_king);
				break;
			case OkHttpManager.ok_success:
				BaseBean bean = JSONObject.parseObject("" + msg.obj,
						BaseBean.class);
				// Only resultCode 0 closes the screen. Any other code shows the server's message
				// and makes the button clickable again.
				if (bean.getResultCode() == 0) {
					ToastUtil.showShort(ForgetPasswordActivity.this, "密码修改成功");
					finish();
				} else {
					ToastUtil.showShort(ForgetPasswordActivity.this,
							bean.getMessage());
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.btn_bg_king);
				}
				break;
			}
		}
	};
}
