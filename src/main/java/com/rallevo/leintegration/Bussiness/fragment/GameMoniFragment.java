/*
 * Runs a simulated trading screen: it shows a live price and lets a logged-in user open an up or
 * down position using one of four stake/multiplier choices. While the position is open it shows
 * the floating profit, and it can close the position. Price pushes (ShineDataEvent, handled in
 * NotifyUI) and quote replies set newX, which netBuy sends as the order price. Order replies and
 * position queries fill the shared state (holdFlag, orderId, dealPrice, buysell, defaultNum,
 * multiplier_seq) that later pushes use to work out profit. Setup runs in order: EventBus
 * registration in onCreate, view binding in onCreateView, then loadData reads the arguments and
 * initData builds the chart pages and restores any open position.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.Event.ShineDataEvent;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.Bussiness.been.TradingGameOrder;
import com.rallevo.leintegration.MAP.bean.DateBeen;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.MoniOrderBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.util.popupwindowUtils;
import com.rallevo.leintegration.view.MyLazyViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 模拟交易的主要Fragment
* */
public class GameMoniFragment extends BaseLazyFragment {

    @Bind(R.id.tv_game_moni_current_price)
    TextView CurrentPrice;
    @Bind(R.id.iv_game_moni_arrow)
    ImageView Arrow;
    @Bind(R.id.tv_game_moni_lastclose)
    TextView Lastclose;
    @Bind(R.id.tv_game_moni_open)
    TextView Open;
    @Bind(R.id.tv_game_moni_high)
    TextView High;
    @Bind(R.id.tv_game_moni_shine)
    TextView shine;
    @Bind(R.id.tv_game_moni_5k)
    TextView tv5k;
    @Bind(R.id.tv_game_moni_15k)
    TextView tv15k;
    @Bind(R.id.tv_game_moni_30k)
    TextView tv30k;
    @Bind(R.id.tv_game_moni_other)
    TextView other;
    @Bind(R.id.tv_game_moni_cost)
    TextView Cost;
    @Bind(R.id.tv_game_moni_profit_ratio)
    TextView ProfitRatio;
    @Bind(R.id.tv_game_moni_profit)
    TextView Profit;
    @Bind(R.id.tv_game_moni_buy_up)
    TextView BuyUp;
    @Bind(R.id.tv_game_moni_buy_down)
    TextView BuyDown;
    @Bind(R.id.vp_game_duobao)
    MyLazyViewPager vp;
    @Bind(R.id.ll_game_moni_buy)
    LinearLayout llGameMoniBuy;
    @Bind(R.id.tv_game_moni_hold)
    TextView tvGameMoniHold;
    @Bind(R.id.ll_game_moni_sold)
    LinearLayout llGameMoniSold;
    @Bind(R.id.tv_game_moni_multi)
    TextView tvGameMoniMulti;
    @Bind(R.id.tv_game_moni_type_0)
    TextView tvGameMoniType0;
    @Bind(R.id.tv_game_moni_type_1)
    TextView tvGameMoniType1;
    @Bind(R.id.tv_game_moni_type_2)
    TextView tvGameMoniType2;
    @Bind(R.id.tv_game_moni_type_3)
    TextView tvGameMoniType3;
    @Bind(R.id.tv_game_moni_1)
    TextView Moni1;
    @Bind(R.id.tv_game_moni_2)
    TextView Moni2;

    private PopupWindow mPopup;
    private PrimaryChildBeen.ExchQueryHQListResponseBean mybeen;
    /**
     * Latest price text from a push or quote reply. It is null until the first one arrives, and
     * netBuy sends nothing while it is null.
     */
    private String newX;
    /**
     * Previous price, compared with each new one to choose the arrow. It starts at 0, so the first
     * positive price shows the up arrow.
     */
    private float lastCloseTag = 0;
    private Gson gson;
    /**
     * df2 gives two decimals (12.3456 becomes "12.35"). df1 gives whole numbers for profit, and
     * df4 gives four decimals for the game whose id is "st01".
     */
    private DecimalFormat df2 = new DecimalFormat("#0.00");
    private DecimalFormat df1 = new DecimalFormat("#0");
    private DecimalFormat df4 = new DecimalFormat("#0.0000");
    private List<Fragment> listFrag;
    /**
     * Index into bet_list for the stake; it is sent as amount_seq and restored from the order
     * query.
     */
    private int defaultNum = 0;
    private String orderId;
    private Boolean loginStatus;
    /**
     * Index into mul_list. The type buttons set it to the same value as defaultNum, but the order
     * query restores each one separately.
     */
    private int multiplier_seq = 0;
    /**
     * Kept in step with the buy buttons and the order query; NotifyUI reads it to decide the sign
     * of the displayed profit.
     */
    private int buysell = 1;//买卖类型 1=买多【涨】、2=买空【跌】
    private float dealPrice = 0;//成交价格
    /**
     * True while a position is open. It gates the profit display in NotifyUI and queryHQ.
     */
    private boolean holdFlag = false;
    private String gameId, id;
    private Bundle bundle;
    private View view;
    /**
     * Both lists are indexed from 0 to 3 by the type buttons, so each must hold at least four
     * entries.
     */
    private ArrayList<Integer> bet_list;
    private ArrayList<Integer> mul_list;
    /**
     * Extra factor in the profit formulas of NotifyUI and queryHQ. It comes from the arguments and
     * defaults to 0 when that key is missing.
     */
    private int price_multi;
    private ShineFragment shineFragment;
    private K5_Fragment k5_fragment;
    private K15_Fragment k15_fragment;
    private K30_Fragment k30_fragment;
    private M1_Fragment m1_fragment;
    private String positionUI;
    /**
     * Receives the delayed message 1 that queryHQ posts; onDestroyView removes any copy still
     * pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public View makeView() {
        // The layout is inflated once and cached, so later calls return the same view tree.
        if (view == null) {
            //加载布局
            view = View.inflate(getActivity(), R.layout.farg_game_moni, null);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets NotifyUI receive ShineDataEvent; it is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // Requires non-null arguments. A missing list key leaves bet_list or mul_list null and the
        // first lookup fails. A missing price_multi becomes 0, which makes the pushed profit
        // always 0.
        bundle = getArguments();
        positionUI = bundle.getString("position");
        gameId = bundle.getString("gameId");
        id = bundle.getString("id");
        bet_list = bundle.getIntegerArrayList("bet_list");
        mul_list = bundle.getIntegerArrayList("mul_list");
        price_multi = bundle.getInt("price_multi");
        initData();
    }

    private void initData() {
        gson = new Gson();
        // Page 0 (shine) is selected at start, and each tab's press method disables only its own
        // selected tab, so shine starts unclickable.
        shine.setClickable(false);

        initFragment();

        /**
         * 初始化登录状态，如果游客则不请求接口
         */
        loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
        if (loginStatus) {
            // Passing false only restores an existing position's display and locks the multiplier
            // buttons; it does not close anything.
            queryGameOrder(false);
        }

        vp.setAdapter(new VpAdapter(getChildFragmentManager(), listFrag));
        // With five pages, a limit of 4 keeps every page alive once it has been created.
        vp.setOffscreenPageLimit(4);
        vp.setScrollble(false);
        vp.setCurrentItem(0, false);
    }

    /**
     * The order of the list fixes the page indexes 0 to 4 (shine, 5k, 15k, 30k, M1), which the
     * setCurrentItem calls in onClick and initpop rely on.
     */
    private void initFragment() {
        shineFragment = new ShineFragment();
        k5_fragment = new K5_Fragment();
        k15_fragment = new K15_Fragment();
        k30_fragment = new K30_Fragment();
        m1_fragment = new M1_Fragment();


        listFrag = new ArrayList<>();
        listFrag.add(shineFragment);
        listFrag.add(k5_fragment);
        listFrag.add(k15_fragment);
        listFrag.add(k30_fragment);
        listFrag.add(m1_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the fields through the ViewBinder, and unbinding in onDestroyView nulls
        // them again. That is why NotifyUI checks CurrentPrice for null before touching views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        handler.removeMessages(1);
    }

    @OnClick({R.id.tv_game_moni_shine, R.id.tv_game_moni_5k, R.id.tv_game_moni_15k, R.id.tv_game_moni_30k, R.id.tv_game_moni_other
            , R.id.tv_game_moni_type_0, R.id.tv_game_moni_type_1, R.id.tv_game_moni_type_2, R.id.tv_game_moni_type_3
            , R.id.tv_game_moni_buy_up, R.id.tv_game_moni_buy_down, R.id.tv_game_moni_hold})
    public void onClick(View view) {
        // Tab ids restyle the tabs and switch pages, and the type ids choose stake and multiplier.
        // The buy ids open a position, and the hold id closes the current one; those three first
        // send a guest to the login screen.
        switch (view.getId()) {
            case R.id.tv_game_moni_shine:
                shinePress();
                vp.setCurrentItem(0, false);
                break;
            case R.id.tv_game_moni_5k:
                k5Press();
                vp.setCurrentItem(1, false);
                break;
            case R.id.tv_game_moni_15k:
                k15Press();
                vp.setCurrentItem(2, false);
                break;
            case R.id.tv_game_moni_30k:
                k30Press();
                vp.setCurrentItem(3, false);
                break;
            case R.id.tv_game_moni_other:
                initpop();
                break;
            case R.id.tv_game_moni_type_0:
                // For example, with mul_list [1, 2, 5, 10], type_2 shows "5" and sets both indexes
                // to 2, so the stake becomes bet_list.get(2).
                defaultNum = 0;
                multiplier_seq = 0;
                tvGameMoniMulti.setText("" + String.valueOf(mul_list.get(0)));
                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text);
                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType0.setTextColor(Color.parseColor("#333333"));
                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_game_moni_type_1:
                tvGameMoniMulti.setText("" + String.valueOf(mul_list.get(1)));
                multiplier_seq = 1;
                defaultNum = 1;
                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text);
                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType1.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.tv_game_moni_type_2:
                tvGameMoniMulti.setText("" + String.valueOf(mul_list.get(2)));
                multiplier_seq = 2;
                defaultNum = 2;
                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text);
                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType2.setTextColor(Color.parseColor("#333333"));
                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_game_moni_type_3:
                tvGameMoniMulti.setText("" + String.valueOf(mul_list.get(3)));
                multiplier_seq = 3;
                defaultNum = 3;
                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text);
                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                tvGameMoniType3.setTextColor(Color.parseColor("#333333"));
                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_game_moni_buy_up:
                // Login is read again from preferences on each click instead of using the
                // loginStatus field set in initData.
                Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (!loginStatus) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                buysell = 1;
                // buySell 1 means up and openClose 1 means open; the empty order id is used
                // because no order exists yet.
                netBuy(1, 1, "", defaultNum, newX);
                break;
            case R.id.tv_game_moni_buy_down:
                Boolean loginStatus2 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (!loginStatus2) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                buysell = 2;
                netBuy(2, 1, "", defaultNum, newX);
                break;
            case R.id.tv_game_moni_hold:
                Boolean loginStatus3 = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
                if (!loginStatus3) {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Passing true looks up the open order and closes it through netBuy with openClose
                // 2. If the query finds no order, no close request is sent.
                queryGameOrder(true);
                break;
            default:
                break;
        }
    }

    /**
     * popupwindow 的初始化
     */
    private void initpop() {
        // Builds a new popup on each click of other. It is placed directly above other: for
        // example, with other's top at y 1500 and a measured height of 300, the popup is shown at
        // y 1200.
        mPopup = popupwindowUtils.initPopupWindow(getActivity(), R.layout.popup_sensorsortselect);  //创建一个PopupWindow实例，指定它的宽与高，也可以在此处给他一个背景
        mPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.duobao_pop_width));
        mPopup.setHeight(getResources().getDimensionPixelSize(R.dimen.duobao_pop_height));
        mPopup.update();
        mPopup.setOutsideTouchable(true);
        TextView sensorsort1 = (TextView) mPopup.getContentView().findViewById(R.id.tv_1);
        //测量待显示View的宽好高给View赋值
        View contentView = mPopup.getContentView();
        // measure(0, 0) uses unspecified specs, so the popup content reports its natural height
        // before it is ever laid out.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        other.getLocationOnScreen(location);
        //设置PopupWindow的View在other上面显示
        mPopup.showAtLocation(other, Gravity.TOP, location[0], location[1] - height);
        // Only tv_1 in the popup is given a listener; choosing it selects page 4.
        sensorsort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherPress1();
                vp.setCurrentItem(4, false);
            }
        });
    }

    /**
     * 各个分时点击事件
     */
    private void shinePress() {
        // Each tab press method highlights its own tab, dims the other tabs, resets the popup
        // tab's label and makes its own tab unclickable, so clicking the current tab again does
        // nothing.
        shine.setTextColor(Color.parseColor("#ffffff"));
        shine.setBackgroundResource(R.drawable.game_moni_select_back);
        tv5k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv5k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv15k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv15k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv30k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv30k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setTextColor(getResources().getColor(R.color.game_moni_white));
        other.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setText("其他");
        shine.setClickable(false);
        tv5k.setClickable(true);
        tv15k.setClickable(true);
        tv30k.setClickable(true);

    }

    /**
     * Same pattern with the 5k tab selected.
     */
    private void k5Press() {
        shine.setTextColor(getResources().getColor(R.color.game_moni_white));
        shine.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv5k.setTextColor(Color.parseColor("#ffffff"));
        tv5k.setBackgroundResource(R.drawable.game_moni_select_back);
        tv15k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv15k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv30k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv30k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setTextColor(getResources().getColor(R.color.game_moni_white));
        other.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setText("其他");
        shine.setClickable(true);
        tv5k.setClickable(false);
        tv15k.setClickable(true);
        tv30k.setClickable(true);

    }

    /**
     * Same pattern with the 15k tab selected.
     */
    private void k15Press() {
        shine.setTextColor(getResources().getColor(R.color.game_moni_white));
        shine.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv5k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv5k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv15k.setTextColor(Color.parseColor("#ffffff"));
        tv15k.setBackgroundResource(R.drawable.game_moni_select_back);
        tv30k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv30k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setTextColor(getResources().getColor(R.color.game_moni_white));
        other.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setText("其他");
        shine.setClickable(true);
        tv5k.setClickable(true);
        tv15k.setClickable(false);
        tv30k.setClickable(true);

    }

    /**
     * Same pattern with the 30k tab selected.
     */
    private void k30Press() {
        shine.setTextColor(getResources().getColor(R.color.game_moni_white));
        shine.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv5k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv5k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv15k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv15k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv30k.setTextColor(Color.parseColor("#ffffff"));
        tv30k.setBackgroundResource(R.drawable.game_moni_select_back);
        other.setTextColor(getResources().getColor(R.color.game_moni_white));
        other.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setText("其他");
        shine.setClickable(true);
        tv5k.setClickable(true);
        tv15k.setClickable(true);
        tv30k.setClickable(false);

    }

    /**
     * Highlights the popup tab and relabels it. All four fixed tabs become clickable, and the
     * popup from initpop is dismissed, so mPopup must already be set.
     */
    private void otherPress1() {
        shine.setTextColor(getResources().getColor(R.color.game_moni_white));
        shine.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv5k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv5k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv15k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv15k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        tv30k.setTextColor(getResources().getColor(R.color.game_moni_white));
        tv30k.setBackgroundResource(R.drawable.game_moni_unselect_back);
        other.setTextColor(Color.parseColor("#ffffff"));
        other.setBackgroundResource(R.drawable.game_moni_select_back);
        other.setText("分时图");
        shine.setClickable(true);
        tv5k.setClickable(true);
        tv15k.setClickable(true);
        tv30k.setClickable(true);

        mPopup.dismiss();

    }

    /**
     * 进行开仓或平仓的网络请求
     *
     * @param buySell
     * @param openClose
     * @param orderIdParam
     * @param amountSeq
     * @param price
     */
    private void netBuy(final int buySell, final int openClose, String orderIdParam, int amountSeq, final String price) {
        // Before any price has arrived, newX is null and the click sends nothing, with no message
        // to the user.
        if (price == null) {
            return;
        }
        // Every number is sent as a string. When opening, orderIdParam is empty; when closing, it
        // is the id found by queryGameOrder.
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("id", id);
        json.put("orderId", orderIdParam);
        json.put("buySell", buySell + "");
        json.put("openClose", openClose + "");
        json.put("amount_seq", amountSeq + "");
        json.put("multiplier_seq", multiplier_seq + "");
        json.put("price", price);

        // Only the ok_success reply is processed. Any exception during parsing or the view updates
        // is caught and discarded, leaving the screen as it was.
        OkHttpManager.sendLeOptional(getActivity(), json, "MakeTradingGameOrder", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            MoniOrderBean orderBean = gson.fromJson("" + msg.obj, MoniOrderBean.class);
                            if (orderBean != null & orderBean.getResultCode() == 0) {
                                orderId = orderBean.getOrder().getOrderId();
                                // The deal price is the price that was sent, not a value taken
                                // from the reply.
                                dealPrice = Float.parseFloat(price);
                                float newXValue = Float.parseFloat(newX);
                                // Here profit is (newX − dealPrice) × bet × multiplier, with no
                                // division by dealPrice and no price_multi. Because price was newX
                                // at click time, it shows 0 unless a push changed newX meanwhile.
                                // For example, if newX moved from 10.00 to 10.20 with bet 100 and
                                // multiplier 2, Open shows "40". High shows the raw float, about
                                // 2%, without df2 formatting.
                                if (openClose == 1) {//开仓
                                    if (TextUtils.equals(gameId, "st01")) {
                                        Lastclose.setText(df4.format(dealPrice));
                                        if (buysell == 1) {
                                            float floatingProfit = (newXValue - dealPrice) * bet_list.get(defaultNum) * mul_list.get(multiplier_seq);

                                            Open.setText(df1.format(floatingProfit));
                                            float changeRate = (newXValue - dealPrice) / dealPrice;
                                            High.setText(changeRate * 100 + "%");
                                        } else {
                                            // For a down position the same difference is shown
                                            // negated, so a price fall appears as a gain.
                                            float floatingProfit = (newXValue - dealPrice) * bet_list.get(defaultNum) * mul_list.get(multiplier_seq);
                                            Open.setText(df1.format(-floatingProfit));
                                            float changeRate = (newXValue - dealPrice) / dealPrice;
                                            High.setText(-changeRate * 100 + "%");
                                        }
                                    } else {
                                        Lastclose.setText(df2.format(dealPrice));
                                        if (buysell == 1) {
                                            float floatingProfit = (newXValue - dealPrice) * bet_list.get(defaultNum) * mul_list.get(multiplier_seq);

                                            Open.setText(df1.format(floatingProfit));
                                            float changeRate = (newXValue - dealPrice) / dealPrice;
                                            High.setText(changeRate * 100 + "%");
                                        } else {
                                            float floatingProfit = (newXValue - dealPrice) * bet_list.get(defaultNum) * mul_list.get(multiplier_seq);
                                            Open.setText(df1.format(-floatingProfit));
                                            float changeRate = (newXValue - dealPrice) / dealPrice;
                                            High.setText(-changeRate * 100 + "%");
                                        }
                                    }
                                    //界面上的互斥，和不可点击
                                    llGameMoniBuy.setVisibility(View.GONE);
                                    llGameMoniSold.setVisibility(View.VISIBLE);
                                    tvGameMoniType0.setClickable(false);
                                    tvGameMoniType1.setClickable(false);
                                    tvGameMoniType2.setClickable(false);
                                    tvGameMoniType3.setClickable(false);

                                    // Setting the flag lets the next price push start computing
                                    // profit for this position.
                                    holdFlag = true;
                                } else {//平仓
                                    // After a close, the fields reset to "0" and white, the buy
                                    // row comes back, and the server's profitLoss appears in a
                                    // dialog.
                                    Lastclose.setText("0");
                                    Open.setText("0");
                                    High.setText("0");
                                    Open.setTextColor(Color.WHITE);
                                    High.setTextColor(Color.WHITE);
                                    //界面上的互斥，和不可点击
                                    llGameMoniBuy.setVisibility(View.VISIBLE);
                                    llGameMoniSold.setVisibility(View.GONE);

                                    int profitLoss = orderBean.getOrder().getProfitLoss();//盈亏

                                    showDialog(profitLoss);

                                    tvGameMoniType0.setClickable(true);
                                    tvGameMoniType1.setClickable(true);
                                    tvGameMoniType2.setClickable(true);
                                    tvGameMoniType3.setClickable(true);

                                    holdFlag = false;

                                }

                            } else {
                                // Every failure code shows the server message as a toast. Code
                                // 6212 with the matching message also opens the not-enough-score
                                // dialog first.
                                int resultCode = orderBean.getResultCode();
                                String messageText = orderBean.getMessage();
                                if (resultCode == 6212 && TextUtils.equals(messageText, "扣积分失败")) {
                                    showScoreNotEnough();
                                }
                                ToastUtil.showShort(getActivity(), "" + orderBean.getMessage());
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showScoreNotEnough() {
        // The cancel button just dismisses the dialog. The other button opens NewEasyBuyActivity
        // and then dismisses it.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_score_not_enough, null);
        TextView cancel = (TextView) view.findViewById(R.id.game_k_cancle);
        TextView sure = (TextView) view.findViewById(R.id.game_k_get_score);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewEasyBuyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 强行平仓提示
     */
    private void overBooking() {
        // The message shows 90% of the current stake as a double; a bet of 100 gives "90.0".
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_game_over_moni, null);
        TextView cancle = (TextView) view.findViewById(R.id.game_moni_cancel);
        TextView over_profit = (TextView) view.findViewById(R.id.tv_game_moni_over_profit);
        dialog.setContentView(view);
        over_profit.setText("您的亏损超过" + bet_list.get(defaultNum) * 0.9 + "积分，已被强行平仓!");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /*
    * 平仓后弹出的盈亏Dialog
    * */
    private void showDialog(int profitLoss) {

        // profitLoss is the whole-number result taken from the close reply, concatenated straight
        // into the message.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_game_over_moni, null);
        TextView cancle = (TextView) view.findViewById(R.id.game_moni_cancel);
        TextView over_profit = (TextView) view.findViewById(R.id.tv_game_moni_over_profit);
        dialog.setContentView(view);
        over_profit.setText("您本次的收益为" + profitLoss);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 进行查询持仓的网路请求
     */
    private void queryGameOrder(final boolean clickFlag) {
        // The request carries gameId and the current orderId, which is null before any order is
        // known.
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("orderType", orderId);

        OkHttpManager.sendLeOptional(getActivity(), json, "QueryTradingGameOrder", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        TradingGameOrder gameOrder = gson.fromJson("" + msg.obj, TradingGameOrder.class);
                        if (gameOrder != null) {
                            List<TradingGameOrder.GameOrderListBean> gameOrderList = gameOrder.getGameOrderList();
                            if (gameOrderList != null && gameOrderList.size() > 0) {
                                // Only the first entry of the outer list and the first order
                                // inside it are used.
                                TradingGameOrder.GameOrderListBean gameOrderListBean = gameOrderList.get(0);
                                if (gameOrderListBean != null) {
                                    List<TradingGameOrder.GameOrderListBean.GameOrderListShineBean> shineOrderList = gameOrderListBean.getGameOrderList();
                                    if (shineOrderList != null && shineOrderList.size() > 0) {
                                        orderId = shineOrderList.get(0).getOrderId();
                                        // An empty order id leaves every piece of state unchanged.
                                        if (!TextUtils.isEmpty(orderId)) {
                                            holdFlag = true;
                                            String buySell = shineOrderList.get(0).getBuySell();
                                            // Restoring dealPrice, both indexes and buysell lets
                                            // the next price push compute profit exactly as if the
                                            // position had been opened in this session.
                                            dealPrice = shineOrderList.get(0).getOpenDealPrice();
                                            multiplier_seq = shineOrderList.get(0).getMultiplier_seq();
                                            defaultNum = shineOrderList.get(0).getAmount_seq();
                                            if (TextUtils.equals(gameId, "st01")) {
                                                Lastclose.setText(df4.format(dealPrice));
                                            } else {
                                                Lastclose.setText(df2.format(dealPrice));
                                            }
                                            buysell = Integer.parseInt(buySell);
                                            // With false, the display switches to the sell row.
                                            // With true, the found order is closed at the current
                                            // newX.
                                            if (!clickFlag) {
                                                llGameMoniBuy.setVisibility(View.GONE);
                                                llGameMoniSold.setVisibility(View.VISIBLE);
                                            } else {//平仓
                                                netBuy(Integer.parseInt(buySell), 2, orderId, defaultNum, newX);
                                            }
                                            // The multiplier buttons stay locked while a position
                                            // is held; a successful close in netBuy unlocks them.
                                            tvGameMoniType0.setClickable(false);
                                            tvGameMoniType1.setClickable(false);
                                            tvGameMoniType2.setClickable(false);
                                            tvGameMoniType3.setClickable(false);

                                            // The restored stake index is highlighted; values
                                            // outside 0 to 3 leave the button styles as they were.
                                            if (defaultNum == 0) {
                                                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text);
                                                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType0.setTextColor(Color.parseColor("#333333"));
                                                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                                            } else if (defaultNum == 1) {
                                                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text);
                                                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType1.setTextColor(Color.parseColor("#333333"));
                                                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                                            } else if (defaultNum == 2) {
                                                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text);
                                                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType2.setTextColor(Color.parseColor("#333333"));
                                                tvGameMoniType3.setTextColor(Color.parseColor("#999999"));
                                            } else if (defaultNum == 3) {
                                                tvGameMoniType0.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType1.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType2.setBackgroundResource(R.drawable.back_game_moni_type_text_gray);
                                                tvGameMoniType3.setBackgroundResource(R.drawable.back_game_moni_type_text);
                                                tvGameMoniType0.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType1.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType2.setTextColor(Color.parseColor("#999999"));
                                                tvGameMoniType3.setTextColor(Color.parseColor("#333333"));
                                            }

                                        }

                                    }
                                }
                            } else {//==0：说明未持仓
                                // An absent or empty outer list means no position is held. If only
                                // the inner list is empty, holdFlag keeps its previous value.
                                holdFlag = false;

                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches the quote list and updates the display for the entry whose stock id equals id. When
     * the list is non-empty, it posts message 1 to the handler with a 5000 ms delay.
     */
    private void queryHQ() {
        JSONObject json = new JSONObject();

        OkHttpManager.sendLeOptional(getActivity(), json, "ExchQueryHQList", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        PrimaryChildBeen primaryChildBeen = gson.fromJson("" + msg.obj, PrimaryChildBeen.class);
                        List<PrimaryChildBeen.ExchQueryHQListResponseBean> listResponse = primaryChildBeen.getExchQueryHQListResponse();
                        if (listResponse != null && listResponse.size() > 0) {
                            for (PrimaryChildBeen.ExchQueryHQListResponseBean bean : listResponse) {
                                // Every matching entry is applied in turn, so if there are
                                // several, the last one decides the final display.
                                if (bean.getStockID().equals(id)) {
                                    if (TextUtils.equals(gameId, "st01")) {
                                        if (bean != null && bean.getNewX() != null) {
                                            CurrentPrice.setText(df4.format(Float.parseFloat(bean.getNewX())));
                                        }
                                    } else {
                                        if (bean != null && bean.getNewX() != null) {
                                            CurrentPrice.setText(df2.format(Float.parseFloat(bean.getNewX())));
                                        }
                                    }
                                    newX = bean.getNewX();
                                    bean.getLastClose();
                                    float newPrice = Float.parseFloat(newX);
                                    // An unchanged price counts as a rise and shows the red up
                                    // arrow.
                                    if (newPrice >= lastCloseTag) {
                                        Arrow.setImageResource(R.mipmap.icon_game_shang);
                                        CurrentPrice.setTextColor(Color.RED);
                                    } else {
                                        Arrow.setImageResource(R.mipmap.icon_game_xia);
                                        CurrentPrice.setTextColor(Color.GREEN);
                                    }
                                    lastCloseTag = newPrice;

                                    if (holdFlag) {
                                        // Uses the same relative formula as NotifyUI. Unlike
                                        // NotifyUI, it does not negate the values for a down
                                        // position.
                                        float changeRate = (Float.parseFloat(newX) - dealPrice) / dealPrice;
                                        High.setText(df2.format(changeRate * 100) + "%");
                                        float floatingProfit = (Float.parseFloat(newX) - dealPrice) / dealPrice * bet_list.get(defaultNum) * (mul_list.get(multiplier_seq) * price_multi);
                                        Open.setText(df1.format(floatingProfit));
                                        if (floatingProfit >= 0) {
                                            Open.setTextColor(Color.RED);
                                            High.setTextColor(Color.RED);
                                        } else {
                                            Open.setTextColor(Color.GREEN);
                                            High.setTextColor(Color.GREEN);
                                        }
                                    } else {
                                        High.setText("0");
                                        Open.setText("0");
                                    }
                                }
                            }
                            handler.sendEmptyMessageDelayed(1, 5000);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*
    * 分时数据推送后刷新UI
    * */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(ShineDataEvent event) {
        DateBeen.ExchQueryHQFSResponseBean bean = event.bean;

        String position = event.position;
        // Only events whose position matches this fragment's positionUI are applied, so each
        // instance follows its own feed.
        if (TextUtils.equals(position, positionUI)) {
            // CurrentPrice is null once the views are unbound, so events that arrive after
            // onDestroyView are ignored here.
            if (bean == null || bean.getPrice() == null || CurrentPrice == null) {
                return;
            }
            if (TextUtils.equals(gameId, "st01")) {
                if (bean != null && bean.getPrice() != null) {
                    CurrentPrice.setText(df4.format(Float.parseFloat(bean.getPrice())));
                }
            } else {
                if (bean != null && bean.getPrice() != null) {
                    CurrentPrice.setText(df2.format(Float.parseFloat(bean.getPrice())));
                }
            }
            newX = bean.getPrice();
            float newPrice = Float.parseFloat(newX);
            if (newPrice >= lastCloseTag) {
                Arrow.setImageResource(R.mipmap.icon_game_shang);
                CurrentPrice.setTextColor(Color.RED);
            } else {
                Arrow.setImageResource(R.mipmap.icon_game_xia);
                CurrentPrice.setTextColor(Color.GREEN);
            }
            lastCloseTag = newPrice;
            // For example, with newX 10.5, dealPrice 10, bet 100, multiplier 2 and price_multi 10:
            // 0.05 × 100 × 20 = 100, so High shows "5.00%" and Open shows "100".
            if (holdFlag) {
                float changeRate = (Float.parseFloat(newX) - dealPrice) / dealPrice;
                float floatingProfit = (Float.parseFloat(newX) - dealPrice) / dealPrice * bet_list.get(defaultNum) * (mul_list.get(multiplier_seq) * price_multi);
                if (buysell == 1) {
                    High.setText(df2.format(changeRate * 100) + "%");
                    Open.setText(df1.format(floatingProfit));
                    if (floatingProfit >= 0) {
                        Open.setTextColor(Color.RED);
                        High.setTextColor(Color.RED);
                    } else {
                        Open.setTextColor(Color.GREEN);
                        High.setTextColor(Color.GREEN);
                    }
                    // When an up position has lost more than 90% of the bet (below -90 for a bet
                    // of 100), it is queried again and the forced-close notice is shown.
                    if (floatingProfit < -bet_list.get(defaultNum) * 0.9) {
                        // The flag is cleared before the query so the pushes that follow stop
                        // checking the threshold. Without this, the forced-close notice would
                        // repeat on every push until the query returned.
                        holdFlag = false;
                        queryGameOrder(false);
                        overBooking();
                    }
                } else {
                    // A down position shows the values negated. If the price falls from 10 to 9.5
                    // in the example above, floatingProfit is −100 and Open shows "100" in red.
                    High.setText(df2.format(-changeRate * 100) + "%");
                    Open.setText(df1.format(-floatingProfit));
                    if (floatingProfit <= 0) {
                        Open.setTextColor(Color.RED);
                        High.setTextColor(Color.RED);
                    } else {
                        Open.setTextColor(Color.GREEN);
                        High.setTextColor(Color.GREEN);
                    }
                    // Since −floatingProfit < −90 means floatingProfit > 90, a down position with
                    // a bet of 100 triggers once the price has risen enough to pass that value.
                    if (-floatingProfit < -bet_list.get(defaultNum) * 0.9) {
                        holdFlag = false;
                        queryGameOrder(false);
                        overBooking();
                    }
                }


            } else {
                // With no position held, both fields show "0" on every push.
                High.setText("0");
                Open.setText("0");
            }

        }

    }


    /**
     * Serves the five pages created in initFragment and gives each one the same game arguments;
     * price_multi is not among them.
     */
    public class VpAdapter extends FragmentPagerAdapter {

        public List<Fragment> list;

        public VpAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The pages are created in initFragment, and getItem attaches a fresh argument bundle
            // to the existing page each time it is called.
            Fragment fg = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("gameId", gameId);
            bundle.putString("id", id);
            bundle.putString("position", positionUI);
            bundle.putIntegerArrayList("bet_list", bet_list);
            bundle.putIntegerArrayList("mul_list", mul_list);
            fg.setArguments(bundle);
            return fg;

        }

        @Override
        public int getCount() {
            // The page count is the size of the list, five after initFragment.
            return list.size();
        }
    }

}
