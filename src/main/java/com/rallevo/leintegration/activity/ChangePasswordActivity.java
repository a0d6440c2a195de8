/*
 * Lets the user change the login password. The submit button checks that both fields are filled,
 * then sends the old and new values as ModifyLoginPassword and turns itself unclickable. The
 * shared handler finishes the screen on result code 0 and shows the server message on any other
 * code. It makes the button clickable again on a non-zero code or ok_error.
 */
package com.rallevo.leintegration.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.UIUtil;

/**
 * Silences the lint warning about the non-static Handler subclass held in the handler field.
 */
@SuppressLint("HandlerLeak")
public class ChangePasswordActivity extends BaseActivity {

	private EditText old_pwd, new_pwd;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_change_pwd);
		initUI();
	}

	private void initUI() {

		old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		UIUtil.setDrawablePicMini(old_pwd, 0);
		UIUtil.setDrawablePicMini(new_pwd, 0);
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (checkInfo()) {
					changeLoginPwd(old_pwd.getText().toString(), new_pwd
							.getText().toString());
				}
			}
		});

	}

	private boolean checkInfo() {

		// Both fields must be non-empty; no other rule on the new password is checked before
		// sending.
		if (StringUtils.isEmpty(old_pwd.getText().toString())
				|| StringUtils.isEmpty(new_pwd.getText().toString())) {
			ToastUtil.showShort(this, "内容不能为空");
			return false;
		}

		return true;
	}

	/**
	 * 修改登录密码
	 */
	private synchronized void changeLoginPwd(String oldValue, String newValue) {
		// Disabling the button first keeps a second tap from sending another request while this
		// one is pending.
		submit.setClickable(false);
		JSONObject json = new JSONObject();
		json.put("newPassword", newValue);
		json.put("oldPassword", oldValue);
		OkHttpManager.sendLe(this, json,
				"ModifyLoginPassword", handler);
	}

	/**
	 * 处理修改密码请求的结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case OkHttpManager.ok_success:
				BaseBean bean = JSONObject.parseObject("" + msg.obj,
						BaseBean.class);// 格式化数据
				if (bean.getResultCode() == 0) {
					ToastUtil.showShort(ChangePasswordActivity.this, "密码修改成功");
					ChangePasswordActivity.this.finish();
				} else {
					ToastUtil.showShort(ChangePasswordActivity.this,
							bean.getMessage());
					submit.setClickable(true);
				}
				break;
			case OkHttpManager.ok_fail:
				// On ok_fail the request is sent again with whatever the fields hold now. The
				// button stays unclickable until a later reply restores it.
				changeLoginPwd(old_pwd.getText().toString(), new_pwd.getText()
						.toString());
				break;
			case OkHttpManager.ok_error:
				ToastUtil.showShort(ChangePasswordActivity.this, "密码修改失败");
				submit.setClickable(true);
				break;
			}
		}
	};

}
