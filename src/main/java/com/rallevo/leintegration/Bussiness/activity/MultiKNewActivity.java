/*
 * Runs one round of a five-player candlestick trading game: matchmaking, a 40-second countdown,
 * trades on newly revealed candles, a live ranking and a final score board. initData opens a
 * waiting dialog and polls queryReadyGame every two seconds through handler message 10 until four
 * other players are listed. queryKline then fetches and decrypts the price series, setDataK draws
 * the starting candles, volume bars and moving averages, and the countdown runnable starts. Each
 * trade button calls buy, which reveals the next candle and updates the running return, then trade
 * reports it and keeps reporting every two seconds. Room status 2 or the end of the countdown
 * leads to EndGame and the score board.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallevo.leintegration.Bussiness.adapter.FiveGamingRankAdapter;
import com.rallevo.leintegration.Bussiness.adapter.FiveGamingWaitAdapter;
import com.rallevo.leintegration.Bussiness.adapter.FiveMomentRakingNewAdapter;
import com.rallevo.leintegration.Bussiness.been.FiveCritTradeBean;
import com.rallevo.leintegration.Bussiness.been.FiveEndGameBean;
import com.rallevo.leintegration.Bussiness.been.FiveReadyBean;
import com.rallevo.leintegration.Bussiness.been.FiveStockBean;
import com.rallevo.leintegration.Bussiness.been.StartKBeanEncrypt;
import com.rallevo.leintegration.Bussiness.dataParse.DataParseKMulti;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.mychart.CoupleChartGestureListener;
import com.rallevo.leintegration.MAP.mychart.MyBarChart;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SimpleCipherUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiKNewActivity extends BaseActivity {
    @Bind(R.id.rv_five_gaming_moment_rank_new)
    RecyclerView rv_moment_rank;
    @Bind(R.id.tv_game_multi_gaming_time_new)
    TextView time;
    @Bind(R.id.kline_five_game_new)
    CombinedChart kline;//k线K线结果
    @Bind(R.id.bar_five_game_new)
    MyBarChart barchart;//k线成交量
    @Bind(R.id.arl_chart_layout)
    AutoLinearLayout arlChartLayout;
    @Bind(R.id.iv_game_multi_gaming_sell_new)
    Button sell;
    @Bind(R.id.iv_game_multi_gaming_hold_new)
    Button hold;
    @Bind(R.id.arl_five_game_type2)
    AutoLinearLayout rlBuy;//买
    @Bind(R.id.iv_game_multi_gaming_buy_up_new)
    Button buyUp;
    @Bind(R.id.iv_game_multi_gaming_look_new)
    TextView look;
    @Bind(R.id.iv_game_multi_gaming_buy_down_new)
    Button buyDown;
    @Bind(R.id.arl_five_game_type3)
    AutoLinearLayout rlSell;//卖
    @Bind(R.id.arl_exercise_game_typeAll)
    AutoRelativeLayout arlExerciseGameTypeAll;
    private Dialog waitDialog;//匹配中弹框
    private TextView process;
    private Button cancle;
    private DataParseKMulti mData;
    /**
     * kLineDatas holds the candles shown at the start and kLineDatasAll the whole series; starting
     * candle k sits at x index k, and buy reveals kLineDatasAll entries at the indices after the
     * last starting candle.
     */
    private ArrayList<KLineBean> kLineDatas;
    private ArrayList<KLineBean> kLineDatasAll;
    /**
     * One bar color per entry of the full series, indexed like kLineDatasAll, so bars added later
     * by buy already have their color.
     */
    private ArrayList<Integer> colorBar;
    private ArrayList<String> xVals;
    private ArrayList<BarEntry> barEntries;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line30Entries;
    private BarDataSet barDataSet;
    private CandleDataSet candleDataSet;
    private CombinedData combinedData;
    /**
     * Placeholder room id sent until a ready response carries a real one; startGameAgain restores
     * it for the next match.
     */
    private String roomId = "roomId";// 房间号
    private String gameId;
    /**
     * Four-decimal format used for the price labels on the candle chart's left axis, e.g. 12.3 is
     * shown as 12.3000.
     */
    DecimalFormat dft4 = new DecimalFormat("#0.0000");
    DecimalFormat df = new DecimalFormat("#0.00");
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private XAxis xAxisK;
    private YAxis axisLeftBarK;
    private YAxis axisRightBarK;
    private XAxis xAxisBarK;
    private FiveMomentRakingNewAdapter momentRakingAdapter;
    /**
     * Seconds left in the round; the runnable lowers it once per second, and the trade loop stops
     * rescheduling once it reaches zero.
     */
    private int timeCount = 40;//倒计时计时器
    /**
     * Number of candles revealed by buy in this round, capped at 20; also sent to the server as
     * kLinePoint.
     */
    private int count = 0;//kline图增加的点
    private int sellFlag = 1;// 1开仓 2 平仓 3持有 4 观望
    private boolean buyOrSell = true;
    /**
     * Set in buy to the distance from the revealed index to the end of the full series; it is only
     * used to recompute that same index.
     */
    private int countLable = 20;
    private int countseq = 21;
    private float lastClose = 0;
    private float lastOpen = 0;
    private float lastHigh = 0;
    private float lastLow = 0;
    /**
     * LogProfit is the realized return plus the opening candle's return; LogProfitBuy is the
     * running return including the held position, and closing copies it back into LogProfit.
     */
    private float LogProfitBuy = 0;
    private float LogProfit = 0;
    private int bet_seq;
    private int bet;
    private String mobile;
    private boolean holdFlag = false;
    /**
     * Close of the candle before the position was opened, used as the entry price when a hold
     * recomputes the return.
     */
    private float lastCloseBuy = 0;
    private float increaseRate = 0;
    /**
     * Accumulator shared by getSum and getSumAll; every caller sets it to 0 first because both
     * methods add onto it.
     */
    private float sum = 0;
    private int arrowFlag = 1;//1 上 2下
    /**
     * Trade buttons are ignored until the price series has loaded; buy clears it after 20 reveals
     * and startGameAgain clears it before matchmaking again.
     */
    private boolean clickTag = false;
    /**
     * Return of the opening candle, kept so a later hold can subtract it and replace it with the
     * return from the entry price to the current close.
     */
    private float tempBuy;
    private float closeBuy;
    private List<FiveCritTradeBean.UserRankIncreaseBean> momentList = new ArrayList<>();
    private List<FiveCritTradeBean.UserRankIncreaseBean> newMomentList = new ArrayList<>();
    private List<FiveCritTradeBean.UserRankIncreaseBean> rankIncrease;
    /**
     * Counts retried kline requests; queryKline is reissued only while this is below 2, so a round
     * triggers at most two extra requests.
     */
    private int klineErrorTag = 0;
    private List<String> waitList;
    private FiveGamingWaitAdapter waitAdapter;
    /**
     * Lets message 11 run EndGame(false) and the score board once per round; the replay button in
     * showRankDialog sets it back to true.
     */
    private boolean dialogTag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_k_new);
        // Binding must come before initChart and initData, which both use the bound chart and list
        // views.
        ButterKnife.bind(this);
        initChart();
        initData();
    }

    //初始化数据
    private void initData() {
        // waitList must exist before showWaitDialog builds its adapter over it.
        waitList = new ArrayList<>();
        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        bet_seq = intent.getIntExtra("bet_seq", 0);
        // The stake defaults to 200 when the launching intent omits it; showRankDialog compares
        // the stored points against it before allowing a replay.
        bet = intent.getIntExtra("bet", 200);
        mobile = intent.getStringExtra("mobile");
        mData = new DataParseKMulti();
        // The adapter receives newMomentList (local player first) and momentList (server order);
        // trade refills both with clear and addAll instead of assigning new lists, so the adapter
        // keeps seeing current data.
        momentRakingAdapter = new FiveMomentRakingNewAdapter(this, R.layout.item_five_rank_moment_new, newMomentList, mobile, momentList);
        rv_moment_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_moment_rank.setHasFixedSize(true);
        rv_moment_rank.setAdapter(momentRakingAdapter);
        showWaitDialog();//匹配弹框
        queryReadyGame();
    }

    /**
     * Builds a dialog that cannot be dismissed by touch or back, listing the waiting players.
     * process, cancle and waitAdapter are kept in fields so the ready responses can update them;
     * startGameAgain calls this again, replacing those references.
     */
    private void showWaitDialog() {
        waitDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_gaming_five_wating_new, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.crit_gaming_waiting_recycle_new);
        cancle = (Button) view.findViewById(R.id.btn_ready_game_cancle_new);
        process = (TextView) view.findViewById(R.id.tv_process_five_game_wait);//显示的进程
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        waitAdapter = new FiveGamingWaitAdapter(this, R.layout.item_crit_waiting_layout_new, waitList);
        recycle.setAdapter(waitAdapter);
        waitDialog.setContentView(view);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        waitDialog.setCancelable(false);
        //取消响应事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops every queued handler task (polling, countdown), tells the
                // server with escapeTag true so no score board follows, and closes the activity.
                waitDialog.dismiss();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                EndGame(true);
                ToastUtil.showToast(MultiKNewActivity.this, "您已取消准备");
                finish();
            }
        });
    }

    //初始化图表
    private void initChart() {
        initKline();
        initBarChart();
        // Friction 0.2 makes a fling slow down quickly on both charts, which share gestures
        // through the listener registered below.
        kline.setDragDecelerationEnabled(true);
        kline.setDragDecelerationFrictionCoef(0.2f);
        barchart.setDragDecelerationEnabled(true);
        barchart.setDragDecelerationFrictionCoef(0.2f);
        kline.setOnChartGestureListener(new CoupleChartGestureListener(kline, new Chart[]{barchart}));
    }

    private void initKline() {
        kline.setDrawBorders(false);
        kline.setBorderWidth(1);
        kline.setBorderColor(getResources().getColor(R.color.game_K_line));
        kline.setDescription("");// 如果disable，那么将不会绘制。如果enable和设置了描述文本，那么左下角将会绘制这个文本。
        kline.setDragEnabled(false);// 设置是否可以拖拽
        kline.setScaleYEnabled(false);// 禁止Y轴缩放
        kline.setScaleXEnabled(false);// 同样禁止X轴缩放
        Legend combinedchartLegend = kline.getLegend();
        combinedchartLegend.setEnabled(false);
        xAxisK = kline.getXAxis();
        xAxisK.setDrawLabels(false);// 不显示坐标刻度值
        xAxisK.setDrawGridLines(false);// 不显示绘图区域的网格
        xAxisK.setDrawAxisLine(false);// 不显示X轴坐标线
        xAxisK.setTextColor(Color.parseColor("#000000"));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);//X坐标轴在地步显示
        xAxisK.setGridColor(getResources().getColor(R.color.game_K_line));//坐标轴线的颜色
        axisLeftK = kline.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);// 不显示Y轴坐标线
        axisLeftK.setDrawLabels(true);// 显示坐标刻度值
        axisLeftK.setDrawGridLines(false);// 不显示绘图区域的网格
        axisLeftK.setTextColor(Color.parseColor("#000000"));
        axisLeftK.setGridColor(getResources().getColor(R.color.game_K_line));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightK = kline.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setGridColor(getResources().getColor(R.color.game_K_line));
        // Price labels use four decimals through dft4, independent of the axis's default
        // formatting.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return dft4.format(value);
            }
        });
        // Zero top and bottom space lets the candles fill the chart's full height once setDataK
        // enables auto-scaling of the visible range.
        axisLeftK.setSpaceTop(0);
        axisLeftK.setSpaceBottom(0);
        axisRightK.setSpaceBottom(0);
        axisRightK.setSpaceTop(0);
    }

    private void initBarChart() {
        barchart.setDrawBorders(false);
        barchart.setBorderWidth(1);
        barchart.setBorderColor(getResources().getColor(R.color.game_K_line));
        barchart.setDescription("");// 如果disable，那么将不会绘制。如果enable和设置了描述文本，那么左下角将会绘制这个文本。
        barchart.setDragEnabled(false);// 设置是否可以拖拽
        barchart.setScaleYEnabled(false);// 禁止Y轴缩放
        barchart.setScaleXEnabled(false);// 同样禁止X轴缩放
        Legend barChartLegend = barchart.getLegend();
        barChartLegend.setEnabled(false);
        xAxisBarK = barchart.getXAxis();
        xAxisBarK.setDrawLabels(true);// 显示坐标刻度值
        xAxisBarK.setDrawGridLines(false);// 不显示绘图区域的网格
        xAxisBarK.setDrawAxisLine(false);// 不显示X轴坐标线
        xAxisBarK.setTextColor(Color.parseColor("#000000"));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);//X坐标轴在地步显示
        xAxisBarK.setGridColor(getResources().getColor(R.color.game_K_line));//坐标轴线的颜色
        axisLeftBarK = barchart.getAxisLeft();
        // The volume axis starts at zero so bar heights stay proportional to volume.
        axisLeftBarK.setAxisMinValue(0f);//设置最小值为0
        axisLeftBarK.setDrawGridLines(false);// 不显示绘图区域的网格
        axisLeftBarK.setDrawAxisLine(false);// 不显示Y轴坐标线
        axisLeftBarK.setTextColor(Color.parseColor("#000000"));
        axisLeftBarK.setDrawLabels(true);// 显示坐标刻度值
        axisLeftBarK.setSpaceTop(0);//柱子顶部和轴顶顶的最大差值
        axisLeftBarK.setShowOnlyMinMax(true);//只显示最大和最小值
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightBarK = barchart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * Every branch does nothing until clickTag is set. Opening up or down records the direction in
     * arrowFlag, resets sellFlag to 1 and shows rlBuy; closing sets sellFlag 2 and shows rlSell;
     * hold and watch pass 3 and 4 to buy without changing sellFlag. Each accepted click reveals
     * one candle in buy and then reports the new return with trade.
     */
    @OnClick({R.id.iv_game_multi_gaming_sell_new, R.id.iv_game_multi_gaming_hold_new, R.id.iv_game_multi_gaming_buy_up_new, R.id.iv_game_multi_gaming_look_new, R.id.iv_game_multi_gaming_buy_down_new})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_game_multi_gaming_sell_new://平仓
                if (clickTag) {
                    sellFlag = 2;
                    rlSell.setVisibility(View.VISIBLE);
                    rlBuy.setVisibility(View.GONE);
                        /*点击多空按钮后出现多空按钮*/
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_hold_new://持仓
                if (clickTag) {
                    buy(arrowFlag, 3);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_buy_up_new://买入 箭头朝上
                if (clickTag) {
                    arrowFlag = 1;
                    rlSell.setVisibility(View.GONE);
                    rlBuy.setVisibility(View.VISIBLE);
                        /*点击多空按钮后出现多空按钮*/
                    sellFlag = 1;
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_look_new://观望
                if (clickTag) {
                    buy(arrowFlag, 4);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_buy_down_new://买人箭头朝下
                if (clickTag) {
                    arrowFlag = 2;
                    rlSell.setVisibility(View.GONE);
                    rlBuy.setVisibility(View.VISIBLE);
                        /*点击多空按钮后出现多空按钮*/
                    sellFlag = 1;
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
        }
    }

    /**
     * Leaving through the back control ends the game on the server as an escape, which skips the
     * score board, and then closes the activity.
     */
    @Override
    public void backBefore(View v) {
        ToastUtil.showShort(this, "您已逃跑，放弃本局游戏");
        EndGame(true);
        finish();
    }

    /**
     * Reveals the next candle of the full series and updates the return according to buyFlag: 1
     * opens a position on this candle, 2 closes it, 3 updates a held position, 4 changes only the
     * chart. The index j is the last starting candle's index plus count, so with 60 starting
     * candles the first click reveals index 60 and the second 61.
     */
    private void buy(int arrowFlag, int buyFlag) {
        // After 20 reveals the buttons are locked and the click only shows a toast; count does not
        // advance past 20.
        if (count >= 20) {
            clickTag = false;
            ToastUtil.showToast(this, "排行结果生成中，请等待排行结果！！！");
        } else {
            count++;
            int j = (mData.getKLineDatas().size() - 1) + count;
            if (buyFlag == 1) {//点击开仓
                // countLable and kIndex cancel out: kIndex = size - (size - j) = j, so closeBuy is
                // the close of the candle being revealed.
                countLable = mData.getKLineDatasAll().size() - j;
                int kIndex = mData.getKLineDatasAll().size() - countLable;
                closeBuy = mData.getKLineDatasAll().get(kIndex).close;
                if (arrowFlag == 1) {//买入 箭头朝上
                    // Long return measured from the previous close: lastClose 10 and closeBuy 10.5
                    // give 0.05, which is added to LogProfit and becomes the reported rate.
                    tempBuy = (closeBuy - lastClose) / lastClose;
                    LogProfit = LogProfit + tempBuy;
                    LogProfitBuy = LogProfit;
                    increaseRate = LogProfit;
                    holdFlag = true;
                    lastCloseBuy = lastClose;
                } else {
                    // Short return divides by the negated close, so the same move from 10 to 10.5
                    // gives -0.05.
                    tempBuy = (closeBuy - lastClose) / (-lastClose);
                    LogProfit = LogProfit + tempBuy;
                    LogProfitBuy = LogProfit;
                    increaseRate = LogProfit;
                    holdFlag = true;
                    lastCloseBuy = lastClose;
                }
            }
            if (buyFlag == 2) {//点击平仓
                holdFlag = false;
                // Closing keeps the latest held return as realized; with holdFlag false, later
                // hold clicks leave the return untouched.
                LogProfit = LogProfitBuy;
            }
            // Hold swaps the opening candle's return for the return from the entry price to the
            // current close: LogProfit 0.05, tempBuy 0.05, entry 10 and close 11 give 0.05 - 0.05
            // + 0.10 = 0.10.
            if (buyFlag == 3 && holdFlag) {//点击持仓
                float tempProtif = LogProfit;
                tempProtif = tempProtif - tempBuy;
                if (arrowFlag == 1) {
                    float close = mData.getKLineDatasAll().get(j).close;//当前收盘价
                    float temp2 = (close - lastCloseBuy) / lastCloseBuy;//盈利或亏损
                    tempProtif = tempProtif + temp2;
                    increaseRate = tempProtif;
                    LogProfitBuy = tempProtif;
                } else {//卖出
                    float close = mData.getKLineDatasAll().get(j).close;//当前收盘价
                    float temp2 = (close - lastCloseBuy) / (-lastCloseBuy);//盈利或亏损
                    tempProtif = tempProtif + temp2;
                    increaseRate = tempProtif;
                    LogProfitBuy = tempProtif;
                }
            }
            // Moving averages over the full series' closes ending at j, e.g. the 5-point entry at
            // j 60 averages closes 56 to 60. Each starts once j has enough earlier candles, and
            // sum is zeroed before each call because getSumAll adds onto it.
            if (j >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSumAll(j - 4, j) / 5, j));
            }
            if (j >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSumAll(j - 9, j) / 10, j));
            }
            if (j >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSumAll(j - 29, j) / 30, j));
            }
            // Which average lines are drawn follows j: below 5 none, from 5 the 5-line, from 10
            // also the 10-line, from 30 also the 30-line.
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            if (j >= 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));
                sets.add(setMaLine(30, xVals, line30Entries));
            } else if (j >= 10 && j < 30) {
                sets.add(setMaLine(5, xVals, line5Entries));
                sets.add(setMaLine(10, xVals, line10Entries));
            } else if (j >= 5 && j < 10) {
                sets.add(setMaLine(5, xVals, line5Entries));
            }
            float high = mData.getKLineDatasAll().get((mData.getKLineDatas().size() - 1) + count).high;
            float low = mData.getKLineDatasAll().get((mData.getKLineDatas().size() - 1) + count).low;
            float open = mData.getKLineDatasAll().get((mData.getKLineDatas().size() - 1) + count).open;
            float close = mData.getKLineDatasAll().get((mData.getKLineDatas().size() - 1) + count).close;
            // lastClose advances to this candle's close only while it is nonzero, as it is after
            // setDataK seeds it from the last starting candle.
            if (lastClose != 0) {
                lastClose = close;
            }
            // The candle set, x labels and bar set are rebuilt around the growing entry lists on
            // every reveal; the added label keeps xVals as long as the entry lists.
            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));
            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);//取消点击一点出现的高亮
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1f);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get((mData.getKLineDatas().size() - 1) + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            // The bar's color comes from colorBar at index j, which setDataK filled for the whole
            // series.
            barEntries.add(new BarEntry(kLineDatasAll.get(j).vol, j));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40f);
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
            // Maximum zoom grows with the point count (see culcMaxscale), and each reveal zooms
            // both charts in by 1 percent along x.
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1);
            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            viewPortHandlerCombin.getMatrixTouch().postScale(1.01f, 1);
            viewPortHandlerCombin.setDragOffsetX(55);
            viewPortHandlerBar.setDragOffsetX(55);
            // Both charts are moved to the same x index j so the candle chart and the volume bars
            // stay aligned.
            kline.moveViewToX(j);
            barchart.moveViewToX(j);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            // The line renderer is flagged again after each rebuild of the chart data; see
            // setRecycleTag.
            setRecycleTag();
        }
    }

    //获取房间号，匹配玩家
    private void queryReadyGame() {
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        json.put("gameId", gameId);
        json.put("bet_seq", bet_seq);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerReadyStartGame", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            FiveReadyBean fiveReadyBean = JSONObject.parseObject(msg.obj + "", FiveReadyBean.class);
                            if (fiveReadyBean != null) {
                                int stateId = fiveReadyBean.getStateId();
                                // State -1 means matching failed; the activity closes and no
                                // further poll is scheduled.
                                if (stateId == -1) {
                                    finish();
                                    ToastUtil.showToast(MultiKNewActivity.this, "匹配失败");
                                    return;
                                }
                                //返回开始游戏的准备工作的结果
                                List<String> userList = fiveReadyBean.getUserList();
                                String roomId1 = fiveReadyBean.getRoomId();
                                // An empty room id keeps the placeholder, so the next poll sends
                                // the placeholder again.
                                if (TextUtils.isEmpty(roomId1)) {
                                    roomId = "roomId";
                                } else {
                                    roomId = fiveReadyBean.getRoomId();
                                }
                                // Fewer than three other players: poll again in two seconds and
                                // keep the cancel button usable. The dialog list shows the local
                                // mobile first, then the server's list.
                                if (userList == null || userList.size() < 3) {//条数小于3
                                    if (handler != null) {
                                        handler.removeMessages(10);
                                        handler.sendEmptyMessageDelayed(10, 2000);
                                    }
                                    if (userList != null) {
                                        setUserName(userList);
                                        waitList.clear();
                                        if (!TextUtils.isEmpty(mobile)) {
                                            waitList.add(mobile);
                                        }
                                        waitList.addAll(userList);
                                        waitAdapter.notifyDataSetChanged();
                                    }
                                    if (cancle != null) {
                                        cancle.setVisibility(View.VISIBLE);
                                    }
                                } else if (userList != null && userList.size() == 3) {//条数等于3
                                    if (handler != null) {
                                        handler.removeMessages(10);
                                        handler.sendEmptyMessageDelayed(10, 2000);
                                    }
                                    if (userList != null) {
                                        setUserName(userList);
                                        waitList.clear();
                                        if (!TextUtils.isEmpty(mobile)) {
                                            waitList.add(mobile);
                                        }
                                        waitList.addAll(userList);
                                        waitAdapter.notifyDataSetChanged();
                                    }
                                    if (cancle != null) {
                                        cancle.setVisibility(View.INVISIBLE);
                                    }
                                } else if (userList != null && userList.size() == 4) {
                                    if (waitDialog != null) {
                                        waitDialog.dismiss();
                                    }
                                    setUserName(userList);
                                    queryKline(roomId);
                                    //开始获取k线
                                }
                            } else {
                                ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                                finish();
                            }
                        } catch (Exception e) {
                            // A response that fails to parse is treated like an incomplete room
                            // and polled again.
                            if (handler != null) {
                                handler.removeMessages(10);
                                handler.sendEmptyMessageDelayed(10, 2000);
                            }
                        }
                        break;
                    // An error or failure reply closes the activity without retrying.
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        finish();
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //设置弹框显示的进度
    private void setUserName(List<String> userList) {
        // Counts the local player plus the listed others out of five, so three listed users show
        // 4/5; a null or empty list shows 1/5.
        try {
            if (process != null) {
                if (userList == null || userList.size() == 0) {
                    process.setText("1/5");
                } else {
                    int size = userList.size() + 1;
                    process.setText(size + "/5");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the price series for the room. The reply carries an encrypted payload, decrypted
     * with the key stored in preferences under token; result code 0 with a non-empty stock list
     * loads the data, enables trading and starts the countdown. Every other outcome shows an error
     * toast and retries while klineErrorTag is below 2.
     */
    private void queryKline(final String roomId) {
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        //okhttp请求k线数据
        OkHttpManager.sendLeOptional(this, json, "FivePlayerGetKlineGame", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            StartKBeanEncrypt startKBeanEncrypt = JSONObject.parseObject(msg.obj + "", StartKBeanEncrypt.class);
                            if (startKBeanEncrypt != null) {
                                String key = SpUtils.getString(MultiKNewActivity.this, "token", "secretKey");
                                String lejf_encrypt = startKBeanEncrypt.getLejf_encrypt();
                                String decrypt = SimpleCipherUtil.decrypt(key, lejf_encrypt);
                                FiveStockBean fiveStockBean = JSONObject.parseObject(decrypt, FiveStockBean.class);
                                if (fiveStockBean != null) {
                                    int resultCode = fiveStockBean.getResultCode();
                                    if (resultCode == 0) {
                                        List<FiveStockBean.StockListBean> stockList = fiveStockBean.getStockList();
                                        if (stockList != null && stockList.size() > 0) {
                                            clickTag = true;
                                            // parseKLine must run before setDataK, which reads
                                            // both the starting and the full series from mData.
                                            mData.parseKLine(stockList);
                                            setDataK();
                                            // From here the countdown runnable reposts itself
                                            // every second until timeCount reaches zero.
                                            if (handler != null) {
                                                //开始倒计时
                                                handler.postDelayed(runnable, 1000);
                                            }
                                        } else {
                                            if (klineErrorTag < 2) {
                                                queryKline(roomId);
                                                klineErrorTag++;
                                            }
                                            ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                                        }
                                    } else {
                                        if (klineErrorTag < 2) {
                                            queryKline(roomId);
                                            klineErrorTag++;
                                        }
                                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                                    }
                                } else {
                                    if (klineErrorTag < 2) {
                                        queryKline(roomId);
                                        klineErrorTag++;
                                    }
                                    ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                                }
                            } else {
                                if (klineErrorTag < 2) {
                                    queryKline(roomId);
                                    klineErrorTag++;
                                }
                                ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                            }
                        } catch (Exception e) {
                            if (klineErrorTag < 2) {
                                queryKline(roomId);
                                klineErrorTag++;
                            }
                            ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        }
                        break;
                    case OkHttpManager.ok_error:
                        if (klineErrorTag < 2) {
                            queryKline(roomId);
                            klineErrorTag++;
                        }
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        if (klineErrorTag < 2) {
                            queryKline(roomId);
                            klineErrorTag++;
                        }
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reports the return as a percentage with the number of revealed candles, e.g. increaseRate
     * 0.05 is sent as 5. A successful reply refreshes the ranking and then either ends the game on
     * room status 2 or schedules the next report in two seconds through message 12 while time
     * remains. Error and failure replies show a toast and schedule nothing.
     */
    private void trade() {
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        json.put("increase", increaseRate * 100);
        json.put("kLinePoint", count);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerMakeKlineGameOrder", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            FiveCritTradeBean fiveCritTradeBean = JSONObject.parseObject(msg.obj + "", FiveCritTradeBean.class);
                            if (fiveCritTradeBean != null) {
                                int resultCode = fiveCritTradeBean.getResultCode();
                                if (resultCode == 0) {
                                    //交易
                                    rankIncrease = fiveCritTradeBean.getUserRankIncrease();
                                    if (rankIncrease != null && rankIncrease.size() > 0) {
                                        // newMomentList is rebuilt with the local player's entry
                                        // first and the others after it in server order;
                                        // momentList takes the server order unchanged.
                                        newMomentList.clear();
                                        for (int i = 0; i < rankIncrease.size(); i++) {
                                            String mobileTemp = rankIncrease.get(i).getMobile();
                                            if (TextUtils.equals(mobile, mobileTemp)) {
                                                newMomentList.add(rankIncrease.get(i));
                                                break;
                                            }
                                        }
                                        for (int i = 0; i < rankIncrease.size(); i++) {
                                            String mobileTemp = rankIncrease.get(i).getMobile();
                                            if (!TextUtils.equals(mobileTemp, mobile)) {
                                                newMomentList.add(rankIncrease.get(i));
                                            }
                                        }
                                        momentList.clear();
                                        momentList.addAll(rankIncrease);
                                        momentRakingAdapter.notifyDataSetChanged();
                                    }
                                    int roomStatus = fiveCritTradeBean.getRoomStatus();//房间状态判断是否结束游戏
                                    // Status 2 ends the game: every pending countdown tick and
                                    // report is removed before message 11 requests the score
                                    // board.
                                    if (roomStatus == 2) {//roomStatus 2表示游戏结束
                                        if (handler != null) {
                                            handler.removeMessages(12);
                                            handler.removeCallbacks(runnable);
                                            handler.removeCallbacksAndMessages(null);
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        if (handler != null) {
                                            if (timeCount > 0) {//timeCount时间倒计时,count k线柱子
                                                handler.removeMessages(12);
                                                handler.sendEmptyMessageDelayed(12, 2000);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply still keeps the report loop running while time
                            // remains.
                            if (handler != null && timeCount > 0) {
                                handler.removeMessages(12);
                                handler.sendEmptyMessageDelayed(12, 2000);
                            }
                        }
                        break;
                    case OkHttpManager.ok_error://  请求失败
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail://  请求失败
                        ToastUtil.showToast(MultiKNewActivity.this, "数据异常");
                        break;
                }

            }
        });
    }

    /**
     * Tells the server the game is over. With escapeTag true, used when the player leaves or
     * cancels, the reply only clears the handler queue. With false, result code 0 and a non-empty
     * score list open the score board. Error and failure replies are ignored.
     */
    private void EndGame(final boolean escapeTag) {
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerEndKlineGame", "https://game.example/game-security-api/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (!escapeTag) {
                                FiveEndGameBean fiveEndGameBean = JSONObject.parseObject(msg.obj + "", FiveEndGameBean.class);
                                if (fiveEndGameBean != null) {
                                    int resultCode = fiveEndGameBean.getResultCode();
                                    if (resultCode == 0) {
                                        //请求结束，显示排行榜,排行榜
                                        List<FiveEndGameBean.ScoreRankBean> scoreRank = fiveEndGameBean.getScoreRank();
                                        int commission = fiveEndGameBean.getCommission();
                                        if (scoreRank != null && scoreRank.size() > 0) {
                                            showRankDialog(scoreRank, commission);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case OkHttpManager.ok_error:
                        break;
                    case OkHttpManager.ok_fail:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //五人赛排行榜结果显示
    private void showRankDialog(List<FiveEndGameBean.ScoreRankBean> scoreRank, int commission) {
        // Shows the final ranking in a dialog that only its two buttons close, labels the local
        // player's place from the list position (index i shows place i + 1), and resets the time
        // label to 40 seconds for a possible replay.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_gaming_five_rank_new, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.crit_gaming_rank_recycle_new);
        Button again = (Button) view.findViewById(R.id.iv_gaming_five_again);
        Button leave = (Button) view.findViewById(R.id.iv_gaming_five_exit_leave);
        TextView position = (TextView) view.findViewById(R.id.tv_own_rank_position);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        FiveGamingRankAdapter rankAdapter = new FiveGamingRankAdapter(this, R.layout.item_crit_rank_layout_new, scoreRank, commission, mobile);
        recycle.setAdapter(rankAdapter);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(mobile)) {
            for (int i = 0; i < scoreRank.size(); i++) {
                String rankMobile = scoreRank.get(i).getMobile();
                if (TextUtils.equals(rankMobile, mobile)) {
                    position.setText("第" + (i + 1) + "名");
                    break;
                }
            }
        }
        dialog.show();
        time.setText("40秒");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A replay needs stored points of at least the stake: with 150 points and a bet of
                // 200 the activity closes instead of matching again.
                int totalJfAmount = SpUtils.getInt(MultiKNewActivity.this, "sp_login_user", "login_jf");
                if (totalJfAmount < bet) {
                    ToastUtil.showToast(MultiKNewActivity.this, "您的积分不够，请购买课程获取积分");
                    finish();
                } else {
                    dialogTag = true;
                    startGameAgain();
                }
            }
        });
    }

    /**
     * Resets the round state, buttons and charts and goes back to matchmaking. The chart entry
     * lists are left alone here because setDataK creates new ones when the next series arrives.
     */
    private void startGameAgain() {
        timeCount = 40;
        arrowFlag = 1;
        roomId = "roomId";
        LogProfit = 0;
        increaseRate = 0;
        rlBuy.setVisibility(View.GONE);
        rlSell.setVisibility(View.VISIBLE);
        count = 0;
        momentList.clear();
        momentRakingAdapter.notifyDataSetChanged();
        clickTag = false;
        // Clearing and fitting both charts drops the previous series and the zoom that each reveal
        // added.
        kline.clear();
        barchart.clear();
        kline.fitScreen();
        barchart.fitScreen();
        showWaitDialog();//匹配弹框
        queryReadyGame();
    }

    /**
     * All timers, polls and retries run through this handler on the main thread. onDestroy sets it
     * to null, which is why every use checks for null first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9://设置k线数据之后
                    kline.invalidate();
                    barchart.invalidate();
                    setRecycleTag();
                    trade();
                    break;
                case 10://请求匹配房间
                    queryReadyGame();
                    break;
                case 11://时间到
                    // Only the first end trigger of a round, room status 2 or the countdown, gets
                    // past dialogTag to EndGame.
                    if (dialogTag) {
                        dialogTag = false;
                        sendLoginBoard("loginStatusChanged");//是否显示在线，游戏结束通知
                        EndGame(false);
                    }
                    break;
                case 12://每隔两秒请求一次trade
                    trade();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the starting charts from the parsed series and seeds lastClose and the other last-*
     * fields from the final starting candle, so at least one starting candle is required. The
     * entry lists are created here, so buy depends on this having run first.
     */
    private void setDataK() {
        kLineDatas = mData.getKLineDatas();
        kLineDatasAll = mData.getKLineDatasAll();
        int size = kLineDatas.size();//初始数据量
        //设置成交量
        colorBar = new ArrayList<>();
        float high = kLineDatas.get(size - 1).high;
        float low = kLineDatas.get(size - 1).low;
        float open = kLineDatas.get(size - 1).open;
        float close = kLineDatas.get(size - 1).close;
        float vol = kLineDatas.get(size - 1).vol;
        lastClose = close;
        lastHigh = high;
        lastLow = low;
        lastOpen = open;
        int scaleB = 1;
        // The divisor passed to VolFormatter is 10 to the power scaleB, chosen from the largest
        // volume: 10 by default, 10^4 for 万手 and 10^8 for 亿手.
        String unit = MyUtils.getVolUnit(mData.getVolmax());
        if ("万手".equals(unit)) {
            scaleB = 4;
        } else if ("亿手".equals(unit)) {
            scaleB = 8;
        }
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, scaleB), true));
        xVals = new ArrayList<String>();
        barEntries = new ArrayList<BarEntry>();
        candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<Entry>();
        line10Entries = new ArrayList<Entry>();
        line30Entries = new ArrayList<Entry>();
        for (int i = 0; i < kLineDatasAll.size(); i++) {
            // A candle whose open is above its close gets a green bar and every other candle a red
            // one.
            if (kLineDatasAll.get(i).open > kLineDatasAll.get(i).close) {

                colorBar.add(Color.rgb(0, 162, 50));
            } else {
                colorBar.add(Color.rgb(204, 0, 1));
            }
        }
        int j = 0;
        for (int k = 0; k < mData.getKLineDatas().size(); j++, k++) {
            xVals.add("" + mData.getKLineDatas().get(k).date);
            barEntries.add(new BarEntry(mData.getKLineDatas().get(k).vol, k));
            candleEntries.add(new CandleEntry(k, mData.getKLineDatas().get(k).high, mData.getKLineDatas().get(k).low, mData.getKLineDatas().get(k).open, mData.getKLineDatas().get(k).close));
            // Averages start at k 4, 9 and 29 so each has a full period, e.g. the 5-line entry at
            // k 4 is the mean of closes 0 to 4 of the starting series.
            if (k >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSum(k - 4, k) / 5, k));
            }
            if (k >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(k - 9, k) / 10, k));
            }
            if (k >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSum(k - 29, k) / 30, k));
            }
        }
        //设置成交量
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(40f);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);//不显示数值
        barDataSet.setColor(Color.RED);
        barDataSet.setColors(colorBar);
        BarData barData = new BarData(xVals, barDataSet);
        barchart.setData(barData);
        ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        touchmatrix.postScale(1.0f, 1);
        //kline 设置K线图数据
        candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHighlightIndicators(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setColor(Color.RED);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //combinedChart
        CandleData candleData = new CandleData(xVals, candleDataSet);
        //lineData 设置均 线数据
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // Same line selection as in buy, keyed on the starting size: 30 or more starting candles
        // show all three averages.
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
        combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        kline.setData(combinedData);
        ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandlerCombin.getMatrixTouch().postScale(1, 1);
        viewPortHandlerCombin.setDragOffsetX(55);
        viewPortHandlerBar.setDragOffsetX(55);
        // Offsets are set after the data, keeping kline's computed bottom offset; both charts then
        // move to the last starting candle.
        setOffset();
        kline.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.setAutoScaleMinMaxEnabled(true);
        kline.setAutoScaleMinMaxEnabled(true);
        kline.notifyDataSetChanged();
        barchart.notifyDataSetChanged();
        if (handler != null) {
            // The first redraw, renderer flag and trade report run 100 ms later through message 9
            // instead of immediately.
            handler.sendEmptyMessageDelayed(9, 100);
        }
    }

    /**
     * Sets recycleTag on the candle chart's first sub-renderer, cast to LineChartRenderer, only
     * when there are exactly two sub-renderers; any exception, such as a failed cast, is swallowed
     * so drawing goes on.
     */
    private void setRecycleTag() {
        try {
            CombinedChartRenderer renderer = (CombinedChartRenderer) kline.getRenderer();
            List<DataRenderer> subRenderers = renderer.getSubRenderers();
            if (subRenderers != null && subRenderers.size() == 2) {
                LineChartRenderer lineChartRenderer = (LineChartRenderer) subRenderers.get(0);
                lineChartRenderer.recycleTag = true;
            }
        } catch (Exception e) {

        }

    }

    /**
     * 设置barchart偏移
     */
    private void setOffset() {
        // Keeps kline's current bottom offset and removes its other margins; the bar chart gets
        // none at all.
        float offsetBottom = kline.getViewPortHandler().offsetBottom();
        kline.setViewPortOffsets(0, 0, 0, offsetBottom);
        barchart.setViewPortOffsets(0, 0, 0, 0);
    }

    /**
     * 设置单独均线
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        // Colors by period: 5 green, 10 gray, any other value yellow; highlighting is off for
        // every period, with extra indicators switched off for the 5-line.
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
        lineDataSetMa.setLineWidth(1.f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * 返回最大缩放值
     */
    private float culcMaxscale(float count) {
        // Maximum zoom is proportional to the point count: 127 points allow 5x, 64 points about
        // 2.52x.
        return count / 127f * 5f;
    }

    /**
     * Adds the closes of the starting series from start to end inclusive onto the field sum and
     * returns it; callers must zero sum first or the previous total is included.
     */
    private float getSum(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum = sum + mData.getKLineDatas().get(i).close;
        }
        return sum;
    }

    /**
     * Same as getSum over the full series, for revealed candles whose indices go past the starting
     * series.
     */
    private float getSumAll(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum = sum + mData.getKLineDatasAll().get(i).close;
        }
        return sum;
    }


    /**
     * Clearing and nulling handler stops the countdown, polling and reports, and makes late
     * network replies skip their scheduling steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            sendLoginBoard("loginStatusChanged");//是否显示在线，游戏结束通知
        } catch (Exception e) {
        }
    }

    /**
     * 倒计时计时器
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counts down once per second and updates the time label; at zero it stops reposting
            // and requests the game end through message 11 two seconds later. Starting from 40
            // with the first run one second after loading, the end is requested about 43 seconds
            // after the series arrives.
            try {
                if (timeCount == 0) {//计时器结束，弹框显示排行结果
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(11, 2000);
                    }
                } else {
                    timeCount--;
                    time.setText(timeCount + "秒");
                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }
                }
            } catch (Exception e) {

            }


        }
    };

    /**
     * Back reports an escape to the server first, then passes the key to the base class for the
     * normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ToastUtil.showShort(this, "您已逃跑，放弃本局游戏");
                EndGame(true);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
