/*
 * Shows one held order passed in as the "bean" extra and places an order on its contract. onCreate
 * sets the price text through getstatePrice before initNetWorkBig, because that query reads the
 * order price from sell_statePrice. initNetWorkBig finds the contract with the same code in the
 * list cached under "Contract" and asks the server for the maximum tradable quantity, which its
 * callback stores in quantity. Until that succeeds quantity stays "0", so the quick count buttons,
 * the increment button and the order button only show a toast. Both requests report back through
 * the handler, which shows a toast and, when the order is placed, closes the screen and broadcasts
 * "openRefresh".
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
import com.rallevo.leintegration.Bussiness.scroll.cascade.activity.BusinessScrollOpenSellDialog;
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

public class PrimaryOpenBuyDown extends BaseActivity implements View.OnClickListener {
    private Gson gson=new Gson();
    private ImageView sell_cut,sell_add;
    private TextView sell_count,sell_1,sell_2,sell_3,sell_4,sell_state,sell_statePrice,
            availableAccount,name,code,price,priceFloat,openFloat;
    private Button button;
    private Intent intent;
    private PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean;
    /**
     * Maximum tradable quantity as returned by the server, kept as a string; "0" until the query
     * succeeds, and the upper bound for every count button.
     */
    private String quantity = "0";
    private String gameId;
    /**
     * Contract whose code matches the order, found in initNetWorkBig; stays null when none
     * matches, and then no quantity query is sent.
     */
    private ContractBeen.ContractsBean contractsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_open_buy_down);
        initView();
        initData();
        initListener();
        getstatePrice();
        initNetWorkBig();

    }
    private void initView(){
        gameId = SpUtils.getString(this, "gameId", "gameId");
        intent = getIntent();
        // The order must arrive as a Serializable extra named "bean"; initData and initNetWorkBig
        // read its name, code, price, floating P/L and code from it.
        orderListBean = (PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean) intent.getSerializableExtra("bean");
        sell_cut = (ImageView) findViewById(R.id.business_open_sell_cut);
        sell_count = (TextView) findViewById(R.id.business_open_sell_count);
        sell_add = (ImageView) findViewById(R.id.business_open_sell_add);
        sell_1 = (TextView) findViewById(R.id.business_open_sell_1);
        sell_2 = (TextView) findViewById(R.id.business_open_sell_2);
        sell_3 = (TextView) findViewById(R.id.business_open_sell_3);
        sell_4 = (TextView) findViewById(R.id.business_open_sell_4);
        sell_state = (TextView) findViewById(R.id.business_open_sell_state);
        sell_statePrice = (TextView) findViewById(R.id.business_open_sell_statePrice);
        availableAccount = (TextView) findViewById(R.id.business_open_sell_availableAccount);
        button= (Button) findViewById(R.id.business_open_sell_button);
        name= (TextView) findViewById(R.id.business_open_sell_name);
        code= (TextView) findViewById(R.id.business_open_sell_code);
        price= (TextView) findViewById(R.id.business_open_sell_price);
        priceFloat= (TextView) findViewById(R.id.business_open_sell_priceFloat);
        openFloat= (TextView) findViewById(R.id.business_open_sell_float);
    }
    private void initData(){
        // The available-account text is only replaced when the caller passed that extra; otherwise
        // the layout's text stays.
        if(intent.getStringExtra("availableAccount")!=null){
            availableAccount.setText(intent.getStringExtra("availableAccount"));
        }
        name.setText(orderListBean.getName());
        code.setText(orderListBean.getCode());
        price.setText(orderListBean.getNewPrice());
        openFloat.setText(orderListBean.getFloatPL());
    }
    private void initListener(){
        sell_cut.setOnClickListener(this);
        sell_add.setOnClickListener(this);
        sell_1.setOnClickListener(this);
        sell_2.setOnClickListener(this);
        sell_3.setOnClickListener(this);
        sell_4.setOnClickListener(this);
        sell_state.setOnClickListener(this);
        sell_statePrice.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.business_open_sell_cut:
                // Decrement stops at 1, e.g. 3 becomes 2 but 1 stays 1; the count text must hold
                // an integer for parseInt.
                if (Integer.parseInt(sell_count.getText().toString())>1) {
                    sell_count.setText((Integer.parseInt(sell_count.getText().toString())-1)+"");
                }
                break;
            case R.id.business_open_sell_add:
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足", Toast.LENGTH_SHORT).show();
                }else if (Integer.parseInt(sell_count.getText().toString())<Integer.parseInt(quantity)){
                    sell_count.setText((Integer.parseInt(sell_count.getText().toString())+1)+"");
                }
                break;
            case R.id.business_open_sell_4:
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足", Toast.LENGTH_SHORT).show();
                }else {
                    // Fractions use integer division: with quantity 10 this sets 2, the thirds
                    // button 3 and the halves button 5; with quantity 3 it sets 0.
                    sell_count.setText((Integer.parseInt(quantity)/4)+"");
                }
                break;
            case R.id.business_open_sell_3:
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足", Toast.LENGTH_SHORT).show();
                }else {
                    sell_count.setText((Integer.parseInt(quantity)/3)+"");
                }
                break;
            case R.id.business_open_sell_1:
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足", Toast.LENGTH_SHORT).show();
                }else {
                    sell_count.setText(quantity);
                }
                break;
            case R.id.business_open_sell_state:
                // Opens the price-type dialog; nothing in this class reads a result back from it.
                BusinessScrollOpenSellDialog dialog = new BusinessScrollOpenSellDialog(this, R.style.ActionSheetDialogStyle1);
                dialog.show();
                break;
            case R.id.business_open_sell_button:
                // Ordering needs a non-zero quantity, which only exists after the max-quantity
                // query ran with a found contract, so contractsBean is set whenever
                // initNetWorkSell runs.
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足无法买入", Toast.LENGTH_SHORT).show();
                }else {
                    initNetWorkSell();
                }
                break;
            case R.id.business_open_sell_2:
                if(quantity.equals("0")){
                    Toast.makeText(this, "仓数不足", Toast.LENGTH_SHORT).show();
                }else {
                    sell_count.setText((Integer.parseInt(quantity)/2)+"");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sets the order price text to the fixed value "222" and returns the view; both requests send
     * this text as orderPrice.
     */
    public TextView getstatePrice(){
        sell_statePrice.setText("222");
        return sell_statePrice;
    }


    private void initNetWorkBig(){
        String ContractJson = SpUtils.getString(this, "Contract", "Contract");
        ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
        List<ContractBeen.ContractsBean> contracts = contractBeen.getContracts();
        contractsBean = null;
        // Linear scan with no break, so when several contracts share the code the last one wins.
        for (int x =0;x<contracts.size();x++ ){
            if (contracts.get(x).getCode().equals(orderListBean.getCode())){
                System.out.println(contracts.get(x).getCode());
                contractsBean = contracts.get(x);
            }
        }
        // No match: a toast is shown and no query is sent, leaving quantity at "0".
        if (contractsBean==null){
            Toast.makeText(this,"服务器出错",Toast.LENGTH_SHORT).show();
        }else {
            String accessToken = SpUtils.getString(this, "token", "accessToken");
            String key = SpUtils.getString(this, "token", "secretKey");
            long time=System.currentTimeMillis();
            String actionName="ExchQueryMaxTradeQty";
            // LinkedHashMap keeps field order, so the payload hashed into sign is exactly the one
            // posted.
            LinkedHashMap<String,String> map=new LinkedHashMap<>();
            map.put("gameId",gameId);
            map.put("market",contractsBean.getMarket());
            map.put("code",contractsBean.getCode());
            System.out.println(contractsBean.getCode());
            map.put("orderPrice",sell_statePrice.getText().toString());
            String payload=gson.toJson(map);
            // Same signature scheme as the order request: token, action name, payload, timestamp
            // and secret key concatenated, then hashed.
            String sign=StringUtils.encryptToSHA(accessToken+actionName+payload+time+key);
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time+"")
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://exchange-server.example/api")
                    .post(body)
                    .build();
            Call call=client.newCall(request);
            // Runs off the UI thread: failures go through the handler, while a success only writes
            // quantity and shows nothing.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String json = response.body().string();
                    System.out.println(json);
                    BigBean bigBean= gson.fromJson(json, BigBean.class);
                    // resultCode in this reply is compared as a string against "0"; any other code
                    // shows the max-quantity failure toast.
                    if(!bigBean.getResultCode().equals("0")){
                        handler.sendEmptyMessage(0);
                    }
                    else {
                        // quantity is written here on the OkHttp thread and read by the click
                        // handlers on the UI thread.
                        quantity=bigBean.getQuantity();
                    }
                }
            });
        }
    }
    /**
     * Maps outcomes to toasts on the UI thread: 0 max-quantity failure, 1 order placed, 2 order
     * failed, 3 user barred from ordering.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Toast.makeText(PrimaryOpenBuyDown.this,"查询最大仓数失败",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(PrimaryOpenBuyDown.this,"下单成功",Toast.LENGTH_SHORT).show();
                    // finish() does not end this method, so the "openRefresh" broadcast below is
                    // still sent to receivers registered for that action.
                    finish();
                    Intent intent=new Intent();
                    intent.setAction("openRefresh");
                    sendBroadcast(intent);
                    break;
                case 2:
                    Toast.makeText(PrimaryOpenBuyDown.this,"下单失败",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(PrimaryOpenBuyDown.this,"当前用户禁止下单",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Posts ExchMakeOrder for the found contract with the chosen count and the current price text;
     * category, order type and the buy/sell and open/close flags are fixed values.
     */
    private void initNetWorkSell(){
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String key = SpUtils.getString(this, "token", "secretKey");
        long time=System.currentTimeMillis();
        String actionName="ExchMakeOrder";
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("gameId",gameId);
        map.put("category", "1");
        map.put("market", contractsBean.getMarket());
        map.put("code", contractsBean.getCode());
        map.put("orderPrice", sell_statePrice.getText().toString());
        // orderQty is the count text as shown, so whatever the count buttons last set is what gets
        // ordered.
        map.put("orderQty",sell_count.getText().toString());
        map.put("orderType", "1");
        map.put("buySellFlag", "2");
        map.put("openCloseFlag","1");
        String payload=gson.toJson(map);
        String sign=StringUtils.encryptToSHA(accessToken+actionName+payload+time+key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time+"")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://exchange-server.example/api")
                .post(body)
                .build();
        Call call=client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is reported with the same toast as a rejected order.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                System.out.println(json);
                ContractsSuccessBeen successBeen = gson.fromJson(json, ContractsSuccessBeen.class);
                // resultCode in this reply is an int: 0 means placed (what 1), -4 means the user
                // may not order (what 3), anything else failed (what 2).
                if(successBeen.getResultCode()==0){
                    handler.sendEmptyMessage(1);
                }else if (successBeen.getResultCode()==-4){
                    handler.sendEmptyMessage(3);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }
}
