/*
 * Lets the user place a sell order for one contract handed in through the launching Intent.
 * onCreate wires the views, fills the header from Intent extras, then asks the server for the
 * maximum sellable quantity. That answer is kept in quantity and drives the quick-fill buttons and
 * the count warnings. Pressing confirm posts an order; on success the screen broadcasts a refresh,
 * starts a holdings query and closes. Each of the three requests is a signed form POST sent with
 * OkHttp's enqueue, so the callbacks run off the main thread and report back only through handler
 * message codes.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.BigBean;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.ContractsSuccessBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.Bussiness.scroll.cascade.activity.BusinessScrollSellDialog;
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
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BusinessDetailSellActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView sell_add, sell_cut;
    private EditText sell_count;
    private TextView sell_1, sell_2, sell_3, sell_4, sell_state;
    private EditText sell_statePrice;
    private TextView code, name, price, priceFloat, aFloat, all;
    private Button sure;
    //对话框
    private BusinessScrollSellDialog businessScrollSellDialog;
    /**
     * One Gson instance serves all three requests, both for building the JSON payloads and for
     * parsing the responses.
     */
    private Gson gson = new Gson();
    /**
     * Loaded from preferences in initView; it goes into every payload and into the key of the
     * cached contract list.
     */
    private String gameId;
    /**
     * Maximum sellable count, kept as the server's text and set only when ExchQueryMaxTradeQty
     * returns resultCode "0". While it is null or empty, the quick-fill buttons and the count
     * warnings do nothing.
     */
    private String quantity;
    /**
     * Holds the last order response; onResponse stores it before sending message 4 so the handler
     * can show its message.
     */
    private ContractsSuccessBeen successBeen;
    /**
     * Built on the main thread during construction, so handleMessage runs there while the network
     * callbacks only post codes to it. 0 means the max query failed or was rejected, 7 means
     * outside trading hours, 3 means the order was accepted, 4 means it was rejected with
     * resultCode -4, and 8 means any other order failure. Codes 1 and 5 are also sent but match no
     * case, so they show nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(BusinessDetailSellActivity.this, "查询最大仓数失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(BusinessDetailSellActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                    // After a successful order: broadcast action "refresh" with a "refresh" extra
                    // so listening screens can reload, fire the holdings query, then close this
                    // screen.
                    Intent intent = new Intent();
                    intent.setAction("refresh");
                    intent.putExtra("refresh", "refresh");
                    sendBroadcast(intent);
                    initNetWorkHold();
                    finish();
                    break;
                case 4:
                    // Reads the successBeen field that onResponse filled just before sending code
                    // 4.
                    Toast.makeText(BusinessDetailSellActivity.this, successBeen.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(BusinessDetailSellActivity.this, "非交易时间段", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(BusinessDetailSellActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_sell);
        //读取传过来的参数
        intent = getIntent();
        // Order matters: initView loads gameId and puts the starting price into sell_statePrice,
        // and the max-quantity query started from initData reads both.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Same preference file and key that BussnessActivity writes ("2" or "3") before opening
        // the trading screens.
        gameId = SpUtils.getString(this, "gameId", "gameId");
        //初始化控件
        sell_cut = (ImageView) findViewById(R.id.business_detail_sell_cut);
        sell_count = (EditText) findViewById(R.id.business_detail_sell_count);
        sell_add = (ImageView) findViewById(R.id.business_detail_sell_add);
        sell_1 = (TextView) findViewById(R.id.business_detail_sell_1);
        sell_2 = (TextView) findViewById(R.id.business_detail_sell_2);
        sell_3 = (TextView) findViewById(R.id.business_detail_sell_3);
        sell_4 = (TextView) findViewById(R.id.business_detail_sell_4);
        sell_state = (TextView) findViewById(R.id.business_detail_sell_state);
        sell_statePrice = (EditText) findViewById(R.id.business_detail_sell_statePrice);
        code = (TextView) findViewById(R.id.business_detail_sell_code);
        name = (TextView) findViewById(R.id.business_detail_sell_name);
        price = (TextView) findViewById(R.id.business_detail_sell_price);
        priceFloat = (TextView) findViewById(R.id.business_detail_sell_priceFloat);
        aFloat = (TextView) findViewById(R.id.business_detail_sell_float);
        sure = (Button) findViewById(R.id.business_detail_sell_sure);
        all = (TextView) findViewById(R.id.business_detail_sell_all);
        // Created once and reused; initNetWorkSell reads its getState() to choose the order type.
        businessScrollSellDialog = new BusinessScrollSellDialog(this, R.style.ActionSheetDialogStyle1);
        //自动设置一次EditText的光标
        sell_statePrice.setText(getNewPrice());
        sell_statePrice.setEnabled(false);
        // Moves the cursor to the end of whatever text the count field starts with.
        sell_count.setSelection(sell_count.getText().length());
        sell_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text passes silently. Any text that is not all digits is wiped, which
                // re-enters this method with empty text and stops there.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().matches("[0-9]+")) {
                        sell_count.setText("");
                        Toast.makeText(BusinessDetailSellActivity.this, "输入不符合规范，清重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(quantity)) {
                            // Compared as BigInteger so long digit strings cannot overflow. For
                            // example, with quantity "5" and input "7" the warning appears, but
                            // the typed text is left as it is.
                            if (new BigInteger(sell_count.getText().toString()).compareTo(new BigInteger(quantity)) > 0) {
                                Toast.makeText(BusinessDetailSellActivity.this, "下单数不能大于最大仓数", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        String availableAccount = SpUtils.getString(this, "availableAccount", "availableAccount");
        all.setText(availableAccount);
        //设置数据
        name.setText(intent.getStringExtra("name"));
        code.setText(intent.getStringExtra("code"));
        price.setText(intent.getStringExtra("newPrice"));
        priceFloat.setText(intent.getStringExtra("float"));
        aFloat.setText(intent.getStringExtra("percentage"));
        initNetWorkBig();
    }

    private void initListener() {
        //设置监听
        sell_cut.setOnClickListener(this);
        sell_add.setOnClickListener(this);
        sell_1.setOnClickListener(this);
        sell_2.setOnClickListener(this);
        sell_3.setOnClickListener(this);
        sell_4.setOnClickListener(this);
        sell_state.setOnClickListener(this);
        sell_statePrice.setOnClickListener(this);
        sure.setOnClickListener(this);
        sell_statePrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //减少
        switch (v.getId()) {
            case R.id.business_detail_sell_cut:
                // Empty counts as 0, and the >= 1 check keeps the count from going below 0: "1"
                // becomes "0", and "0" stays "0".
                if (TextUtils.isEmpty(sell_count.getText())) {
                    sell_count.setText("0");
                }
                if (Integer.parseInt(sell_count.getText().toString()) >= 1) {
                    sell_count.setText("" + (Integer.parseInt(sell_count.getText().toString()) - 1));
                }
                break;
            case R.id.business_detail_sell_add:
                // Empty becomes "1", otherwise the count goes up by one. With quantity "3" and
                // count "3" the result is "4" plus a warning, with no clamping.
                if (TextUtils.isEmpty(sell_count.getText())) {
                    sell_count.setText("1");
                } else {
                    sell_count.setText("" + (Integer.parseInt(sell_count.getText().toString()) + 1));
                }
                if (!TextUtils.isEmpty(quantity)) {
                    if (Integer.parseInt(sell_count.getText().toString()) > Integer.parseInt(quantity)) {
                        Toast.makeText(BusinessDetailSellActivity.this, "下单数不能大于最大仓数", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Quick-fill buttons: sell_1 sets the full quantity, while sell_2, sell_3 and sell_4
            // use integer division, so quantity "10" gives 5, 3 and 2.
            case R.id.business_detail_sell_4:
                if (!TextUtils.isEmpty(quantity)) {
                    sell_count.setText("" + (Integer.parseInt(quantity)) / 4);
                }
                break;
            case R.id.business_detail_sell_3:
                if (!TextUtils.isEmpty(quantity)) {
                    sell_count.setText("" + (Integer.parseInt(quantity)) / 3);
                }
                break;
            case R.id.business_detail_sell_2:
                if (!TextUtils.isEmpty(quantity)) {
                    sell_count.setText("" + (Integer.parseInt(quantity)) / 2);
                }
                break;
            case R.id.business_detail_sell_1:
                if (!TextUtils.isEmpty(quantity)) {
                    sell_count.setText(quantity);
                }
                break;
            case R.id.business_detail_sell_state:
                businessScrollSellDialog.show();
                break;
            case R.id.business_detail_sell_statePrice:
                break;
            // Confirm sends the order using the current price, count and dialog state.
            case R.id.business_detail_sell_sure:
                initNetWorkSell();
                break;
        }
    }

    /**
     * Asks the server (ExchQueryMaxTradeQty) how many lots of this contract can be sold at the
     * shown price, and stores the answer in quantity.
     */
    private void initNetWorkBig() {
        // The quote passed as the "been" extra identifies the contract through getStockID.
        PrimaryChildBeen.ExchQueryHQListResponseBean been = (PrimaryChildBeen.ExchQueryHQListResponseBean) intent.getSerializableExtra("been");
        if (been == null) {
            Toast.makeText(BusinessDetailSellActivity.this, "无数据", Toast.LENGTH_SHORT).show();
        } else {
            //获取合约数据缓存
            String ContractJson = SpUtils.getString(this, "Contract", "Contract" + gameId);
            // The contract list is cached in preferences under a key that includes gameId. The
            // first cached contract whose id equals the quote's stock ID supplies market and code.
            ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
            ArrayList<ContractBeen.ContractsBean> Cbeen = new ArrayList<>();
            Cbeen.clear();
            for (ContractBeen.ContractsBean been1 : contractBeen.getContracts()) {
                if (been1.getId().equals(been.getStockID())) {
                    Cbeen.add(been1);
                }
            }
            // Credentials come from the "token" preference file. The secret key only enters the
            // signature and is not added to the form body.
            String accessToken = SpUtils.getString(BusinessDetailSellActivity.this, "token", "accessToken");
            String key = SpUtils.getString(BusinessDetailSellActivity.this, "token", "secretKey");
            long time = System.currentTimeMillis();
            //获取大仓数据
            String actionName = "ExchQueryMaxTradeQty";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("market", Cbeen.get(0).getMarket());
            map.put("code", Cbeen.get(0).getCode());
            map.put("orderPrice", sell_statePrice.getText().toString());
            // LinkedHashMap keeps insertion order, so the JSON payload, and the signature computed
            // over it, always list fields in the order they were put.
            String payload = gson.toJson(map);
            // The signed string is the token, action name, payload JSON, millisecond time and
            // secret key joined with no separator. The same time value is sent as timestamp.
            String toSHA = accessToken + actionName + payload + time + key;
            String sign = StringUtils.encryptToSHA(toSHA);
            //以此创建okhttp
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
            // enqueue returns at once, and both callbacks run on an OkHttp worker thread, which is
            // why they only send handler messages.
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
                    // The non-trading-hours message is checked before resultCode, so it gets its
                    // own toast (code 7) instead of the generic failure (code 0).
                    if(bigBean.getMessage().equals("非交易时间段")){
                        handler.sendEmptyMessage(7);
                    }else {
                        if (!bigBean.getResultCode().equals("0")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            // Only resultCode "0" sets quantity, which turns on the quick-fill
                            // buttons and the count checks.
                            quantity = bigBean.getQuantity();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds and posts the sell order (ExchMakeOrder), finding market and code the same way
     * initNetWorkBig does.
     */
    private void initNetWorkSell() {
        PrimaryChildBeen.ExchQueryHQListResponseBean been = (PrimaryChildBeen.ExchQueryHQListResponseBean) intent.getSerializableExtra("been");
        if (been == null) {
            Toast.makeText(BusinessDetailSellActivity.this, "无数据", Toast.LENGTH_SHORT).show();
        } else {
            //获取合约数据缓存
            String ContractJson = SpUtils.getString(this, "Contract", "Contract" + gameId);
            ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
            ArrayList<ContractBeen.ContractsBean> Cbeen = new ArrayList<>();
            Cbeen.clear();
            for (ContractBeen.ContractsBean been1 : contractBeen.getContracts()) {
                if (been1.getId().equals(been.getStockID())) {
                    Cbeen.add(been1);
                }
            }

            String accessToken = SpUtils.getString(BusinessDetailSellActivity.this, "token", "accessToken");
            String key = SpUtils.getString(BusinessDetailSellActivity.this, "token", "secretKey");
            long time = System.currentTimeMillis();
            String actionName = "ExchMakeOrder";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("category", "1");
            map.put("market", Cbeen.get(0).getMarket());
            map.put("code", Cbeen.get(0).getCode());
            // Price checks run before anything is sent. Empty text, or text exactly equal to "0",
            // shows a toast and no request goes out.
            if (TextUtils.isEmpty(sell_statePrice.getText().toString())) {
                Toast.makeText(BusinessDetailSellActivity.this, "价格不能为空", Toast.LENGTH_SHORT).show();
            } else if (sell_statePrice.getText().toString().equals("0")) {
                Toast.makeText(BusinessDetailSellActivity.this, "价格不能为0", Toast.LENGTH_SHORT).show();
            } else {
                map.put("orderPrice", sell_statePrice.getText().toString());
                // The quantity is sent as typed in sell_count.
                map.put("orderQty", sell_count.getText().toString());
                // orderType is "1" when the dialog's state text is "限价" and "0" for any other
                // state.
                if (businessScrollSellDialog.getState().equals("限价")) {
                    map.put("orderType", "1");
                } else {
                    map.put("orderType", "0");
                }
                // buySellFlag "2" and openCloseFlag "1" are the same for every order from this
                // screen.
                map.put("buySellFlag", "2");
                map.put("openCloseFlag", "1");
                String payload = gson.toJson(map);
                String toSHA = accessToken + actionName + payload + time + key;
                String sign = StringUtils.encryptToSHA(toSHA);
                //以此创建okhttp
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
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(8);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                        successBeen = gson.fromJson(json, ContractsSuccessBeen.class);
                        // Here resultCode is compared as a number, unlike the text code of the max
                        // query. 0 sends code 3, -4 sends code 4 (the server message is shown),
                        // and anything else sends code 8.
                        if (successBeen.getResultCode() == 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            if (successBeen.getResultCode() == -4) {
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(8);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 持仓查询
     */
    public void initNetWorkHold() {
        //以下同上
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String key = SpUtils.getString(this, "token", "secretKey");
        long time = System.currentTimeMillis();
        // Order query (ExchQueryOrder) with fixed filters: market "A1", code "1", orderType "H",
        // empty date range and targetID, and at most 20 rows. It is signed the same way as the
        // other requests.
        String actionName = "ExchQueryOrder";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        map.put("category", "1");
        map.put("market", "A1");
        map.put("code", "1");
        map.put("orderType", "H");
        map.put("startDate", "");
        map.put("endDate", "");
        map.put("targetID", "");
        map.put("fetchSize", "20");
        String payload = gson.toJson(map);
        String toSHA = accessToken + actionName + payload + time + key;
        String sign = StringUtils.encryptToSHA(toSHA);
        //以此创建okhttp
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
        // Failures are ignored. On a response the first category's order list is read, and code 5
        // is sent whether or not that list has entries.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println("持仓查询" + json);
                final PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json, PrimaryOpenChildLiseBeen.class);
                PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = holderBean.getCategoryList().get(0);
                final List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList = categoryListBean.getOrderList();
                if (orderList == null || orderList.size() == 0) {

                } else {
                    PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = orderList.get(orderList.size() - 1);
                }
                handler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * Gives other classes the price field and the state label that this screen owns.
     */
    public EditText getstatePrice() {
        return sell_statePrice;
    }

    public TextView getState() {
        return sell_state;
    }

    /**
     * Reads the launching Intent, so it works only after onCreate has assigned intent.
     */
    public String getNewPrice() {
        return intent.getStringExtra("newPrice");
    }
}
