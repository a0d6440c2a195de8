/*
 * Shows an agreement dialog with a checkbox; confirming while it is checked sends a signed
 * "ExchRegister" request and closes the dialog. The callback reduces the response to handler code
 * 0 when the result code is "-5", and to code 1 for any other code, a parse error or a network
 * failure. On code 0 the handler broadcasts "refresh", relabels the caller's button to "进入", sets
 * the activity's InfoCode to 0, and stores an opening flag for this game and account. Those steps
 * use the TextView and activity given to setTextView, which must be called before the user
 * confirms.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.been.RegiestBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * 协议的弹出框
 * 
 */
public class BusinessNegotiateDialog extends Dialog implements View.OnClickListener {
	private TextView opensure;
	private TextView business_primary_open;
	private Context context;
	private CheckBox check;
	private PrimaryActivity activity;
	private String gameId;

	/**
	 * Only calls the superclass: context stays null and no view is built, so only the themed
	 * constructor gives a working dialog.
	 */
	public BusinessNegotiateDialog(Context context) {
		super(context, 0);

	}

	public BusinessNegotiateDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initView();
		initData();
		initListenet();
	}

	// 设置监听
	private void initListenet() {
		opensure.setOnClickListener(this);
	}

	// 初始化布局
	private void initView() {
		// gameId is read before inflation and is used both in the register payload and in the flag
		// key written on success.
		gameId = SpUtils.getString(context, "gameId", "gameId");
		View view = View.inflate(context, R.layout.negotiate_dialog_new, null);
		opensure = (TextView) view.findViewById(R.id.business_open_opensure);
		check = (CheckBox) view.findViewById(R.id.business_open_check);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int with = display.getWidth();
		int hight = display.getHeight();
		view.setMinimumWidth(with - with / 5);
		setContentView(view);
	}

	// 初始化数据
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_open_opensure:
			// With the box unchecked the click does nothing and the dialog stays open.
			if (check.isChecked()) {
				initNetWorkRegiest();

				dismiss();
			}

			break;

		default:
			break;
		}

	}

	// 注册
	private void initNetWorkRegiest() {
		String accessToken = SpUtils.getString(context, "token", "accessToken");
		String key = SpUtils.getString(context, "token", "secretKey");
		long time = System.currentTimeMillis();
		String actionName = "ExchRegister";
		Gson gson = new Gson();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("name", "");
		map.put("gameId", gameId);
		map.put("declarationVer", "1.1.0");
		String payload = gson.toJson(map);
		// Signed the same way as the exchange dialogs: token, action, JSON payload, timestamp and
		// secret key, in that order.
		String encryptToSHA = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
		OkHttpClient mOkHttpClient = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder()
				.add("payload", payload)
				.add("timestamp", time + "")
				.add("accessToken", accessToken)
				.add("actionName", actionName)
				.add("sign", encryptToSHA)
				.build();
		Request request = new Request.Builder()

		.url("https://trade.api-host.example/api")
				.post(body)
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {

				handler.sendEmptyMessage(1);

			}

			@Override
			public void onResponse(Response response) throws IOException {
				// 回调结果
				String json = response.body().string();
				System.out.println(json);
				Gson gson = new Gson();
				try {
					RegiestBeen regiestBeen = gson
							.fromJson(json, RegiestBeen.class);
					// The result code is compared as a string, and only "-5" counts as a
					// successful registration.
					if (regiestBeen != null
							&& "-5".equals(regiestBeen.getResultCode())) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (RuntimeException e) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction("refresh");
				context.sendBroadcast(intent);// 发送广播
				// business_primary_open and activity are both set only through setTextView; here
				// they are used without a null check.
				business_primary_open.setText("进入");
				activity.InfoCode = 0;
				// Records the opening through SpUtils with the key "openFlag" plus gameId (e.g.
				// "openFlag3") and the stored account, value "0".
				SpUtils.setString(context, "openFlag" + gameId, SpUtils
						.getString(context, "account", "account"), "0");
				break;
			case 1:
				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;

			}
		}
		
	};

	/**
	 * Supplies the button relabeled and the activity updated on success; it must be called before
	 * confirmation.
	 */
	public void setTextView(TextView business_primary_open,
			PrimaryActivity primaryActivity) {
		this.business_primary_open = business_primary_open;
		activity = primaryActivity;
	}
}
