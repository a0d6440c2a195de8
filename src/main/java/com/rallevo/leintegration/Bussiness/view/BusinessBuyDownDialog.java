/*
 * A quick-sell dialog that lets the user choose an order quantity, limited by a maximum tradable
 * quantity fetched from the server, and then submit a sell order. Build it with the themed
 * constructor, which sets up the views, the input watcher and the click listeners. Then call
 * setContractsBean before setPrice, because setPrice starts the maximum-quantity query, and that
 * query reads the contract. The three requests use OkHttp's enqueue, and their callbacks report
 * back through handler message codes; only the maximum-quantity callback writes the quantity field
 * directly. After a successful order the dialog sends a "refresh" broadcast, queries orders again,
 * and adds the newest one to the list supplied through setAdapter.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryOpenExpandableAdapter;
import com.rallevo.leintegration.Bussiness.been.BigBean;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.ContractsSuccessBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 一键卖出对话框
 *
 */
public class BusinessBuyDownDialog extends Dialog implements
		android.view.View.OnClickListener {
	private ImageView business_quick_sell_add;
	private ImageView business_quick_sell_cut;
	private TextView business_quick_sell_cancel;
	private TextView business_quick_sell_sure;
	private TextView business_quick_sell_4;
	private TextView business_quick_sell_3;
	private TextView business_quick_sell_2;
	private TextView business_quick_sell_1;
	private TextView currentPrice;
	private EditText business_quick_sell_count;
	private Context context;
	private Gson gson = new Gson();
	private String gameId;
	private ContractBeen.ContractsBean contractsBean;
	// 最大可交易仓数，由服务器查询得到
	private String quantity;
	/**
	 * Filled by the sell-order callback just before it sends message 4, so the handler can show
	 * the server's message text.
	 */
	private ContractsSuccessBeen successBeen;
	/**
	 * The caller's list from setAdapter; handler case 5 appends the newest fetched order to it.
	 */
	List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList;
	/**
	 * Set by setPrice and sent as orderPrice in both the maximum-quantity request and the sell
	 * request.
	 */
	private String price;
	/**
	 * Replaced by each order-query response with the order list of the first category; handler
	 * case 5 reads its last element.
	 */
	private List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList;
	private PrimaryOpenExpandableAdapter adapter;
	String flag;

	/**
	 * Needed only for the list update after a successful order; if the list or adapter is null,
	 * case 5 does nothing.
	 */
	public void setAdapter(PrimaryOpenExpandableAdapter adapter,
						   List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList, String flag) {
		this.adapter = adapter;
		this.childBeenList = childBeenList;
		this.flag = flag;
	}


	/**
	 * Network callbacks post these codes so that toasts and list updates run on the thread that
	 * created the dialog: 0 means the maximum-quantity query failed or returned a nonzero code, 3
	 * means the order was accepted, 4 means the server rejected it, 5 means the order list
	 * arrived, 6 means the order request failed and 7 means the request fell outside trading
	 * hours.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(context, "查询最大仓数失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// 设置Intent的Action属性
					intent.setAction("refresh");
					// 传递数据
					intent.putExtra("refresh", "refresh");
					// 发送广播
					context.sendBroadcast(intent);
					// Chains the flow: order accepted, then order query, then message 5, so the
					// new order reaches the caller's list.
					initNetWorkHold();
					break;
				case 4:
					Toast.makeText(context, successBeen.getMessage(),
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					// Only the last order of the fetched list is appended, not the whole list.
					if (childBeenList != null && adapter != null && orderList.size() > 0) {
						childBeenList.add(orderList.get(orderList.size() - 1));
						adapter.notifyDataSetChanged();
					}
					break;
				case 6:
					Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(context, "非交易时间段", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Sets up only the bare dialog; context, content view and listeners stay unset, and every
	 * other method here expects the themed constructor.
	 */
	public BusinessBuyDownDialog(Context context) {
		super(context, 0);
	}

	/**
	 * context must be stored before initView, which inflates with it; initData and initListenet
	 * must follow initView because they use the views it assigns.
	 */
	public BusinessBuyDownDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
		initData();
		initListenet();
	}

	private void initListenet() {
		business_quick_sell_add.setOnClickListener(this);
		business_quick_sell_cut.setOnClickListener(this);
		business_quick_sell_cancel.setOnClickListener(this);
		business_quick_sell_sure.setOnClickListener(this);
		business_quick_sell_4.setOnClickListener(this);
		business_quick_sell_3.setOnClickListener(this);
		business_quick_sell_2.setOnClickListener(this);
		business_quick_sell_1.setOnClickListener(this);
		business_quick_sell_count.setOnClickListener(this);
	}

	private void initView() {
		// Read once here and sent in all three request payloads.
		gameId = SpUtils.getString(context, "gameId", "gameId");
		View view = View.inflate(context, R.layout.business_quick_sell, null);
		business_quick_sell_add = (ImageView) view
				.findViewById(R.id.business_quick_sell_add);
		business_quick_sell_cut = (ImageView) view
				.findViewById(R.id.business_quick_sell_cut);
		business_quick_sell_cancel = (TextView) view
				.findViewById(R.id.business_quick_sell_cancel);
		business_quick_sell_sure = (TextView) view
				.findViewById(R.id.business_quick_sell_sure);
		business_quick_sell_4 = (TextView) view
				.findViewById(R.id.business_quick_sell_4);
		business_quick_sell_3 = (TextView) view
				.findViewById(R.id.business_quick_sell_3);
		business_quick_sell_2 = (TextView) view
				.findViewById(R.id.business_quick_sell_2);
		business_quick_sell_1 = (TextView) view
				.findViewById(R.id.business_quick_sell_1);
		business_quick_sell_count = (EditText) view
				.findViewById(R.id.business_quick_sell_count);
		currentPrice = (TextView) view.findViewById(R.id.business_quick_sell_currentPrice);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth(); // 获取屏幕宽
		int height = display.getHeight(); // 获取屏幕高
		// The dialog is at least four fifths of the screen width, e.g. a 1080-pixel screen gives
		// 1080 - 216 = 864.
		view.setMinimumWidth(width - width / 5);
		setContentView(view);
		// Places the cursor after any text the layout already puts in the field.
		business_quick_sell_count.setSelection(business_quick_sell_count
				.getText().length());
	}

	private void initData() {
		business_quick_sell_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored. Text with a non-digit is replaced by "1", and that
				// setText runs this watcher again, which then passes. A value above quantity only
				// shows a toast and is not clamped here.
				if (!TextUtils.isEmpty(s)) {
					if (!s.toString().matches("[0-9]+")) {

						business_quick_sell_count.setText("1");
						Toast.makeText(MyApplication.getContext(), "输入不符合规范，清重新输入",
								Toast.LENGTH_SHORT).show();
					} else {

						if (!TextUtils.isEmpty(quantity)
								&& Integer.parseInt(s.toString()) > Integer
								.parseInt(quantity)) {
							Toast.makeText(MyApplication.getContext(), "下单数不能大于最大仓数",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Empty text is first set to "0" so parseInt succeeds. The count only drops while it
			// is above 0, so it never goes negative. Until quantity has arrived, the user is asked
			// to tap sell again.
			case R.id.business_quick_sell_cut:
				if (TextUtils.isEmpty(business_quick_sell_count.getText())) {
					business_quick_sell_count.setText("0");
				}
				if (!TextUtils.isEmpty(quantity)) {
					if (Integer.parseInt(business_quick_sell_count.getText()
							.toString()) > 0) {
						business_quick_sell_count
								.setText(""
										+ (Integer
										.parseInt(business_quick_sell_count
												.getText().toString()) - 1));
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;
			// Increments first and clamps afterwards. With quantity "5" and text "5", the text
			// becomes "6" and is then reset to "5". When quantity is "0" the increment is kept and
			// only a toast is shown.
			case R.id.business_quick_sell_add:
				if (!TextUtils.isEmpty(quantity)) {
					if (TextUtils.isEmpty(business_quick_sell_count.getText())) {
						business_quick_sell_count.setText("1");
					} else {
						business_quick_sell_count
								.setText(""
										+ (Integer
										.parseInt(business_quick_sell_count
												.getText().toString()) + 1));
					}
					if (quantity.equals("0")) {
						Toast.makeText(context, "可买仓数不足", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (Integer
								.parseInt(business_quick_sell_count.getText()
										.toString()) > Integer
								.parseInt(quantity)) {
							business_quick_sell_count.setText(quantity);
						}
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.business_quick_sell_cancel:
				dismiss();
				break;
			// The fraction buttons use integer division of quantity. With quantity "10", this
			// button gives 2, the next gives 3, the half button 5 and the full button 10; with
			// quantity "3" this button gives 0.
			case R.id.business_quick_sell_4:
				if (!TextUtils.isEmpty(quantity)) {
					if (quantity.equals("0")) {
						business_quick_sell_count.setText("0");
						Toast.makeText(context, "可买仓数不足", Toast.LENGTH_SHORT)
								.show();
					} else {
						business_quick_sell_count.setText(""
								+ (Integer.parseInt(quantity) / 4));
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;
			// One third of quantity, rounded down; "0" sets the count to 0 with a toast.
			case R.id.business_quick_sell_3:
				if (!TextUtils.isEmpty(quantity)) {
					if (quantity.equals("0")) {
						Toast.makeText(context, "可买仓数不足", Toast.LENGTH_SHORT)
								.show();
						business_quick_sell_count.setText("0");
					} else {
						business_quick_sell_count.setText(""
								+ (Integer.parseInt(quantity) / 3));
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;
			// Half of quantity, rounded down; "0" sets the count to 0 with a toast.
			case R.id.business_quick_sell_2:
				if (!TextUtils.isEmpty(quantity)) {
					if (quantity.equals("0")) {
						Toast.makeText(context, "可买仓数不足", Toast.LENGTH_SHORT)
								.show();
						business_quick_sell_count.setText("0");
					} else {
						business_quick_sell_count.setText(""
								+ (Integer.parseInt(quantity) / 2));
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;
			// The whole quantity; dividing by 1 leaves it unchanged.
			case R.id.business_quick_sell_1:
				if (!TextUtils.isEmpty(quantity)) {
					if (quantity.equals("0")) {
						Toast.makeText(context, "可买仓数不足", Toast.LENGTH_SHORT)
								.show();
						business_quick_sell_count.setText("0");
					} else {
						business_quick_sell_count.setText(""
								+ (Integer.parseInt(quantity) / 1));
					}
				} else {
					Toast.makeText(context, "请重新点击卖出", Toast.LENGTH_SHORT).show();
				}
				break;
			// The order is blocked only when quantity is exactly "0"; when quantity has not
			// arrived yet, the order is still sent. The dialog closes right after the request is
			// queued, and the result arrives later through the handler.
			case R.id.business_quick_sell_sure:
				if (!TextUtils.isEmpty(quantity) && quantity.equals("0")) {
					Toast.makeText(context, "可购买仓数为0，不能下单", Toast.LENGTH_SHORT)
							.show();
				} else {
					initNetWorkSell();
					dismiss();
				}
				break;
		}
	}

	/**
	 * The payload map is serialized once, and that same JSON string is both signed and sent. The
	 * signature is StringUtils.encryptToSHA over accessToken, action name, payload, timestamp and
	 * secretKey joined in that order, and the same timestamp goes in the form.
	 */
	private void initNetWorkBig() {
		if (contractsBean == null) {
			Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
		} else {
			String accessToken = SpUtils.getString(context, "token",
					"accessToken");
			String secretKey = SpUtils.getString(context, "token", "secretKey");
			long milis = System.currentTimeMillis();
			String actionName = "ExchQueryMaxTradeQty";
			LinkedHashMap<String, String> map = new LinkedHashMap<>();
			map.put("gameId", gameId);
			map.put("market", contractsBean.getMarket());
			map.put("code", contractsBean.getCode());
			System.out.println(contractsBean.getCode());
			System.out.println(price + "******************");
			map.put("orderPrice", price);
			String payload = gson.toJson(map);

			String sign = StringUtils.encryptToSHA(accessToken + actionName
					+ payload + milis + secretKey);
			OkHttpClient mOkHttpClient = new OkHttpClient();
			RequestBody formBody = new FormEncodingBuilder()
					.add("payload", payload).add("timestamp", milis + "")
					.add("accessToken", accessToken)
					.add("actionName", actionName).add("sign", sign).build();
			Request request = new Request.Builder()
					.url("https://exchange.example/api").post(formBody)
					.build();
			Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(Response response) throws IOException {

					String json = response.body().string();
					System.out.println(json);
					BigBean bigBean = gson.fromJson(json, BigBean.class);
					// The trading-hours message is checked before the result code. Any other
					// nonzero code sends message 0. Only code "0" stores quantity, and it is
					// written on the callback thread, not through the handler.
					if (bigBean.getMessage().equals("非交易时间段")) {
						handler.sendEmptyMessage(7);
					} else {
						if (!bigBean.getResultCode().equals("0")) {
							handler.sendEmptyMessage(0);
						} else {
							quantity = bigBean.getQuantity();
						}
					}
				}
			});
		}

	}

	/**
	 * Signed and posted like the maximum-quantity query. The order quantity is taken straight from
	 * the text field, and category, orderType, buySellFlag and openCloseFlag are fixed values.
	 */
	private void initNetWorkSell() {
		if (contractsBean == null) {
			Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
		} else {
			String accessToken = SpUtils.getString(context, "token",
					"accessToken");
			String secretKey = SpUtils.getString(context, "token", "secretKey");
			long milis = System.currentTimeMillis();
			String actionName = "ExchMakeOrder";
			LinkedHashMap<String, String> map = new LinkedHashMap<>();
			map.put("gameId", gameId);
			map.put("category", "1");
			map.put("market", contractsBean.getMarket());
			map.put("code", contractsBean.getCode());
			System.out.println(price + "******************");
			map.put("orderPrice", price);
			map.put("orderQty", business_quick_sell_count.getText().toString());
			map.put("orderType", "0");
			map.put("buySellFlag", "2");
			map.put("openCloseFlag", "1");
			String payload = gson.toJson(map);

			String sign = StringUtils.encryptToSHA(accessToken + actionName
					+ payload + milis + secretKey);
			OkHttpClient mOkHttpClient = new OkHttpClient();
			RequestBody formBody = new FormEncodingBuilder()
					.add("payload", payload).add("timestamp", milis + "")
					.add("accessToken", accessToken)
					.add("actionName", actionName).add("sign", sign).build();
			Request request = new Request.Builder()
					.url("https://exchange.example/api").post(formBody)
					.build();
			Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					handler.sendEmptyMessage(6);
				}

				@Override
				public void onResponse(Response response) throws IOException {

					String json = response.body().string();
					System.out.println(json);
					successBeen = gson.fromJson(json,
							ContractsSuccessBeen.class);
					// resultCode is compared as an int here, while the maximum-quantity response
					// compares it as the string "0".
					if (successBeen.getResultCode() == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				}
			});
		}

	}

	/**
	 * Sends fixed market and code values, not the contract's, and asks for 20 records. A failed
	 * request is ignored, so no message reaches the handler.
	 */
	public void initNetWorkHold() {
		// 读取本地缓存的token（accessToken,secretKey）
		String accessToken = SpUtils.getString(context, "token", "accessToken");
		String secretKey = SpUtils.getString(context, "token", "secretKey");
		long milis = System.currentTimeMillis();
		String actionName = "ExchQueryOrder";
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("gameId", gameId);
		map.put("category", "1");
		map.put("market", "A1");// 市场代码
		map.put("code", "1");// 商品代码
		map.put("orderType", "H");
		map.put("startDate", "");
		map.put("endDate", "");
		map.put("targetID", "");
		map.put("fetchSize", "20");// 欲取得的记录数
		String payload = gson.toJson(map);

		String sign = StringUtils.encryptToSHA(accessToken + actionName
				+ payload + milis + secretKey);
		OkHttpClient mOkHttpClient = new OkHttpClient();
		RequestBody formBody = new FormEncodingBuilder()
				.add("payload", payload).add("timestamp", milis + "")
				.add("accessToken", accessToken).add("actionName", actionName)
				.add("sign", sign).build();
		Request request = new Request.Builder()
				.url("https://exchange.example/api").post(formBody).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {

				String json = response.body().string();
				System.out.println("持仓查询" + json);
				PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json,
						PrimaryOpenChildLiseBeen.class);
				// Only the first category of the response is used.
				PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = holderBean.getCategoryList().get(0);
				orderList = categoryListBean.getOrderList();
				handler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * Must be called before setPrice; if it is still null, both requests stop with a server-error
	 * toast.
	 */
	public void setContractsBean(ContractBeen.ContractsBean contractsBean) {
		this.contractsBean = contractsBean;
	}

	/**
	 * The price label always shows the fixed market-price text, whatever the value. The
	 * maximum-quantity query starts here, and until its callback stores quantity, the quantity
	 * buttons ask the user to tap sell again.
	 */
	public void setPrice(String price) {
		this.price = price;
		currentPrice.setText("市价");
		initNetWorkBig();
	}
}
