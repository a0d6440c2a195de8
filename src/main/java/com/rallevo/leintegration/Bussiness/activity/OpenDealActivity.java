/*
 * Fetches the user's filled orders (orderType T) for the stored game id with a signed
 * ExchQueryOrder POST and shows them in a ListView in reversed order. The request is enqueued from
 * initView before the list view is looked up. The reply reaches the view only through the
 * main-thread Handler, which cannot run until onCreate has returned. An empty adapter is shown
 * until then, and a failed call or a non-zero result code ends in a toast.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryDealAdapter;
import com.rallevo.leintegration.Bussiness.been.PrimaryCancleBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 已成交
 */
public class OpenDealActivity extends BaseActivity {

    private String gameId;


    private Gson gson = new Gson();

    private ArrayList<PrimaryCancleBeen> beenList = new ArrayList<>();

    private ListView listView;

    private String lableLog;

    /**
     * Built on the main thread as a field initializer, so handleMessage runs there; what 0 means
     * failure, and what 1 carries the parsed reply bean.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Toast.makeText(OpenDealActivity.this, "持仓查询失败失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:

                    PrimaryOpenChildLiseBeen holderBean = (PrimaryOpenChildLiseBeen) msg.obj;

                    List<PrimaryOpenChildLiseBeen.CategoryListBean> categoryList = holderBean.getCategoryList();

                    // Only the first category is read; a successful reply with no categories would
                    // throw here.
                    PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = categoryList.get(0);

                    List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList = categoryListBean.getOrderList();

                    // Reverses the server's list in place before display, so a reply of [a, b, c]
                    // is shown as c, b, a.
                    Collections.reverse(orderList);

                    PrimaryDealAdapter adapter = new PrimaryDealAdapter(OpenDealActivity.this, orderList, listView);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_deal);
        Intent intent = getIntent();
        lableLog = intent.getStringExtra("lableLog");

        initView();
        initDate();
        initListener();
    }

    private void initView() {

        gameId = SpUtils.getString(this, "gameId", "gameId");

        // Starts the asynchronous request before listView is assigned; the result is applied later
        // on the main thread, after this method and onCreate finish.
        initNetWorkHold();
        listView = (ListView) findViewById(R.id.business_primary_deal_listview);

    }

    private void initDate() {
        // Placeholder adapter over the empty beenList, replaced once the reply is handled.
        PrimaryDealAdapter adapter = new PrimaryDealAdapter(OpenDealActivity.this, beenList, listView);
        listView.setAdapter(adapter);

    }

    private void initListener() {

    }

    private void initNetWorkHold() {
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String secretKey = SpUtils.getString(this, "token", "secretKey");

        long timestamp = System.currentTimeMillis();

        String actionName = "ExchQueryOrder";

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        //gameId	游戏id	1	String
        //category	交易类型	1	String	1 证券交易2 期货交易
        //market	市场	1	String
        //code	交易代码	1	String
        //orderType	订单类型	1	String	D 持仓 C 已平 T 成交 F 废单 A 全部
        //startDate	检索开始日期	0	String
        //endDate	检索结束日期	0	String
        //targetID	分页向后标识	0	String
        //fetchSize	拉取条数	0	int

        map.put("gameId", gameId);
        map.put("category", "1");//1 证券交易2 期货交易
        // Game id "3" queries the FX market; any other value, null included, queries A1.
        if (TextUtils.equals(gameId,"3")){

            map.put("market", "FX");

        }else {

            map.put("market", "A1");
        }
        map.put("code", "1");
        // T selects filled trades per the table above; fetchSize is sent as an empty string rather
        // than a row count.
        map.put("orderType", "T");
        map.put("startDate", "");
        map.put("endDate", "");
        map.put("targetID", "");
        map.put("fetchSize", "");

        String json = gson.toJson(map);
        // The signature input is accessToken + action name + payload JSON + timestamp + secretKey
        // with no separators, hashed by encryptToSHA; the timestamp and JSON must be the same
        // values sent in the form.
        String encryptData = accessToken + actionName + json + timestamp + secretKey;
        String sign = StringUtils.encryptToSHA(encryptData);
        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormEncodingBuilder()
                .add("payload", json)
                .add("timestamp", timestamp + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();

        Request request = new Request.Builder().url("https://trade.example/api")
                .post(formBody)
                .build();

        Call call = client.newCall(request);

        // OkHttp runs these callbacks on a worker thread, so neither of them touches views
        // directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(final Response response) throws IOException {

                String responseStr = response.body().string();
                System.out.println("持仓查询" + responseStr);

                final PrimaryOpenChildLiseBeen holder = gson.fromJson(responseStr, PrimaryOpenChildLiseBeen.class);

                // Result code "0" means success; everything else is treated like an IOException
                // and ends in the failure toast.
                if (holder.getResultCode().equals("0")) {

                    Message mgs = handler.obtainMessage();
                    mgs.obj = holder;
                    mgs.what = 1;
                    handler.sendMessage(mgs);

                } else {

                    handler.sendEmptyMessage(0);
                }


            }
        });
    }

}
