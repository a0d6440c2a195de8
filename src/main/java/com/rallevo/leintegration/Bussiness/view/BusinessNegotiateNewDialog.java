/*
 * Shows the simulated-account agreement. The constructor reads the target gameId from SpUtils and
 * sets the view's minimum width to four fifths of the screen. Confirm does nothing until the
 * checkbox is ticked; then it sends ExchRegister and dismisses at once, and the reply arrives
 * later in a Handler. Only resultCode "-5" counts as success, and it refreshes the page given
 * through setActivity by gameId.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.been.RegiestBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;

/**
 * 账户页开通模拟账户时的协议弹出框：勾选同意后开户，开户成功刷新账户页对应市场的信息
 */
public class BusinessNegotiateNewDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private CheckBox check;
	private BusinessUserInfo activity;
	private String gameId;

	public BusinessNegotiateNewDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initView();
	}

	// 初始化布局
	private void initView() {
		// 账户页在弹出前已写好要开通的市场
		gameId = SpUtils.getString(context, "gameId", "gameId");
		View view = View.inflate(context, R.layout.negotiate_dialog_new, null);
		TextView opensure = (TextView) view.findViewById(R.id.business_open_opensure);
		check = (CheckBox) view.findViewById(R.id.business_open_check);
		opensure.setOnClickListener(this);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// For example, a 1080-pixel display gives 1080 - 216 = 864 as the minimum width.
		int with = display.getWidth();
		view.setMinimumWidth(with - with / 5);
		setContentView(view);
	}

	/**
	 * Must be set before the reply arrives for the page to refresh; without it a success still
	 * shows the toast.
	 */
	public void setActivity(BusinessUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_open_opensure:
			if (check.isChecked()) {
				initNetWorkRegiest();
				// The dialog closes before the reply comes; the Handler shows its toasts through
				// context, not through this dialog.
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 开户
	private void initNetWorkRegiest() {
		JSONObject json = new JSONObject();
		json.put("name", "");
		json.put("gameId", gameId);
		json.put("declarationVer", "1.1.0");
		OkHttpManager.sendLeOptional(context, json, "ExchRegister", "https://server.example/api", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any what other than 1 is treated as a failed request and shows the failure
				// toast.
				if (msg.what != 1) {
					Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// msg.obj + "" turns a null obj into "null", which Gson parses to null, a case the
				// next check covers.
				RegiestBeen regiestBeen = new Gson().fromJson(msg.obj + "", RegiestBeen.class);
				if (regiestBeen != null && "-5".equals(regiestBeen.getResultCode())) {
					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
					if (activity != null) {
						// gameId "2" reloads domestic data and "3" international; any other value,
						// including the "gameId" default, reloads nothing.
						if (TextUtils.equals(gameId, "2")) {
							activity.queryDomesticData();
						} else if (TextUtils.equals(gameId, "3")) {
							activity.queryIntenationalData();
						}
					}
				}
			}
		});
	}
}
