/*
 * Shows a dialog where the user enters a point amount and a trade password, checks the amount
 * against a balance fetched from the "QueryUserInfo" action, and submits a signed "ExchAddPoint"
 * request. All three requests build the same signed form: payload, timestamp, accessToken,
 * actionName and a SHA sign over token + action + payload + time + secret key. Each request is
 * sent asynchronously, and its callback posts a code to the handler, which then updates views and
 * shows toasts. The balance fields (userInfoBean, price) are set only by handler message 2, so
 * amount checks are skipped or refused until that query has answered. After a successful transfer
 * the handler re-queries account info and balance and asks any attached activity to refresh, so
 * setContext or setContextother must be called before the user confirms.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryEntryTradeActivity;
import com.rallevo.leintegration.Bussiness.been.Inbeen;
import com.rallevo.leintegration.Bussiness.been.infoBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.LoginBean;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;

/**
 * 支付的弹出框
 * 
 */
public class BusinessInDialog extends Dialog implements View.OnClickListener {

	private TextView business_in_cancel;
	private TextView business_in_sure;
	private Context context;
	private String gameId;
	private LinearLayout rl_business_in_money;
	private LinearLayout ll_business_rate;
	private TextView totalJfAmount;
	private EditText editIn;
	private TextView editInMoney;
	private EditText password;
	private LoginBean loginBean;
	private LoginBean userInfoBean;
	private String price;
	private infoBeen infoBeen;
	private int limitedPoint;
	private double exchRate;
	private int property;
	private String currencyCode;
	PrimaryEntryTradeActivity activity;
	PrimaryActivity activityother;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the dialog. Codes: 2 carries the balance LoginBean, 0 is transfer success, 3 is
	 * transfer failure, 4 is a wrong password (result -1001), and 1 means the account-info result
	 * is ready. Code 2 is handled before the switch and falls to its default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				userInfoBean = (LoginBean) msg.obj;
				// toPlainString keeps the value free of exponent notation, so onClick can parse
				// price with Double.parseDouble and the label shows the same digits.
				price = new BigDecimal(userInfoBean.getTotalJfAmount()).toPlainString();
				totalJfAmount.setText(""
						+ (new BigDecimal("" + userInfoBean.getTotalJfAmount())
								.toPlainString()));
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "兑入成功", Toast.LENGTH_SHORT).show();
				// 更新金额
				initNetWorkInfo();
				// Reloads the balance so the next amount check compares against the reduced total
				// instead of the stale price.
				initNetWorkQuery();

				if (activity != null) {
					activity.initNetWorkInfo();
				}
				if (activityother != null) {
					activityother.initNetWorkInfo();
				}
				context.sendBroadcast(new Intent("loginStatusChanged"));

				break;
			case 3:
				Toast.makeText(context, "兑入失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// infoBeen is assigned in initNetWorkInfo's callback just before message 1 is
				// posted. Its result code is a string parsed to int. Only the
				// PrimaryEntryTradeActivity gets the hold refresh; activityother does not.
				if (Integer.parseInt(infoBeen.getResultCode()) == 0) {
					if (activity != null) {
						activity.initNetWorkHold();
					}
				} else {
					Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(context, "支付密码错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	private TextView availableAccount;
	private TextView totalAccount;
	private TextView profitAndLossSum;
	private TextView initMargin;
	private TextView transferPoint;
	private DecimalFormat format = new DecimalFormat("#0.00");

	/**
	 * Only calls the superclass: context stays null and no view or listener is set up, so the
	 * dialog works only through the other constructors.
	 */
	public BusinessInDialog(Context context) {
		super(context, 0);
	}

	public BusinessInDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		// 初始化gameId
		gameId = SpUtils.getString(context, "gameId", "gameId");
		System.out.println("gameId" + gameId);
		initView();
		initData();
		initListenet();
	}

	/**
	 * exchRate converts points to the dollar amount; the two-argument constructor leaves it at 0.0
	 * and currencyCode at null.
	 */
	public BusinessInDialog(Context context, int themeResId, double exchRate,
			String currencyCode) {
		super(context, themeResId);
		this.context = context;
		this.exchRate = exchRate;
		this.currencyCode = currencyCode;
		// 初始化gameId
		gameId = SpUtils.getString(context, "gameId", "gameId");
		System.out.println("gameId" + gameId);
		// Order matters: initData and initListenet use views that initView looks up, and initData
		// starts the balance query.
		initView();
		initData();
		initListenet();
	}

	// 初始化布局
	private void initView() {
		View view = View.inflate(context, R.layout.business_entry, null);
		rl_business_in_money = (LinearLayout) view
				.findViewById(R.id.rl_business_in_usa);
		business_in_cancel = (TextView) view
				.findViewById(R.id.business_in_cancel);
		business_in_sure = (TextView) view.findViewById(R.id.business_in_sure);
		totalJfAmount = (TextView) view
				.findViewById(R.id.business_in_totalJfAmount);
		editIn = (EditText) view.findViewById(R.id.business_in_editIn);
		editInMoney = (TextView) view
				.findViewById(R.id.business_in_editIn_money);
		password = (EditText) view.findViewById(R.id.business_in_password);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int with = display.getWidth();
		int hight = display.getHeight();
		// Minimum width is four fifths of the screen; e.g. a width of 1080 px gives 1080 - 216 =
		// 864.
		view.setMinimumWidth(with - with / 5);
		setContentView(view);
	}

	// 初始化数据
	private void initData() {

		// Only gameId "3" shows the converted-money row, which matches the branch in initNetWork
		// where money is derived from exchRate.
		if (!gameId.equals("3")) {
			rl_business_in_money.setVisibility(View.GONE);
		} else {
			rl_business_in_money.setVisibility(View.VISIBLE);
		}
		initNetWorkQuery();

	}

	// 设置监听
	private void initListenet() {
		business_in_cancel.setOnClickListener(this);
		business_in_sure.setOnClickListener(this);
		editIn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same limit check as afterTextChanged. Clearing editIn re-enters the watcher with
				// empty text, which clears editInMoney. The check is skipped while userInfoBean is
				// still null.
				if (TextUtils.isEmpty(s.toString())) {
					editInMoney.setText("");
				} else {
					if (userInfoBean != null && Long.parseLong(s.toString()) > userInfoBean
							.getTotalJfAmount()) {
						Toast.makeText(context, "已超过可转积分，请重新输入",
								Toast.LENGTH_SHORT).show();
						editInMoney.setText("");
						editIn.setText("");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					editInMoney.setText("");
				} else {
					if (userInfoBean != null && Long.parseLong(s.toString()) > userInfoBean
							.getTotalJfAmount()) {
						Toast.makeText(context, "已超过可转积分，请重新输入",
								Toast.LENGTH_SHORT).show();
						editInMoney.setText("");
						editIn.setText("");
					} else {
						// Shows points divided by exchRate with two decimals and the "美元" suffix;
						// e.g. 700 points at rate 7.0 give "100.00美元".
						editInMoney.setText(format.format(Double
								.parseDouble(s.toString()) / exchRate)
								+ "美元");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_in_cancel:
			dismiss();
			break;
		case R.id.business_in_sure:
			if (TextUtils.isEmpty(editIn.getText().toString())) {
				Toast.makeText(context, "数量不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password.getText().toString())) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A null price means the balance has not arrived, so the request is refused with the
			// same toast as an oversized amount; e.g. price "500" with entry "600" is refused.
			if (price != null && Double.parseDouble(editIn.getText().toString()) <= Double
					.parseDouble(price)) {
				// The request is queued before dismiss; its callback still reaches the handler,
				// which shows toasts through context after the dialog is gone.
				initNetWork();
				dismiss();
			} else {
				Toast.makeText(context, "兑入积分不能大于可用资产",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void initNetWork() {
		String accessToken = SpUtils.getString(context, "token", "accessToken");
		String key = SpUtils.getString(context, "token", "secretKey");
		long time = System.currentTimeMillis();
		String actionName = "ExchAddPoint";
		Gson gson = new Gson();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("gameId", gameId);
		map.put("point", editIn.getText().toString());
		// For gameId "3", money is the points divided by exchRate as a double string, e.g. 700 /
		// 7.0 gives "100.0"; for other games the point text is sent unchanged as money.
		if (TextUtils.equals(gameId, "3")) {
			map.put("money",
					(Integer.parseInt(editIn.getText().toString()) / exchRate)
							+ "");
		} else {
			map.put("money", (editIn.getText().toString()));
		}
		map.put("limitedPoint", "");
		map.put("currencyCode", currencyCode);
		map.put("tradePassword", password.getText().toString());
		String payload = gson.toJson(map);
		// The sign concatenates token, action, JSON payload, timestamp and secret key in this
		// order. The LinkedHashMap keeps insertion order, so the payload that is signed is exactly
		// the one sent.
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
				System.out.println("兑入失败");
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// 回调结果
				String json = response.body().string();
				Gson gson = new Gson();
				Inbeen inbeen = gson.fromJson(json, Inbeen.class);
				// Result 0 maps to success (0), -1001 to wrong password (4), and any other code to
				// failure (3).
				if (inbeen.getResultCode() == 0) {
					handler.sendEmptyMessage(0);
				} else if (inbeen.getResultCode() == -1001) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * Zero is ignored, so the previous limitedPoint value stays in place.
	 */
	public void setLimitedPoint(int limitedPoint) {
		if (limitedPoint != 0) {
			this.limitedPoint = limitedPoint;
		}
	}

	// 查询账户信息
	private void initNetWorkInfo() {
		// 以下是基础包的内容
		String accessToken = SpUtils.getString(context, "token", "accessToken");
		String key = SpUtils.getString(context, "token", "secretKey");
		long time = System.currentTimeMillis();
		String actionName = "ExchQueryAccountInfo";
		Gson gson = new Gson();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 以下是业务包的内容
		map.put("gameId", gameId);

		String payload = gson.toJson(map);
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
				System.out.println("信息查询失败");
			}

			@Override
			public void onResponse(Response response) throws IOException {

				// 回调结果
				String json = response.body().string();

				System.out.println(json);
				// 解析json
				Gson gson = new Gson();
				// Written on the network callback thread and read when message 1 is handled.
				infoBeen = gson.fromJson(json, infoBeen.class);
				handler.sendEmptyMessage(1);
			}
		});

	}

	// 查询可用资金
	private void initNetWorkQuery() {
		// 以下是基础包的内容
		String accessToken = SpUtils.getString(context, "token", "accessToken");
		String key = SpUtils.getString(context, "token", "secretKey");
		long time = System.currentTimeMillis();
		String actionName = "QueryUserInfo";
		Gson gson = new Gson();
		// The balance query sends an empty JSON object as payload, which is still part of the
		// signed string.
		String payload = "{}";
		String encryptToSHA = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
		OkHttpClient mOkHttpClient = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder()
				.add("payload", payload)
				.add("timestamp", time + "")
				.add("accessToken", accessToken)
				.add("actionName", actionName)
				.add("sign", encryptToSHA)
				.build();
		// The balance query goes to a different host from the two exchange actions.
		Request request = new Request.Builder()

		.url("https://appjk.api-host.example/api")
				.post(body)
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				System.out.println("资产查询失败");
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// 回调结果
				String json = response.body().string();
				System.out.println("对话框账户信息" + json);
				// 解析json
				Gson gson = new Gson();
				LoginBean infologinBean = gson.fromJson(json, LoginBean.class);
				// Only result 0 posts message 2; any other result leaves the previous balance in
				// place, and failures are only printed.
				if (infologinBean.getResultCode() == 0) {
					Message message = handler.obtainMessage();
					message.obj = infologinBean;
					message.what = 2;
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Registers the activity whose initNetWorkInfo and initNetWorkHold are called after success
	 * and on account-info results.
	 */
	public void setContext(PrimaryEntryTradeActivity activity) {
		this.activity = activity;

	}

	/**
	 * Registers the second activity, which is refreshed only after a successful transfer.
	 */
	public void setContextother(PrimaryActivity activity) {
		activityother = activity;

	}
}
