/*
 * Order-entry screen that takes a quote passed in through the launching Intent, asks the trade API
 * for the largest quantity tradable at that price, and lets the user pick a quantity before
 * submitting an order. onCreate runs initView, initData and initListener in that order, and
 * initData starts the max-quantity request whose response stores the limit in the quantity field
 * that the quantity buttons and the count watcher read later. Each of the three requests builds a
 * JSON payload from a LinkedHashMap, signs it with the stored token, action name, timestamp and
 * secret, and posts it as form fields to the same endpoint. OkHttp callbacks run off the UI thread
 * and report back only through the Handler by message code, which shows toasts and, after a
 * successful order, broadcasts a refresh, queries the order list and closes the screen.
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
import com.rallevo.leintegration.Bussiness.scroll.cascade.activity.BusinessScrollBuyDialog;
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

public class BusinessDetailBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launching Intent, cached in onCreate; it supplies name, code, newPrice, float, percentage
     * and the serialized quote bean under "been".
     */
    private Intent intent;
    /**
     * Looked up through SpUtils once in initView; it goes into every payload and into the key of
     * the stored contract list.
     */
    private String gameId;
    private TextView aFloat;
    private TextView all;
    private TextView buy_1;
    private TextView buy_2;
    private TextView buy_3;
    private TextView buy_4;
    private ImageView buy_add;
    private EditText buy_count;
    private ImageView buy_cut;

    private TextView buy_state;
    private EditText buy_statePrice;
    private TextView code;
    private TextView name;
    private TextView price;
    private BusinessScrollBuyDialog detailBuyDialog;
    private Button sure;
    private TextView priceFloat;
    /**
     * Maximum tradable quantity as a string from the server; null until initNetWorkBig succeeds,
     * and while it is empty the position buttons and the over-limit checks do nothing.
     */
    private String quantity;
    private Gson gson = new Gson();
    /**
     * Last parsed order response; the order callback writes it before sending message 4, so the
     * Handler can show its message.
     */
    private ContractsSuccessBeen successBeen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_buy);
        intent = getIntent();
        // initView must come first because initData and initListener use the views it finds;
        // initData also starts the max-quantity request.
        initView();
        initData();
        initListener();
        getstatePrice();
    }

    private void initView() {
        gameId = SpUtils.getString(this, "gameId", "gameId");

        buy_cut = (ImageView) findViewById(R.id.business_detail_buy_cut);//减号
        buy_count = (EditText) findViewById(R.id.business_detail_buy_count);//数量
        buy_add = (ImageView) findViewById(R.id.business_detail_buy_add);//加号
        buy_1 = (TextView) findViewById(R.id.business_detail_buy_1);//满仓
        buy_2 = (TextView) findViewById(R.id.business_detail_buy_2);//半仓
        buy_3 = (TextView) findViewById(R.id.business_detail_buy_3);//三分之一仓
        buy_4 = (TextView) findViewById(R.id.business_detail_buy_4);//四分之一仓

        buy_state = (TextView) findViewById(R.id.business_detail_buy_state);//状态
        buy_statePrice = (EditText) findViewById(R.id.business_detail_buy_statePrice);

        code = (TextView) findViewById(R.id.business_detail_buy_code);//代码
        name = (TextView) findViewById(R.id.business_detail_buy_name);//名字
        price = (TextView) findViewById(R.id.business_detail_buy_price);//最新
        priceFloat = (TextView) findViewById(R.id.business_detail_buy_priceFloat);//最新 浮动
        aFloat = (TextView) findViewById(R.id.business_detail_buy_float);//浮动
        sure = (Button) findViewById(R.id.business_detail_buy_sure);//提交
        all = (TextView) findViewById(R.id.business_detail_buy_all);

        // Dialog for choosing the order state; the text from its getState() decides orderType when
        // the order is sent.
        detailBuyDialog = new BusinessScrollBuyDialog(this, R.style.ActionSheetDialogStyle1);

        // The price field starts with the quote's latest price, with the cursor at its end, and is
        // then disabled, so the order goes out at that price.
        buy_statePrice.setText(getNewPrice());
        if (getNewPrice()!=null){
            buy_statePrice.setSelection(getNewPrice().length());
        }
        buy_statePrice.setEnabled(false);

        // Puts the cursor after whatever text the layout placed in the count field.
        Editable text = buy_count.getText();
        buy_count.setSelection(text.length());
        buy_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is checked. Anything other than digits is wiped, which runs
                // this watcher again with empty text that it ignores. Digit strings are compared
                // with quantity as BigInteger, so long inputs cannot overflow. For example, "150"
                // against quantity "100" shows the over-limit toast but keeps the text.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().matches("[0-9]+")) {
                        buy_count.setText("");
                        Toast.makeText(BusinessDetailBuyActivity.this, "输入不符合规范，清重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        //下单数大于最大仓数
                        if (!TextUtils.isEmpty(quantity) && new BigInteger(s.toString()).compareTo(new BigInteger(quantity)) > 0) {
                            Toast.makeText(BusinessDetailBuyActivity.this, "下单数不能大于最大仓数", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the header from the stored available funds and the Intent extras, then starts the
     * max-quantity request.
     */
    private void initData() {

        //可用资金
        String availableAccount = SpUtils.getString(this, "availableAccount", "availableAccount");
        all.setText(availableAccount);
        name.setText(intent.getStringExtra("name"));
        code.setText(intent.getStringExtra("code"));
        price.setText(intent.getStringExtra("newPrice"));
        priceFloat.setText(intent.getStringExtra("float"));
        aFloat.setText(intent.getStringExtra("percentage"));
        initNetWorkBig();
    }

    private void initListener() {
        buy_cut.setOnClickListener(this);
        buy_add.setOnClickListener(this);
        buy_1.setOnClickListener(this);
        buy_2.setOnClickListener(this);
        buy_3.setOnClickListener(this);
        buy_4.setOnClickListener(this);
        buy_state.setOnClickListener(this);
        buy_statePrice.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_detail_buy_cut:
                // An empty count is treated as 0, and the count only drops while it is at least 1:
                // 1 becomes 0, and 0 stays 0.
                if (TextUtils.isEmpty(buy_count.getText())) {
                    buy_count.setText("0");
                }
                if (Integer.parseInt(buy_count.getText().toString()) >= 1) {
                    buy_count.setText((Integer.parseInt(buy_count.getText().toString()) - 1) + "");
                }
                break;
            case R.id.business_detail_buy_add:
                // An empty count becomes 1; otherwise the count is incremented. If the limit is
                // known and now exceeded, a toast warns but the count stays raised: 100 with
                // quantity 100 becomes 101 and warns.
                if (TextUtils.isEmpty(buy_count.getText())) {
                    buy_count.setText("1");
                } else {
                    buy_count.setText((Integer.parseInt(buy_count.getText().toString()) + 1) + "");
                }
                if (!TextUtils.isEmpty(quantity)) {
                    if (Integer.parseInt(buy_count.getText().toString()) > Integer.parseInt(quantity)) {
                        Toast.makeText(BusinessDetailBuyActivity.this, "下单数不能大于最大仓数", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.business_detail_buy_4:
                // The fraction buttons use integer division of the limit, rounding down. Quantity
                // 10 gives 2 for a quarter, 3 for a third, 5 for a half and 10 for full.
                if (!TextUtils.isEmpty(quantity)) {
                    buy_count.setText((Integer.parseInt(quantity) / 4) + "");
                }
                break;
            case R.id.business_detail_buy_3:
                if (!TextUtils.isEmpty(quantity)) {
                    buy_count.setText((Integer.parseInt(quantity) / 3) + "");
                }
                break;
            case R.id.business_detail_buy_2:
                if (!TextUtils.isEmpty(quantity)) {
                    buy_count.setText((Integer.parseInt(quantity) / 2) + "");
                }
                break;
            case R.id.business_detail_buy_1:
                if (!TextUtils.isEmpty(quantity)) {
                    buy_count.setText(quantity + "");
                }
                break;
            case R.id.business_detail_buy_state:
                //状态
                detailBuyDialog.show();
                break;
            case R.id.business_detail_buy_sure:
                // Builds and sends the order; the price checks happen inside initNetWorkSell.
                initNetWorkSell();
                break;
        }
    }

    /**
     * Created on the UI thread, so codes sent from the OkHttp callbacks are handled on that
     * thread. Codes with no case, such as 1 after a successful limit query and 5 after the order
     * query, fall to default and do nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //请求 最大仓数失败
                case 0:
                    Toast.makeText(BusinessDetailBuyActivity.this, "查询最大仓数失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // On an accepted order it broadcasts an Intent with action "refresh", queues
                    // the order-list query, then finishes; finish does not cancel that queued
                    // call.
                    Toast.makeText(BusinessDetailBuyActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                    Intent sendBroadcast=new Intent();
                    sendBroadcast.setAction("refresh");
                    sendBroadcast.putExtra("refresh", "refresh");
                    sendBroadcast(sendBroadcast);//发送信息
                    initNetWorkHold();// 下单成功再请求交易数据
                    finish();
                    break;
                case 4:
                    // Reads successBeen, which the order callback assigned before it sent this
                    // code.
                    Toast.makeText(BusinessDetailBuyActivity.this, successBeen.getMessage(), Toast.LENGTH_SHORT).show();

                    break;
                case 7:
                    Toast.makeText(BusinessDetailBuyActivity.this, "非交易时间段", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(BusinessDetailBuyActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //最大仓数
    private void initNetWorkBig() {
        // The quote bean arrives as a Serializable extra; without it only a toast is shown and no
        // request is made.
        PrimaryChildBeen.ExchQueryHQListResponseBean been = (PrimaryChildBeen.ExchQueryHQListResponseBean) intent.getSerializableExtra("been");
        if (been == null) {
            Toast.makeText(BusinessDetailBuyActivity.this, "无数据", Toast.LENGTH_SHORT).show();
        } else {
            // Parses the contract list stored for this game and keeps the contracts whose id
            // equals the quote's stock ID. The first match supplies market and code, so at least
            // one match is needed.
            String ContractJson = SpUtils.getString(this, "Contract", "Contract" + gameId);
            ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
            ArrayList<ContractBeen.ContractsBean> Cbeen = new ArrayList<>();
            Cbeen.clear();
            for (ContractBeen.ContractsBean bean : contractBeen.getContracts()) {
                if (bean.getId().equals(been.getStockID())) {
                    Cbeen.add(bean);
                }
            }
            String accessToken = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "accessToken");
            String key = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "secretKey");
            // Millisecond timestamp; it is both sent as a field and mixed into the signature, so
            // the two must be the same value.
            long time = System.currentTimeMillis();
            String actionName = "ExchQueryMaxTradeQty";
            // LinkedHashMap keeps insertion order, so Gson writes the payload fields in the order
            // they are put, and that exact string is both signed and sent.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("market", Cbeen.get(0).getMarket());
            map.put("code", Cbeen.get(0).getCode());
            map.put("orderPrice", intent.getStringExtra("newPrice"));
            String payload = gson.toJson(map);
            // The signature hashes accessToken, actionName, payload, timestamp and secret
            // concatenated in that order; changing the payload after this line would make the sent
            // payload differ from the signed one.
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            final OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            final Request request = new Request.Builder()
                    .url("https://trade.example/api")
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // The call runs asynchronously; its results reach the screen only as Handler messages.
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
                    // The trading-hours message is checked before resultCode, so it gets its own
                    // toast (7) whatever the code; any other nonzero code maps to message 0.
                    if (bigBean.getMessage().equals("非交易时间段"))
                        handler.sendEmptyMessage(7);
                    else if (!bigBean.getResultCode().equals("0"))
                        handler.sendEmptyMessage(0);
                    else {
                        // Written on the callback thread; message 1 that follows has no Handler
                        // case, so nothing on screen changes.
                        quantity = bigBean.getQuantity();

                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    //卖
    private void initNetWorkSell() {

        // Looks up the contract the same way initNetWorkBig does, with the same need for at least
        // one match.
        PrimaryChildBeen.ExchQueryHQListResponseBean been = (PrimaryChildBeen.ExchQueryHQListResponseBean) intent.getSerializableExtra("been");
        if (been == null) {
            Toast.makeText(BusinessDetailBuyActivity.this, "无数据", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String ContractJson = SpUtils.getString(this, "Contract", "Contract" + gameId);
            ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
            ArrayList<ContractBeen.ContractsBean> Cbeen = new ArrayList<>();
            Cbeen.clear();
            for (ContractBeen.ContractsBean bean : contractBeen.getContracts()) {
                if (bean.getId().equals(been.getStockID())) {
                    Cbeen.add(bean);
                }
            }
            String accessToken = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "accessToken");
            String key = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "secretKey");
            long time = System.currentTimeMillis();
            String actionName = "ExchMakeOrder";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("category", (Cbeen.get(0).getCategory()));
            map.put("market", Cbeen.get(0).getMarket());
            map.put("code", Cbeen.get(0).getCode());
            // The price is checked only after the contract lookup. An empty price or exactly "0"
            // shows a toast and sends nothing; a string such as "0.0" passes this check.
            if (TextUtils.isEmpty(buy_statePrice.getText().toString())) {
                Toast.makeText(BusinessDetailBuyActivity.this, "价格不能为空", Toast.LENGTH_SHORT).show();
            } else if (buy_statePrice.getText().toString().equals("0")) {
                Toast.makeText(BusinessDetailBuyActivity.this, "价格不能为0", Toast.LENGTH_SHORT).show();
            } else {
                map.put("orderPrice", buy_statePrice.getText().toString());
                // The quantity is sent as typed and is not compared with quantity here, so an
                // over-limit or empty count is left to the server.
                map.put("orderQty", buy_count.getText().toString());
                // orderType is "1" only when the dialog's state text equals "限价"; any other state
                // sends "0".
                if (detailBuyDialog.getState().equals("限价"))
                    map.put("orderType", "1");
                else
                    map.put("orderType", "0");
                // Both flags are fixed at "1" for every order from this screen.
                map.put("buySellFlag", "1");
                //开仓标志
                map.put("openCloseFlag", "1");

                String payload = gson.toJson(map);
                String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
                final OkHttpClient client = new OkHttpClient();
                RequestBody body = new FormEncodingBuilder()
                        .add("payload", payload)
                        .add("timestamp", time + "")
                        .add("accessToken", accessToken)
                        .add("actionName", actionName)
                        .add("sign", sign)
                        .build();
                final Request request = new Request.Builder()
                        .url("https://trade.example/api")
                        .post(body)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        handler.sendEmptyMessage(6);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String json = response.body().string();
                        System.out.println(json);
                        // Kept in a field so that the Handler case for code 4 can read its
                        // message.
                        successBeen = gson.fromJson(json, ContractsSuccessBeen.class);
                        // Code -4 shows the server's message; any other failing code shows
                        // "下单失败".
                        if (successBeen.getResultCode() == 0)
                            handler.sendEmptyMessage(3);
                        else if (successBeen.getResultCode() == -4)
                            handler.sendEmptyMessage(4);
                        else
                            handler.sendEmptyMessage(6);
                    }
                });
            }
        }

    }

    //查询委托单
    public void initNetWorkHold() {
        // Queries orders with fixed values: category "1", market "A1", code "1", type "H", empty
        // dates and target, and a fetch size of 20. It is only called after a successful order.
        String accessToken = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "accessToken");
        String key = SpUtils.getString(BusinessDetailBuyActivity.this, "token", "secretKey");
        long time = System.currentTimeMillis();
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
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
        final OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        final Request request = new Request.Builder()
                .url("https://trade.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A failure here is ignored, so the screen shows nothing for it.
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json, PrimaryOpenChildLiseBeen.class);
                // Reads the first category of the response, and message 5 is sent whether or not
                // its order list is empty.
                PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = holderBean.getCategoryList().get(0);
                List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList = categoryListBean.getOrderList();
                if (orderList != null && orderList.size() != 0) {
                    PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = orderList.get(orderList.size() - 1);
                }
                handler.sendEmptyMessage(5);
            }
        });
    }

    public EditText getstatePrice() {
        return buy_statePrice;
    }

    public TextView getState() {
        return buy_state;
    }

    /**
     * Returns the latest price from the Intent; it is null when the caller passed no "newPrice",
     * which is why initView checks for null before using its length.
     */
    public String getNewPrice() {
        return intent.getStringExtra("newPrice");
    }
}
