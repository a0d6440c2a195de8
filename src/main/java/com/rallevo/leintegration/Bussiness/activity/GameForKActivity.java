/*
 * Runs a twenty-step candlestick trading game. A signed request fetches an encrypted payload,
 * which is decrypted and parsed into a visible history plus hidden candles, and drawn as candles
 * with moving averages over a volume bar chart. Each press reveals one hidden candle through buy
 * or buyOther, which update the running return, points, sounds and both charts, while netBuy or
 * netBuyOther report the order and flip sellFlag only on success. Counters, previous prices and
 * return totals are shared fields, reset together when a new game starts. A loss beyond the stake
 * forces a close through MethodOverBooking.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.DataParseKGame;
import com.rallevo.leintegration.Bussiness.been.EndKlineBean;
import com.rallevo.leintegration.Bussiness.been.StartKBean;
import com.rallevo.leintegration.Bussiness.been.StartKBeanEncrypt;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.mychart.CoupleChartGestureListener;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ClickUtil;
import com.rallevo.leintegration.util.SimpleCipherUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GameForKActivity extends BaseActivity {
    @Bind(R.id.title_game_k)
    TitleBar titleGameK;
    @Bind(R.id.barchart_game_k)
    BarChart barchart;
    @Bind(R.id.tv_game_k_just_hold)
    TextView justHold;
    @Bind(R.id.tv_game_k_just_sell)
    TextView justSell;
    @Bind(R.id.ll_game_for_k_type1)
    LinearLayout kType1;
    @Bind(R.id.ll_game_for_k_type2)
    LinearLayout kType2;
    @Bind(R.id.ll_game_for_k_type3)
    LinearLayout kType3;
    @Bind(R.id.ll_left_show)
    LinearLayout llLeftShow;
    @Bind(R.id.fl_game_k_middle_look)
    FrameLayout middleLook;
    @Bind(R.id.rl_game_for_k_chart)
    RelativeLayout rlGameForKChart;
    @Bind(R.id.combinedchart_game_K)
    CombinedChart kline;
    @Bind(R.id.tv_game_k_fee)
    TextView tvGameKFee;
    @Bind(R.id.tv_game_k_bet_fee)
    TextView tvGameKBetFee;
    @Bind(R.id.tv_game_k_buy)
    TextView tvGameKBuy;
    @Bind(R.id.tv_game_k_look)
    TextView tvGameKLook;
    @Bind(R.id.pb_game_k)
    ProgressBar pbGameK;
    @Bind(R.id.tv_game_k_price)
    TextView tvGameKPrice;
    @Bind(R.id.tv_game_k_ratio)
    TextView tvGameKRatio;
    @Bind(R.id.tv_game_k_volume)
    TextView tvGameKVolume;
    @Bind(R.id.tv_game_k_high)
    TextView tvGameKHigh;
    @Bind(R.id.tv_game_k_low)
    TextView tvGameKLow;
    @Bind(R.id.tv_game_k_open)
    TextView tvGameKOpen;
    @Bind(R.id.tv_game_k_lose)
    TextView tvGameKLose;
    @Bind(R.id.tv_game_k_total_score)
    TextView tvGameKTotalScore;
    @Bind(R.id.tv_game_k_profit)
    TextView tvGameKProfit;
    @Bind(R.id.ll_gamek_zhang)
    LinearLayout kZhang;
    @Bind(R.id.ll_gamek_die)
    LinearLayout kDie;
    @Bind(R.id.game_k_shine_loading)
    LinearLayout loading;
    @Bind(R.id.tv_game_k_profit_ratio)
    TextView tvGameKProfitRatio;

    @Bind(R.id.activity_game_for_k)
    LinearLayout activityGameForK;

    /**
     * kLineDatas holds the candles shown when the game starts, and kLineDatasAll holds that
     * history followed by the hidden candles revealed one per step; both are taken from mData in
     * setDataK.
     */
    private ArrayList<KLineBean> kLineDatas;
    /**
     * combinedData is created once per load in setDataK and reused by every step, which replaces
     * its candle and line parts with data sets rebuilt from the grown entry lists.
     */
    private CombinedData combinedData;
    private CandleDataSet candleDataSet;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line30Entries;
    private Gson gson = new Gson();
    /**
     * sum is the running total that getSum and getSumAll add into instead of a local, so every
     * caller zeroes it right before the call; otherwise an average would also include the previous
     * window.
     */
    private float sum = 0;
    /**
     * count is the number of steps taken in this game. It drives the progress bar, and added to
     * the history size minus one it gives the index of the candle just revealed; at 20 the game
     * ends.
     */
    private int count = 0;
    /**
     * sellFlag is sent as openClose: 1 means the next order opens a position, 2 means it closes
     * one. The local step reads it before the request is answered, and it flips only when the
     * server replies with success.
     */
    private int sellFlag = 1;
    private boolean buyOrSell = true;
    private ArrayList<String> xVals;
    private ArrayList<Integer> colorBar;
    private int countLable = 20;
    /**
     * df gives two decimals for prices, ratios and scaled volumes, df1 whole points, and dft1 and
     * dft4 are the one- and four-decimal formats of the price axis.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    DecimalFormat df1 = new DecimalFormat("#0");
    DecimalFormat dft1 = new DecimalFormat("#0.0");
    DecimalFormat dft4 = new DecimalFormat("#0.0000");
    private BarDataSet barDataSet;
    private ArrayList<BarEntry> barEntries;
    /**
     * The last* prices keep the previously shown candle so each new one can be colored against it;
     * setDataK seeds them from the last history candle, and lastClose is also the base of each
     * step's return.
     */
    private float lastClose = 0;
    private float lastOpen = 0;
    private float lastHigh = 0;
    private float lastLow = 0;
    /**
     * The three players are created anew at each step when sound is on and released at the start
     * of the following step by releasePlayers.
     */
    private MediaPlayer up = null;
    private MediaPlayer down = null;
    private MediaPlayer kan = null;
    /**
     * LogProfit is the booked total return as a fraction, where 0.05 means 5%; LogProfitBuy is
     * that total with the open position marked to the latest close, and it becomes LogProfit when
     * the position is closed.
     */
    private float LogProfitBuy = 0;
    private float LogProfit = 0;
    private DataParseKGame mData;
    /**
     * holdFlag is true while a position is open, which makes a watch step revalue it.
     */
    private boolean holdFlag = false;
    /**
     * lastCloseBuy is the close the open position is measured from: the close before the opening
     * step.
     */
    private float lastCloseBuy = 0;
    /**
     * countseq starts at 21 and drops by one each step. It is sent as klineSeq with orders, and
     * one less than it is sent when ending the game or opening the result screen, which gives 0
     * after 20 steps.
     */
    private int countseq = 21;
    /**
     * endFlag stays true while the game has not been handed to the result screen, and onDestroy
     * then sends EndKLine; each path that starts the result screen clears it first.
     */
    private boolean endFlag = true;

    /**
     * closeBuy is the close of the candle revealed by an opening step.
     */
    private float closeBuy = 0;
    private String gameId;
    private StartKBean startKBean;
    private LoginBean loginBean;
    /**
     * gameType is sent as bet_seq when starting and forwarded to the result screen; typeScore is
     * the stake that converts a return into points and sets the forced-close limit, and multiplier
     * scales the points shown.
     */
    private String gameType;
    private int typeScore;
    private int multiplier;
    /**
     * position selects the mode: 0 shows the single buy panel and always sends buySell 1, while
     * other values show the up/down panels and send the chosen direction; 2 also hides the volume
     * chart and gives the price axis four decimals.
     */
    private int position;
    private boolean firstFlag = false;
    /**
     * tempBuy is the return of the opening step alone, so a later watch step can take it out and
     * put in the return since lastCloseBuy instead.
     */
    private float tempBuy = 0;
    /**
     * arrowFlag is the direction chosen in the up/down panels: 1 for up, 2 for down, where a down
     * position earns the negated price return.
     */
    private int arrowFlag = 1;
    private ImageView rigntIcon;
    /**
     * voiceTag mirrors the stored sound preference and is toggled from the title bar's right icon.
     */
    private boolean voiceTag = true;
    private ArrayList<KLineBean> kLineDatasAll;
    /**
     * clickTag becomes true once setDataK has drawn the data; the up, down and middle watch clicks
     * are ignored before that.
     */
    private boolean clickTag = false;
    private boolean overBookingFlag = false; //是否已被强行平仓
    /**
     * endBean keeps the last parsed EndKlineGame reply and is handed to the result screen when the
     * player declines to continue after a forced close.
     */
    private EndKlineBean endBean;
    /**
     * 横坐标指标
     */
    private XAxis xAxisK;
    /**
     * 纵坐标指标
     */
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private XAxis xAxisBarK;
    /**
     * 纵坐标指标
     */
    private YAxis axisLeftBarK;

    private YAxis axisRightBarK;
    /**
     * The charts are configured before initData because initData starts the request whose callback
     * fills them and sets the volume axis formatter on axisLeftBarK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_for_k);
        ButterKnife.bind(this);
        initChart();
        initData();
    }

    /**
     * Reads the sound preference and the launch extras, falling back to a stake of 500, multiplier
     * 2 and mode 0 when extras are absent, picks the button panel for the mode and then starts the
     * game request.
     */
    private void initData() {

        // The title bar's right image serves as the sound toggle, and its icon always follows
        // voiceTag.
        rigntIcon = (ImageView) titleGameK.findViewById(R.id.img_right);
        voiceTag = SpUtils.getBoolean(this, "game_k_voice", "game_k_voice");
        if (voiceTag) {
            rigntIcon.setImageResource(R.mipmap.icon_volume_on);
        } else {
            rigntIcon.setImageResource(R.mipmap.icon_volume_off);
        }
        rigntIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceTag) {
                    voiceTag = false;
                    rigntIcon.setImageResource(R.mipmap.icon_volume_off);
                } else {
                    voiceTag = true;
                    rigntIcon.setImageResource(R.mipmap.icon_volume_on);
                }
                // The choice is saved under the same preference keys read above, so it carries
                // over to the next launch.
                SpUtils.setBoolean(GameForKActivity.this, "game_k_voice", "game_k_voice", voiceTag);
            }
        });
        mData = new DataParseKGame();
        Intent intent = getIntent();
        gameType = intent.getStringExtra("game_k_type");
        typeScore = intent.getIntExtra("game_k_type_score", 500);
        gameId = intent.getStringExtra("gameId");
        multiplier = intent.getIntExtra("multiplier", 2);
        position = intent.getIntExtra("position", 0);
        // Mode 2 hides the volume chart; the step methods still update its data.
        if (position == 2) {
            barchart.setVisibility(View.GONE);
        }
        // Mode 0 uses panel 1 with buy and watch buttons; other modes start on panel 2, the
        // up/down choice, and switch to panel 3 while a position is open.
        if (position == 0) {
            kType1.setVisibility(View.VISIBLE);
            kType2.setVisibility(View.GONE);
            kType3.setVisibility(View.GONE);
        } else {
            kType1.setVisibility(View.GONE);
            kType2.setVisibility(View.VISIBLE);
            kType3.setVisibility(View.GONE);
        }
        StartKLineGame();
    }

    /**
     * Asks the server for the user info; with a result code of 0 it shows the total points and
     * calls sendLoginBoard, while network and server failures only show a toast.
     */
    private void QueryLogin() {
        final JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        //网络异常提示
                        ToastUtil.showShort(GameForKActivity.this, "数据异常，请稍后重试！");

                        break;
                    case OkHttpManager.ok_fail:
                        //服务器异常提示

                        ToastUtil.showShort(GameForKActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:

                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            tvGameKTotalScore.setText("" + loginBean.getTotalJfAmount());
                            sendLoginBoard("loginStatusChanged");
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Both charts get dragging and scaling turned off and the same drag deceleration, and the
     * candle chart's gesture listener is given the bar chart as its partner chart.
     */
    private void initChart() {
        initKline();
        initBarChart();
        kline.setDragDecelerationEnabled(true);
        kline.setDragDecelerationFrictionCoef(0.2f);
        barchart.setDragDecelerationEnabled(true);
        barchart.setDragDecelerationFrictionCoef(0.2f);
        kline.setOnChartGestureListener(new CoupleChartGestureListener(kline, new Chart[]{barchart}));
    }

    /**
     * The volume axis starts at 0 with no top space and labels only its minimum and maximum; its
     * value formatter is set later in setDataK once the volume unit is known.
     */
    private void initBarChart() {
        barchart.setDrawBorders(true);
        barchart.setBorderWidth(1);
        barchart.setBorderColor(getResources().getColor(R.color.game_K_line));
        barchart.setDescription("");
        barchart.setDragEnabled(false);
        barchart.setScaleYEnabled(false);
        barchart.setScaleXEnabled(false);
        Legend barChartLegend = barchart.getLegend();
        barChartLegend.setEnabled(false);

        xAxisBarK = barchart.getXAxis();
        xAxisBarK.setDrawLabels(false);
        xAxisBarK.setDrawGridLines(false);
        xAxisBarK.setDrawAxisLine(false);
        xAxisBarK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisBarK.setGridColor(getResources().getColor(R.color.game_K_line));
        axisLeftBarK = barchart.getAxisLeft();
        axisLeftBarK.setAxisMinValue(0);
        axisLeftBarK.setDrawGridLines(false);
        axisLeftBarK.setDrawAxisLine(false);
        axisLeftBarK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftBarK.setDrawLabels(true);
        axisLeftBarK.setSpaceTop(0);
        axisLeftBarK.setShowOnlyMinMax(true);
        axisRightBarK = barchart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * The price axis has zero top and bottom space so the candles span the full chart height, and
     * its labels sit outside the plot area.
     */
    private void initKline() {
        kline.setDrawBorders(true);
        kline.setBorderWidth(1);
        kline.setBorderColor(getResources().getColor(R.color.game_K_line));
        kline.setDescription("");
        kline.setDragEnabled(false);
        kline.setScaleYEnabled(false);
        kline.setScaleXEnabled(false);
        Legend combinedchartLegend = kline.getLegend();
        combinedchartLegend.setEnabled(false);
        xAxisK = kline.getXAxis();
        xAxisK.setDrawLabels(false);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setGridColor(getResources().getColor(R.color.game_K_line));

        axisLeftK = kline.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(getResources().getColor(R.color.game_K_line));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRightK = kline.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.game_K_line));
        // Mode 2 prices get four decimals, for example 1.2345, and all other modes one, for
        // example 12.3.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                if(position == 2){
                    return dft4.format(value);
                }else {
                    return dft1.format(value);
                }
            }
        });
        axisLeftK.setSpaceTop(0);
        axisLeftK.setSpaceBottom(0);
        axisRightK.setSpaceBottom(0);
        axisRightK.setSpaceTop(0);
    }


    /**
     * A branch runs only when ClickUtil.isFastClick returns true. Buy steps locally and then
     * reports the order, watch steps without any request, and the up and down buttons also need
     * clickTag and switch to panel 3 before opening.
     */
    @OnClick({R.id.tv_game_k_buy, R.id.tv_game_k_look, R.id.tv_game_k_just_sell, R.id.tv_game_k_just_hold, R.id.ll_gamek_zhang, R.id.fl_game_k_middle_look, R.id.ll_gamek_die})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_game_k_buy:

                // The buy button stays unclickable until netBuy's reply or early return enables it
                // again, so a second press cannot start another step in between.
                if (ClickUtil.isFastClick()) {
                    tvGameKBuy.setClickable(false);
                    // buy runs first and reads sellFlag as 1 to open or 2 to close; netBuy then
                    // sends the same sellFlag and flips it only after success.
                    buy(buyOrSell, sellFlag);
                    netBuy(1, false);
                }
                break;
            case R.id.tv_game_k_look:

                if (ClickUtil.isFastClick()) {
                    // Watch steps use buyFlag 3, which revalues an open position but sends nothing
                    // to the server.
                    buy(false, 3);
                }

                break;
            case R.id.tv_game_k_just_sell:

                if (ClickUtil.isFastClick()) {
                    // With sellFlag 2 this closes the position held in arrowFlag's direction; with
                    // 1 it opens a new one.
                    buyOther(arrowFlag, sellFlag);
                    netBuyOther(arrowFlag, true);
                }
                break;
            case R.id.tv_game_k_just_hold:

                if (ClickUtil.isFastClick()) {
                    buyOther(arrowFlag, 3);
                }

                break;
            case R.id.ll_gamek_zhang:

                if (ClickUtil.isFastClick() && clickTag) {
                    arrowFlag = 1;
                    kType3.setVisibility(View.VISIBLE);
                    kType2.setVisibility(View.GONE);
                    buyOther(arrowFlag, sellFlag);
                    netBuyOther(arrowFlag, true);
                }
                break;
            case R.id.fl_game_k_middle_look:

                if (ClickUtil.isFastClick() && clickTag) {
                    // buyFlag 4 only plays the watch sound before advancing; unlike 3 it does not
                    // revalue an open position.
                    buyOther(arrowFlag, 4);
                }
                break;
            case R.id.ll_gamek_die:

                if (ClickUtil.isFastClick() && clickTag) {
                    arrowFlag = 2;
                    kType3.setVisibility(View.VISIBLE);
                    kType2.setVisibility(View.GONE);
                    buyOther(arrowFlag, sellFlag);
                    netBuyOther(arrowFlag, true);
                }
                break;
        }
    }


    /**
     * Runs only once a game has started. It reports the last step as klineSeq countseq - 1, stores
     * the parsed reply in endBean and calls sendLoginBoard on success; a reply gson cannot parse
     * is ignored and leaves endBean as it was.
     */
    private void EndKLine() {
        if (startKBean != null && !TextUtils.isEmpty(gameId)) {
            String sessionId = startKBean.getSessionId();
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("sessionId", sessionId);
            json.put("klineSeq", countseq - 1 + "");
            OkHttpManager.sendLeOptional(this, json, "EndKlineGame", "https://game.example/game-security-api/api", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case OkHttpManager.ok_error:
                            //网络异常提示
                            ToastUtil.showShort(GameForKActivity.this, "网络异常，请稍后再试");
                            break;
                        case OkHttpManager.ok_fail:
                            //服务器异常提示
                            ToastUtil.showShort(GameForKActivity.this, "网络异常，请稍后再试");
                            break;
                        case OkHttpManager.ok_success:
                            try {
                                endBean = gson.fromJson(msg.obj + "", EndKlineBean.class);


                            } catch (Exception e) {

                            }
                            sendLoginBoard("loginStatusChanged");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sends nothing after a forced close. Otherwise it posts MakeKlineGameOrder with the
     * direction, which is always 1 in mode 0, sellFlag as openClose and the current countseq, and
     * shows a toast when no game session exists yet.
     */
    private void netBuyOther(final int arrowFlag, boolean typeFlag) {
        if (overBookingFlag) {
            return;
        }
        if (startKBean != null && !TextUtils.isEmpty(gameId)) {
            String sessionId = startKBean.getSessionId();
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("sessionId", sessionId);
            if (position == 0) {
                json.put("buySell", "1");
            } else {
                json.put("buySell", arrowFlag + "");
            }
            json.put("openClose", sellFlag + "");
            json.put("klineSeq", countseq + "");
            OkHttpManager.sendLeOptional(this, json, "MakeKlineGameOrder", "https://game.example/game-security-api/api", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case OkHttpManager.ok_error:
                            //网络异常提示
                            ToastUtil.showShort(GameForKActivity.this, "网络异常，请稍后再试");
                            break;
                        case OkHttpManager.ok_fail:
                            //服务器异常提示
                            ToastUtil.showShort(GameForKActivity.this, "网络异常，请稍后再试");
                            break;
                        case OkHttpManager.ok_success:

                            try {

                                // sellFlag flips between 1 and 2 only here, after the server
                                // accepts the order, so a failed request leaves it unchanged.
                                if (GameForKActivity.this.sellFlag == 1) {
                                    GameForKActivity.this.sellFlag = 2;
                                } else {
                                    GameForKActivity.this.sellFlag = 1;
                                }
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(GameForKActivity.this, "数据网络异常，请重新尝试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same order request as netBuyOther for the single buy panel, but it also owns the buy button:
     * the early returns, errors and success all make it clickable again, and on success both
     * buttons are relabelled to sell and hold after opening or to buy and watch after closing.
     */
    private void netBuy(int arrowFlag, boolean typeFlag) {
        if (overBookingFlag) {
            tvGameKBuy.setClickable(true);
            return;
        }
        if (startKBean != null && !TextUtils.isEmpty(gameId)) {
            String sessionId = startKBean.getSessionId();
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("sessionId", sessionId);
            if (position == 0) {
                json.put("buySell", "1");
            } else {
                json.put("buySell", arrowFlag + "");
            }
            // openClose carries the flag before flipping, which is the action buy has just applied
            // locally.
            json.put("openClose", sellFlag + "");
            json.put("klineSeq", countseq + "");
            OkHttpManager.sendLeOptional(this, json, "MakeKlineGameOrder", "https://game.example/game-security-api/api", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case OkHttpManager.ok_error:
                            //网络异常提示
                            GameForKActivity.this.tvGameKBuy.setClickable(true);
                            break;
                        case OkHttpManager.ok_fail:
                            //服务器异常提示
                            GameForKActivity.this.tvGameKBuy.setClickable(true);
                            ToastUtil.showShort(GameForKActivity.this, "网络异常，请稍后再试");
                            break;
                        case OkHttpManager.ok_success:
                            try {

                                if (GameForKActivity.this.sellFlag == 1) {
                                    GameForKActivity.this.sellFlag = 2;
                                    tvGameKBuy.setText("卖 出");
                                    tvGameKLook.setText("持 仓");
                                } else {
                                    GameForKActivity.this.sellFlag = 1;
                                    tvGameKBuy.setText("买 入");
                                    tvGameKLook.setText("观 望");
                                }
                                GameForKActivity.this.tvGameKBuy.setClickable(true);
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            tvGameKBuy.setClickable(true);
        }
    }

    /**
     * Advances one candle for the up/down panels. buyFlag 1 opens in arrowFlag's direction, 2
     * closes, 3 revalues an open position and 4 only sounds; then the candle, its volume bar and
     * the moving averages are appended and both charts scrolled to it. The twentieth step opens
     * the result screen instead of drawing.
     */
    private void buyOther(int arrowFlag, int buyFlag) {
        // count and countseq move before anything else, so the end check and the index i below
        // already refer to the candle being revealed.
        count++;
        countseq--;

        pbGameK.setProgress(count);
        // The previous step's players are released and set to null here; new ones are created
        // below only when sound is on.
        releasePlayers();

        // The twentieth step ends the game: the buttons are disabled, the result screen gets the
        // session and settings, and endFlag is cleared so onDestroy does not also send EndKLine.
        if (count >= 20) {
            endFlag = false;
            tvGameKBuy.setEnabled(false);
            tvGameKLook.setEnabled(false);
            Intent intent = new Intent(this, GameKResultActivity.class);
            String sessionId = startKBean.getSessionId();
            intent.putExtra("kline_gameId", gameId);
            intent.putExtra("kline_sessionId", sessionId);
            intent.putExtra("game_k_type", gameType);
            intent.putExtra("game_k_type_score", typeScore);
            intent.putExtra("multiplier", multiplier);
            intent.putExtra("position", position);
            intent.putExtra("kline_seq", countseq - 1);
            startActivity(intent);
            finish();
        } else {
            if (voiceTag) {
                up = MediaPlayer.create(this, R.raw.zhang);
                down = MediaPlayer.create(this, R.raw.die);
                kan = MediaPlayer.create(this, R.raw.kan);
                if (kan != null) {
                    // Each player releases itself when playback completes; releasePlayers also
                    // calls release on it at the next step, inside a try.
                    kan.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                kan.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (up != null) {
                    up.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                up.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            if (down != null) {
                down.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            down.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // i is the index in kLineDatasAll of the candle just revealed; with 40 history candles
            // the first step gives count 1 and i = 40, the first hidden candle.
            int i = count + mData.getKLineDatas().size() - 1;

            if (buyFlag == 1) {

                // countLable is the list size minus i, so closeIndex comes back to i: with 60
                // candles and i = 40, countLable is 20 and closeIndex 40.
                countLable = mData.getKLineDatasAll().size() - i;
                int closeIndex = mData.getKLineDatasAll().size() - countLable;
                closeBuy = mData.getKLineDatasAll().get(closeIndex).close;
                // For an up position the opening return is this candle's close against the
                // previous close, for example 10 to 10.2 gives 0.02, which is added to LogProfit
                // and kept in tempBuy.
                if (arrowFlag == 1) {
                    //买涨
                    float v = (closeBuy - lastClose) / lastClose;
                    tempBuy = v;
                    LogProfit += v;
                    LogProfitBuy = LogProfit;
                    tvGameKProfitRatio.setText(df.format(LogProfit * 100) + "%");
                    if (LogProfit >= 0) {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                    }
                    holdFlag = true;
                    // lastClose still holds the previous candle here because it is updated only
                    // further down, so the position is measured from the close before this step.
                    lastCloseBuy = lastClose;
                    // Points are stake times return times multiplier: with stake 500, multiplier 2
                    // and LogProfit 0.02 the label reads 20积分, red for a gain and green for a
                    // loss.
                    float profit = typeScore * LogProfit;
                    tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                    if (profit >= 0) {
                        tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                    }
                    // A forced close happens once the shown points fall below minus the stake;
                    // with stake 500 and multiplier 2 that is a return under -0.5, and the return
                    // statement skips the chart update for this step.
                    if ((multiplier * profit) < -typeScore) {
                        MethodOverBooking();
                        return;
                    }
                } else {
                    // For a down position the price return is negated, so a fall from 10 to 9.8
                    // counts as +0.02.
                    float v = -((closeBuy - lastClose) / lastClose);
                    tempBuy = v;
                    LogProfit += v;
                    LogProfitBuy = LogProfit;
                    tvGameKProfitRatio.setText(df.format(LogProfit * 100) + "%");
                    if (LogProfit >= 0) {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                    }
                    holdFlag = true;
                    lastCloseBuy = lastClose;
                    float profit = typeScore * LogProfit;
                    tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                    if (profit >= 0) {
                        tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                    }

                    if ((multiplier * profit) < -typeScore) {
                        MethodOverBooking();
                        return;
                    }
                }
            }

            // Closing books the marked value: LogProfit takes LogProfitBuy, which the opening step
            // or the last watch step left as the position's total, and the panel returns to the
            // up/down choice.
            if (buyFlag == 2) {
                holdFlag = false;
                LogProfit = LogProfitBuy;
                kType2.setVisibility(View.VISIBLE);
                kType3.setVisibility(View.GONE);
            }

            if (buyFlag == 3) {
                if (holdFlag) {
                    // Revaluation swaps the opening step's return for the return since
                    // lastCloseBuy: entry 10, opening close 10.2 (tempBuy 0.02, LogProfit 0.02),
                    // now 10.5 gives 0.02 - 0.02 + 0.05 = 0.05, shown as 5.00%. LogProfit itself
                    // stays unchanged until the position closes.
                    float tempProtif = LogProfit;
                    tempProtif -= tempBuy;
                    if (arrowFlag == 1) {
                        float close = mData.getKLineDatasAll().get(i).close;
                        float v = (close - lastCloseBuy) / lastCloseBuy;
                        tempProtif += v;
                        tvGameKProfitRatio.setText(df.format(tempProtif * 100) + "%");
                        if (tempProtif >= 0) {
                            tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                        } else {
                            tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                        }
                        float profit = typeScore * tempProtif;
                        tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                        if (profit >= 0) {
                            tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                        } else {
                            tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                        }
                        // Keeping this mark in LogProfitBuy is what a later close books into
                        // LogProfit.
                        LogProfitBuy = tempProtif;
                        if ((multiplier * profit) < -((float) typeScore)) {
                            MethodOverBooking();
                            return;
                        }
                    } else {
                        float close = mData.getKLineDatasAll().get(i).close;
                        // For a down position the same change is negated: entry 10 and a close of
                        // 9.5 give +0.05.
                        float v = -((close - lastCloseBuy) / lastCloseBuy);
                        tempProtif += v;
                        tvGameKProfitRatio.setText(df.format(tempProtif * 100) + "%");
                        if (tempProtif >= 0) {
                            tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                        } else {
                            tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                        }
                        float profit = typeScore * tempProtif;
                        tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                        if (profit >= 0) {
                            tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                        } else {
                            tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                        }
                        LogProfitBuy = tempProtif;
                        if ((multiplier * profit) < -typeScore) {
                            MethodOverBooking();
                            return;
                        }
                    }
                }

                //观望提示音
                if (kan != null && voiceTag) {
                    kan.start();
                }
            }
            if (buyFlag == 4) {
                if (kan != null && voiceTag) {
                    try {
                        kan.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Moving averages end at i and read kLineDatasAll: MA5 exists from index 4, MA10 from
            // 9 and MA30 from 29, each point the mean of the closes in its window, so closes 1 to
            // 5 give 3.
            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSumAll(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSumAll(i - 9, i) / 10, i));
            }
            if (i >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSumAll(i - 29, i) / 30, i));
            }


            // The lines drawn depend on i: all three from 30, MA5 and MA10 from 10, MA5 alone from
            // 5, and none below that.
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            if (i >= 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));
                sets.add(setMaLine(30, xVals, line30Entries));
            } else if (i >= 10 && i < 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));

            } else if (i >= 5 && i < 10) {
                sets.add(setMaLine(5, xVals, line5Entries));
            }

            // These reads use the same index as i, so the values belong to the candle whose return
            // was computed above.
            float high = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).high;
            float low = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).low;
            float open = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).open;
            float close = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).close;
            float vol = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).vol;
            String volUnit = MyUtils.getVolUnit(vol);
            // Volume text follows the unit: 万手 shows vol/10000 with two decimals, so 123456
            // becomes 12.35万手, 亿手 shows vol/1e8, and anything else vol/10 with a 手 suffix.
            if ("万手".equals(volUnit)) {
                tvGameKVolume.setText(df.format(vol / 10000.0f) + "万手");
            } else if ("亿手".equals(volUnit)) {
                tvGameKVolume.setText(df.format(vol / 1E08f) + "亿手");
            } else {
                tvGameKVolume.setText(vol / 10 + "手");
            }
            tvGameKHigh.setText(high + "");
            tvGameKLow.setText(low + "");
            tvGameKOpen.setText(open + "");
            tvGameKLose.setText(close + "");
            // Each price field is colored as a rise when it is not below the previous candle's
            // value, and the previous values are then moved forward.
            if (lastOpen <= open) {
                tvGameKOpen.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKOpen.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            if (lastLow <= low) {
                tvGameKLow.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKLow.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            if (lastHigh <= high) {
                tvGameKHigh.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKHigh.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            lastOpen = open;
            lastHigh = high;
            lastLow = low;
            // A close at or above the previous one plays the up sound and a lower close the down
            // sound; watch steps 3 and 4 stay silent here because they have already played their
            // own sound.
            if (lastClose <= close) {
                tvGameKLose.setTextColor(getResources().getColor(R.color.game_k_text_win));
                if (buyFlag != 3 && buyFlag != 4) {
                    if (up != null && voiceTag) {
                        try {
                            up.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                tvGameKLose.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                if (buyFlag != 3 && buyFlag != 4) {
                    if (down != null && voiceTag) {
                        try {
                            down.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The change against the previous close is shown only when lastClose is set, which is
            // also the only place lastClose moves forward; 10.5 after 10 shows 0.50 and 5.00%, and
            // a zero or negative change is colored as a loss.
            if (lastClose != 0) {
                float rPrice = close - lastClose;
                float rRatio = ((close - lastClose) / lastClose) * 100;

                tvGameKPrice.setText("" + df.format(rPrice));
                tvGameKRatio.setText(df.format(rRatio) + "%");
                if (0 >= rPrice) {
                    tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                } else {
                    tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_win));
                }
                if (0 >= rRatio) {
                    tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                } else {
                    tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_win));
                }
                lastClose = close;
            }


            // The new entry is appended to the shared list and the candle data set rebuilt around
            // the grown list at every step.
            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));
            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            // The bar's color comes from colorBar, which setDataK filled for every candle in
            // kLineDatasAll, so bar i takes the color of candle i.
            barEntries.add(new BarEntry(kLineDatasAll.get(i).vol, i));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40);
            barDataSet.setHighlightEnabled(false);
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(colorBar);
            BarData barData = new BarData(xVals, barDataSet);
            barchart.setData(barData);
            LineData lineData = new LineData(xVals, sets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            kline.setData(combinedData);

            // The maximum zoom grows with the number of x values, and each step zooms both charts
            // in by 1% horizontally before moving to the new candle.
            ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1.0f);

            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            matrixCombin.postScale(1.01f,1.0f);
            viewPortHandlerCombin.setDragOffsetX(55f);
            viewPortHandlerBar.setDragOffsetX(55f);
            kline.moveViewToX(i);
            barchart.moveViewToX(i);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            setRecycleTag();
        }

    }

    /**
     * Single-panel counterpart of buyOther: every position is long, so returns are never negated;
     * buyFlag 1 opens, 2 closes and 3 watches and revalues an open position.
     */
    private void buy(boolean flag, int buyFlag) {
        count++;
        countseq--;

        pbGameK.setProgress(count);
        releasePlayers();
        if (count >= 20) {
            endFlag = false;
            tvGameKBuy.setEnabled(false);
            tvGameKLook.setEnabled(false);
            Intent intent = new Intent(this, GameKResultActivity.class);
            String sessionId = startKBean.getSessionId();
            intent.putExtra("kline_gameId", gameId);
            intent.putExtra("kline_sessionId", sessionId);
            intent.putExtra("game_k_type", gameType);
            intent.putExtra("game_k_type_score", typeScore);
            intent.putExtra("multiplier", multiplier);
            intent.putExtra("position", position);
            intent.putExtra("kline_seq", countseq - 1);
            startActivity(intent);
            finish();
        } else {
            if (voiceTag) {
                up = MediaPlayer.create(this, R.raw.zhang);
                down = MediaPlayer.create(this, R.raw.die);
                kan = MediaPlayer.create(this, R.raw.kan);
                if (kan != null) {
                    kan.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                kan.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (up != null) {
                    up.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                up.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (down != null) {
                    down.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                down.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            int i = count + mData.getKLineDatas().size() - 1;
            if (buyFlag == 1) {

                countLable = mData.getKLineDatasAll().size() - i;
                int closeIndex = mData.getKLineDatasAll().size() - countLable;
                closeBuy = mData.getKLineDatasAll().get(closeIndex).close;
                float v = (closeBuy - lastClose) / lastClose;
                tempBuy = v;
                LogProfit += v;
                LogProfitBuy = LogProfit;
                tvGameKProfitRatio.setText(df.format(LogProfit * 100) + "%");
                if (LogProfit >= 0) {
                    tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                } else {
                    tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                }
                holdFlag = true;
                lastCloseBuy = lastClose;
                float profit = typeScore * LogProfit;
                tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                if (profit >= 0) {
                    tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                } else {
                    tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                }

                if ((multiplier * profit) < -typeScore) {

                    MethodOverBooking();
                    return;
                }
            }

            // Closing leaves the panel as it is; netBuy's success handler relabels the buttons
            // instead.
            if (buyFlag == 2) {
                holdFlag = false;
                firstFlag = true;
                LogProfit = LogProfitBuy;
            }

            // Without an open position a watch step only plays the watch sound and draws the next
            // candle.
            if (buyFlag == 3) {
                if (holdFlag) {
                    float tempProtif = LogProfit;
                    tempProtif -= tempBuy;
                    float close = mData.getKLineDatasAll().get(i).close;
                    float v = (close - lastCloseBuy) / lastCloseBuy;
                    tempProtif += v;
                    tvGameKProfitRatio.setText(df.format(tempProtif * 100) + "%");
                    if (tempProtif >= 0) {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfitRatio.setTextColor(Color.parseColor("#00A232"));
                    }
                    float profit = typeScore * tempProtif;
                    tvGameKProfit.setText(df1.format(multiplier * profit) + "积分");
                    if (profit >= 0) {
                        tvGameKProfit.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        tvGameKProfit.setTextColor(Color.parseColor("#00A232"));
                    }
                    LogProfitBuy = tempProtif;
                    if ((multiplier * profit) < -typeScore) {

                        MethodOverBooking();

                        return;
                    }
                }
                //观望提示音
                if (kan != null && voiceTag) {
                    try {
                        kan.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSumAll(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSumAll(i - 9, i) / 10, i));
            }
            if (i >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSumAll(i - 29, i) / 30, i));
            }


            ArrayList<ILineDataSet> sets = new ArrayList<>();
            if (i >= 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));
                sets.add(setMaLine(30, xVals, line30Entries));
            } else if (i >= 10 && i < 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));

            } else if (i >= 5 && i < 10) {
                sets.add(setMaLine(5, xVals, line5Entries));
            }
            float high = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).high;
            float low = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).low;
            float open = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).open;
            float close = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).close;
            float vol = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).vol;
            String volUnit = MyUtils.getVolUnit(vol);
            if ("万手".equals(volUnit)) {
                tvGameKVolume.setText(df.format(vol / 10000.0f) + "万手");
            } else if ("亿手".equals(volUnit)) {
                tvGameKVolume.setText(df.format(vol / 1E08f) + "亿手");
            } else {
                tvGameKVolume.setText(vol / 10 + "手");
            }
            tvGameKHigh.setText(high + "");
            tvGameKLow.setText(low + "");
            tvGameKOpen.setText(open + "");
            tvGameKLose.setText(close + "");
            if (lastOpen <= open) {
                tvGameKOpen.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKOpen.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            if (lastLow <= low) {
                tvGameKLow.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKLow.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            if (lastHigh <= high) {
                tvGameKHigh.setTextColor(getResources().getColor(R.color.game_k_text_win));
            } else {
                tvGameKHigh.setTextColor(getResources().getColor(R.color.game_k_text_lose));
            }
            lastOpen = open;
            lastHigh = high;
            lastLow = low;
            if (lastClose <= close) {
                tvGameKLose.setTextColor(getResources().getColor(R.color.game_k_text_win));
                // Only watch steps stay silent here, since this method has no buyFlag 4.
                if (buyFlag != 3) {
                    if (up != null && voiceTag) {
                        try {
                            up.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                tvGameKLose.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                if (buyFlag != 3) {
                    if (down != null && voiceTag) {
                        try {
                            down.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (lastClose != 0) {
                float rPrice = close - lastClose;
                float rRatio = ((close - lastClose) / lastClose) * 100;

                tvGameKPrice.setText("" + df.format(rPrice));
                tvGameKRatio.setText(df.format(rRatio) + "%");
                if (0 >= rPrice) {
                    tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                } else {
                    tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_win));
                }
                if (0 >= rRatio) {
                    tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_lose));
                } else {
                    tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_win));
                }
                lastClose = close;
            }


            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));
            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            barEntries.add(new BarEntry(kLineDatasAll.get(i).vol, i));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40);
            barDataSet.setHighlightEnabled(false);
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(colorBar);
            BarData barData = new BarData(xVals, barDataSet);
            barchart.setData(barData);
            LineData lineData = new LineData(xVals, sets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            kline.setData(combinedData);

            ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1.0f);

            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            matrixCombin.postScale(1.01f,1.0f);
            viewPortHandlerCombin.setDragOffsetX(55f);
            viewPortHandlerBar.setDragOffsetX(55f);
            kline.moveViewToX(i);
            barchart.moveViewToX(i);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            setRecycleTag();
        }
    }

    /**
     * Posts StartKlineGame as a form with the access token, action name, timestamp, JSON payload
     * and an SHA signature of token, action name, payload, timestamp and secret joined in that
     * order; the LinkedHashMap fixes the key order of the signed payload. Nothing is sent when
     * gameId is empty.
     */
    private void StartKLineGame() {
        if (!TextUtils.isEmpty(gameId)) {
            String token = SpUtils.getString(GameForKActivity.this, "token", "accessToken");
            final String secret = SpUtils.getString(GameForKActivity.this, "token", "secretKey");
            long timestamp = System.currentTimeMillis();
            String actionName = "StartKlineGame";
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("gameId", gameId);
            map.put("bet_seq", gameType);
            String payload = gson.toJson(map);
            String sign = StringUtils.encryptToSHA(token + actionName + payload + timestamp + secret);
            // A new OkHttp client is made per call and its callbacks run off the main thread, so
            // every view change below is posted with runOnUiThread.
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormEncodingBuilder()
                    .add("accessToken", token)
                    .add("actionName", actionName)
                    .add("sign", sign)
                    .add("timestamp", timestamp + "")
                    .add("payload", payload)
                    .build();
            Request request = new Request.Builder()
                    .url("https://game.example/game-security-api/api")
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(GameForKActivity.this, "数据异常，请稍后再试");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String json = response.body().string();
                    // A body starting with an HTML title is taken as an error page and ignored
                    // without any message.
                    if (!json.startsWith("<html><head><title>")) {
                        StartKBeanEncrypt startKBeanEncrypt = gson.fromJson(json, StartKBeanEncrypt.class);
                        String lejf_encrypt = startKBeanEncrypt.getLejf_encrypt();
                        // The game data arrives encrypted in lejf_encrypt and is decrypted with
                        // the secret key read above before gson parses it.
                        String decrypt = SimpleCipherUtil.decrypt(secret, lejf_encrypt);

                        // startKBean is assigned here on the callback thread, before the candle
                        // check, so a reply without candles still replaces it.
                        startKBean = gson.fromJson(decrypt, StartKBean.class);

                        // Only a reply with candles is saved under sp_game_kline, parsed into
                        // mData and drawn; otherwise the loading view stays up.
                        if (startKBean != null && startKBean.getGameKLineData() != null && startKBean.getGameKLineData().size() > 0) {

                            SpUtils.setString(GameForKActivity.this, "sp_game_kline", "kline", decrypt);
                            mData.parseKLine(decrypt);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // setDataK has to run before any step because it creates the
                                    // entry lists and combinedData that each step appends to.
                                    setDataK(mData);
                                    QueryLogin();
                                    tvGameKFee.setText(startKBean.getFee() + "积分");
                                    tvGameKBetFee.setText(startKBean.getBetFee() + "积分");
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    /**
     * Draws the starting history: seeds the previous-candle fields from its last candle, shows its
     * change against the one before, builds labels, volume bars, candles and average lines, lines
     * up both charts, then enables the controls and hides the loading view. It needs at least two
     * history candles.
     */
    private void setDataK(DataParseKGame mData) {
        kLineDatas = mData.getKLineDatas();
        kLineDatasAll = mData.getKLineDatasAll();
        int size = kLineDatas.size();
        colorBar = new ArrayList<Integer>();
        float high = kLineDatas.get(size - 1).high;
        float low = kLineDatas.get(size - 1).low;
        float open = kLineDatas.get(size - 1).open;
        float close = kLineDatas.get(size - 1).close;
        float vol = kLineDatas.get(size - 1).vol;
        lastClose = close;
        lastHigh = high;
        lastLow = low;
        lastOpen = open;
        // The first change shown compares the last two history candles, for example 10 to 10.5
        // gives 0.50 and 5.00%.
        float closePre = kLineDatas.get(size - 2).close;
        String volUnit = MyUtils.getVolUnit(vol);
        if ("万手".equals(volUnit)) {
            tvGameKVolume.setText(df.format(vol / 10000.0f) + "万手");
        } else if ("亿手".equals(volUnit)) {
            tvGameKVolume.setText(df.format(vol / 1E08f) + "亿手");
        } else {
            tvGameKVolume.setText(vol / 10 + "手");
        }
        tvGameKHigh.setText(high + "");
        tvGameKLow.setText(low + "");
        tvGameKOpen.setText(open + "");
        tvGameKLose.setText(close + "");

        float price = close - closePre;
        float ratio = ((close - closePre) / closePre) * 100;
        tvGameKPrice.setText("" + df.format(price));
        tvGameKRatio.setText(df.format(ratio) + "%");
        // Here a zero change is colored as a gain, whereas the step methods color zero as a loss.
        if (price >= 0) {
            tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_win));
        } else {
            tvGameKPrice.setTextColor(getResources().getColor(R.color.game_k_text_lose));
        }
        if (ratio >= 0) {
            tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_win));
        } else {
            tvGameKRatio.setTextColor(getResources().getColor(R.color.game_k_text_lose));
        }


        // The volume axis divisor follows the unit of the largest volume: 10^4 for 万手, 10^8 for 亿手
        // and 10^1 otherwise.
        String unit = MyUtils.getVolUnit(mData.getVolmax());
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, u), true));


        xVals = new ArrayList<String>();
        barEntries = new ArrayList<BarEntry>();
        candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line30Entries = new ArrayList<>();
        // colorBar covers every candle, hidden ones included, with green when open exceeds close
        // and red otherwise (equal counts as red), so bars appended during play already have a
        // color.
        for (int i = 0; i < kLineDatasAll.size(); i++) {
            if(kLineDatasAll.get(i).open > kLineDatasAll.get(i).close){
                colorBar.add(0xFF00A232);
            }else {
                colorBar.add(0xFFCC0001);
            }
        }
        // This loop reads only kLineDatas through getSum, so the history's average windows never
        // reach hidden candles.
        for (int i = 0, j = 0; i < mData.getKLineDatas().size(); i++, j++) {

            xVals.add("" + mData.getKLineDatas().get(i).date);

            barEntries.add(new BarEntry(mData.getKLineDatas().get(i).vol, i));
            candleEntries.add(new CandleEntry(i, mData.getKLineDatas().get(i).high, mData.getKLineDatas().get(i).low, mData.getKLineDatas().get(i).open, mData.getKLineDatas().get(i).close));

            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
            }
            if (i >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSum(i - 29, i) / 30, i));
            }
        }
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(40);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setColor(Color.RED);
        barDataSet.setColors(colorBar);

        BarData barData = new BarData(xVals, barDataSet);
        barchart.setData(barData);

        ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        // A scale of 1.0 leaves the zoom unchanged at load; the 1% zoom steps come later from buy
        // and buyOther.
        touchmatrix.postScale(1.0f, 1.0f);
        candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHighlightIndicators(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setColor(Color.RED);
        candleDataSet.setShadowWidth(1);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        // Here the choice of lines uses the history size, so 25 history candles draw MA5 and MA10.
        if (size >= 30) {
            sets.add(setMaLine(5, xVals, line5Entries));
            sets.add(setMaLine(10, xVals, line10Entries));
            sets.add(setMaLine(30, xVals, line30Entries));
        } else if (size >= 10 && size < 30) {
            sets.add(setMaLine(5, xVals, line5Entries));
            sets.add(setMaLine(10, xVals, line10Entries));

        } else if (size >= 5 && size < 10) {
            sets.add(setMaLine(5, xVals, line5Entries));
        }
        // combinedData is created here with the history labels and reused by the step methods, so
        // a new game replaces it.
        combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        kline.setData(combinedData);
        ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(1.0f, 1.0f);

        viewPortHandlerCombin.setDragOffsetX(55f);
        viewPortHandlerBar.setDragOffsetX(55f);
        // setOffset runs before the views are moved so both charts share their left and right
        // content edges when scrolled to the last history candle.
        setOffset();

        kline.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.setAutoScaleMinMaxEnabled(true);
        kline.setAutoScaleMinMaxEnabled(true);

        kline.notifyDataSetChanged();
        barchart.notifyDataSetChanged();
        kline.invalidate();
        barchart.invalidate();
        // The left label group is placed at the candle chart's left content offset, so it starts
        // where the plot area starts.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float offsetLeft = kline.getViewPortHandler().offsetLeft();
        params.leftMargin = (int) offsetLeft;
        llLeftShow.setLayoutParams(params);
        llLeftShow.setVisibility(View.VISIBLE);
        tvGameKBuy.setEnabled(true);
        tvGameKLook.setEnabled(true);
        kZhang.setClickable(true);
        kDie.setClickable(true);
        middleLook.setClickable(true);
        // Enabling the controls only here keeps steps from running before the entry lists and
        // combinedData exist.
        clickTag = true;
        rlGameForKChart.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        setRecycleTag();
    }

    /**
     * When the candle chart has exactly two sub-renderers, the first is cast to LineChartRenderer
     * and its recycleTag set; any exception, such as a failed cast, is swallowed.
     */
    private void setRecycleTag() {
        try {
            CombinedChartRenderer renderer = (CombinedChartRenderer) kline.getRenderer();
            List<DataRenderer> subRenderers = renderer.getSubRenderers();
            if (subRenderers != null && subRenderers.size() == 2) {
                ((LineChartRenderer) subRenderers.get(0)).recycleTag = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lines up the two plot areas horizontally. A wider bar chart left offset gives the candle
     * chart the difference in dp as extra left offset, a wider bar chart right offset gives it
     * that whole offset in dp, and the bar chart viewport takes the larger left and right values
     * with a 15 px top and its own bottom.
     */
    private void setOffset() {
        float lineLeft = kline.getViewPortHandler().offsetLeft();
        float barLeft = barchart.getViewPortHandler().offsetLeft();
        float lineRight = kline.getViewPortHandler().offsetRight();
        float barRight = barchart.getViewPortHandler().offsetRight();
        float barBottom = barchart.getViewPortHandler().offsetBottom();
        float offsetLeft, offsetRight;
        float transLeft = 0;
        float transRight = 0;

        if (barLeft < lineLeft) {
            offsetLeft = lineLeft;
            transLeft = offsetLeft;
        } else {
            transLeft = barLeft;
            offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            kline.setExtraLeftOffset(offsetLeft);
        }
        if (barRight < lineRight) {
            transRight = lineRight;
        } else {
            transRight = barRight;
            offsetRight = Utils.convertPixelsToDp(barRight);
            kline.setExtraRightOffset(offsetRight);
        }

        barchart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
    }

    /**
     * Builds one moving-average line labelled ma plus the period: green for 5, gray for 10, yellow
     * otherwise, one unit wide, without circles, values or highlights, on the left axis.
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setDrawHighlightIndicators(false);
            lineDataSetMa.setHighLightColor(Color.WHITE);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor(Color.GREEN);
        } else if (ma == 10) {
            lineDataSetMa.setColor(Color.GRAY);
        } else {
            lineDataSetMa.setColor(Color.YELLOW);
        }
        lineDataSetMa.setLineWidth(1.0f);
        lineDataSetMa.setDrawCircles(false);

        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * Maximum horizontal zoom in proportion to the entry count: 127 entries allow 5x and 60 allow
     * about 2.36x.
     */
    private float culcMaxscale(float count) {
        return count / 127 * 5;
    }

    /**
     * Adds the closes of history candles from through to, both inclusive, into the sum field and
     * returns it; callers reset sum to 0 first, and both indexes must lie inside the list.
     */
    private float getSum(Integer from, Integer to) {
        for (int i = from; i <= to; i++) {
            sum = sum + mData.getKLineDatas().get(i).close;
        }
        return sum;
    }


    /**
     * Same as getSum but over kLineDatasAll, which the step methods need because their windows
     * reach into revealed candles.
     */
    private float getSumAll(Integer from, Integer to) {
        for (int i = from; i <= to; i++) {
            sum = sum + mData.getKLineDatasAll().get(i).close;
        }
        return sum;
    }

    /**
     * Releases whichever of the three players exist, each in its own try so one failure does not
     * skip the rest, and sets all three to null so the step methods' null checks skip them until
     * they are created again.
     */
    private void releasePlayers() {
        MediaPlayer[] players = {kan, up, down};
        for (MediaPlayer player : players) {
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        kan = null;
        up = null;
        down = null;
    }

    /**
     * Ends the session on the server when the game was left early, that is while endFlag is still
     * set, and frees the sound players.
     */
    @Override
    protected void onDestroy() {


        super.onDestroy();
        if (endFlag) {
            EndKLine();
        }
        releasePlayers();
    }

    /**
     * Uses the same renderer lookup as setRecycleTag but asks the line renderer to release its
     * bitmap; any exception is swallowed.
     */
    private void clearBitmap() {
        try {
            CombinedChartRenderer renderer = (CombinedChartRenderer) kline.getRenderer();
            List<DataRenderer> subRenderers = renderer.getSubRenderers();
            if (subRenderers != null && subRenderers.size() == 2) {
                LineChartRenderer lineChartRenderer = (LineChartRenderer) subRenderers.get(0);
                lineChartRenderer.releaseBitmap();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks the game as force-closed, which stops further order requests, reports the end to the
     * server and shows a dialog that touching outside or pressing back cannot dismiss. Cancel
     * opens the result screen with endBean; confirm starts a new game when the stored points cover
     * the stake.
     */
    public void MethodOverBooking() {
        overBookingFlag = true;
        EndKLine();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_overbooking, null);
        TextView ob_score = (TextView) view.findViewById(R.id.tv_game_k_overbooking_score);
        TextView cancel = (TextView) view.findViewById(R.id.gamek_overbooking_cancel);
        TextView sure = (TextView) view.findViewById(R.id.gamek_overbooking_sure);
        // The message states 0.9 times the stake, for example 450.0 for a stake of 500.
        ob_score.setText("您的亏损超过" + (0.9 * typeScore) + "积分，已被强行平仓!");
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back press keeps the dialog open; repeats return false and
                // are left to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameForKActivity.this, GameKResultActivity.class);
                String sessionId = startKBean.getSessionId();
                intent.putExtra("kline_gameId", gameId);
                intent.putExtra("kline_sessionId", sessionId);
                intent.putExtra("game_k_type", gameType);
                intent.putExtra("game_k_type_score", typeScore);
                intent.putExtra("multiplier", multiplier);
                intent.putExtra("position", position);
                intent.putExtra("kline_seq", countseq - 1);
                // endBean is passed as it stands; it holds a value only once the EndKlineGame
                // reply has arrived and parsed.
                intent.putExtra("endMsg", endBean);
                startActivity(intent);
                dialog.dismiss();
                // endFlag is cleared before finish so onDestroy does not send EndKLine a second
                // time.
                endFlag = false;
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stake is checked against the points cached under login_jf; with too few
                // points the dialog closes and the activity finishes.
                int totalJfAmount = SpUtils.getInt(GameForKActivity.this, "sp_login_user", "login_jf");
                if (totalJfAmount < typeScore) {
                    ToastUtil.showToast(GameForKActivity.this,"您的本场次积分不足，请购买课程！");
                    dialog.dismiss();
                    finish();
                    return;
                }

                // These values must match the field initializers, because StartKLineGame and
                // setDataK rebuild only the chart data and not this game state.
                count = 0;

                sellFlag = 1;

                buyOrSell = true;

                countLable = 20;

                countseq = 21;

                lastClose = 0;
                lastOpen = 0;
                lastHigh = 0;
                lastLow = 0;

                LogProfitBuy = 0;
                LogProfit = 0;
                holdFlag = false;

                lastCloseBuy = 0;

                endFlag = true;
                // Clearing overBookingFlag lets netBuy and netBuyOther send orders again.
                overBookingFlag = false;
                pbGameK.setProgress(0);
                tvGameKProfit.setText("0");
                tvGameKProfit.setTextColor(Color.GRAY);
                tvGameKProfitRatio.setText("0");
                tvGameKProfitRatio.setTextColor(Color.GRAY);
                tvGameKBuy.setText("买入");
                tvGameKLook.setText("观望");
                if (position == 0) {
                    kType1.setVisibility(View.VISIBLE);
                    kType2.setVisibility(View.GONE);
                    kType3.setVisibility(View.GONE);
                } else {
                    kType1.setVisibility(View.GONE);
                    kType2.setVisibility(View.VISIBLE);
                    kType3.setVisibility(View.GONE);
                }
                // A fresh game request replaces startKBean and, through setDataK, the chart data.
                StartKLineGame();
                dialog.dismiss();
            }
        });
    }
}
