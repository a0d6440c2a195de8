/*
 * Shows a user's points summary, the account figures of two markets and a paged list of point
 * records, all requested when the screen opens. initData starts four independent requests whose
 * Handler callbacks run on the main thread and write straight into the bound views. The record
 * list pages through the shared startIndex and fetchSize: scrolling to the bottom or pulling to
 * refresh posts a message to handler, which moves startIndex and calls queryLogCore, and
 * queryLogCore rolls startIndex back when a page fails. Taps on four bound controls store a gameId
 * of 2 or 3 before opening a dialog or another screen.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.RegiestBeen;
import com.rallevo.leintegration.Bussiness.been.infoBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessNegotiateNewDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CoreLogAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CoreLogBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessUserInfo extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes for handler: LOADMORE asks for the next page, and LOADRE restarts paging from
     * the first record.
     */
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    @Bind(R.id.tv_total_score)
    TextView tvTotalScore;
    @Bind(R.id.tv_avilable_score)
    TextView tvAvilableScore;
    @Bind(R.id.tv_domestic_open)
    TextView tvDomesticOpen;
    @Bind(R.id.tv_domestic_allcount)
    TextView tvDomesticAllcount;
    @Bind(R.id.tv_domestic_initmargin)
    TextView tvDomesticInitmargin;
    @Bind(R.id.tv_domestic_avilable)
    TextView tvDomesticAvilable;
    @Bind(R.id.tv_domestic_tranform)
    TextView tvDomesticTranform;
    @Bind(R.id.tv_intenational_open)
    TextView tvIntenationalOpen;
    @Bind(R.id.tv_international_allcount)
    TextView tvInternationalAllcount;
    @Bind(R.id.tv_international_initmargin)
    TextView tvInternationalInitmargin;
    @Bind(R.id.tv_international_avilable)
    TextView tvInternationalAvilable;
    @Bind(R.id.tv_international_tranform)
    TextView tvInternationalTranform;
    private CoreLogAdapter adapter;
    @Bind(R.id.lv_business_info_record)
    ListView lv_core_log;
    /**
     * Backing list handed to the adapter. queryLogCore clears it on a first-page result and
     * appends each later page to it.
     */
    List<CoreLogBean.JfUseRecordListBean> mDatas=new ArrayList<>();
    @Bind(R.id.activity_business_user_info)
    AutoLinearLayout activityBusinessUserInfo;
    @Bind(R.id.srf_business_userinfo)
    SwipeRefreshLayout refresh_layout;
    /**
     * Page size and offset sent with each record query. startIndex always moves in steps of
     * fetchSize, for example 0, 20, 40, and is put back one step when a later page fails.
     */
    private int fetchSize = 20;
    private int startIndex = 0;
    @Bind(R.id.tv_domestic_profit)
    TextView tvDomesticProfit;
    @Bind(R.id.ll_domestic_profit)
    AutoLinearLayout llDomesticProfit;
    @Bind(R.id.tv_international_profit)
    TextView tvInternationalProfit;
    @Bind(R.id.ll_international_profit)
    AutoLinearLayout llInternationalProfit;
    private LoginBean loginBean;
    @Bind(R.id.arl_into_domestic)
    AutoRelativeLayout arlIntoDomestic;
    @Bind(R.id.arl_into_intenational)
    AutoRelativeLayout arlIntoIntenational;
    private Gson gson;
    /**
     * Footer saying that no more records exist. It is kept in a field so a refresh can remove it
     * before the first page is fetched again.
     */
    private TextView textView;

    /**
     * The layout has to be set and bound before initData, because initData reads the bound views
     * at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_user_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        refresh_layout.setOnRefreshListener(this);
        // Shows the spinner while the first round of requests runs. queryLogCore turns it off when
        // its reply or error arrives.
        refresh_layout.setRefreshing(true);
        adapter = new CoreLogAdapter(this, mDatas, R.layout.item_core_log);
        // On older Android versions ListView accepts footers only if one was added before
        // setAdapter. Adding and removing this throwaway view makes the list wrap the adapter, so
        // the no-more-records footer can be added later.
        TextView tempView = new TextView(this);
        lv_core_log.addFooterView(tempView);
        lv_core_log.setAdapter(adapter);
        lv_core_log.removeFooterView(tempView);
        // Created before the queries below because the two market replies are parsed with it.
        gson = new Gson();
        // Each query fills its own views from its own reply, so none of them depends on the others
        // having finished.
        queryHeadData();
        queryDomesticData();
        queryIntenationalData();
        queryLogCore();

        lv_core_log.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops with the last data row on screen.
                // For example, with 20 rows at positions 0 to 19, a last visible position of 19
                // posts LOADMORE. adapter.getCount ignores the footer, so once the no-more-records
                // footer is visible the last position is one past that, and no more pages are
                // requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == adapter.getCount() - 1) {
                        handler.sendEmptyMessage(LOADMORE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull to refresh is allowed only when the list sits at its very top, which keeps
                // the swipe gesture from firing while the user scrolls back up through the
                // records. An empty list, which has no child, also counts as being at the top.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    refresh_layout.setEnabled(true);
                } else {
                    refresh_layout.setEnabled(false);
                }
            }
        });
    }



    /**
     * Created on the main thread during field setup, so messages sent from onRefresh's background
     * thread are handled on the main thread, where views and startIndex may be touched.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADMORE:
                    // Moves the offset on by one page before querying, for example from 20 to 40.
                    // queryLogCore reverts this if the page cannot be loaded.
                    startIndex = startIndex + fetchSize;
                    queryLogCore();
                    break;
                case LOADRE:
                    // A refresh starts over at offset 0, so queryLogCore replaces the list instead
                    // of appending to it. The end-of-list footer is taken away so paging can
                    // continue.
                    startIndex = 0;
                    if (textView != null) {
                        lv_core_log.removeFooterView(textView);
                    }
                    queryLogCore();
                    break;
            }
        }
    };

    /**
     * Requests one page of point records at the current startIndex. The reply handler uses
     * startIndex to decide whether the result replaces the list (0) or extends it (greater than
     * 0).
     */
    private void queryLogCore() {
        JSONObject json = new JSONObject();
        json.put("fetchSize", fetchSize);
        json.put("startIndex", startIndex);
        OkHttpManager.sendLe(this, json, "QueryLejfTrade", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A failed page undoes the step made by LOADMORE, for example from 40 back to
                    // 20, so the next scroll to the bottom asks for the same page again. An offset
                    // of 0 is left as it is.
                    case OkHttpManager.ok_fail:
                        if (startIndex > 0) {
                            startIndex -= fetchSize;
                        }
                        ToastUtil.showShort(BusinessUserInfo.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        // The reply text in msg.obj is parsed into CoreLogBean, and the code
                        // treats a result code of 0 as a usable page.
                        CoreLogBean bean = JSONObject.parseObject(msg.obj + "", CoreLogBean.class);
                        if (bean.getResultCode() == 0) {
                            if (startIndex == 0) {//说明是刷新
                                // A first page replaces whatever was shown. An empty first page
                                // hides the whole swipe layout instead of showing an empty list.
                                mDatas.clear();
                                if (bean.getJfUseRecordList() != null && bean.getJfUseRecordList().size() > 0) {
                                    refresh_layout.setVisibility(View.VISIBLE);
                                } else {
                                    refresh_layout.setVisibility(View.GONE);
                                }
                            }
                            if (bean.getJfUseRecordList() != null && bean.getJfUseRecordList().size() > 0) {
                                mDatas.addAll(bean.getJfUseRecordList());
                                adapter.notifyDataSetChanged();
                            } else if (startIndex != 0) {
                                textView = new TextView(BusinessUserInfo.this);
                                textView.setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT
                                        , AbsListView.LayoutParams.WRAP_CONTENT));
                                textView.setPadding(0, 8, 0, 8);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText("没有更多记录了");
                                textView.setClickable(false);

                                lv_core_log.addFooterView(textView);
                            }
                        } else if (startIndex > 0) {
                            startIndex -= fetchSize;
                        }
                        // Clears the spinner started by initData or by a pull, on success and on
                        // error alike.
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                    case OkHttpManager.ok_error:
                        if (startIndex > 0) {
                            startIndex -= fetchSize;
                        }
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }
    /**
     * Two-decimal format for the market figures. For example, 1234.5 shows as 1234.50 and 0.5 as
     * 0.50, because the 0 before the point is required.
     */
    private DecimalFormat df2=new DecimalFormat("#0.00");
    /**
     * 查询国际市场的信息
     */
    public void queryIntenationalData() {
        // Asks for account figures with gameId 3 and fills the international views.
        // queryDomesticData does the same with gameId 2 for the domestic views, and
        // initNetWorkRegiest calls back into whichever method matches the gameId it registered.
        JSONObject json = new JSONObject();
        json.put("gameId", "3");
        OkHttpManager.sendLeOptional(this, json, "ExchQueryAccountInfo", "https://server.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // This reply is parsed with Gson, while the record and head replies use
                        // fastjson. The figures come back as strings and are parsed to float
                        // before formatting.
                        infoBeen info = gson.fromJson("" + msg.obj, infoBeen.class);
                        String resultCode = info.getResultCode();
                        if (TextUtils.equals(resultCode,"0")){
                            float total = Float.parseFloat(info.getTotalAccount());
                            float available = Float.parseFloat(info.getAvailableAccount());
                            float initMargin = Float.parseFloat(info.getInitMargin());
                            float transfer = Float.parseFloat(info.getTransferPoint());
                            tvInternationalAllcount.setText(df2.format(total));
                            tvInternationalAvilable.setText(df2.format(available));
                            tvInternationalInitmargin.setText(df2.format(initMargin));
                            tvInternationalTranform.setText(df2.format(transfer));
                            String profitAndLossSum = info.getProfitSum();
                            float profit=Float.parseFloat(profitAndLossSum);
                            tvInternationalProfit.setText(df2.format(profit));
                            // Zero or positive profit is drawn in red, and a loss in green.
                            if (profit>=0){
                                tvInternationalProfit.setTextColor(Color.parseColor("#FF0000"));
                            }else{
                                tvInternationalProfit.setTextColor(Color.parseColor("#009900"));
                            }
                        }else if (TextUtils.equals(resultCode,"-4")){
                        }
                        break;
                }
            }
        });
    }
    /**
     * 查询国内市场的信息
     */
    public void queryDomesticData() {
        JSONObject json = new JSONObject();
        // gameId 2 selects the domestic figures. The handler mirrors queryIntenationalData but
        // writes to the domestic views.
        json.put("gameId", "2");
        OkHttpManager.sendLeOptional(this, json, "ExchQueryAccountInfo", "https://server.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        infoBeen info = gson.fromJson("" + msg.obj, infoBeen.class);
                        String resultCode = info.getResultCode();
                        if (TextUtils.equals(resultCode,"0")){
                            float total = Float.parseFloat(info.getTotalAccount());
                            float available = Float.parseFloat(info.getAvailableAccount());
                            float initMargin = Float.parseFloat(info.getInitMargin());
                            float transfer = Float.parseFloat(info.getTransferPoint());
                            tvDomesticAllcount.setText(df2.format(total));
                            tvDomesticAvilable.setText(df2.format(available));
                            tvDomesticInitmargin.setText(df2.format(initMargin));
                            tvDomesticTranform.setText(df2.format(transfer));
                            String profitAndLossSum = info.getProfitSum();
                            float profit=Float.parseFloat(profitAndLossSum);
                            tvDomesticProfit.setText(df2.format(profit));
                            // Same colour rule as the international profit: red for zero or more,
                            // green below zero.
                            if (profit>=0){
                                tvDomesticProfit.setTextColor(Color.parseColor("#FF0000"));
                            }else{
                                tvDomesticProfit.setTextColor(Color.parseColor("#009900"));
                            }
                        }else if (TextUtils.equals(resultCode,"-4")){
                        }
                        break;
                }
            }
        });
    }
    /**
     * Sends a signed registration request for the given gameId directly with OkHttp and, if the
     * reply's result code is -5, reloads that market's figures. Nothing happens when no access
     * token is stored.
     */
    private void initNetWorkRegiest(final String gameId) {
        final String accessToken = SpUtils.getString(this, "token", "accessToken");
        if (!TextUtils.isEmpty(accessToken)) {
            final String key = SpUtils.getString(this, "token", "secretKey");
            final long time=System.currentTimeMillis();
            final String actionName="ExchRegister";
            final Gson gson =new Gson();
            String payload;
            {
                // LinkedHashMap keeps the keys in insertion order, so the payload JSON always
                // lists name, gameId and declarationVer in that order. The exact same string is
                // both signed and sent.
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("name", "");
                map.put("gameId", gameId);
                map.put("declarationVer", "1.1.0");
                payload = gson.toJson(map);
            }
            String sign;
            {
                // The sign covers the token, action name, payload, timestamp and secret key,
                // concatenated in that order. Changing the order, the timestamp or any payload
                // character produces a different sign.
                sign=StringUtils.encryptToSHA(accessToken + actionName  + payload + time + key);
            }
            OkHttpClient client = new OkHttpClient();
            RequestBody body ;
                body = new FormEncodingBuilder().add("payload",payload)
                        .add("timestamp",time+"")
                        .add("accessToken", accessToken)
                        .add("actionName",actionName)
                        .add("sign",sign).build();

            Request request = new Request.Builder().url("https://server.example/api").post(body).build();
            Call call = client.newCall(request);
            // enqueue runs the callbacks on an OkHttp worker thread, which is why the re-query is
            // handed to runOnUiThread before it touches views.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String json = response.body().string();
                    RegiestBeen regiestBeen = gson.fromJson(json, RegiestBeen.class);
                    if (regiestBeen != null) {
                        if (regiestBeen.getResultCode().equals("-5")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only gameId 2 or 3 triggers a reload; any other value does
                                    // nothing.
                                    if (TextUtils.equals(gameId,"2")) {
                                        queryDomesticData();
                                    }else if (TextUtils.equals(gameId,"3")){
                                        queryIntenationalData();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }
    /**
     * 查询头部的数据
     */
    private void queryHeadData() {
        // Sends an empty request body and, on result code 0, shows the total and available points
        // from the reply. The parsed LoginBean is kept in loginBean.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        int resultCode = loginBean.getResultCode();
                        if (resultCode == 0) {
                            tvTotalScore.setText(loginBean.getTotalJfAmount() + "");
                            tvAvilableScore.setText(loginBean.getJfAmount() + "");
                        }

                        break;
                }
            }
        });
    }
    /**
     * Every tap first stores the chosen gameId, 2 for the domestic controls and 3 for the
     * international ones, before opening the dialog or PrimaryActivity.
     */
    @OnClick({R.id.arl_into_domestic, R.id.tv_domestic_open, R.id.arl_into_intenational, R.id.tv_intenational_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_domestic_open:
                SpUtils.setString(this,"gameId","gameId","2");
                BusinessNegotiateNewDialog dialog = new BusinessNegotiateNewDialog(BusinessUserInfo.this, R.style.ActionSheetDialogStyle);
                dialog.setActivity(BusinessUserInfo.this);
                dialog.show();
                break;
            case R.id.tv_intenational_open:
                SpUtils.setString(this,"gameId","gameId","3");
                BusinessNegotiateNewDialog dialogin = new BusinessNegotiateNewDialog(BusinessUserInfo.this, R.style.ActionSheetDialogStyle);
                dialogin.setActivity(BusinessUserInfo.this);
                dialogin.show();
                break;
            case R.id.arl_into_domestic:
                SpUtils.setString(this,"gameId","gameId","2");
                Intent intent = new Intent(this, PrimaryActivity.class);
                startActivity(intent);
                break;
            case R.id.arl_into_intenational:
                SpUtils.setString(this,"gameId","gameId","3");
                Intent intenational = new Intent(this, PrimaryActivity.class);
                startActivity(intenational);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Posts LOADRE from a short-lived thread. Because handler belongs to the main thread, the
        // reset and the new query still run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }
}
