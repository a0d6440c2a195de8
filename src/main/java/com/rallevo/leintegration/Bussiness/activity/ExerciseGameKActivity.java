/*
 * Runs a 20-step candlestick trading exercise. Game settings (stock type, bet score, multiplier)
 * are fetched first, then a session whose decrypted K-line data fills a candle and moving-average
 * chart and a volume bar chart. Each button press reveals the next candle and updates a simulated
 * profit ratio from close prices, through buy (long only) or buyOther (long or short). It also
 * reports orders whose success toggles sellFlag between opening and closing. clickTag gates the
 * buttons until data is drawn and each order reply arrives. A session ends after 20 steps, on a
 * forced close when the loss passes the bet score, or in onDestroy while endFlag holds.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallevo.leintegration.Bussiness.been.DataParseKGame;
import com.rallevo.leintegration.Bussiness.been.EndKlineBean;
import com.rallevo.leintegration.Bussiness.been.KGameBean;
import com.rallevo.leintegration.Bussiness.been.StartKBean;
import com.rallevo.leintegration.Bussiness.been.StartKBeanEncrypt;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.mychart.CoupleChartGestureListener;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ExerciseRankBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SimpleCipherUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * desc： KLine 训练活动界面
 */
public class ExerciseGameKActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate. They must stay non-private because the binder
     * writes them directly, and each id must exist in the activity_game_detailof_k layout.
     */
    @Bind(R.id.title_exercise_game)
    TitleBar titleExerciseGame;
    @Bind(R.id.tv_profit_exercise_game)
    TextView profitTv;
    @Bind(R.id.tv_profit_ratio_exercise_game)
    TextView prifitRatioTv;
    @Bind(R.id.tv_open_exercise_game)
    TextView openTv;
    @Bind(R.id.tv_close_exercise_game)
    TextView closeTv;
    @Bind(R.id.tv_high_exercise_game)
    TextView highTv;
    @Bind(R.id.tv_low_exercise_game)
    TextView lowTv;
    @Bind(R.id.tv_temp_profit_exercise_game)
    TextView tempProfitTv;
    @Bind(R.id.tv_temp_profit_ratio_exercise_game)
    TextView tempProfitRatioTv;
    @Bind(R.id.kline_game_contest_k)
    CombinedChart kline;
    @Bind(R.id.bar_game_contest_k)
    BarChart barchart;
    @Bind(R.id.activity_game_detailof_k)
    AutoLinearLayout activityGameDetailofK;
    @Bind(R.id.pb_exerciese_game_k)
    ProgressBar pb;
    @Bind(R.id.arl_chart_layout)
    AutoLinearLayout arlChartLayout;
    @Bind(R.id.btn_exercise_game_buy)
    Button btnExerciseGameBuy;
    @Bind(R.id.btn_exercise_game_look_1)
    Button btnExerciseGameLook1;
    @Bind(R.id.arl_exercise_game_type1)
    AutoLinearLayout type1;
    @Bind(R.id.btn_exercise_game_sell)
    Button btnExerciseGameSell;
    @Bind(R.id.btn_exercise_game_hold)
    Button btnExerciseGameHold;
    @Bind(R.id.arl_exercise_game_type2)
    AutoLinearLayout type2;
    @Bind(R.id.btn_exercise_game_buy_up)
    Button btnExerciseGameBuyUp;
    @Bind(R.id.btn_exercise_game_look_2)
    TextView btnExerciseGameLook2;
    @Bind(R.id.btn_exercise_game_buy_down)
    Button btnExerciseGameBuyDown;
    @Bind(R.id.arl_exercise_game_type3)
    AutoLinearLayout type3;
    @Bind(R.id.arl_exercise_game_typeAll)
    AutoRelativeLayout typeAll;
    @Bind(R.id.tv_k_seq_exercise_game)
    TextView tvKSeqExerciseGame;
    @Bind(R.id.tv_gameCount_exercise_game)
    TextView tvGameCountExerciseGame;

    /**
     * df renders ratios and price changes with two decimals (1.236 gives "1.24"); df1 renders
     * point amounts as whole numbers (20.6 gives "21").
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    DecimalFormat df1 = new DecimalFormat("#0");

    /**
     * Parsed K-line source. getKLineDatas is the history shown at start, and each step reads
     * getKLineDatasAll at index getKLineDatas().size() - 1 + count, so the full list must hold at
     * least 19 entries beyond that history's size.
     */
    private DataParseKGame mData;
    private LinearLayout loading;
    private ArrayList<KLineBean> kLineDatas;
    private ArrayList<KLineBean> kLineDatasAll;
    private ArrayList<String> xVals;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<BarEntry> barEntries;
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line30Entries;
    private ArrayList<Integer> colorBar;
    /**
     * Running total shared by getSum and getSumAll. Both add onto it, so every caller zeroes it
     * first; otherwise an average would include the previous window.
     */
    private float sum = 0;         //定义一个求和变量
    private float closeBuy;         //摸拟买入价
    /**
     * Recomputed on each buy as all.size - i, which makes closeIndex = size - countLable come back
     * to i: 80 entries and i = 61 give countLable 19 and closeIndex 61.
     */
    private int countLable = 20;    //摸拟买入点的标记
    /**
     * Flipped only in the order callbacks after a successful reply, not in the click itself; it is
     * also sent to the server as openClose.
     */
    private int sellFlag = 1; //1：买入，2：卖出
    /**
     * Drops by one per step from 21, so it equals 21 - count: 20 on the first step and 1 on the
     * twentieth. Orders send it as klineSeq, while the result screen and EndKLine get countseq -
     * 1.
     */
    private int countseq = 21;      //剩余K线序号
    private int count = 0;          //已走的K线数
    private float lastClose = 0;    //最后一根点close值
    private float lastOpen = 0;     //最后一根点open值
    private float lastHigh = 0;     //最后一根点high值
    private float lastLow = 0;      //最后一根点low值
    /**
     * Set by the up and down buttons and passed into buyOther and netBuyOther. The hold buttons
     * reuse the stored value, so a held short keeps its inverted sign.
     */
    private int arrowFlag = 1; //1：向上，2：向下
    /**
     * Profit ratio including the open position's move up to the latest held candle; a close
     * (buyFlag 2) copies it into LogProfit.
     */
    private float LogProfitBuy=0; //模拟买入的利润
    /**
     * Realised ratio summed over trades, plus the buy candle's tempBuy while a position is open.
     * Hold steps leave it unchanged and derive a fresh value from it.
     */
    private float LogProfit=0;      //模拟利润
    private boolean holdFlag = false;     //是否持仓标志位，true为持仓，false为空仓
    private float lastCloseBuy = 0; //买入时的close值
    /**
     * Return of the buy candle (its close against the previous close). It is kept so a hold step
     * can subtract it and replace it with the move since lastCloseBuy.
     */
    private float tempBuy;          //买入时的收益率
    /**
     * While true, onDestroy calls EndKLine. It is cleared when the 20-step end or the overbooking
     * cancel hands off to GameKResultActivity.
     */
    private boolean endFlag = true;
    /**
     * Starts false, so no button works until setDataK's delayed message sets it. Each click case
     * clears it first, and it is set again either right after a local step or in the order reply.
     */
    private boolean clickTag = false;//是否可以按快速点击
    /**
     * Set by MethodOverBooking. While true, no order request is sent; the dialog's restart clears
     * it.
     */
    private boolean overBookingFlag = false; //是否已被强行平仓
    private String gameId;          //用户点击的关卡id
    private DataParseKGame dataK;
    private CombinedData combinedData;
    private EndKlineBean endBean;
    private String sessionId;
    private int stockType;          //股票类型的id
    /**
     * multiplier and typeScore come from the first entries of multiplier_list and bet_list. If
     * those lists are empty both stay 0, every profit is 0, and the overbooking test (0 < -0) does
     * not fire.
     */
    private int multiplier;         //股票盈亏的倍数
    private int typeScore;          //股票场次的积分
    private YAxis axisRightK;
    private YAxis axisLeftK;
    private XAxis xAxisK;
    private XAxis xAxisBarK;
    private YAxis axisRightBarK;
    private YAxis axisLeftBarK;
    private CandleDataSet candleDataSet;
    private BarDataSet barDataSet;
    private int gameCount;          //点击用户参与该场次的次数

    // 数据加载完成后允许点击并刷新图表
    private Handler mHandler = new Handler() {
        // Message 1 is sent 100 ms after setDataK, so the redraw happens after setDataK has
        // returned. Only then does clickTag let the buttons run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    clickTag = true;
                    kline.invalidate();
                    barchart.invalidate();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind, and initView must precede initData,
        // because the request callbacks started in initData write to the bound views and
        // configured charts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detailof_k);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    // 初始化界面
    private void initView() {
        // The loading overlay is not bound by ButterKnife; setDataK hides it and the overbooking
        // restart shows it again.
        loading = (LinearLayout) findViewById(R.id.loading_exercise_game);
        initKline();
        initbarChart();

        kline.setDragDecelerationEnabled(true);
        kline.setDragDecelerationFrictionCoef(0.2f);
        barchart.setDragDecelerationEnabled(true);
        barchart.setDragDecelerationFrictionCoef(0.2f);
        // Gestures on kline go to a CoupleChartGestureListener that is also handed barchart;
        // barchart gets no gesture listener of its own.
        kline.setOnChartGestureListener(new CoupleChartGestureListener(kline, new Chart[]{barchart}));
    }

    //初始化barChart
    private void initbarChart() {
        // Volume chart setup: no description, legend, drag or scaling, x labels hidden, and only
        // the left axis labelled inside the chart. The left axis formatter is set later in
        // setDataK, once the volume unit is known.
        barchart.setDrawBorders(false);
        barchart.setBorderWidth(1);
        barchart.setBorderColor(getResources().getColor(R.color.game_K_line));
        barchart.setDescription("");
        barchart.setDragEnabled(false);
        //取消x，y轴的缩放
        barchart.setScaleYEnabled(false);
        barchart.setScaleXEnabled(false);
        barchart.setNoDataText("");
        //获取图例
        Legend barChartLegend = barchart.getLegend();
        barChartLegend.setEnabled(false);


        //X坐标轴
        xAxisBarK = barchart.getXAxis();
        xAxisBarK.setDrawLabels(false);
        xAxisBarK.setDrawGridLines(false);
        xAxisBarK.setDrawAxisLine(false);
        xAxisBarK.setTextColor(getResources().getColor(R.color.black));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisBarK.setGridColor(getResources().getColor(R.color.game_K_line));
        //Y轴
        axisLeftBarK = barchart.getAxisLeft();
        // Volumes start at zero with no headroom above the tallest bar, and only the minimum and
        // maximum are labelled.
        axisLeftBarK.setAxisMinValue(0f);
        axisLeftBarK.setDrawGridLines(false);
        axisLeftBarK.setDrawAxisLine(false);
        axisLeftBarK.setTextColor(getResources().getColor(R.color.black));
        axisLeftBarK.setDrawLabels(true);
        axisLeftBarK.setSpaceTop(0f);
        axisLeftBarK.setShowOnlyMinMax(true);
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
       axisRightBarK = barchart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);


    }

    //初始化Kline
    private void initKline() {
        // Candle chart setup mirroring initbarChart: no drag or scaling and only left-axis labels,
        // drawn inside. Data is added later by setDataK and by each step.
        kline.setDrawBorders(false);
        kline.setBorderWidth(1);
        kline.setBorderColor(getResources().getColor(R.color.game_K_line));
        kline.setDescription("");
        kline.setDragEnabled(false);
        //取消x，y轴的缩放
        kline.setScaleYEnabled(false);
        kline.setScaleXEnabled(false);
        kline.setNoDataText("");
        //获取图例
        Legend combinedchartLegend = kline.getLegend();
        combinedchartLegend.setEnabled(false);

        //X坐标轴
        xAxisK = kline.getXAxis();
        xAxisK.setDrawLabels(false);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setTextColor(getResources().getColor(R.color.black));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setGridColor(getResources().getColor(R.color.game_K_line));

        //Y轴
        axisLeftK = kline.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setTextColor(getResources().getColor(R.color.black));
        axisLeftK.setGridColor(getResources().getColor(R.color.game_K_line));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        axisRightK = kline.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setGridColor(getResources().getColor(R.color.game_K_line));

    }

    // 添加数据
    private void initData() {
        // gameId comes from the launching intent and is sent by every request here; a missing
        // extra leaves it null.
        gameId = getIntent().getStringExtra("gameId");

        mData = new DataParseKGame();
        // mData must exist before QueryGameKLine's callback reaches queryGameData. The ranking
        // query runs independently and only fills the play count.
        QueryGameKLine();
        queryGameCount();
    }

    // 参与次数
    private void queryGameCount() {
        // Asks the ranking service for the current user's entry and shows its gameCount. Only the
        // success case is handled, and a parse error is swallowed, so failures leave the count
        // label as it was.
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("queryCurrentUserRanking", true);
        OkHttpManager.sendLe(this, json, "QueryContestRanking", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            ExerciseRankBean exerciseRankBean = JSONObject.parseObject("" + msg.obj, ExerciseRankBean.class);
                            if (exerciseRankBean != null && exerciseRankBean.getResultCode()==0) {
                                ExerciseRankBean.CurrentUserRankingBean currentUserRanking = exerciseRankBean.getCurrentUserRanking();
                                if (currentUserRanking!=null){
                                    gameCount = currentUserRanking.getGameCount();
                                    tvGameCountExerciseGame.setText( gameCount + "次");
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.btn_exercise_game_buy, R.id.btn_exercise_game_look_1, R.id.btn_exercise_game_sell,
            R.id.btn_exercise_game_hold, R.id.btn_exercise_game_buy_up, R.id.btn_exercise_game_look_2, R.id.btn_exercise_game_buy_down})
    public void onClick(View view) {
        // One handler for all seven trading buttons. buy and look_1 go through buy() for stockType
        // 0; the others go through buyOther with arrowFlag. Each case runs only when clickTag is
        // true and clears it before doing anything else.
        switch (view.getId()) {
            // 买入、卖出按钮点击
            case R.id.btn_exercise_game_buy:
                // 防止快速点击
                if (clickTag) {
                    try {
                        clickTag = false;
                        // The button also stays unclickable until netBuy's reply restores it.
                        btnExerciseGameBuy.setClickable(false);
                        // buy uses the current sellFlag (1 opens, 2 closes). If the step triggers
                        // a forced close, no order is sent and the game waits on the dialog.
                        buy(sellFlag);
                        if (!overBookingFlag) {
                            netBuy(1);
                        }
                    } catch (Exception e) {

                    }
                }

                break;
            // 观望、持仓按钮点击
            case R.id.btn_exercise_game_look_1:
                if (clickTag) {
                    try {
                        clickTag = false;
                        // Holding or waiting needs no server call, so clicks are re-enabled right
                        // after the step.
                        buy(3);
                        clickTag = true;
                    } catch (Exception e) {

                    }
                }

                break;
            // 卖出，卖出按钮点击
            case R.id.btn_exercise_game_sell:
                if (clickTag) {
                    try {
                        clickTag = false;
                        // Closes the position in the stored direction. The step runs locally
                        // first, then the order is sent, and its reply flips sellFlag and
                        // re-enables clicks.
                        buyOther(arrowFlag, sellFlag);
                        netBuyOther(arrowFlag);
                    } catch (Exception e) {

                    }
                }


                break;
            // 卖出, 持仓按钮点击
            case R.id.btn_exercise_game_hold:
                if (clickTag) {
                    try {
                        clickTag = false;
                        buyOther(arrowFlag, 3);
                        clickTag = true;
                    } catch (Exception e) {

                    }
                }

                break;
            // 看涨按钮点击
            case R.id.btn_exercise_game_buy_up:
                if (clickTag) {
                    try {
                        clickTag = false;
                        // Stores the direction in the field before the step so later hold and sell
                        // presses reuse it, then shows type2 and hides type3.
                        arrowFlag = 1;
                        type2.setVisibility(View.VISIBLE);
                        type3.setVisibility(View.GONE);
                        buyOther(arrowFlag, sellFlag);
                        netBuyOther(arrowFlag);
                    } catch (Exception e) {

                    }
                }

                break;
            // 观望按钮点击
            case R.id.btn_exercise_game_look_2:
                if (clickTag) {
                    try {
                        clickTag = false;
                        // buyFlag 4 matches none of buyOther's branches, so this only reveals the
                        // next candle without touching profit.
                        buyOther(arrowFlag, 4);
                        clickTag = true;
                    } catch (Exception e) {

                    }
                }

                break;
            // 看跌按钮点击
            case R.id.btn_exercise_game_buy_down:
                // 防止快速点击
                if (clickTag) {
                    try {
                        clickTag = false;
                        // Same as the up button but with arrowFlag 2, which inverts every return
                        // inside buyOther.
                        arrowFlag = 2;
                        type2.setVisibility(View.VISIBLE);
                        type3.setVisibility(View.GONE);
                        buyOther(arrowFlag, sellFlag);
                        netBuyOther(arrowFlag);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    // 买入、卖出、持仓和观望（只做多）
    private void buy(int buyFlag) {
        // Advances one candle in the long-only game. buyFlag 1 opens at the new candle's close, 2
        // closes by realising LogProfitBuy, 3 re-values an open position, and any other value only
        // moves forward. The new candle, its volume bar and the moving averages are then appended,
        // and both charts are redrawn.
        count++;
        countseq--;
        pb.setProgress(count);
        tvKSeqExerciseGame.setText(count+"/20");
        // The twentieth press ends before revealing a candle, so at most 19 extra candles are
        // read. The result screen gets the session values, and endFlag is cleared so onDestroy
        // does not end the session again.
        if (count >= 20) {
            endFlag = false;
            Intent intent = new Intent(this, GameKResultActivity.class);
            intent.putExtra("kline_gameId", gameId);
            intent.putExtra("kline_sessionId", sessionId);
            intent.putExtra("game_k_type", stockType);
            intent.putExtra("game_k_type_score", typeScore);
            intent.putExtra("multiplier", multiplier);
            intent.putExtra("kline_seq", countseq - 1);
            intent.putExtra("fromExercise", "exercise");
            startActivity(intent);
            finish();

            return;
        } else {
            // Index of the candle revealed now: with 60 shown candles, the first press gives i =
            // 60 and the nineteenth gives i = 78.
            int i = mData.getKLineDatas().size() - 1 + count;
            int closeIndex;

            if (buyFlag == 1) {
                //摸拟求出最新的买入点
                countLable = mData.getKLineDatasAll().size() - i;
                closeIndex = mData.getKLineDatasAll().size() - countLable;
                closeBuy = mData.getKLineDatasAll().get(closeIndex).close;

                //计算买入的利润
                tempBuy = (closeBuy - lastClose) / lastClose;
                LogProfit = LogProfit + tempBuy;
                LogProfitBuy = LogProfit;
                //计算利润比率
                prifitRatioTv.setText(df.format(LogProfit * 100) + "%");
                holdFlag = true;
                //保存此时最新的close值，方便下次运算
                lastCloseBuy = lastClose;
                // Points are typeScore times the ratio, shown multiplied by multiplier. typeScore
                // 100, multiplier 2 and LogProfit -0.6 give -120, which is below -100, so the
                // position is forced closed and the step stops before the chart update.
                float profit = typeScore * LogProfit;
                profitTv.setText("" + df1.format(profit * multiplier));
                if ((profit * multiplier) < (-typeScore)) {
                    MethodOverBooking();
                    return;
                }
            }

            if (buyFlag == 2) {
                //平仓
                holdFlag = false;
                // Closing realises the last held value; the closing candle's own move is not added
                // here.
                LogProfit = LogProfitBuy;

            }

            if (buyFlag == 3) {
                //持仓

                if (holdFlag) {
                    // Swaps the buy candle's return for the move since lastCloseBuy. LogProfit
                    // 0.05, tempBuy 0.05, lastCloseBuy 10 and a close of 11 give 0 + 0.10 = 0.10,
                    // which is stored in LogProfitBuy while LogProfit keeps 0.05.
                    float tempProtif = LogProfit;
                    tempProtif -= tempBuy;
                    float close =  mData.getKLineDatasAll().get(i).close;
                    //先除后乘，避免精度超出范围
                    float change = (close - lastCloseBuy) / lastCloseBuy;

                    tempProtif += change;

                    //计算利润比率
                    prifitRatioTv.setText(df.format(tempProtif * 100) + "%");
                    float profit = typeScore * tempProtif;
                    profitTv.setText("" + df1.format(profit * multiplier));

                    LogProfitBuy = tempProtif;
                    if ((profit * multiplier) < (-typeScore)) {
                        MethodOverBooking();
                        return;
                    }

                }
            }


            // Each average needs a full window of closes from getSumAll, and sum is zeroed before
            // each because getSumAll adds onto it. At i = 60 the 5-line gets the mean of closes 56
            // to 60.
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

            // Only averages whose window fits are drawn: from 30 up all three lines, from 10 to 29
            // the 5 and 10 lines, from 5 to 9 only the 5 line.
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
            //最后一支价格的最高价，最低价，开盘价，收盘价
            float high = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).high;
            float low = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).low;
            float open = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).open;
            float close = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).close;
            //最后一根k线的当前的盈亏的比率和盈亏金额
            highTv.setText("" + high);
            lowTv.setText("" + low);
            openTv.setText("" + open);
            closeTv.setText("" + close);

            // lastClose moves to this close only when it is non-zero. setDataK seeds it with the
            // last shown close, so the change shown is against the previous candle, and a buy
            // reads the prior close before this update.
            if (lastClose != 0) {
                float rPrice = close - lastClose;
                float rRatio = (close - lastClose) / lastClose * 100;
                tempProfitTv.setText("" + df.format(rPrice));
                tempProfitRatioTv.setText(df.format(rRatio) + "%");
                lastClose = close;
            }

            // The x position is i again, so candles, bars and average points stay aligned on the
            // same index.
            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));

            // The data set is rebuilt from the growing entry list every step, and xVals gains the
            // new date so labels keep matching the entry count.
            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1f);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);

            // Volume comes from kLineDatasAll at i, and colorBar holds one color per entry of that
            // list, so bar colors stay matched by index.
            barEntries.add(new BarEntry(kLineDatasAll.get(i).vol, i));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40f);
            barDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            barDataSet.setDrawValues(false);//不显示
            barDataSet.setColors(colorBar);
            BarData barData = new BarData(xVals, barDataSet);

            barchart.setData(barData);

            LineData lineData = new LineData(xVals, sets);

            // setDataK must have created combinedData before any step; here its candle and line
            // parts are replaced before it is set on kline again.
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            kline.setData(combinedData);
            //在第二次刷新才能显示，设置这个的Matrix,点击了才可以看全所有的数据，图表X轴上面的值和底部的值就是根据这个来的
            ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
            // Maximum x zoom grows with the label count (see culcMaxscale), and the touch matrix
            // is widened by 1 %. moveViewToX(i) then scrolls both charts so the new candle is in
            // view.
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1.0f);

            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            matrixCombin.postScale(1.01f, 1.0f);
            viewPortHandlerCombin.setDragOffsetX(55f);
            viewPortHandlerBar.setDragOffsetX(55f);

            kline.moveViewToX(i);
            barchart.moveViewToX(i);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            //在第一次刷新就屏蔽掉这个线条

            setRecycleTag();

        }

    }


    // 带方向（看涨/看跌）的买入、卖出、持仓和观望
    private void buyOther(int arrowFlag, int buyFlag) {
        // Same step as buy with a direction: arrowFlag 1 counts a rising close as profit, and 2
        // negates every return so a falling close counts as profit. A close (buyFlag 2) also swaps
        // the panels back to type3, and buyFlag 4 only advances.
        count++;
        countseq--;
        pb.setProgress(count);
        tvKSeqExerciseGame.setText(count+"/20");
        if (count >= 20) {
            endFlag = false;
            Intent intent = new Intent(this, GameKResultActivity.class);
            intent.putExtra("kline_gameId", gameId);
            intent.putExtra("kline_sessionId", sessionId);
            intent.putExtra("game_k_type", stockType);
            intent.putExtra("game_k_type_score", typeScore);
            intent.putExtra("multiplier", multiplier);
            intent.putExtra("kline_seq", countseq - 1);
            intent.putExtra("fromExercise", "exercise");
            startActivity(intent);
            finish();
            return;
        } else {
            int i = mData.getKLineDatas().size() - 1 + count;
            int closeIndex;

            if (buyFlag == 1) {
                //摸拟求出最新的买入点
                countLable = mData.getKLineDatasAll().size() - i;
                closeIndex = mData.getKLineDatasAll().size() - countLable;
                closeBuy = mData.getKLineDatasAll().get(closeIndex).close;

                //计算买入的利润，看跌时取反
                if (arrowFlag == 1) {
                    tempBuy = (closeBuy - lastClose) / lastClose;
                    LogProfit = LogProfit + tempBuy;
                } else {
                    // Short side: lastClose 10 and closeBuy 9.5 give -(-0.5)/10 = +0.05.
                    tempBuy = -(closeBuy - lastClose) / lastClose;
                    LogProfit = LogProfit + tempBuy;
                }

                LogProfitBuy = LogProfit;
                //计算利润比率
                prifitRatioTv.setText(df.format(LogProfit * 100) + "%");
                holdFlag = true;
                //保存此时最新的close值，方便下次运算
                lastCloseBuy = lastClose;
                float profit = typeScore * LogProfit;
                profitTv.setText("" + df1.format(profit * multiplier));

                if ((profit * multiplier) < (-typeScore)) {
                    MethodOverBooking();
                    return;
                }
            }


            if (buyFlag == 2) {
                //平仓
                holdFlag = false;
                LogProfit = LogProfitBuy;
                // After closing, type3 is shown again and type2 is hidden, so a new direction can
                // be picked.
                type3.setVisibility(View.VISIBLE);
                type2.setVisibility(View.GONE);

            }

            if (buyFlag == 3) {
                //持仓

                if (holdFlag) {
                    float tempProtif = LogProfit;
                    tempProtif -= tempBuy;
                    float close;
                    float change;
                    if (arrowFlag == 1) {
                        close =  mData.getKLineDatasAll().get(i).close;
                        change = (close - lastCloseBuy) / lastCloseBuy;//先除后乘，避免精度超出范围
                        tempProtif += change;

                        //计算利润比率
                        prifitRatioTv.setText(df.format(tempProtif * 100) + "%");
                        float profit = typeScore * tempProtif;
                        profitTv.setText("" + df1.format(profit * multiplier));
                        LogProfitBuy = tempProtif;
                        if ((profit * multiplier) < (-typeScore)) {
                            MethodOverBooking();
                            return;
                        }

                    } else {
                        close =  mData.getKLineDatasAll().get(i).close;
                        // Held short: lastCloseBuy 10 and a close of 9 give +0.10, replacing
                        // tempBuy in the running value.
                        change = -(close - lastCloseBuy) / lastCloseBuy;//先除后乘，避免精度超出范围
                        tempProtif += change;

                        //计算利润比率
                        prifitRatioTv.setText(df.format(tempProtif * 100) + "%");
                        float profit = typeScore * tempProtif;
                        profitTv.setText("" + df1.format(profit * multiplier));
                        LogProfitBuy = tempProtif;
                        if ((profit * multiplier) < (-typeScore)) {
                            MethodOverBooking();
                            return;
                        }

                    }

                }
            }


            // The averages, chart rebuild and scrolling below repeat buy's steps unchanged.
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
            //最后一支价格的最高价，最低价，开盘价，收盘价
            float high = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).high;
            float low = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).low;
            float open = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).open;
            float close = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).close;
            //最后一根k线的当前的盈亏的比率和盈亏金额
            highTv.setText("" + high);
            lowTv.setText("" + low);
            openTv.setText("" + open);
            closeTv.setText("" + close);

            if (lastClose != 0) {
                float rPrice = close - lastClose;
                float rRatio = (close - lastClose) / lastClose * 100;
                tempProfitTv.setText("" + df.format(rPrice));
                tempProfitRatioTv.setText(df.format(rRatio) + "%");
                lastClose = close;
            }


            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));

            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1f);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);

            barEntries.add(new BarEntry(kLineDatasAll.get(i).vol, i));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40f);
            barDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            barDataSet.setDrawValues(false);//不显示
            barDataSet.setColors(colorBar);
            BarData barData = new BarData(xVals, barDataSet);

            barchart.setData(barData);

            LineData lineData = new LineData(xVals, sets);

            combinedData.setData(candleData);
            combinedData.setData(lineData);
            kline.setData(combinedData);

            //在第二次刷新才能显示，设置这个的Matrix,点击了才可以看全所有的数据，图表X轴上面的值和底部的值就是根据这个来的
            ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1.0f);

            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            matrixCombin.postScale(1.01f, 1.0f);

            viewPortHandlerCombin.setDragOffsetX(55f);
            viewPortHandlerBar.setDragOffsetX(55f);
            kline.moveViewToX(i);
            barchart.moveViewToX(i);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            //在第一次刷新就屏蔽掉这个线条

            setRecycleTag();

        }
    }

    // 点击买入和卖出按钮 调用
    private void netBuy(int arrowFlag) {
        // Sends the order for the step just taken. buySell is "1" for stockType 0 and the
        // direction otherwise, openClose is the sellFlag the step used, and klineSeq is the
        // already decremented countseq (20 on the first step).
        final JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("sessionId", sessionId);
        if (stockType == 0) {
            json.put("buySell", "1");
        } else {
            json.put("buySell", arrowFlag + "");
        }
        json.put("openClose", sellFlag + "");
        json.put("klineSeq", countseq + "");
        OkHttpManager.sendLeOptional(ExerciseGameKActivity.this, json,
                "MakeKlineGameOrder", "https://game.example/game-security-api/api", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            //成功
                            case OkHttpManager.ok_success:
                                try {
                                    // Only a successful reply flips sellFlag and relabels the buy
                                    // and look_1 buttons. After a failed order, the next press
                                    // repeats the same side.
                                    if (sellFlag == 1) {
                                        sellFlag = 2;
                                        btnExerciseGameBuy.setText("卖 出");
                                        btnExerciseGameLook1.setText("持 仓");
                                    } else {
                                        sellFlag = 1;
                                        btnExerciseGameBuy.setText("买 入");
                                        btnExerciseGameLook1.setText("观 望");
                                    }

                                    btnExerciseGameBuy.setClickable(true);
                                    clickTag = true;

                                } catch (Exception e) {
                                }
                                break;
                            //失败
                            case OkHttpManager.ok_fail:
                                // The failure and error paths only re-enable clicks and show a
                                // toast.
                                btnExerciseGameBuy.setClickable(true);
                                clickTag = true;
                                ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                                break;
                            //网络异常
                            case OkHttpManager.ok_error:
                                btnExerciseGameBuy.setClickable(true);
                                clickTag = true;
                                ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                                break;
                        }
                    }
                });

    }

    // 点击卖出和看涨、看跌按钮 调用
    private void netBuyOther(int arrowFlag) {
        // Returns without a request after a forced close. Otherwise the request matches netBuy,
        // and success flips sellFlag without relabelling any button.
        if (overBookingFlag) {
            return;
        }
        final JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("sessionId", sessionId);
        if (stockType == 0) {
            json.put("buySell", "1");
        } else {
            json.put("buySell", arrowFlag + "");
        }
        json.put("openClose", sellFlag + "");
        json.put("klineSeq", countseq + "");
        OkHttpManager.sendLeOptional(ExerciseGameKActivity.this, json,
                "MakeKlineGameOrder", "https://game.example/game-security-api/api", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            //成功
                            case OkHttpManager.ok_success:
                                try {
                                    if (sellFlag == 1) {
                                        sellFlag = 2;

                                    } else {
                                        sellFlag = 1;
                                    }
                                    clickTag = true;
                                } catch (Exception e) {
                                }
                                break;
                            //失败
                            case OkHttpManager.ok_fail:
                                clickTag = true;
                                ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                                break;
                            //网络异常
                            case OkHttpManager.ok_error:
                                clickTag = true;
                                ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                                break;
                        }
                    }
                });

    }


    private void QueryGameKLine() {
        // Fetches the game configuration and uses only the first info entry. stockType, multiplier
        // and typeScore must be stored before queryGameData runs, because every later step reads
        // them.
        JSONObject json = new JSONObject();
        json.put("contest", "1");
        json.put("gameId", gameId);
        OkHttpManager.sendLeOptional(ExerciseGameKActivity.this, json, "QueryKlineGameInfo", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case OkHttpManager.ok_success:
                        try {
                            KGameBean kGameBean = JSONObject.parseObject("" + msg.obj, KGameBean.class);
                            if (kGameBean != null && kGameBean.getResultCode() == 0) {

                                List<KGameBean.KLineGameInfoListBean> infoList = kGameBean.getKLineGameInfoList();
                                if (infoList != null && infoList.size() > 0) {
                                    KGameBean.KLineGameInfoListBean gameInfoListBean = infoList.get(0);
                                    if (gameInfoListBean != null) {
                                        stockType = gameInfoListBean.getStockType();
                                        ArrayList<Integer> bet_list = gameInfoListBean.getBet_list();
                                        ArrayList<Integer> multiplier_list = gameInfoListBean.getMultiplier_list();
                                        if (multiplier_list != null && multiplier_list.size() > 0) {
                                            multiplier = multiplier_list.get(0);
                                        }
                                        if (bet_list != null && bet_list.size() > 0) {
                                            typeScore = bet_list.get(0);
                                        }
                                        // A non-zero stock type hides the volume chart and shows
                                        // type3; type 0 shows the volume chart and type1.
                                        if (stockType != 0) {
                                            barchart.setVisibility(View.GONE);
                                            type3.setVisibility(View.VISIBLE);
                                        } else {
                                            barchart.setVisibility(View.VISIBLE);
                                            type1.setVisibility(View.VISIBLE);
                                        }

                                        queryGameData();
                                    } else {
                                        ToastUtil.showShort(ExerciseGameKActivity.this, "数据异常，请重试");

                                    }
                                } else {
                                    ToastUtil.showShort(ExerciseGameKActivity.this, "数据异常，请重试");
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(ExerciseGameKActivity.this, "数据异常，请重试");
                        }
                        break;

                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                }
            }
        });
    }


    // 开始游戏，获取K线数据
    private void queryGameData() {

        // Starts a session with bet_seq 0. The reply's encrypted field is decrypted by
        // SimpleCipherUtil with the key read from preferences and parsed as StartKBean; only
        // non-empty K-line data goes on.
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("bet_seq", 0);

        OkHttpManager.sendLeOptional(ExerciseGameKActivity.this, json, "StartKlineGame", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case OkHttpManager.ok_success:
                        try {
                            StartKBeanEncrypt startKBeanEncrypt = JSONObject.parseObject("" + msg.obj, StartKBeanEncrypt.class);
                            //返回的数据解析（解码）
                            String lejf_encrypt = startKBeanEncrypt.getLejf_encrypt();
                            String key = SpUtils.getString(ExerciseGameKActivity.this, "token", "secretKey");
                            String decrypt = SimpleCipherUtil.decrypt(key, lejf_encrypt);
                            StartKBean startKBean = JSONObject.parseObject(decrypt, StartKBean.class);
                            if (startKBean != null && startKBean.getGameKLineData() != null && startKBean.getGameKLineData().size() > 0) {
                                // The decrypted JSON is cached in preferences, sessionId is kept
                                // for orders and EndKLine, and mData parses the same text before
                                // setDataK draws it.
                                SpUtils.setString(ExerciseGameKActivity.this, "sp_game_kline", "kline", decrypt);
                                sessionId = startKBean.getSessionId();
                                mData.parseKLine(decrypt);
                                setDataK();

                            } else {
                                ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                            }
                        } catch (Exception e) {
                            // A parse or decrypt exception ends here with a toast, leaving
                            // clickTag false so the buttons stay inactive.
                            ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        }
                        break;

                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                }
            }
        });


    }

    private void EndKLine() {
        // Tells the server the session ended at klineSeq countseq - 1. On success the parsed reply
        // is kept in endBean for the overbooking result screen, and sendLoginBoard is called with
        // "loginStatusChanged".
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("sessionId", sessionId);
        json.put("klineSeq", (countseq - 1) + "");
        OkHttpManager.sendLeOptional(ExerciseGameKActivity.this, json, "EndKlineGame", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case OkHttpManager.ok_success:
                        try {
                            endBean = JSONObject.parseObject("" + msg.obj, EndKlineBean.class);
                        } catch (Exception e) {
                        }

                        //KGame结束发送消息
                        sendLoginBoard("loginStatusChanged");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(ExerciseGameKActivity.this, "网络异常，请稍后再试");
                        break;
                }
            }
        });
    }

    /**
     * 组建数据
     */
    public void setDataK() {

        // Builds the opening charts from the shown history. It needs at least two candles, because
        // the change line compares the last close with the one before. It also seeds lastClose and
        // the entry lists that every step appends to.
        kLineDatas = mData.getKLineDatas();
        kLineDatasAll = mData.getKLineDatasAll();
        int size = kLineDatas.size();
        colorBar = new ArrayList<>();

        float high = kLineDatas.get(size - 1).high;
        float low = kLineDatas.get(size - 1).low;
        float open = kLineDatas.get(size - 1).open;
        float close = kLineDatas.get(size - 1).close;
        float vol = kLineDatas.get(size - 1).vol;

        //保存最后一个数据，以便刷新数据计算利润
        lastClose = close;
        lastHigh = high;
        lastLow = low;
        lastOpen = open;

        float closePre = kLineDatas.get(size - 2).close;
        //vol转换单位
        String volUnit = MyUtils.getVolUnit(vol);
        if ("万手".equals(volUnit)) {
        } else if ("亿手".equals(volUnit)) {
        }

        highTv.setText("" + high);
        lowTv.setText("" + low);
        openTv.setText("" + open);
        closeTv.setText("" + close);

        // A close of 10.5 after 10 gives "0.50" and "5.00%".
        float price = close - closePre;
        float ratio = (close - closePre) / closePre * 100;

        tempProfitTv.setText("" + df.format(price));
        tempProfitRatioTv.setText(df.format(ratio) + "%");


       // Sets the volume axis divisor from the unit of the largest volume: 10^4 for 万手, 10^8 for
       // 亿手, and 10^1 otherwise, since u starts at 1.
       String unit = MyUtils.getVolUnit(mData.getVolmax());
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, u), true));


        xVals = new ArrayList<>();
        barEntries = new ArrayList<>();
        candleEntries = new ArrayList<>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line30Entries = new ArrayList<>();

        // One bar color per entry of the full list is set in advance, so revealed bars already
        // have theirs: 0xFF00A232 when open is above close, 0xFFCC0001 otherwise.
        for (int i = 0; i < kLineDatasAll.size(); i++) {
            if (kLineDatasAll.get(i).open > kLineDatasAll.get(i).close) {
                colorBar.add(0xFF00A232);
            } else {
                colorBar.add(0xFFCC0001);
            }
        }

        int i = 0;
        int j = 0;
        // Adds the shown history at x = 0 to size - 1 with the same window rules as the steps.
        // With 60 candles, the 30-line gets entries at 29 to 59.
        while (i < mData.getKLineDatas().size()) {
            xVals.add("" + mData.getKLineDatas().get(i).date);
            barEntries.add(new BarEntry(mData.getKLineDatas().get(i).vol, i));

            candleEntries.add(new CandleEntry(i, mData.getKLineDatas().get(i).high, mData.getKLineDatas().get(i).low
                    , mData.getKLineDatas().get(i).open, mData.getKLineDatas().get(i).close));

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

            i++;
            j++;
        }

        // setColors comes after setColor and replaces it, so bars follow colorBar.
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(40f);
        barDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);//不显示
        barDataSet.setColor(Color.RED);
        barDataSet.setColors(colorBar);

        BarData barData = new BarData(xVals, barDataSet);
        barchart.setData(barData);
        //在第二次刷新才能显示，设置这个的Matrix,点击了才可以看全所有的数据，图表X轴上面的值和底部的值就是根据这个来的
        ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        // A start scale of 1 leaves the view as it is; each step then widens it by 1.01.
        touchmatrix.postScale(1f, 1.0f);


        //k线
        candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHighlightIndicators(false);
        candleDataSet.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setColor(Color.RED);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);

        ArrayList<ILineDataSet> sets = new ArrayList<>();


        // Same display thresholds as the steps, but tested on the number of shown candles.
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

        // Created once here and reused by every step, so it must exist before any button works;
        // clickTag ensures that.
        combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);

        kline.setData(combinedData);

        ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(1f, 1.0f);

        viewPortHandlerCombin.setDragOffsetX(55f);
        viewPortHandlerBar.setDragOffsetX(55f);
        //解决margnible无效
        setOffset();

        // Scrolls both charts to the last shown candle.
        kline.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.moveViewToX(mData.getKLineDatas().size() - 1);

        barchart.setAutoScaleMinMaxEnabled(true);
        kline.setAutoScaleMinMaxEnabled(true);
        kline.notifyDataSetChanged();
        barchart.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        // clickTag stays false until this message is handled.
        mHandler.sendEmptyMessageDelayed(1, 100);

    }


    /**
     * 解决viewport无效
     */
    private void setOffset() {
        // Removes the automatic margins so both charts line up, with a top offset of 15 for the
        // bars.
        kline.setViewPortOffsets(0, 0, 0, 0);
        barchart.setViewPortOffsets(0, 15, 0, 0);
    }

    /**
     * Adds the closes from `from` to `to` inclusive of the shown history onto sum and returns the
     * total. It is a window sum only if sum was zeroed first; from 0 to 4 covers five closes.
     */
    private float getSum(Integer from, Integer to) {
        for (int j = from; j <= to; j++) {
            sum += mData.getKLineDatas().get(j).close;
        }
        return sum;
    }

    /**
     * Same as getSum over the full list; used for revealed candles, whose windows reach back into
     * the history.
     */
    private float getSumAll(Integer from, Integer to) {
        for (int j = from; j <= to; j++) {
            sum += mData.getKLineDatasAll().get(j).close;
        }
        return sum;
    }


    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {

        // Builds one average line: 0xFF00FF00 for ma 5, 0xFFFF0000 for ma 10 and #fc9400 for any
        // other value. It draws no circles, values or highlight and sits on the left axis like the
        // candles.
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false); // 高亮标识（字体大小和颜色）
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setDrawHighlightIndicators(false);
            lineDataSetMa.setHighLightColor(Color.WHITE);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor(0xFF00FF00);
        } else if (ma == 10) {
            lineDataSetMa.setColor(0xFFFF0000);
        } else {
            lineDataSetMa.setColor(Color.parseColor("#fc9400"));
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    private float culcMaxscale(float count) {
        // Maximum x zoom proportional to the label count: 127 labels give 5, and 80 give about
        // 3.15.
        return count / 127 * 5;
    }

    private void setRecycleTag() {
        // Sets recycleTag on the first sub-renderer, cast as a line renderer, only when kline has
        // exactly two sub-renderers. Any exception, including a failed cast, is swallowed so the
        // step continues.
        try {
            CombinedChartRenderer renderer = (CombinedChartRenderer) kline.getRenderer();
            List<DataRenderer> subRenderers = renderer.getSubRenderers();
            //确定包含里面的line
            if (subRenderers != null && subRenderers.size() == 2) {
                LineChartRenderer chartRenderer = (LineChartRenderer) subRenderers.get(0);
                chartRenderer.recycleTag = true;
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        // Reports the session end unless a result screen has already taken over (endFlag false).
        super.onDestroy();
        if (endFlag) {
            EndKLine();
        }

    }

    /**
     * 爆仓
     */
    public void MethodOverBooking() {

        // Marks the forced close so no more orders are sent, ends the session on the server, and
        // shows a dialog that an outside touch does not dismiss. Its two buttons choose between
        // the result screen and a restart.
        overBookingFlag = true;
        EndKLine();
        final Dialog dialog = new Dialog(ExerciseGameKActivity.this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(ExerciseGameKActivity.this, R.layout.dialog_overbooking, null);
        TextView ob_score = (TextView) view.findViewById(R.id.tv_game_k_overbooking_score);
        TextView cancel = (TextView) view.findViewById(R.id.gamek_overbooking_cancel);
        TextView sure = (TextView) view.findViewById(R.id.gamek_overbooking_sure);

        // The message states 0.9 times typeScore, for example 90.0 for 100.
        ob_score.setText("您的亏损超过" + 0.9 * typeScore + "积分，已被强行平仓!");

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed; repeated key events fall through with false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the result screen with endBean if EndKLine's reply has arrived, and clears
                // endFlag so onDestroy does not end the session a second time.
                Intent intent = new Intent(ExerciseGameKActivity.this, GameKResultActivity.class);
                intent.putExtra("kline_gameId", gameId);
                intent.putExtra("kline_sessionId", sessionId);
                intent.putExtra("game_k_type", stockType);
                intent.putExtra("game_k_type_score", typeScore);
                intent.putExtra("multiplier", multiplier);
                intent.putExtra("kline_seq", countseq - 1);
                intent.putExtra("endMsg",endBean);
                intent.putExtra("fromExercise", "exercise");
                startActivity(intent);
                dialog.dismiss();
                endFlag = false;
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A restart needs the stored point total to cover typeScore. Otherwise the
                // activity finishes with endFlag still true, so onDestroy calls EndKLine again.
                int totalJfAmount = SpUtils.getInt(ExerciseGameKActivity.this, "sp_login_user", "login_jf");
                if (totalJfAmount < typeScore) {
                    ToastUtil.showToast(ExerciseGameKActivity.this, "您的本场次积分不足，请购买课程！");
                    finish();
                } else {
                    // Resets the step and profit fields to their declared start values, clears
                    // both charts and shows the panel for the stock type before asking for a new
                    // session.
                    loading.setVisibility(View.VISIBLE);
                    count = 0;
                    sellFlag = 1;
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
                    overBookingFlag = false;
                    pb.setProgress(0);
                    profitTv.setText("0");
                    prifitRatioTv.setText("0%");
                    tvKSeqExerciseGame.setText("0/20");
                    btnExerciseGameBuy.setText("买入");
                    btnExerciseGameBuy.setClickable(true);
                    btnExerciseGameLook1.setText("观望");
                    gameCount++;
                    tvGameCountExerciseGame.setText(gameCount + "次");
                    kline.clear();
                    barchart.clear();
                    kline.fitScreen();
                    barchart.fitScreen();
                    if (stockType == 0) {
                        type1.setVisibility(View.VISIBLE);
                        type2.setVisibility(View.GONE);
                        type3.setVisibility(View.GONE);
                    } else {
                        type1.setVisibility(View.GONE);
                        type3.setVisibility(View.VISIBLE);
                        type2.setVisibility(View.GONE);
                    }
                    // clickTag is cleared after the request starts; the delayed message from the
                    // new setDataK turns the buttons back on.
                    queryGameData();
                    dialog.dismiss();
                    clickTag = false;

                }
            }
        });
    }


}
