/*
 * Lets the user place a buy order for one contract taken from the order row passed in the intent.
 * onCreate fills the labels, sets the order price label, then asks the server for the maximum
 * tradable quantity. Until that reply stores quantity, every click is ignored. The count controls
 * keep buy_count within that limit, and the buy button sends a signed order. Both network
 * callbacks report through the handler, which shows a toast and, on success, closes the screen and
 * broadcasts "openRefresh".
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.BigBean;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.ContractsSuccessBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.Bussiness.scroll.cascade.activity.BusinessScrollOpenBuyDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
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
import java.util.List;

public class PrimaryOpenBuyUp extends BaseActivity implements View.OnClickListener {

    private Gson gson = new Gson();
    private ImageView buy_cut;
    private TextView buy_count;
    private ImageView buy_add;
    private TextView buy_1;
    private TextView buy_2;
    private TextView buy_3;
    private TextView buy_4;
    private TextView buy_state;
    private TextView buy_statePrice;
    private TextView availableAccount;
    private Button button;
    private Intent intent;
    /**
     * Row chosen on the previous screen; its code selects the contract and supplies the name,
     * code, price and float labels.
     */
    private PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean;
    private TextView name, code, price, priceFloat, openFloat;
    private String gameId;
    /**
     * Maximum quantity as a decimal string from the server. It stays null while the query is
     * pending or if it fails, so onClick does nothing in those cases.
     */
    private String quantity;
    /**
     * Contract whose code matches orderListBean. It is set in initNetWorkBig and reused by
     * initNetWorkBuy for market and code.
     */
    private ContractBeen.ContractsBean contractsBean;
    /**
     * Network callbacks run off the main thread, so they send what codes here: 0 quantity query
     * failed, 1 order placed, 2 order failed, 3 user barred from ordering (server result -4).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //最大仓数请求失败
                case 0:
                    Toast.makeText(PrimaryOpenBuyUp.this, "查询最大仓数失败", Toast.LENGTH_SHORT).show();
                    break;
                //下单成功
                case 1:
                    Toast.makeText(PrimaryOpenBuyUp.this, "下单成功", Toast.LENGTH_SHORT).show();
                    // finish() does not stop this method, so the broadcast below is still sent.
                    finish();

                    //下单成功 刷新数据
                    Intent intent = new Intent();
                    // Another component listening for "openRefresh" can reload its data after a
                    // successful order.
                    intent.setAction("openRefresh");
                    sendBroadcast(intent);
                    break;

                case 2:
                    Toast.makeText(PrimaryOpenBuyUp.this, "下单失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(PrimaryOpenBuyUp.this, "当前用户禁止下单", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_open_buy_up);
        initView();
        initData();
        initListener();
        // This must run before initNetWorkBig, which sends the buy_statePrice text as orderPrice.
        getstatePrice();


        // Starts the asynchronous maximum-quantity query. Only its successful reply unlocks the
        // controls in onClick.
        initNetWorkBig();
    }

    private void initView() {
        // Reads the stored game id, which is sent with both requests.
        gameId = SpUtils.getString(this, "gameId", "gameId");
        intent = getIntent();
        // The "bean" extra must be present; initData and initNetWorkBig dereference it without a
        // null check.
        orderListBean = (PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean) intent.getSerializableExtra("bean");
        buy_cut = (ImageView) findViewById(R.id.business_open_buy_cut);
        buy_count = (TextView) findViewById(R.id.business_open_buy_count);
        buy_add = (ImageView) findViewById(R.id.business_open_buy_add);
        buy_1 = (TextView) findViewById(R.id.business_open_buy_1);
        buy_2 = (TextView) findViewById(R.id.business_open_buy_2);
        buy_3 = (TextView) findViewById(R.id.business_open_buy_3);
        buy_4 = (TextView) findViewById(R.id.business_open_buy_4);
        buy_state = (TextView) findViewById(R.id.business_open_buy_state);
        buy_statePrice = (TextView) findViewById(R.id.business_open_buy_statePrice);
        availableAccount = (TextView) findViewById(R.id.business_open_buy_availableAccount);
        button = (Button) findViewById(R.id.business_open_buy_button);

        name = (TextView) findViewById(R.id.business_open_buy_name);
        code = (TextView) findViewById(R.id.business_open_buy_code);
        price = (TextView) findViewById(R.id.business_open_buy_price);
        priceFloat = (TextView) findViewById(R.id.business_open_buy_priceFloat);
        openFloat = (TextView) findViewById(R.id.business_open_buy_float);

    }

    private void initData() {
        //可用余额
        if (intent.getStringExtra("availableAccount") != null) {
            availableAccount.setText(intent.getStringExtra("availableAccount"));
        }

        name.setText(orderListBean.getName());
        code.setText(orderListBean.getCode());
        price.setText(orderListBean.getNewPrice());
        openFloat.setText(orderListBean.getFloatPL());


    }

    /**
     * The activity handles every control in onClick. buy_statePrice is registered, but no case
     * handles its click.
     */
    private void initListener() {
        buy_cut.setOnClickListener(this);
        buy_add.setOnClickListener(this);
        buy_1.setOnClickListener(this);
        buy_2.setOnClickListener(this);
        buy_3.setOnClickListener(this);
        buy_4.setOnClickListener(this);
        buy_state.setOnClickListener(this);
        buy_statePrice.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    //添加点击事件
    @Override
    public void onClick(View v) {

        //判断请求数据是否返回 返回后才能对仓数做操作

        if (quantity != null) {
            // All cases run only after quantity has arrived. A quantity of "0" blocks every change
            // to the count except decrement.
            switch (v.getId()) {
                //购买数-
                case R.id.business_open_buy_cut:
                    // The count never drops below 1 through this button. For example, 1 stays 1
                    // and 5 becomes 4.
                    if (Integer.parseInt(buy_count.getText().toString()) > 1) {
                        buy_count.setText("" + (Integer.parseInt(buy_count.getText().toString()) - 1));
                    }
                    break;
                //购买数+
                case R.id.business_open_buy_add:
                    // Increment stops at quantity. With quantity "5", a count of 5 is not raised.
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        //当前仓数 小于可买仓数 才能+1
                        if (Integer.parseInt(buy_count.getText().toString()) < Integer.parseInt(quantity)) {
                            buy_count.setText("" + (Integer.parseInt(buy_count.getText().toString()) + 1));
                        }
                    }
                    break;
                //可买四分之一
                case R.id.business_open_buy_4:
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // Integer division rounds down. Quantity 10 gives 2 and quantity 3 gives
                        // 0, so the count can show 0 here. The 1/3 and 1/2 cases work the same way
                        // (10/3 is 3, 10/2 is 5).
                        buy_count.setText("" + Integer.parseInt(quantity) / 4);
                    }
                    break;
                //可买三分之一
                case R.id.business_open_buy_3:
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        buy_count.setText("" + Integer.parseInt(quantity) / 3);
                    }
                    break;
                //可买 2分之一
                case R.id.business_open_buy_2:
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        buy_count.setText("" + Integer.parseInt(quantity) / 2);
                    }
                    break;
                //可买最大仓数
                case R.id.business_open_buy_1:
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sets the count straight to the server's maximum string.
                        buy_count.setText(quantity);
                    }
                    break;
                //价格选择
                case R.id.business_open_buy_state:

                    // Opens a price-picker dialog. Nothing here reads a value back from it.
                    BusinessScrollOpenBuyDialog businessScrollBuyDialog = new BusinessScrollOpenBuyDialog(PrimaryOpenBuyUp.this, R.style.ActionSheetDialogStyle1);
                    businessScrollBuyDialog.show();
                    break;

                case R.id.business_open_buy_button:
                    // Reaching this case means quantity was set. That happens only after
                    // contractsBean was found, so initNetWorkBuy can read contractsBean.
                    if (quantity.equals("0")) {
                        Toast.makeText(PrimaryOpenBuyUp.this, "仓数不足无法买入", Toast.LENGTH_SHORT).show();
                    } else {
                        initNetWorkBuy();
                    }
                    break;
            }
        }
    }

    //设置下单价格
    public TextView getstatePrice() {
        // Writes a fixed text that both requests send as orderPrice. Calling this again resets the
        // price label.
        buy_statePrice.setText("222");
        return buy_statePrice;
    }

    //请求最大仓数
    private void initNetWorkBig() {
        // The stored contract list as JSON. gson returns null for an empty or missing value, and
        // contractBeen would then fail on the next line.
        String ContractJson = SpUtils.getString(PrimaryOpenBuyUp.this, "Contract", "Contract");
        ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
        List<ContractBeen.ContractsBean> contracts = contractBeen.getContracts();
        contractsBean = null;
        // The scan does not stop at the first hit, so if codes repeat, the last matching contract
        // wins.
        for (int x = 0; x < contracts.size(); x++) {
            if (contracts.get(x).getCode().equals(orderListBean.getCode())) {
                System.out.println(contracts.get(x).getCode());
                contractsBean = contracts.get(x);
            }
        }

        // With no matching contract, no query is sent, quantity stays null, and the screen stays
        // locked.
        if (contractsBean == null) {
            Toast.makeText(PrimaryOpenBuyUp.this, "服务器出错", Toast.LENGTH_SHORT).show();
        } else {
            // Token and secret key stored under the "token" preferences. Both go into the
            // signature, and only the access token is also sent in the request.
            String accessToken = SpUtils.getString(PrimaryOpenBuyUp.this, "token", "accessToken");
            String key = SpUtils.getString(PrimaryOpenBuyUp.this, "token", "secretKey");
            long time = System.currentTimeMillis();
            String actionName = "ExchQueryMaxTradeQty";
            //LinkedHashMap 保持插入顺序
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // The keys are inserted in a fixed order because the JSON payload string is part of
            // the signed text. The server must see the same bytes that were hashed.
            map.put("gameId", gameId);
            map.put("market", contractsBean.getMarket());
            map.put("code", contractsBean.getCode());
            System.out.println(contractsBean.getCode());
            // The quantity query uses the price on screen, so the maximum depends on the price set
            // by getstatePrice.
            map.put("orderPrice", buy_statePrice.getText().toString());

            String payload = gson.toJson(map);
            // The signature is the SHA of accessToken, actionName, payload, timestamp and
            // secretKey concatenated in that order. The same timestamp and payload must be sent in
            // the form fields below.
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            OkHttpClient client = new OkHttpClient();
            // Form fields posted to the shared endpoint. actionName tells the server which
            // operation to run.
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://trade.example/api")
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // enqueue runs the request in the background. Transport errors and non-"0" result
            // codes both post message 0.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String json = response.body().string();
                    System.out.println(json);
                    BigBean bigBean = gson.fromJson(json, BigBean.class);
                    // Here resultCode is compared as a string with "0". The order reply instead
                    // compares it as a number.
                    if (!bigBean.getResultCode().equals("0")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        // Written from the callback thread. Nothing is redrawn, but the next click
                        // sees the new value.
                        quantity = bigBean.getQuantity();
                    }
                }
            });
        }
    }

    //下单网络请求
    private void initNetWorkBuy() {
        String accessToken = SpUtils.getString(PrimaryOpenBuyUp.this, "token", "accessToken");
        String key = SpUtils.getString(PrimaryOpenBuyUp.this, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "ExchMakeOrder";
        //LinkedHashMap 保持插入顺序
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The order payload follows the same ordered-map signing as the quantity query, with fixed
        // flag values for category, order type, buy/sell and open/close.
        map.put("gameId", gameId);
        map.put("category", "1");
        map.put("market", contractsBean.getMarket());
        map.put("code", contractsBean.getCode());
        map.put("orderPrice", buy_statePrice.getText().toString());
        // The count as displayed, which the controls keep between 1 and quantity except for the
        // fraction buttons, which can set it to 0.
        map.put("orderQty", buy_count.getText().toString());
        map.put("orderType", "1");
        map.put("buySellFlag", "1");
        map.put("openCloseFlag", "1");

        String payload = gson.toJson(map);
        // Signed the same way as the quantity query, with actionName "ExchMakeOrder".
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // A failed transport and any result code other than 0 or -4 map to message 2.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println(json);
                ContractsSuccessBeen successBeen = gson.fromJson(json, ContractsSuccessBeen.class);

                // Result 0 means the order was accepted, and result -4 means the user may not
                // place orders.
                if (successBeen.getResultCode() == 0) {
                    handler.sendEmptyMessage(1);
                } else if (successBeen.getResultCode() == -4) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

}
