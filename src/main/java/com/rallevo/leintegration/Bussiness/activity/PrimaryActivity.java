/*
 * Shows a simulated-trading screen for the area whose id is stored in the "gameId" preference. The
 * screen has an expandable list with a pinned header, split into a self-selected group and an
 * instrument group, and a header showing equity, margin and floating profit. Every server call
 * follows the same pattern: it reads accessToken and secretKey from preferences, signs accessToken
 * + actionName + payload + timestamp + secretKey with StringUtils.encryptToSHA, and posts a form
 * asynchronously. Results that touch the UI come back through the shared handler or runOnUiThread.
 * When logged in, the handler chains account info (0/1), self-stocks (2) and quotes (3), and setHQ
 * schedules the next pass 3000 ms later; when logged out, only quotes repeat. The holdings reply
 * (7) fills orderList, which the header needs to compute profit.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryBusinessAdapter;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.Bussiness.been.RegiestBeen;
import com.rallevo.leintegration.Bussiness.been.SelfBeen;
import com.rallevo.leintegration.Bussiness.been.infoBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessInDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessNegotiateDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessOutDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CreatPayPWDActivity;
import com.rallevo.leintegration.activity.CreatePayPWD1Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.ACache;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.view.PinnedHeaderExpandableListView;
import com.rallevo.leintegration.view.TitleBar;
import com.socks.library.KLog;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

//初级合约自选交易界面
public class PrimaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Expandable list showing the two groups; its pinned header is filled by the listener set in
     * initData.
     */
    private PinnedHeaderExpandableListView business_primary_list;

    private TextView business_primary_open;
    private int expandFlag = -1;
    /**
     * Group captions, in display order; position 0 is the self-selected group and position 1 the
     * instrument group, and the pinned header picks its icon by that position.
     */
    private List<String> groupBeenList = new ArrayList<>(); //组指标数据
    /**
     * Group icons, indexed the same way as groupBeenList: icon[0] for group 0 and icon[1] for
     * every later group.
     */
    private int[] icon = new int[]{R.mipmap.coin_optioanl, R.mipmap.coin_instrument};
    /**
     * Becomes true after the first setHQ that reaches the adapter, so all groups are expanded once
     * and the user's later collapse or expand choices are kept.
     */
    private boolean isFirst = false;
    private DecimalFormat df = new DecimalFormat("#0.0000");
    /**
     * Two-decimal format used for every header figure, e.g. 150 → "150.00" and 1234.5 → "1234.50".
     */
    private DecimalFormat df1 = new DecimalFormat("#0.00");
    private DecimalFormat df2 = new DecimalFormat("#0");
    /**
     * Disk cache holding the last quote JSON under "hangqing" + gameId, read at startup when the
     * launching intent carries no quotes.
     */
    private ACache mCache;
    /**
     * Starts empty and is handed to the adapter as both the instrument list and the self list
     * before any quotes arrive.
     */
    private List<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeenList = new ArrayList<>();
    /**
     * Created once in initData; setHQ rebinds it with filtered lists on every quote update.
     */
    private PrimaryBusinessAdapter oneAdapter;

    /**
     * Created during activity construction, so it runs on the main thread's looper. Each what-code
     * is one step of the polling chain, and the same instance is passed to the adapter in
     * initData. onDestroy sets it to null, which is why every sender checks hander != null first.
     */
    private Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Codes 0 and 1 both query account info; setHQ uses 0 for the timed repeat, while
                // 1 is used to start the chain.
                case 0:
                    initNetWorkInfo();
                    break;

                case 1:
                    initNetWorkInfo();
                    break;
                // Sent after a successful account reply; it fetches the self-stock list, whose
                // reply sends 3.
                case 2:
                    initNetWorkMy();
                    break;

                // Fetches the quote list; a non-empty reply goes to setHQ, which schedules the
                // next pass.
                case 3:
                    initNetWork();
                    break;
                // Codes 4 and 5 are not sent anywhere in this class; they come through the handler
                // given to the adapter.
                case 4:
                    Toast.makeText(PrimaryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Clears any pending pass before restarting from account info, so only one
                    // polling chain keeps running.
                    if (hander != null) {
                        hander.removeCallbacksAndMessages(null);
                    }
                    initNetWorkInfo();
                    break;
                case 5:
                    Toast.makeText(PrimaryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    break;
                // Sent by the holdings query when it gets a non-zero result code or a network
                // failure; it only shows a toast and starts no polling.
                case 6:
                    Toast.makeText(PrimaryActivity.this, "持仓查询失败", Toast.LENGTH_SHORT).show();
                    break;
                // Arrives 300 ms after a holdings reply. It keeps only the first category's order
                // list, which updateHeadView later prices against quotes, and then starts the
                // chain according to the login flag. The category list must contain at least one
                // entry, otherwise get(0) throws here on the main thread.
                case 7:
                    PrimaryOpenChildLiseBeen holderBean = (PrimaryOpenChildLiseBeen) msg.obj;
                    List<PrimaryOpenChildLiseBeen.CategoryListBean> categoryList = holderBean.getCategoryList();
                    PrimaryOpenChildLiseBeen.CategoryListBean categoryListBean = categoryList.get(0);
                    orderList = categoryListBean.getOrderList();
                    // The login flag is read again because it may have changed while the holdings
                    // request was in flight.
                    loginStatus = SpUtils.getBoolean(PrimaryActivity.this, "sp_login_status", "loginStatus");
                    if (loginStatus) {
                        if (hander != null) {
                            hander.sendEmptyMessage(1);
                        }
                    } else {
                        if (hander != null) {
                            hander.sendEmptyMessage(3);
                        }
                    }
                    break;
            }
        }
    };
    private TextView coin_in, coin_out;
    /**
     * Result code of the last account query. 0 enables the holdings screen, -4 and -3 have their
     * own branches, and any other value counts as an error. It starts at 10, so a click before the
     * first account reply falls into the "服务器出错" toast branch.
     */
    public int InfoCode = 10;
    private SwipeRefreshLayout refresh;
    private Gson gson = new Gson();
    /**
     * Floating profit summed over all priced holdings using dealPrice; it is reset and recomputed
     * on each updateHeadView call.
     */
    private double allA = 0;
    /**
     * Same sum as allA but measured from orderPrice. It feeds the equity figure and, when
     * negative, lowers the transfer-out limit.
     */
    private double dayA = 0;
    /**
     * Exchange rate and currency code (next field) come from the last account reply. Until then
     * they are 0.0 and null when passed to the transfer dialogs.
     */
    private double exchRate;
    private String currencyCode;
    private String newPrice;
    /**
     * Comma-separated stock ids from the self-stock reply, e.g. "B,C"; setHQ splits it to build
     * the self group.
     */
    private String selfCode;
    /**
     * Contracts whose id appears in selfCode, taken from the full contract list rather than the
     * filtered one.
     */
    private List<ContractBeen.ContractsBean> selfContracts;
    private SelfBeen selfBeen;
    private TitleBar title;
    private List<PrimaryChildBeen.ExchQueryHQListResponseBean> selfChildBeen;
    /**
     * Received from the launching intent and only forwarded to PrimaryEntryTradeActivity.
     */
    private String lableLog = "";
    /**
     * Contracts that also have a quote; null until the first setHQ.
     */
    private List<ContractBeen.ContractsBean> cBean;
    private boolean loginStatus;
    private String gameId;
    private infoBeen infoBeen;
    /**
     * Current holdings from the last holdings reply. While it is null, updateHeadView returns
     * without touching the header.
     */
    private List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> orderList;
    private String loginJson;
    private LoginBean loginBean;
    private TextView business_primary_head_title1;
    private TitleBar titleBar;
    private TextView business_primary_property;//资产
    private TextView business_primary_tradeCount;//保证金
    private TextView business_primary_profit;//浮动盈亏
    private TextView business_primary_head_title2;
    private ContractBeen contractBeen;
    private TextView primary_tv_total, primary_tv_initmargin, primary_tv_profitSum;
    private TextView hold;
    private LinearLayout three;
    /**
     * Quote JSON handed in by the launching intent; at startup it takes priority over the disk
     * cache.
     */
    private String hqJsonY;
    /**
     * Lets only the first non-empty quote response of this activity instance overwrite the
     * "hangqing" + gameId cache; later polls update the screen without rewriting it.
     */
    private boolean cacheTag = true;

    /**
     * Setup order matters: initView reads gameId, which initData needs for titles, groups and
     * cache keys; mCache must exist before initData reads cached quotes; and loginStatus selects
     * initData's branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary);
        Intent intent = getIntent();
        lableLog = intent.getStringExtra("lableLog");
        hqJsonY = intent.getStringExtra("hqJson");
        initView();
        mCache = ACache.get(this);
        loginStatus = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
        initData();
        // Listeners and the broadcast receiver are attached after initData has bound the adapter.
        intListener();

    }

    //初始化持仓信息
    private void initNetWorkHold() {
        //获取登陆成功之后的token
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        // Queries holdings (orderType "H", up to 20 rows) for the current area; nothing is sent
        // when no access token is stored.
        if (!TextUtils.isEmpty(accessToken)) {
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            long time = System.currentTimeMillis();
            String actionName = "ExchQueryOrder";
            // A LinkedHashMap keeps insertion order, so the JSON key order, and therefore the
            // exact signed payload string, stays the same on every call.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("category", "1");
            // Area "3" queries the FX market; every other gameId uses A1.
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
            map.put("fetchSize", "20");
            String payload = gson.toJson(map);

            // The signature covers the same payload string that is posted below, so the payload
            // must not be rebuilt or reformatted between signing and sending.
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
                    .url("https://trade.exchange.example/api")
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, so the results are only handed
            // to the handler and no views are touched here.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (hander != null) {
                        hander.sendEmptyMessage(6);
                    }

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String json = response.body().string();
                    KLog.e("获取数据查询持仓：", json);

                    // A reply that starts with an HTML title tag is dropped without any message,
                    // so this request starts no polling in that case.
                    if (!json.startsWith("<html><head><title>")) {
                        try {
                            PrimaryOpenChildLiseBeen holderBean = gson.fromJson(json, PrimaryOpenChildLiseBeen.class);
                            // A parsed reply whose result code is not "0" is reported through
                            // message 6; otherwise the bean is carried by message 7.
                            if (holderBean != null && !holderBean.getResultCode().equals("0")) {
                                if (hander != null) {
                                    hander.sendEmptyMessage(6);
                                }
                            } else {
                                if (hander != null) {
                                    Message message = hander.obtainMessage();
                                    message.obj = holderBean;
                                    message.what = 7;
                                    // Posted with a 300 ms delay; a
                                    // removeCallbacksAndMessages(null) issued within that window
                                    // cancels it.
                                    hander.sendMessageDelayed(message, 300);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    private void initView() {
        // Must run before initData, because the area title, group captions, request payloads and
        // cache keys all depend on gameId.
        gameId = SpUtils.getString(this, "gameId", "gameId");
        titleBar = (TitleBar) findViewById(R.id.title1);
        business_primary_open = (TextView) findViewById(R.id.business_primary_open);
        business_primary_list = (PinnedHeaderExpandableListView) findViewById(R.id.business_primary_list);
        business_primary_property = (TextView) findViewById(R.id.business_primary_property);
        business_primary_tradeCount = (TextView) findViewById(R.id.business_primary_tradeCount);
        business_primary_profit = (TextView) findViewById(R.id.business_primary_profit);
        business_primary_head_title1 = (TextView) findViewById(R.id.business_primary_tv1);
        business_primary_head_title2 = (TextView) findViewById(R.id.business_primary_tv2);

        primary_tv_total = (TextView) findViewById(R.id.primary_total);
        primary_tv_initmargin = (TextView) findViewById(R.id.primary_initmargin);
        primary_tv_profitSum = (TextView) findViewById(R.id.primary_profit_sum);

        // Only area "2" replaces the two header captions; other areas keep the texts from the
        // layout.
        if (TextUtils.equals(gameId, "2")) {
            business_primary_head_title1.setText("交易账户");

            business_primary_head_title2.setText("行情");
        }
        three = (LinearLayout) findViewById(R.id.ll_primary_three);
        hold = (TextView) findViewById(R.id.business_primary_coin_hold);
        coin_in = (TextView) findViewById(R.id.business_primary_coin_in);
        coin_out = (TextView) findViewById(R.id.business_primary_coin_out);
        // Refers to the same view as titleBar; initData uses this reference to set the area title.
        title = (TitleBar) findViewById(R.id.title1);
        refresh = (SwipeRefreshLayout) findViewById(R.id.business_primary_Refresh);
        // The right-hand title button opens BusinessGuideActivity.
        titleBar.findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrimaryActivity.this, BusinessGuideActivity.class);
                startActivity(intent);
            }
        });

    }

    private void intListener() {
        // The four buttons share onClick, which branches on the view id.
        business_primary_open.setOnClickListener(this);
        hold.setOnClickListener(this);
        coin_in.setOnClickListener(this);
        coin_out.setOnClickListener(this);

        refresh.setColorSchemeColors(Color.BLACK, Color.RED);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pending passes are cleared first, so a pull-to-refresh replaces the running
                // chain instead of adding a second one.
                if (hander != null) {
                    hander.removeCallbacksAndMessages(null);
                }
                // A logged-in refresh starts at account info, which leads on to self-stocks and
                // quotes; a logged-out refresh fetches quotes only.
                loginStatus = SpUtils.getBoolean(PrimaryActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    initNetWorkInfo();
                } else {
                    initNetWork();
                }

            }
        });
        // The receiver for the "refresh" action is created once, thanks to the null guard, and
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        if (broad == null) {
            broad = new RefreshBroadCast();
        }
        registerReceiver(broad, filter);
    }

    /**
     * Binds the list, restores contracts and quotes cached from earlier runs so the list can show
     * data before any reply, and then starts the requests that keep it updated.
     */
    private void initData() {
        if (gameId.equals("1")) {
            title.setTextTitle("初级模拟交易区");
        } else if
                (gameId.equals("2")) {
            title.setTextTitle("专业模拟交易区");

        } else {
            title.setTextTitle("外汇模拟交易区");

        }

        // Area "3" uses bilingual captions; every other area uses the two Chinese captions.
        if (gameId.equals("3")) {
            groupBeenList.add("Optional(自选)");
            groupBeenList.add("Instrument(标的)");
        } else {
            groupBeenList.add("自选");
            groupBeenList.add("现货");
        }

        if (oneAdapter == null) {
            oneAdapter = new PrimaryBusinessAdapter(gameId);
        }
        // cBean is still null at this point. setHQ rebinds the adapter with real lists once quotes
        // and contracts are both present.
        oneAdapter.initData(icon, groupBeenList, childBeenList, this, business_primary_list, hander, cBean, childBeenList);
        business_primary_list.setAdapter(oneAdapter);
        business_primary_list.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // The pinned header reuses the group row layout, with match-parent width so it
                // spans the list.
                ViewGroup inflate = (ViewGroup) View.inflate(PrimaryActivity.this, R.layout.business_item_group, null);
                inflate.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                return inflate;
            }

            @Override
            public void updatePinnedHeader(final View headerView, final int firstVisibleGroupPos) {
                // This local title shadows the TitleBar field of the same name for the rest of
                // this method.
                TextView title = (TextView) headerView.findViewById(R.id.business_item_group_tv);
                ImageView flag = (ImageView) headerView.findViewById(R.id.iv_icon_business_primary_flag);
                ImageView title_icon = (ImageView) headerView.findViewById(R.id.business_item_group_iv);
                title.setText(groupBeenList.get(firstVisibleGroupPos));
                // Position 0 gets icon[0] and any other position gets icon[1], matching the order
                // of groupBeenList.
                if (firstVisibleGroupPos == 0) {
                    title_icon.setImageResource(icon[0]);
                } else {
                    title_icon.setImageResource(icon[1]);
                }
                // Expansion state comes from the adapter's map. A group with no entry leaves the
                // arrow image unchanged.
                HashMap<Integer, Boolean> expand = oneAdapter.expand;
                Boolean isExpanded = expand.get(firstVisibleGroupPos);
                if (isExpanded != null) {
                    if (isExpanded) {
                        flag.setImageResource(R.mipmap.icon_arrowup);
                    } else {
                        flag.setImageResource(R.mipmap.icon_arrowdown);
                    }
                }
            }

        });

        // Both branches first try the contract JSON stored in preferences under "Contract" +
        // gameId, because setHQ returns early while contractBeen is null.
        if (loginStatus) {
            //调取合约接口
            String contract = SpUtils.getString(this, "Contract", "Contract" + gameId);
            try {
                contractBeen = gson.fromJson(contract, ContractBeen.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored contract is used only when its result code is "0"; otherwise a fresh
            // contract query is sent.
            if (contractBeen != null && TextUtils.equals(contractBeen.getResultCode(), "0")) {
                // Quotes from the launching intent win; the disk cache is read only when the
                // intent carried none.
                if (!TextUtils.isEmpty(hqJsonY)) {
                    PrimaryChildBeen primaryChildBeen = gson.fromJson(hqJsonY, PrimaryChildBeen.class);
                    setHQ(primaryChildBeen, false);
                } else {
                    String hqJson = mCache.getAsString("hangqing" + gameId);
                    if (!TextUtils.isEmpty(hqJson)) {
                        try {
                            PrimaryChildBeen primaryChildBeen = gson.fromJson(hqJson, PrimaryChildBeen.class);
                            setHQ(primaryChildBeen, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                //重新查询合约信息
                initNetWorkContract(false);
            }
            // The logged-in path sends no polling message itself. The holdings reply (message 7)
            // starts the chain, so orderList is set before the first header update.
            initNetWorkHold();
        } else {// 未登录
            String contract = SpUtils.getString(this, "Contract", "Contract" + gameId);
            try {
                contractBeen = gson.fromJson(contract, ContractBeen.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contractBeen != null && TextUtils.equals(contractBeen.getResultCode(), "0")) {
                // Logged-out path: cached quotes are shown first, then the quote-only loop starts.
                if (!TextUtils.isEmpty(hqJsonY)) {
                    try {
                        PrimaryChildBeen primaryChildBeen = gson.fromJson(hqJsonY, PrimaryChildBeen.class);
                        setHQ(primaryChildBeen, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // loginStatus is false inside this branch, so message 3 is sent and the quote
                    // loop starts at once.
                    if (loginStatus) {
                        if (hander != null) {
                            hander.sendEmptyMessage(1);
                        }
                    } else {
                        if (hander != null) {
                            hander.sendEmptyMessage(3);
                        }
                    }
                } else {
                    // Falls back to the disk cache; an empty or unparseable entry leaves the list
                    // empty until the first live quote reply.
                    String hqJson = mCache.getAsString("hangqing" + gameId);
                    if (!TextUtils.isEmpty(hqJson)) {
                        try {
                            PrimaryChildBeen primaryChildBeen = gson.fromJson(hqJson, PrimaryChildBeen.class);
                            setHQ(primaryChildBeen, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (loginStatus) {
                        if (hander != null) {
                            hander.sendEmptyMessage(1);
                        }
                    } else {
                        if (hander != null) {
                            hander.sendEmptyMessage(3);
                        }
                    }
                }
            } else {
                //重新查询合约信息
                initNetWorkContract(true);
            }
        }
        // Runs in every case to refresh the stored contract JSON. Its flag is false, so it never
        // starts polling. When the stored contract was unusable, two contract requests are in
        // flight, and only the flag-true one starts the chain.
        initNetWorkContract(false);
    }


    /**
     * Created lazily in intListener and unregistered in onDestroy.
     */
    private RefreshBroadCast broad;

    /**
     * The open button and the hold button route by InfoCode, the result of the last account query;
     * the transfer buttons first require a trade password.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_primary_open://我的持仓
                // The login flag is re-read on each click, because a login screen opened from here
                // can change it.
                loginStatus = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // InfoCode 0 opens PrimaryEntryTradeActivity with the account figures from the
                    // last reply, passed as string extras.
                    if (InfoCode == 0) {
                        Intent intent = new Intent(this, PrimaryEntryTradeActivity.class);

                        if (infoBeen != null) {
                            intent.putExtra("totalAccount", infoBeen.getTotalAccount());
                            intent.putExtra("availableAccount", infoBeen.getAvailableAccount());
                            intent.putExtra("initMargin", infoBeen.getInitMargin());
                            intent.putExtra("limitPoint", infoBeen.getLimitedPoint());
                            try {
                                // transferPoint = availableAccount − limitedPoint as floats, e.g.
                                // "800" and "200" give "600.0". A null or non-numeric value throws
                                // and is caught, so only this extra is left out.
                                intent.putExtra("transferPoint", (Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint())) + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("profitAndLossSum", infoBeen.getProfitAndLossSum());
                        }
                        intent.putExtra("lableLog", lableLog);
                        // Request code 10. Polling is stopped while the other screen is in front;
                        // onActivityResult with result code 0 reloads holdings, which restarts the
                        // chain.
                        startActivityForResult(intent, 10);
                        if (hander != null) {
                            hander.removeCallbacksAndMessages(null);
                        }
                    } else {
                        // -4 opens the negotiate dialog bound to the open button; -3 sends the
                        // user to login with request code 100 and stops polling.
                        if (InfoCode == -4) {
                            BusinessNegotiateDialog negotiateDialog = new BusinessNegotiateDialog(this, R.style.ActionSheetDialogStyle);
                            negotiateDialog.setTextView(business_primary_open, this);
                            negotiateDialog.show();
                        } else if (InfoCode == -3) {
                            Toast.makeText(this, "请登入后操作", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, NewLoginActivity.class);
                            startActivityForResult(intent, 100);
                            if (hander != null) {
                                hander.removeCallbacksAndMessages(null);
                            }
                        } else {
                            Toast.makeText(this, "服务器出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A user who is not logged in goes straight to login with request code 801,
                    // which onActivityResult treats like any non-1 request.
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivityForResult(intent, 801);
                }

                break;

            case R.id.business_primary_coin_in://转入
                //弹出dialog 进行数量获取

                loginJson = SpUtils.getString(this, "sp_login_inform", "sp_login_inform");
                // Login info is parsed again on each click. When the stored string is empty,
                // loginBean keeps its previous value, and when it is null, nothing happens at all.
                if (!TextUtils.isEmpty(loginJson)) {
                    loginBean = gson.fromJson(loginJson, LoginBean.class);
                }
                // With a trade password the transfer-in dialog opens; without one, a
                // password-creation screen opens instead.
                if (loginBean != null && loginBean.isHasTradePassword()) {
                    // The dialog receives exchRate and currencyCode from the last account reply,
                    // plus the points amount taken from the login info.
                    BusinessInDialog inDialog = new BusinessInDialog(this, R.style.ActionSheetDialogStyle, exchRate, currencyCode);
                    inDialog.setLimitedPoint(loginBean.getJfAmount());
                    inDialog.setContextother(this);
                    inDialog.show();
                } else {
                    if (loginBean != null) {
                        // An empty fromThirdparty value selects CreatPayPWDActivity, otherwise
                        // CreatePayPWD1Activity. Request code 1 lets onActivityResult mark
                        // hasTradePassword.
                        if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                            startActivityForResult(new Intent(this, CreatPayPWDActivity.class), 1);
                        } else {
                            startActivityForResult(new Intent(this, CreatePayPWD1Activity.class), 1);
                        }
                    }

                }
                break;
            case R.id.business_primary_coin_out://转出
                //弹出dialog 进行数量获取
                loginJson = SpUtils.getString(this, "sp_login_inform", "sp_login_inform");
                if (!TextUtils.isEmpty(loginJson)) {
                    loginBean = gson.fromJson(loginJson, LoginBean.class);
                }
                // Same gate as transfer-in, but the dialog gets the currency code first and then
                // the rate.
                if (loginBean != null && loginBean.isHasTradePassword()) {
                    BusinessOutDialog outDialog = new BusinessOutDialog(this, R.style.ActionSheetDialogStyle, currencyCode, exchRate);
                    if (infoBeen.getAvailableAccount() != null && infoBeen.getLimitedPoint() != null) {
                        // Outflow limit = available − limited − profitAndLossSum, and a negative
                        // dayA is added too. Example: available 800, limited 200, profitAndLossSum
                        // 30 and dayA −20 give 800−200−30−20 = 550; with dayA 15 the limit stays
                        // 570.
                        if (dayA >= 0) {
                            outDialog.setLimitedPoint(Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint()) - Float.parseFloat(infoBeen.getProfitAndLossSum()));
                        } else {
                            // 减去负数
                            outDialog.setLimitedPoint(Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint())
                                    - Float.parseFloat(infoBeen.getProfitAndLossSum()) + (float) dayA);
                        }
                    } else {
                        // When either account figure is missing, the dialog gets a limit of 0.
                        outDialog.setLimitedPoint(0.0f);
                    }
                    outDialog.setContextother(this);
                    outDialog.show();
                } else {
                    if (loginBean != null) {
                        if (TextUtils.isEmpty(loginBean.getFromThirdparty())) {
                            startActivityForResult(new Intent(this, CreatPayPWDActivity.class), 1);
                        } else {
                            startActivityForResult(new Intent(this, CreatePayPWD1Activity.class), 1);
                        }
                    }

                }

                break;
            case R.id.business_primary_coin_hold://持仓
                // Same navigation as the open button, but without re-checking login. -4 does
                // nothing here.
                if (InfoCode == 0) {
                    Intent intent = new Intent(this, PrimaryEntryTradeActivity.class);
                    if (infoBeen != null) {
                        intent.putExtra("totalAccount", infoBeen.getTotalAccount());
                        intent.putExtra("availableAccount", infoBeen.getAvailableAccount());
                        intent.putExtra("initMargin", infoBeen.getInitMargin());
                        intent.putExtra("limitPoint", infoBeen.getLimitedPoint());
                        try {
                            intent.putExtra("transferPoint", (Float.parseFloat(infoBeen.getAvailableAccount()) - Float.parseFloat(infoBeen.getLimitedPoint())) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("profitAndLossSum", infoBeen.getProfitAndLossSum());
                    }
                    intent.putExtra("lableLog", lableLog);
                    startActivityForResult(intent, 10);
                    if (hander != null) {
                        hander.removeCallbacksAndMessages(null);
                    }
                } else {
                    if (InfoCode == -4) {
                        // 未开户时不做处理
                    } else if (InfoCode == -3) {
                        Toast.makeText(this, "请登入后操作", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, NewLoginActivity.class);
                        startActivityForResult(intent, 100);
                        if (hander != null) {
                            hander.removeCallbacksAndMessages(null);
                        }
                    } else {
                        Toast.makeText(this, "服务器出错", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the full quote list; setHQ then filters it against the contracts and reschedules the
     * next pass.
     */
    private void initNetWork() {
        //先拿到本地保存的accessToken
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        if (!TextUtils.isEmpty(accessToken)) {   //判断拿到的token不为空再执行
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            //发送请求时的时间戳（毫秒）
            long time = System.currentTimeMillis();
            //actionName 接口名
            String actionName = "ExchQueryHQList";

            // The quote list takes an empty JSON object as its payload, and the signature covers
            // exactly "{}".
            String payload = "{}";
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);

            //new 一个OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            //往请求体对象里面添加参数
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://quote.exchange.example/api")
                    .post(body)//POST请求
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {   //请求

                @Override
                public void onFailure(Request request, IOException e) {//请求失败

                    PrimaryActivity.this.runOnUiThread(new Runnable() {     //**获取行情股票信息**：连接服务器失败
                        @Override
                        public void run() {
                            // A failure stops the refresh spinner and schedules nothing, so the
                            // chain ends until a pull-to-refresh, a broadcast or an activity
                            // result restarts it.
                            refresh.setRefreshing(false);
                            Toast.makeText(PrimaryActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {//请求服务器成功
                    final String json = response.body().string();
                    KLog.e("获取数据行情股票：", json);
                    // Only non-HTML bodies reach the UI thread; a body starting with the HTML
                    // title tag is ignored without any toast.
                    if (!json.startsWith("<html><head><title>")) {
                        PrimaryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A body that begins with "<html>" but not with the title form
                                // shows a "TimeOut" toast instead of being parsed.
                                if (json.substring(0, 6).equals("<html>")) {
                                    Toast.makeText(PrimaryActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                                } else {
                                    PrimaryChildBeen primaryChildBeen = null;
                                    try {
                                        primaryChildBeen = gson.fromJson(json, PrimaryChildBeen.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only a non-empty quote list reaches setHQ. A null or empty
                                    // list leaves the screen as it was and schedules no further
                                    // pass.
                                    if (primaryChildBeen != null && primaryChildBeen.getExchQueryHQListResponse() != null && primaryChildBeen.getExchQueryHQListResponse().size() > 0) {
                                        if (cacheTag) {
                                            mCache.put("hangqing" + gameId, json);
                                            cacheTag = false;
                                        }
                                        setHQ(primaryChildBeen, true);
                                    }
                                }
                            }
                        });

                    }
                }
            });

        }
    }

    /**
     * Merges a quote list with contractBeen. It keeps quotes whose stockID is also a contract id,
     * splits out the self-selected ones using selfCode, sorts both lists by code and rebinds the
     * adapter. A true flag marks a live poll and schedules the next pass.
     */
    public void setHQ(PrimaryChildBeen primaryChildBeen, boolean flag) {
        List<PrimaryChildBeen.ExchQueryHQListResponseBean> exchQueryHQListResponse = primaryChildBeen.getExchQueryHQListResponse();//hq
        HashSet<String> setH = new HashSet<>();
        // An empty quote list returns before any state changes, leaving the refresh spinner as it
        // was.
        if (exchQueryHQListResponse.size() == 0) {
            return;
        }
        for (int i = 0; i < exchQueryHQListResponse.size(); i++) {
            setH.add(exchQueryHQListResponse.get(i).getStockID());
        }
        HashSet<String> setC = new HashSet<>();
        // Without contracts nothing can be filtered, so the list keeps its previous content.
        if (contractBeen == null) {
            return;
        }
        List<ContractBeen.ContractsBean> contracts = contractBeen.getContracts();
        if (contractBeen == null || contracts == null) {
            return;
        }
        for (int i = 0; i < contracts.size(); i++) {
            ContractBeen.ContractsBean been = contracts.get(i);
            setC.add(been.getId());
        }
        // Keeps only ids present on both sides, e.g. quote ids {A,B,C} and contract ids {B,C,D}
        // give {B,C}.
        setH.retainAll(setC);
        List<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeen = new ArrayList<>();
        cBean = new ArrayList<>();
        // Each quote is added once per matching code; since the set holds unique ids, each quote
        // appears once, in server order until the sort below.
        for (int k = 0; k < exchQueryHQListResponse.size(); k++) {
            for (String code : setH) {
                if (exchQueryHQListResponse.get(k).getStockID().equals(code)) {
                    childBeen.add(exchQueryHQListResponse.get(k));//childBeen
                }
            }
        }
        // selfBeen comes from the last self-stock reply. Its id list is saved under "selfCode" in
        // preferences, and the self list is rebuilt from scratch on each call.
        if (selfBeen != null) {
            selfCode = selfBeen.getStockID();
            SpUtils.setString(this, "selfCode", "selfCode", selfCode);
            selfChildBeen = new ArrayList<>();
        }
        if (selfCode != null) {
            // "B,C" splits into ["B","C"]. Self quotes come from the filtered quotes, but self
            // contracts come from all contracts, so a self contract can be listed even when it has
            // no quote.
            String[] IDsplit = selfCode.split(",");
            for (int i = 0; i < IDsplit.length; i++) {
                for (int j = 0; j < childBeen.size(); j++) {
                    if (IDsplit[i].equals(childBeen.get(j).getStockID())) {
                        selfChildBeen.add(childBeen.get(j));
                    }
                }
            }
            selfContracts = new ArrayList<>();
            for (int i = 0; i < IDsplit.length; i++) {
                for (int j = 0; j < contracts.size(); j++) {
                    if (IDsplit[i].equals(contracts.get(j).getId())) {
                        selfContracts.add(contracts.get(j));
                    }
                }
            }
        }

        // Instrument contracts are those whose id survived the intersection, kept in contract
        // order until sorted.
        for (int k = 0; k < contracts.size(); k++) {
            for (String code : setH) {
                if (contracts.get(k).getId().equals(code)) {
                    cBean.add(contracts.get(k));
                }
            }
        }
        //按照code排序
        Collections.sort(childBeen, new MyComparator1());
        // Both lists are sorted by code, so their order does not depend on the order the server
        // sends.
        Collections.sort(cBean, new MyComparator());
        if (selfContracts != null && selfChildBeen != null) {
            Collections.sort(selfContracts, new MyComparator());
            Collections.sort(selfChildBeen, new MyComparator1());
        }
        // Binds the instrument quotes, their contracts and the self quotes, then refreshes the
        // header and the self-selection data before notifying the adapter.
        oneAdapter.initData(icon, groupBeenList, childBeen, this, business_primary_list, hander, cBean, selfChildBeen);
        // The header is priced from the unfiltered quotes and contracts, matched by code rather
        // than by stockID.
        updateHeadView(exchQueryHQListResponse, contracts);
        oneAdapter.setSelfID(selfCode);
        oneAdapter.setSelfContracts(selfContracts);
        oneAdapter.notifyDataSetChanged();//刷新界面
        refresh.setRefreshing(false);
        // Groups are expanded only on the first data load, so later polls keep the user's collapse
        // or expand state.
        if (!isFirst) {
            isFirst = true;
            for (int i = 0; i < oneAdapter.getGroupCount(); i++) {
                business_primary_list.expandGroup(i);
            }
        }

        // Only live polls reschedule: 3000 ms later, logged-in users go back to account info (0),
        // and others go back to quotes (3).
        if (flag) {
            if (loginStatus) {
                if (hander != null) {
                    hander.sendEmptyMessageDelayed(0, 3000);
                }
            } else {
                if (hander != null) {
                    hander.sendEmptyMessageDelayed(3, 3000);
                }
            }
        }

    }

    /**
     * Sorts quotes by code as plain strings, so "10" comes before "9".
     */
    class MyComparator1 implements Comparator<PrimaryChildBeen.ExchQueryHQListResponseBean> {
        @Override
        public int compare(PrimaryChildBeen.ExchQueryHQListResponseBean lhs, PrimaryChildBeen.ExchQueryHQListResponseBean rhs) {
            return lhs.getCode().compareTo(rhs.getCode());
        }
    }

    /**
     * Sorts contracts by the same string order, so both lists line up by code.
     */
    class MyComparator implements Comparator<ContractBeen.ContractsBean> {
        @Override
        public int compare(ContractBeen.ContractsBean lhs, ContractBeen.ContractsBean rhs) {
            return lhs.getCode().compareTo(rhs.getCode());
        }
    }

    // 更新账户信息
    private void updateHeadView(List<PrimaryChildBeen.ExchQueryHQListResponseBean> exchQueryHQListResponse, List<ContractBeen.ContractsBean> contracts) {

        // Returns while no quotes or no holdings are known; the header then keeps its last values.
        if (exchQueryHQListResponse == null) {
            return;
        }
        if (orderList == null) {
            return;
        }


        // The totals are reset here, so each call reflects only the current holdings and prices.
        allA = 0;
        dayA = 0;
        // 循环持仓数据
        for (int a = 0; a < orderList.size(); a++) {
            String code = orderList.get(a).getCode();

            // 在行情数据中根据code找到行情数据的index
            int hqIndex = -1;
            // Finds the first quote whose code matches the holding; -1 means no price is
            // available.
            for (int i = 0; i < exchQueryHQListResponse.size(); i++) {
                String hqCode = exchQueryHQListResponse.get(i).getCode();
                if (TextUtils.equals(code, hqCode)) {
                    hqIndex = i;
                    break;
                }
            }
            // 在合约数据中根据code找到合约数据的index
            int ctIndex = -1;
            // Finds the matching contract, whose precision multiplies every profit term.
            for (int b = 0; b < contracts.size(); b++) {
                String contractCode = contracts.get(b).getCode();
                if (TextUtils.equals(code, contractCode)) {
                    ctIndex = b;
                    break;
                }
            }

            // A holding without both a quote and a contract adds nothing to either total.
            if (hqIndex >= 0 && ctIndex >= 0) {
                newPrice = exchQueryHQListResponse.get(hqIndex).getNewX();
                // 外汇交易区中不以USD结尾的合约还要除以最新价
                if (TextUtils.equals(gameId, "3")) {
                    // FX contracts whose code ends in "USD" use the plain formula; other FX codes
                    // are divided by the latest price.
                    if (exchQueryHQListResponse.get(hqIndex).getCode().endsWith("USD")) {
                        // allProfit = (newX − dealPrice) × dealQty × side × precision, where
                        // buySellFlag "1" gives +1 and any other value −1. Example: newX 10.5,
                        // dealPrice 10.0, qty 3, flag "1", precision 100 give 0.5×3×1×100 = 150.
                        double allProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getDealPrice()))
                                * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(contracts.get(ctIndex).getPrecision());
                        double dayProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getOrderPrice()))
                                * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(contracts.get(ctIndex).getPrecision());
                        allA += allProfit;
                        dayA += dayProfit;
                    } else {
                        // Example: newX 1.25, dealPrice 1.20, qty 2, flag "2", precision 1000 give
                        // 0.05×2×(−1)×1000 = −100, and dividing by 1.25 gives −80.
                        double allProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getDealPrice()))
                                * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(contracts.get(ctIndex).getPrecision()) / Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX());
                        double dayProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getOrderPrice()))
                                * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(contracts.get(ctIndex).getPrecision()) / Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX());
                        allA += allProfit;
                        dayA += dayProfit;
                    }
                } else {
                    //浮动
                    double allProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getDealPrice()))
                            * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                            * Double.parseDouble(contracts.get(ctIndex).getPrecision());
                    // dayProfit is computed the same way, but from orderPrice instead of
                    // dealPrice.
                    double dayProfit = (Double.parseDouble(exchQueryHQListResponse.get(hqIndex).getNewX()) - Double.parseDouble(orderList.get(a).getOrderPrice()))
                            * Integer.parseInt(orderList.get(a).getDealQty()) * (orderList.get(a).getBuySellFlag().equals("1") ? 1 : -1)
                            * Double.parseDouble(contracts.get(ctIndex).getPrecision());
                    allA += allProfit;
                    dayA += dayProfit;
                }
            }
        }

        // 更新浮动盈亏的实时数据
        if (business_primary_profit != null) {
            // Zero and positive totals are shown in red; only negative totals are shown in green.
            if (allA >= 0) {
                business_primary_profit.setTextColor(Color.parseColor("#FF0000"));
            } else {
                business_primary_profit.setTextColor(Color.parseColor("#009900"));
            }
            if (TextUtils.equals(gameId, "3")) {
                // Two decimals, e.g. allA −80 shows "-80.00".
                business_primary_profit.setText(df1.format(allA));

            } else {
                business_primary_profit.setText(df1.format(allA));

            }

        }
        // 更新动态权益的实时数据
        if (business_primary_property != null && infoBeen != null) {
            // Equity is recalculated only when the last account reply succeeded.
            if (infoBeen.getResultCode().equals("0")) {
                BigDecimal totalAccount = new BigDecimal(infoBeen.getTotalAccount());
                BigDecimal profitAndLossSum = new BigDecimal(infoBeen.getProfitAndLossSum());
                BigDecimal dayProfitSum = new BigDecimal(dayA);
                // equity = totalAccount + dayA − profitAndLossSum, e.g. 1000 + 50 − 30 = 1020.
                BigDecimal totalWithDayProfit = totalAccount.add(dayProfitSum);
                BigDecimal equity = totalWithDayProfit.subtract(profitAndLossSum);
                if (TextUtils.equals(gameId, "3")) {
                    // A negative equity is shown as "0.00".
                    if (equity.signum() == -1) {
                        equity = new BigDecimal(0);
                    }
                    business_primary_property.setText(df1.format(equity));
                } else {
                    if (equity.signum() == -1) {
                        equity = new BigDecimal(0);
                    }
                    business_primary_property.setText(df1.format(equity));
                }
            }
        }

    }

    /**
     * Queries the account summary. Its result code decides the buttons shown, the header figures,
     * and whether polling continues with self-stocks, quotes only, or not at all.
     */
    public void initNetWorkInfo() {
        //先拿到本地保存的accessToken
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        if (!TextUtils.isEmpty(accessToken)) {   //判断拿到的token不为空再执行
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            //发送请求时的时间戳（毫秒）
            long time = System.currentTimeMillis();
            //actionName 接口名
            String actionName = "ExchQueryAccountInfo";
            // The payload carries only gameId, serialized with a stable key order for signing.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            String payload = gson.toJson(map);//{"gameId":"1"}
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            //new 一个OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            //往请求体对象里面添加参数
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)    //gameId 交易（游戏）编号   1：新手区，2：专业区，3：外汇区
                    .add("timestamp", time + "")//时间戳
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://trade.exchange.example/api")
                    .post(body)//POST请求
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {   //请求

                @Override
                public void onFailure(Request request, IOException e) {//请求失败

                    PrimaryActivity.this.runOnUiThread(new Runnable() {     //**获取模拟账户情况**：连接服务器失败
                        @Override
                        public void run() {
                            refresh.setRefreshing(false);
                            Toast.makeText(PrimaryActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {//请求服务器成功
                    final String json = response.body().string();
                    KLog.e("获取数据模拟账户：", json);
                    if (!json.startsWith("<html><head><title>")) {
                        try {
                            // Runs on the OkHttp thread. A parse failure throws before the
                            // assignment, so infoBeen keeps its previous reply.
                            infoBeen = gson.fromJson(json, infoBeen.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The currency and rate are cached for the transfer dialogs.
                        if (infoBeen != null) {
                            currencyCode = infoBeen.getCurrencyCode();
                            exchRate = infoBeen.getExchRate();
                        }
                        PrimaryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (infoBeen != null) {
                                    // The parsed code is stored first, so the click handlers and
                                    // the adapter both see the latest state.
                                    InfoCode = Integer.parseInt(infoBeen.getResultCode());
                                    // Any code other than 0, -4 or -3 (e.g. "-2") shows a failure
                                    // toast and continues with quotes only.
                                    if (Integer.parseInt(infoBeen.getResultCode()) != 0 && Integer.parseInt(infoBeen.getResultCode()) != -4 && Integer.parseInt(infoBeen.getResultCode()) != -3) {
                                        Toast.makeText(PrimaryActivity.this, "模拟账户信息查询失败", Toast.LENGTH_SHORT).show();
                                        refresh.setRefreshing(false);
                                        oneAdapter.setQueryCode(InfoCode);
                                        if (hander != null) {
                                            hander.sendEmptyMessage(3);
                                        }
                                        return;
                                    } else if (infoBeen.getResultCode().equals("-4")) {
                                        if (SpUtils.getString(PrimaryActivity.this, "openFlag" + gameId, SpUtils.getString(PrimaryActivity.this, "account", "account")) != null) {
                                            business_primary_open.setText("开通");
                                            refresh.setRefreshing(false);
                                            initNetWorkRegiest();
                                            return;
                                        } else {
                                            business_primary_open.setText("开通");
                                            refresh.setRefreshing(false);
                                            //开户
                                            initNetWorkRegiest();
                                            return;
                                        }
                                    } else {
                                        // "0" shows the three-button panel, hides the open button
                                        // and stores availableAccount in preferences.
                                        if (infoBeen.getResultCode().equals("0")) {
                                            three.setVisibility(View.VISIBLE);
                                            business_primary_open.setVisibility(View.GONE);
                                            business_primary_open.setText("我的持仓");
                                            SpUtils.setString(PrimaryActivity.this, "availableAccount", "availableAccount", infoBeen.getAvailableAccount());
                                        }
                                        // -3 skips the header figures and continues with quotes
                                        // only.
                                        if (Integer.parseInt(infoBeen.getResultCode()) == -3) {
                                            refresh.setRefreshing(false);
                                            oneAdapter.setQueryCode(InfoCode);
                                            if (hander != null) {
                                                hander.sendEmptyMessage(3);
                                            }
                                            return;
                                        }
                                        // Area "3" uses doubles and the other areas use
                                        // BigDecimal; both show a negative total as 0, e.g. "-5.3"
                                        // becomes "0.00", along with the margin in two decimals.
                                        if (TextUtils.equals(gameId, "3")) {
                                            double totalAccount = Double.parseDouble(infoBeen.getTotalAccount());
                                            if (totalAccount < 0) {
                                                totalAccount = 0;
                                            }
                                            business_primary_property.setText(df1.format(totalAccount));
                                            business_primary_tradeCount.setText(df1.format(Double.parseDouble(infoBeen.getInitMargin())));
                                        } else {
                                            BigDecimal bd = new BigDecimal(infoBeen.getTotalAccount());
                                            if (bd.signum() == -1) {
                                                bd = new BigDecimal(0);
                                            }
                                            business_primary_property.setText(df1.format(bd));
                                            business_primary_tradeCount.setText(df1.format(new BigDecimal(infoBeen.getInitMargin())));
                                        }
                                        refresh.setRefreshing(false);
                                        oneAdapter.setQueryCode(InfoCode);
                                        if (hander != null) {
                                            // After a successful account reply the self-stock list
                                            // is fetched next, and its reply continues to quotes.
                                            hander.sendEmptyMessage(2);
                                        }
                                    }

                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Registers a simulated account for the current area when the account query returned -4.
     */
    private void initNetWorkRegiest() {
        //先拿到本地保存的accessToken
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        if (!TextUtils.isEmpty(accessToken)) {   //判断拿到的token不为空再执行
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            //发送请求时的时间戳（毫秒）
            long time = System.currentTimeMillis();
            //actionName 接口名
            String actionName = "ExchRegister";
            Gson gson = new Gson();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // The name is empty and the declaration version is fixed; like the other maps, key
            // order is kept for signing.
            map.put("name", "");
            map.put("gameId", gameId);
            map.put("declarationVer", "1.1.0");
            String payload = gson.toJson(map);
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            //new 一个OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            //往请求体对象里面添加参数
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")//时间戳
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://trade.exchange.example/api")
                    .post(body)//POST请求
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {   //请求

                // A network failure is ignored, so the chain stays paused until another entry
                // point restarts it.
                @Override
                public void onFailure(Request request, IOException e) {//请求失败

                }

                @Override
                public void onResponse(Response response) throws IOException {//请求服务器成功
                    final String json = response.body().string();
                    KLog.e("获取数据资金开户：", json);
                    Gson gson = new Gson();
                    RegiestBeen regiestBeen = null;
                    try {
                        regiestBeen = gson.fromJson(json, RegiestBeen.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only result code "-5" is acted on; every other reply is logged and dropped.
                    if (regiestBeen != null && regiestBeen.getResultCode().equals("-5")) {

                        PrimaryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Saves "0" in the preference file "openFlag" + gameId, keyed by
                                // the stored account name.
                                SpUtils.setString(PrimaryActivity.this, "openFlag" + gameId, SpUtils.getString(PrimaryActivity.this, "account", "account"), "0");
                                if (hander != null) {
                                    hander.removeCallbacksAndMessages(null);
                                }
                                // InfoCode is set to 0 so the buttons work before the next account
                                // reply. The holdings reload then restarts the chain through
                                // message 7.
                                InfoCode = 0;
                                //重新调取持仓信息
                                initNetWorkHold();
                            }
                        });
                    }
                }
            });
        }
    }


    //检索合约信息
    private void initNetWorkContract(final boolean flag) {
        //先拿到本地保存的accessToken
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        // Fetches the area's contracts; a successful reply both replaces contractBeen and saves
        // the JSON for future startups.
        if (!TextUtils.isEmpty(accessToken)) {   //判断拿到的token不为空再执行
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            //发送请求时的时间戳（毫秒）
            long time = System.currentTimeMillis();
            //actionName 接口名
            String actionName = "ExchQueryContract";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            String payload = gson.toJson(map);//{"gameId":"1"}
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            //new 一个OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            //往请求体对象里面添加参数
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")//时间戳
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://trade.exchange.example/api")
                    .post(body)//POST请求
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {   //请求

                @Override
                public void onFailure(Request request, IOException e) {//请求失败
                    System.out.println("查询合约失败");
                }

                @Override
                public void onResponse(Response response) throws IOException {//请求服务器成功
                    final String json = response.body().string();
                    KLog.e("获取数据查询合约：", json);
                    if (!json.startsWith("<html><head><title>")) {
                        try {
                            // contractBeen is replaced on the OkHttp thread; setHQ reads it on the
                            // main thread during the next quote pass.
                            contractBeen = gson.fromJson(json, ContractBeen.class);
                            if (contractBeen != null && contractBeen.getResultCode().equals("0")) {
                                // Saved under the key that initData reads, so the next launch can
                                // show the list before this request returns.
                                SpUtils.setString(PrimaryActivity.this, "Contract", "Contract" + gameId, json);
                                // A true flag starts the chain according to the login flag,
                                // re-read because it may have changed while the request was in
                                // flight.
                                if (flag) {
                                    loginStatus = SpUtils.getBoolean(PrimaryActivity.this, "sp_login_status", "loginStatus");
                                    if (loginStatus){
                                        if (hander != null) {
                                            hander.sendEmptyMessage(1);
                                        }
                                    }else {
                                        if (hander != null) {
                                            hander.sendEmptyMessage(3);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void initNetWorkMy() {
        //先拿到本地保存的accessToken
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        // Fetches the user's self-selected stocks, sent to the same endpoint as the quote list.
        if (!TextUtils.isEmpty(accessToken)) {   //判断拿到的token不为空再执行
            //secretKey盐
            String key = SpUtils.getString(this, "token", "secretKey");
            //发送请求时的时间戳（毫秒）
            long time = System.currentTimeMillis();
            //actionName 接口名
            String actionName = "ExchQuerySelfStk";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            String payload = gson.toJson(map);//{"gameId":"1"}
            String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
            //new 一个OkHttpClient实例
            OkHttpClient client = new OkHttpClient();
            //往请求体对象里面添加参数
            RequestBody body = new FormEncodingBuilder()
                    .add("payload", payload)
                    .add("timestamp", time + "")//时间戳
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url("https://quote.exchange.example/api")
                    .post(body)//POST请求
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {   //请求

                @Override
                public void onFailure(Request request, IOException e) {//请求失败
                    System.out.println("查询自选失败");
                }

                @Override
                public void onResponse(Response response) throws IOException {//请求服务器成功
                    final String json = response.body().string();
                    KLog.e("获取数据查询自选：", json);
                    if (!json.startsWith("<html><head><title>")) {
                        try {
                            // The next setHQ reads selfBeen to rebuild the self group; message 3
                            // fetches the quotes for that pass.
                            selfBeen = gson.fromJson(json, SelfBeen.class);
                            if (hander != null) {
                                hander.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles returns from the login, password-creation and holdings screens opened by onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After password creation (request 1) with result 0, the cached login info is marked as
        // having a trade password, so the next transfer click opens the dialog.
        if (requestCode == 1 && resultCode == 0 && loginBean != null) {
            loginBean.setHasTradePassword(true);
        } else if (resultCode == 0) {
            if (hander != null) {
                hander.removeCallbacksAndMessages(null);
            }
            initNetWorkHold();
        }
    }

    /**
     * Handles the "refresh" broadcast by reloading holdings; the holdings reply then restarts
     * polling.
     */
    class RefreshBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pending passes are cleared first, so the broadcast does not start a second chain.
            if (hander != null) {
                hander.removeCallbacksAndMessages(null);
            }
            initNetWorkHold();

        }

    }

    /**
     * Stops every pending pass, the adapter's own handler work and the broadcast receiver.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            // removeCallbacksAndMessages(null) already removes every message, including codes 0
            // through 7 removed one by one below.
            if (hander != null) {
                hander.removeCallbacksAndMessages(null);
                hander.removeMessages(0);
                hander.removeMessages(1);
                hander.removeMessages(2);
                hander.removeMessages(3);
                hander.removeMessages(4);
                hander.removeMessages(5);
                hander.removeMessages(6);
                hander.removeMessages(7);
                // After this, network callbacks that finish late skip sending, because each one
                // checks for a null handler.
                hander = null;
            }
            if (oneAdapter != null) {
                // The adapter received this activity's handler and runs its own, so it is stopped
                // separately.
                oneAdapter.stopHandler();
            }
            // Any exception here, e.g. from unregisterReceiver, is swallowed so that destruction
            // finishes.
            if (broad != null) {
                unregisterReceiver(broad);
            }
        } catch (Exception e) {

        }


    }
}
