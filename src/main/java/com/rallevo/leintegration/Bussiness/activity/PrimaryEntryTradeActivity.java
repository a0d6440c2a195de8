/*
 * Shows the user's open positions as an expandable list under a header of account figures, and
 * offers buttons for buy and sell dialogs, history, entrusts and deals. Three signed OkHttp form
 * POSTs feed the screen: QueryUserInfo fills loginBean, ExchQueryOrder loads the holdings, and
 * ExchQueryAccountInfo fills infoBeen. The holdings callback posts to handler, which rebuilds the
 * adapter and then requests account info, so account figures always follow a holdings load. The
 * adapter reports back through myHandler: message 9 reloads holdings and message 10 re-sums
 * floating profit. The header figures then shown read that sum.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryOpenExpandableAdapter;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.Bussiness.been.infoBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessInDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessOutDialog;
import com.rallevo.leintegration.Bussiness.view.PrimaryOpenExpandableListView;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CreatPayPWDActivity;
import com.rallevo.leintegration.activity.CreatePayPWD1Activity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.view.TitleBar;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so every header button routes into the one onClick switch
 * keyed on view id.
 */
public class PrimaryEntryTradeActivity extends BaseActivity implements View.OnClickListener {

    private PrimaryOpenExpandableListView listview;
    private List<String> groupBeenList;
    private List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList;
    private PrimaryOpenExpandableAdapter adapter;
    private View oneHeadView;
    private TextView heard_entry;
    private TextView heard_out;
    private TextView heard_entrust;
    private TextView heard_deal;
    private TextView history;
    private TitleBar title;
    private TextView totalAccount;
    private TextView availableAccount;
    private TextView initMargin;
    private TextView transferPoint;
    private TextView profitAndLossSum;
    /**
     * Shared parser for every response and also the serializer for request payloads.
     */
    private Gson gson = new Gson();
    /**
     * Whole-number format used for the profit total when gameId is not "3". DecimalFormat rounds
     * half-even by default, so 12.5 shows as "12" and 13.5 as "14".
     */
    private DecimalFormat df2 = new DecimalFormat("#0");
    /**
     * Two-decimal format used for the account figures, and for the profit total when gameId is
     * "3".
     */
    private DecimalFormat df1 = new DecimalFormat("#0.00");
    private SwipeRefreshLayout refresh;
    private OpenRefreshBroad mBroadCast;
    private LoginBean loginBean;
    private infoBeen infoBeen;
    /**
     * Stays 0 until an account-info response arrives. Read when the adapter is built and when the
     * buy or sell dialog opens.
     */
    private double exchRate;
    private String currencyCode;


    /**
     * Read from shared preferences in onCreate and sent in both trade payloads. It also selects
     * the market code and the profit format, and "1" hides the entrust button.
     */
    private String gameId;
    /**
     * Taken from the launching intent and passed unchanged to the adapter constructor.
     */
    private String lableLog;
    private TextView text_avilable;
    private TextView text_total;
    private TextView text_initmargin;
    private TextView text_profitsum;
    private TextView text_transform;
    private Intent intent;

    /**
     * Sum of the child views' floating-profit texts, written by myHandler message 10. It decides
     * the colour and text of the header profit total.
     */
    private double DynamicProfitAndLossSum = 0;//浮动盈亏(计算)
    /**
     * Sum of the child views' order-price profit texts, also written by message 10. When negative
     * it is added to the transferable amount, both in the header and in the sell dialog.
     */
    private double DynamicProfitAndLossSum_orderPrice = 0;//浮动盈亏(orderPrice)

    /**
     * Builds the screen and fires the user-info and holdings requests. Their callbacks arrive
     * later, so loginBean and infoBeen stay null until the responses come back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_trade);
        gameId = SpUtils.getString(this, "gameId", "gameId");

        intent = getIntent();
        lableLog = intent.getStringExtra("lableLog");


        // The user-info request is queued before any view exists. That is possible because its
        // callback only assigns loginBean and touches no view.
        initNetWorkQuery();
        initView();
        initData();
        initNetWorkHold();
        initListener();


    }

    private void initView() {

        // Header that is passed into the adapter through initDate. It is separate from the account
        // header that initData adds to the list.
        oneHeadView = View.inflate(this, R.layout.activity_entry_trade_groap, null);

        listview = (PrimaryOpenExpandableListView) findViewById(R.id.business_entry_trade_listview);
        refresh = (SwipeRefreshLayout) findViewById(R.id.business_entry_trade_refresh);


    }

    /**
     * Registers the refresh receiver and sets the launch result. It builds the adapter with its
     * single group label and attaches the account header and adapter to the list.
     */
    private void initData() {
        if (mBroadCast == null) {
            mBroadCast = new OpenRefreshBroad();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("openRefresh");
        // Must be matched by the unregisterReceiver in onDestroy, which is guarded by the same
        // non-null mBroadCast.
        registerReceiver(mBroadCast, intentFilter);
        // Whoever started this screen receives result code 2 when it finishes.
        setResult(2, new Intent());
        groupBeenList = new ArrayList<>();
        groupBeenList.add("持仓");

        childBeenList = new ArrayList<>();
        // exchRate is still 0 here, because no account-info response can have arrived yet.
        adapter = new PrimaryOpenExpandableAdapter(lableLog, exchRate);


        // If availableAccount is present, totalAccount, profitAndLossSum and limitPoint must also
        // be present and numeric, since each goes into new BigDecimal. toPlainString drops
        // exponent notation, so "1E+3" is passed on as "1000".
        if (intent.getStringExtra("availableAccount") != null) {
            adapter.initDate(groupBeenList, childBeenList, this, listview, new BigDecimal(intent.getStringExtra("availableAccount")).toPlainString(), new BigDecimal(intent.getStringExtra("totalAccount")).toPlainString(), new BigDecimal(intent.getStringExtra("profitAndLossSum")).toPlainString(), new BigDecimal(intent.getStringExtra("limitPoint")).toPlainString(), oneHeadView, profitAndLossSum, totalAccount, availableAccount,transferPoint,myHandler);
        }

        // This inflated header holds the buttons and the account TextViews that the network
        // callbacks and myHandler write into later.
        View heardView = View.inflate(this, R.layout.activity_entry_trade_heard, null);
        heard_entry = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_entry);
        heard_out = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_out);
        heard_entrust = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_entrust);
        heard_deal = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_deal);
        history = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_history);

        title = (TitleBar) findViewById(R.id.title2);
        // Both branches set the same title. Only gameId "1" hides the entrust button.
        if (gameId.equals("1")) {
            title.setTextTitle("持仓信息");
            heard_entrust.setVisibility(View.GONE);
        } else {
            title.setTextTitle("持仓信息");

        }
        totalAccount = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_totalAccount);
        availableAccount = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_availableAccount);
        initMargin = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_initMargin);
        transferPoint = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_transferPoint);
        profitAndLossSum = (TextView) heardView.findViewById(R.id.business_entry_trade_heard_profitAndLossSum);
        // The header is added before setAdapter, which older ListView versions require.
        listview.addHeaderView(heardView);
        listview.setAdapter(adapter);
    }

    private void initListener() {
        history.setOnClickListener(this);
        heard_entry.setOnClickListener(this);
        heard_out.setOnClickListener(this);
        heard_entrust.setOnClickListener(this);
        heard_deal.setOnClickListener(this);
        refresh.setColorSchemeColors(Color.BLACK, Color.RED);
        // A swipe re-runs only the holdings request, and its handler chains account info. The
        // spinner is stopped by whichever callback ends that chain.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNetWorkHold();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // View ids come from the account header, so each case here matches one header TextView
        // wired in initListener.
        switch (v.getId()) {
            case R.id.business_entry_trade_heard_history:
                Intent intent1 = new Intent(PrimaryEntryTradeActivity.this, OpenHistoryActivity.class);
                startActivity(intent1);
                break;
            case R.id.business_entry_trade_heard_entry:

                // Both trade buttons do nothing while loginBean is null, that is, until
                // QueryUserInfo has returned result code 0.
                if (loginBean != null && loginBean.isHasTradePassword()) {
                    BusinessInDialog inDialog = new BusinessInDialog(this, R.style.ActionSheetDialogStyle, exchRate, currencyCode);
                    inDialog.setLimitedPoint(loginBean.getJfAmount());
                    inDialog.setContext(this);
                    inDialog.show();
                } else if (loginBean != null) {


                    // Without a trade password the user is sent to create one, with request code
                    // 1. An empty third-party marker picks CreatPayPWDActivity, otherwise
                    // CreatePayPWD1Activity.
                    if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                        startActivityForResult(new Intent(PrimaryEntryTradeActivity.this, CreatPayPWDActivity.class), 1);

                    } else {
                        startActivityForResult(new Intent(PrimaryEntryTradeActivity.this, CreatePayPWD1Activity.class), 1);
                    }
                }
                break;
            case R.id.business_entry_trade_heard_out:
                if (loginBean != null && loginBean.isHasTradePassword()) {
                    BusinessOutDialog outDialog = new BusinessOutDialog(this, R.style.ActionSheetDialogStyle, currencyCode, exchRate);
                    // The sellable amount is available minus limited point minus the server's
                    // profit sum. A negative order-price profit is added on top. For example, 1000
                    // - 200 - 50 gives 750, and with an order-price sum of -30 it gives 720. Both
                    // use float parsing.
                    if (infoBeen != null && infoBeen.getAvailableAccount() != null && infoBeen.getLimitedPoint() != null) {
                        // The profit-sum field is not part of the null check above, so it must be
                        // numeric whenever the other two are present.
                        if (DynamicProfitAndLossSum_orderPrice >= 0) {
                            outDialog.setLimitedPoint(Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint()) - Float.parseFloat(infoBeen.getProfitAndLossSum()));
                        } else {
                            outDialog.setLimitedPoint(Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint()) - Float.parseFloat(infoBeen.getProfitAndLossSum()) + (float) DynamicProfitAndLossSum_orderPrice);
                        }
                    } else {
                        // Falls back to a limit of 0 until account info has loaded.
                        outDialog.setLimitedPoint(Float.valueOf(0));
                    }
                    outDialog.setContext(this);
                    outDialog.show();
                } else if (loginBean != null) {
                    if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                        startActivityForResult(new Intent(PrimaryEntryTradeActivity.this, CreatPayPWDActivity.class), 1);
                    } else {
                        startActivityForResult(new Intent(PrimaryEntryTradeActivity.this, CreatePayPWD1Activity.class), 1);
                    }
                }

                break;
            case R.id.business_entry_trade_heard_entrust:
                startActivity(new Intent(PrimaryEntryTradeActivity.this, OpenCancelActivity.class));
                break;
            case R.id.business_entry_trade_heard_deal:

                Intent intent = new Intent(PrimaryEntryTradeActivity.this, OpenDealActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 0 marks the trade password as set in memory, so the next tap opens the
        // dialog directly. Code 11 only redraws the list.
        if (resultCode == 0) {
            if (loginBean != null) {
                loginBean.setHasTradePassword(true);
            }
        } else if (resultCode == 11) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches user info once per screen creation. The result is kept only when resultCode is 0,
     * and failures are just printed, so loginBean can stay null.
     */
    private void initNetWorkQuery() {

        String accessToken = SpUtils.getString(PrimaryEntryTradeActivity.this, "token", "accessToken");
        String key = SpUtils.getString(PrimaryEntryTradeActivity.this, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "QueryUserInfo";
        String payload = "{}";
        // The signature is the SHA of token, action, payload, timestamp and secret concatenated in
        // that order. The same payload string and timestamp are sent in the form, so any change to
        // one must be mirrored in the other.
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
                .url("https://appjk.tradeapp.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The callback runs on an OkHttp worker thread, so loginBean is assigned off the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("资产查询失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                // A body starting with an HTML title tag is treated as an error page and ignored
                // without any message.
                if (!json.startsWith("<html><head><title>")) {
                    try {
                        LoginBean infologinBean = gson.fromJson(json, LoginBean.class);
                        if (infologinBean.getResultCode() == 0) {
                            loginBean = infologinBean;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Tears down in reverse of setup: the receiver is unregistered, pending messages are removed
     * from both handlers, and the adapter's own handler is stopped. Any exception from the handler
     * cleanup is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadCast != null) {
            unregisterReceiver(mBroadCast);
        }

        try {
            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }

            if (adapter != null) {
                adapter.stopHandler();
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
        // Broadcasts "refresh" when the screen goes away.
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("refresh");
        sendBroadcast(refreshIntent);

    }

    /**
     * Redraws the list whenever some other part of the app broadcasts "openRefresh". It works only
     * while registered, between initData and onDestroy.
     */
    class OpenRefreshBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches account figures for gameId. On the first successful response it writes transferable,
     * total and available into the header. Every time infoBeen is non-null it refreshes the
     * initial margin, exchange rate and currency code.
     */
    public void initNetWorkInfo() {

        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String key = SpUtils.getString(this, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "ExchQueryAccountInfo";
        // LinkedHashMap keeps insertion order, so the JSON payload, and the signature built over
        // it, has a fixed key order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        String payload = gson.toJson(map);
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
                .url("https://trade.tradeapp.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);


        // Both callbacks stop the refresh spinner only by posting to the UI thread, because OkHttp
        // calls them on a worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                        Toast.makeText(PrimaryEntryTradeActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(Response response) throws IOException {


                String json = response.body().string();

                // HTML error pages produce no UI update, so the spinner is left as it is in that
                // case.
                if (!json.startsWith("<html><head><title>")) {
                    try {
                        // A parse failure keeps the previous infoBeen. It stays null if no earlier
                        // response parsed.
                        infoBeen = gson.fromJson(json, infoBeen.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // refreshTag is true only until the first response with result code 0.
                            // Later loads skip this block and leave the three header figures to
                            // whatever else writes them.
                            if (refreshTag) {
                                if (infoBeen == null) return;
                                // Codes 0 and -4 both count as acceptable. -4 stops the spinner
                                // and returns without touching any figure, and without updating
                                // the exchange rate or currency. It also leaves refreshTag true.
                                if (Integer.parseInt(infoBeen.getResultCode()) == 0 || Integer.parseInt(infoBeen.getResultCode()) == -4) {

                                    if (infoBeen.getResultCode().equals("-4")) {
                                        refresh.setRefreshing(false);
                                        return;
                                    }
                                    //可转 = 可用余额 - 限制点 - 浮动盈亏
                                    double transferable = (Double.parseDouble(infoBeen.getAvailableAccount()) - Double.parseDouble(infoBeen.getLimitedPoint()) - Double.parseDouble(infoBeen.getProfitAndLossSum()));


                                    // A positive or zero order-price profit leaves transferable
                                    // unchanged. A negative one lowers it, for example 750 plus
                                    // -30 gives 720.
                                    if (DynamicProfitAndLossSum_orderPrice >= 0) {

                                    } else {
                                        transferable += DynamicProfitAndLossSum_orderPrice;
                                    }
                                    //总资产和可用余额大于0小于0都不显示的解决
                                    String totalAccount_num = infoBeen.getTotalAccount();
                                    String availableAccount_num = infoBeen.getAvailableAccount();
                                    float total_v = Float.parseFloat(totalAccount_num);
                                    float avilable_v = Float.parseFloat(availableAccount_num);
                                    // Both branches apply the same rules. A negative transferable
                                    // amount shows "0". A negative total or available shows
                                    // "0.00". Anything else is shown with two decimals, so 720
                                    // becomes "720.00".
                                    if (TextUtils.equals(gameId, "3")) {
                                        if (transferable >= 0) {
                                            transferPoint.setText(df1.format(transferable));
                                        } else {
                                            transferPoint.setText("0");
                                        }
                                        if (total_v < 0) {
                                            totalAccount.setText(df1.format(0));
                                        } else {
                                            totalAccount.setText(df1.format(Double.parseDouble(infoBeen.getTotalAccount())));
                                        }
                                        if (avilable_v < 0) {
                                            availableAccount.setText(df1.format(0));
                                        } else {
                                            availableAccount.setText(df1.format(Double.parseDouble(infoBeen.getAvailableAccount())));
                                        }


                                    } else {
                                        if (transferable >= 0) {
                                            transferPoint.setText(df1.format(transferable));
                                        } else {
                                            transferPoint.setText("0");
                                        }

                                        if (total_v < 0) {
                                            totalAccount.setText(df1.format(0));
                                        } else {
                                            totalAccount.setText(df1.format(Double.parseDouble(infoBeen.getTotalAccount())));
                                        }

                                        if (avilable_v < 0) {
                                            availableAccount.setText(df1.format(0));
                                        } else {
                                            availableAccount.setText(df1.format(Double.parseDouble(infoBeen.getAvailableAccount())));
                                        }
                                    }

                                    // Cleared here so that later holdings reloads do not overwrite
                                    // these three header figures again.
                                    refreshTag = false;
                                } else {
                                    // Any other result code shows a toast and returns, also
                                    // skipping the margin, rate and currency update below.
                                    Toast.makeText(PrimaryEntryTradeActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                                    refresh.setRefreshing(false);
                                    return;
                                }

                            }

                            // Reached on every response with infoBeen non-null once the first-load
                            // block is skipped or passes. exchRate and currencyCode set here are
                            // what the buy and sell dialogs receive.
                            if (infoBeen != null) {

                                if (!TextUtils.isEmpty(infoBeen.getInitMargin())) {
                                    initMargin.setText(df1.format(Double.parseDouble(infoBeen.getInitMargin())));
                                }
                                exchRate = infoBeen.getExchRate();
                                currencyCode = infoBeen.getCurrencyCode();
                            }
                            refresh.setRefreshing(false);
                        }
                    });
                }
            }
        });

    }

    /**
     * Created on the main thread, so its messages run on the UI thread. Message 1 carries a parsed
     * holdings response and message 0 signals a failed holdings request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PrimaryOpenChildLiseBeen holderBean = (PrimaryOpenChildLiseBeen) msg.obj;
                    List<PrimaryOpenChildLiseBeen.CategoryListBean> categoryList = holderBean.getCategoryList();
                    // Assumes the response holds at least one category. Only the first category's
                    // orders are shown.
                    PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = categoryList.get(0);
                    List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList = categoryListBean.getOrderList();
                    // Before any account info has arrived, the launch extras seed the adapter and
                    // a missing extra counts as "0". After that, the last infoBeen values are used
                    // instead.
                    if (infoBeen == null) {
                        adapter.initDate(groupBeenList, orderList, PrimaryEntryTradeActivity.this, listview, new BigDecimal(intent.getStringExtra("availableAccount") == null ? "0" : intent.getStringExtra("availableAccount")).toPlainString(), new BigDecimal(intent.getStringExtra("totalAccount") == null ? "0" : intent.getStringExtra("totalAccount")).toPlainString(), new BigDecimal(intent.getStringExtra("profitAndLossSum") == null ? "0" : intent.getStringExtra("profitAndLossSum")).toPlainString(), new BigDecimal(intent.getStringExtra("limitPoint") == null ? "0" : intent.getStringExtra("limitPoint")).toPlainString(), oneHeadView, profitAndLossSum, totalAccount, availableAccount,transferPoint, myHandler);
                    } else {
                        adapter.initDate(groupBeenList, orderList, PrimaryEntryTradeActivity.this, listview, new BigDecimal(infoBeen.getAvailableAccount() == null ? "0" : infoBeen.getAvailableAccount()).toPlainString(), new BigDecimal(infoBeen.getTotalAccount() == null ? "0" : infoBeen.getTotalAccount()).toPlainString(), new BigDecimal(infoBeen.getProfitAndLossSum() == null ? "0" : infoBeen.getProfitAndLossSum()).toPlainString(), new BigDecimal(infoBeen.getLimitedPoint() == null ? "0" : infoBeen.getLimitedPoint()).toPlainString(), oneHeadView, profitAndLossSum, totalAccount, availableAccount,transferPoint, myHandler);
                    }

                    // Groups are expanded only when there is at least one order, so an empty
                    // holdings list stays collapsed.
                    if (orderList.size() > 0) {
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listview.expandGroup(i);
                        }
                    }


                    // Chains the account-info request after every successful holdings load, so the
                    // header follows the freshly built list.
                    initNetWorkInfo();

                    break;
                // Sent both for network failure and for a non-"0" result code.
                case 0:
                    refresh.setRefreshing(false);
                    Toast.makeText(PrimaryEntryTradeActivity.this, "持仓查询失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Requests the open positions for gameId. The market code is "FX" for gameId "3" and "A1" for
     * any other. A parsed response goes to handler as message 1, or message 0 if its result code
     * is not "0".
     */
    public void initNetWorkHold() {
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String key = SpUtils.getString(this, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "ExchQueryOrder";
        // Date, target and fetch-size keys are sent as empty strings rather than omitted, so they
        // are still part of the signed payload.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        map.put("category", "1");
        if (TextUtils.equals(gameId, "3")) {
            map.put("market", "FX");
        } else {
            map.put("market", "A1");
        }
        map.put("code", "1");
        map.put("orderType", "H");
        map.put("startDate", "");
        map.put("endDate", "");
        map.put("targetID", "");
        map.put("fetchSize", "");
        String payload = gson.toJson(map);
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
                .url("https://trade.tradeapp.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Response response) throws IOException {


                String json = response.body().string();

                // A non-HTML body is parsed without a try. A response that fails to parse raises
                // out of the callback, and no handler message is sent.
                if (!json.startsWith("<html><head><title>")) {
                    PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json, PrimaryOpenChildLiseBeen.class);
                    if (!holderBean.getResultCode().equals("0")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        Message message = handler.obtainMessage();
                        message.obj = holderBean;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Declared after the handlers but initialised with the instance, so it is already true before
     * any callback reads it.
     */
    private boolean refreshTag = true;

    /**
     * Handed to the adapter through initDate, so the adapter can ask this activity to reload
     * holdings or to re-total profit.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when the adapter wants a full holdings reload. That reload also re-runs the
                // account-info request.
                case 9: {

                    initNetWorkHold();


                    break;
                }
                // Rebuilds each child view of adapter group index 1 and parses its two profit
                // TextViews as numbers. Both texts must be numeric, or parseDouble throws.
                case 10:

                    int childrenCount = adapter.getChildrenCount(1);
                    double profitSum = 0;
                    double profitSum_orderPrice = 0;
                    // Each pass builds a fresh child view, with no convertView and no parent, only
                    // to read its texts. The cost grows with the number of children.
                    for (int i = 0; i < childrenCount; i++) {
                        View childView = adapter.getChildView(1, i, false, null, null);
                        TextView profit = (TextView) childView.findViewById(R.id.business_entry_trade_Float);
                        String text = (String) profit.getText();
                        profitSum += Double.parseDouble(text);
                        TextView profit_orderPrice = (TextView) childView.findViewById(R.id.business_entry_trade_Float_orderPrice);
                        String text_order_Price = (String) profit_orderPrice.getText();
                        profitSum_orderPrice += Double.parseDouble(text_order_Price);
                    }
                    DynamicProfitAndLossSum = profitSum;
                    DynamicProfitAndLossSum_orderPrice = profitSum_orderPrice;
                    // Zero or positive profit is shown in red, negative in green.
                    if (profitSum >= 0) {

                        profitAndLossSum.setTextColor(Color.parseColor("#FF0000"));
                    } else {

                        profitAndLossSum.setTextColor(Color.parseColor("#009900"));
                    }
                   String profitAndLosChageBackString;
                    // gameId "3" shows two decimals. Others round to a whole number, so a total of
                    // 12.5 shows "12" and -3.7 shows "-4".
                    if (TextUtils.equals(gameId, "3")) {
                        profitAndLosChageBackString = df1.format(profitSum);
                    } else {
                        profitAndLosChageBackString = df2.format(profitSum);
                    }
                    profitAndLossSum.setText(profitAndLosChageBackString);
                    break;
            }
        }

    };
}
