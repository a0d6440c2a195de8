/*
 * Runs one round of a four-player K-line trading game. queryReadyGame polls the server every 2 s
 * through handler message 10 until four users are listed. queryKline then fetches and decrypts a
 * candle series, and setDataK draws its visible part and starts the 40-second countdown. Each
 * action button calls buy, which reveals the next hidden candle and updates the running return,
 * then trade, which posts that return and re-posts itself every 2 s while time remains. At zero,
 * message 11 ends the game and shows the ranking dialog. All callbacks run on the main thread and
 * share fields such as count, LogProfit and roomId.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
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
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallevo.leintegration.Bussiness.adapter.FiveGamingRankAdapter;
import com.rallevo.leintegration.Bussiness.adapter.FiveGamingWaitAdapter;
import com.rallevo.leintegration.Bussiness.adapter.FiveMomentRakingAdapter;
import com.rallevo.leintegration.Bussiness.been.FiveCritTradeBean;
import com.rallevo.leintegration.Bussiness.been.FiveEndGameBean;
import com.rallevo.leintegration.Bussiness.been.FiveReadyBean;
import com.rallevo.leintegration.Bussiness.been.FiveStockBean;
import com.rallevo.leintegration.Bussiness.been.StartKBeanEncrypt;
import com.rallevo.leintegration.Bussiness.dataParse.DataParseKMulti;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.mychart.CoupleChartGestureListener;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SimpleCipherUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 五人匹配
 */
public class MultiKActivity extends AppCompatActivity {
    /**
     * Volume bars in chart order, where x is the candle's index in the full series. setDataK
     * recreates the list and buy appends to it.
     */
    private ArrayList<BarEntry> barEntries; //成交量数据容器
    /**
     * Candles shown on kline, indexed the same way as barEntries.
     */
    private ArrayList<CandleEntry> candleEntries; // K线
    /**
     * Moving averages of the close over 5, 10 and 30 candles. An entry at x = i exists only once i
     * reaches 4, 9 or 29 respectively.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line30Entries;
    /**
     * Read from the launching intent and only sent in the ready request.
     */
    private String gameId;
    @Bind(R.id.tv_game_multi_gaming_time)
    TextView time;
    @Bind(R.id.tv_game_multi_gaming_score)
    TextView score;
    @Bind(R.id.iv_game_multi_gaming_exit)
    ImageView exit;
    @Bind(R.id.iv_game_multi_gaming_head1)
    ImageView head1;
    @Bind(R.id.tv_game_multi_gaming_user1)
    TextView user1;
    @Bind(R.id.tv_game_multi_gaming_up_rate1)
    TextView rate1;
    @Bind(R.id.tv_game_multi_gaming_k_seq1)
    TextView seq1;
    @Bind(R.id.iv_game_multi_gaming_head3)
    ImageView head3;
    @Bind(R.id.tv_game_multi_gaming_user3)
    TextView user3;
    @Bind(R.id.tv_game_multi_gaming_up_rate3)
    TextView rate3;
    @Bind(R.id.tv_game_multi_gaming_k_seq3)
    TextView seq3;
    @Bind(R.id.iv_game_multi_gaming_head4)
    ImageView head4;
    @Bind(R.id.tv_game_multi_gaming_user4)
    TextView user4;
    @Bind(R.id.tv_game_multi_gaming_up_rate4)
    TextView rate4;
    @Bind(R.id.tv_game_multi_gaming_k_seq4)
    TextView seq4;
    @Bind(R.id.iv_game_multi_gaming_head2)
    ImageView head2;
    @Bind(R.id.tv_game_multi_gaming_user2)
    TextView user2;
    @Bind(R.id.tv_game_multi_gaming_up_rate2)
    TextView rate2;
    @Bind(R.id.tv_game_multi_gaming_k_seq2)
    TextView seq2;
    @Bind(R.id.combinedchart_game_K)
    CombinedChart kline;
    @Bind(R.id.barchart_game_k)
    BarChart barchart;
    @Bind(R.id.iv_game_multi_gaming_head)
    ImageView head;
    @Bind(R.id.tv_game_multi_gaming_up_rate)
    TextView rate;
    @Bind(R.id.tv_game_multi_gaming_profit)
    TextView profit;
    @Bind(R.id.tv_game_multi_gaming_k_seq)
    TextView seq;
    private BarDataSet barDataSet; //成交量容器
    /**
     * Dates of every candle on screen. The candle, line and bar data all use it as x labels, so it
     * must grow in step with the entry lists.
     */
    private ArrayList<String> xVals;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private YAxis axisLeftBarK;
    private YAxis axisRightBarK;
    private XAxis xAxisK;
    private XAxis xAxisBarK;
    /**
     * Visible history at load time. buy indexes kLineDatasAll from just past its last position to
     * reveal the next candles.
     */
    private ArrayList<KLineBean> kLineDatas;
    private ArrayList<KLineBean> kLineDatasAll;
    /**
     * Parsed candle store filled by parseKLine. buy and getSumAll read its full series; setDataK
     * and getSum read its visible part.
     */
    private DataParseKMulti mData;
    /**
     * One bar color per candle of the full series, chosen by whether open exceeds close, so buy
     * can reveal bars without recomputing colors.
     */
    private ArrayList<Integer> colorBar; //成交量颜色
    /**
     * Created once in setDataK and reused by buy, which replaces its candle and line data on every
     * step.
     */
    private CombinedData combinedData;
    private CandleDataSet candleDataSet;
    @Bind(R.id.iv_game_multi_gaming_look)
    ImageView look;
    @Bind(R.id.iv_game_multi_gaming_buy_up)
    ImageView buyUp;
    @Bind(R.id.iv_game_multi_gaming_buy_down)
    ImageView buyDown;
    @Bind(R.id.iv_game_multi_gaming_sell)
    ImageView sell;
    @Bind(R.id.iv_game_multi_gaming_hold)
    ImageView hold;
    private static final String BASE_FIVE = "https://game.example/game-security-api/api";
    /**
     * Placeholder until the ready call returns a room id. startGameAgain resets it so a new round
     * asks without the old room.
     */
    private String roomId = "roomId";
    /**
     * Four decimals for price-axis values, two for percentages.
     */
    DecimalFormat dft4 = new DecimalFormat("#0.0000");
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Seconds left. runnable counts it down from 40, and trade stops re-polling once it reaches 0.
     */
    private int timeCount = 40;
    /**
     * Candles revealed so far, 0 to 20. buy refuses to step once it reaches 20.
     */
    private int count = 0;
    /**
     * 1 while a position is open, 2 after a sell; onClick sets it before calling buy.
     */
    private int sellFlag = 1;
    private boolean buyOrSell = true;
    private int countLable = 20;
    private int countseq = 21;
    /**
     * Close of the latest revealed candle. setDataK first sets it to the last visible candle, and
     * each buy measures its return from it.
     */
    private float lastClose = 0;
    private float lastOpen = 0;
    private float lastHigh = 0;
    private float lastLow = 0;
    private float LogProfitBuy = 0; //买一次时候的收益率
    /**
     * Running return as a fraction, so 0.05 is shown as 5.00%.
     */
    private float LogProfit = 0;
    /**
     * True from a buy until a sell; hold only recomputes the return while it is set.
     */
    private boolean holdFlag = false;
    /**
     * Price the current position was entered at, used by hold.
     */
    private float lastCloseBuy = 0;
    /**
     * Value that trade sends, multiplied by 100 into a percentage.
     */
    private float increaseRate = 0;
    /**
     * Accumulator written by getSum and getSumAll. Callers zero it before each average, otherwise
     * the windows would add up.
     */
    private float sum = 0;
    private float tempBuy; //每次交易的收益率
    private float closeBuy; //当前价格
    /**
     * Direction of the position: 1 gains when the price rises, 2 gains when it falls.
     */
    private int arrowFlag = 1;
    private LoginBean loginBean;
    /**
     * Gate for every trade button. It becomes true only after a K-line load succeeds, and false
     * after 20 steps or a restart.
     */
    private boolean clickTag = false; //是否允许操作
    private List<FiveCritTradeBean.UserRankIncreaseBean> momentList = new ArrayList<>();
    private FiveMomentRakingAdapter momentRakingAdapter;
    @Bind(R.id.rv_five_gaming_moment_rank)
    RecyclerView rv_moment_rank;
    /**
     * Number of queryKline retries made. It is capped at 2, so a failing load is attempted at most
     * three times.
     */
    private int klineErrorTag = 0;
    private Dialog waitDialog;
    private List<String> waitList = new ArrayList<>();
    private FiveGamingWaitAdapter waitAdapter;
    private ImageView cancle;
    @Bind(R.id.rl_game_multi_can_buy)
    AutoRelativeLayout rlBuy;
    @Bind(R.id.rl_game_multi_can_sell)
    AutoRelativeLayout rlSell;
    /**
     * bet_seq is forwarded to the ready call. bet, 200 unless the intent says otherwise, is the
     * point total checked before a replay.
     */
    private int bet_seq;
    private String mobile;
    private int bet;

    /**
     * Hides the navigation bar in immersive mode by writing the flags into the window's layout
     * params.
     */
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }
    /**
     * The fullscreen and navigation flags go before setContentView. ButterKnife.bind must come
     * before initChart, because the chart fields are null until then, and initData needs the bound
     * RecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
        }
        hideNavigationBar();
        setContentView(R.layout.activity_multi_k);
        ButterKnife.bind(this);
        initChart();
        initData();
    }

    /**
     * Reads the round settings from the intent, then issues the points query and the first ready
     * query, showing the waiting dialog in between. Both answers arrive later on their handlers.
     */
    private void initData() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        bet_seq = intent.getIntExtra("bet_seq", 0);
        bet = intent.getIntExtra("bet", 200);
        mobile = intent.getStringExtra("mobile");
        mData = new DataParseKMulti();
        momentRakingAdapter = new FiveMomentRakingAdapter(this, R.layout.item_five_rank_moment, momentList);
        rv_moment_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_moment_rank.setHasFixedSize(true);
        rv_moment_rank.setAdapter(momentRakingAdapter);
        QueryLogin();
        showWaitDialog();
        queryReadyGame();
    }

    /**
     * 准备
     */
    private void showWaitDialog() {
        // The waiting dialog cannot be dismissed by touch or back, so the cancel button is the
        // only way out. Its list shows waitList, which queryReadyGame refills on each poll.
        waitDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_gaming_five_wating, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.crit_gaming_waiting_recycle);
        cancle = (ImageView) view.findViewById(R.id.btn_ready_game_cancle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        waitAdapter = new FiveGamingWaitAdapter(this, R.layout.item_crit_waiting_layout, waitList);
        recycle.setAdapter(waitAdapter);
        waitDialog.setContentView(view);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        waitDialog.setCancelable(false);
        // Cancelling first drops every pending handler message, so a queued ready poll (message
        // 10) cannot run while the activity closes. It then tells the server through
        // EndGame(true), which shows no ranking.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消准备
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                //结束
                EndGame(true);
                waitDialog.dismiss();
                ToastUtil.showToast(MultiKActivity.this, "您已取消准备");
                finish();
            }
        });
    }

    /**
     * Sets up both charts with a fling friction of 0.2; kline's gesture listener is also handed
     * barchart.
     */
    private void initChart() {
        initKline();
        initBarChart();
        kline.setDragDecelerationEnabled(true);
        kline.setDragDecelerationFrictionCoef(0.2f);
        barchart.setDragDecelerationEnabled(true);
        barchart.setDragDecelerationFrictionCoef(0.2f);
        //设置自定义手势监听
        kline.setOnChartGestureListener(new CoupleChartGestureListener(kline,
                new Chart[]{barchart}));
    }

    /**
     * Dragging and scaling are both off, so the view moves only through the moveViewToX calls in
     * setDataK and buy. Axes, labels and legend are hidden, leaving just candles and moving
     * averages.
     */
    private void initKline() {
        kline.setDrawBorders(false);
        kline.setBorderWidth(1f);
        kline.setBorderColor(getResources().getColor(R.color.game_K_line));
        kline.setDescription("");
        kline.setDragEnabled(false);
        kline.setScaleYEnabled(false);
        kline.setScaleXEnabled(false);
        Legend combinedchartLegend = kline.getLegend();
        combinedchartLegend.setEnabled(false);
        //      K线的x轴标记，只显示最底部
        xAxisK = kline.getXAxis();
        xAxisK.setDrawLabels(false);
        xAxisK.setDrawGridLines(false);
        xAxisK.setDrawAxisLine(false); //去掉横坐标
        xAxisK.setTextColor(Color.parseColor("#ffffff"));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setGridColor(getResources().getColor(R.color.game_K_line));
//      设置左边K线的坐标轴
        axisLeftK = kline.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(false);
        axisLeftK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftK.setGridColor(getResources().getColor(R.color.game_K_line));
//      坐标轴内容绘制在chart内部，防止两边矩形粗细不一样
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightK = kline.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.game_K_line));
        //设置Y轴格式
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            // Only takes effect if labels are turned on; a price of 12.5 would then show as
            // 12.5000.
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return dft4.format(value);
            }
        });
//      设置k线上下无空白
        axisLeftK.setSpaceTop(0f);
        // Zero top and bottom space makes the highest high and lowest low touch the chart edges.
        axisLeftK.setSpaceBottom(0f);
        axisRightK.setSpaceBottom(0f);
        axisRightK.setSpaceTop(0f);
    }

    /**
     * Same read-only setup as kline, applied to the volume bars.
     */
    private void initBarChart() {
        barchart.setDrawBorders(false);
        barchart.setBorderWidth(1f);
        barchart.setBorderColor(getResources().getColor(R.color.game_K_line));
        barchart.setDescription(""); // 去掉边框笔预留的描述标签
        barchart.setDragEnabled(false); // 使chart不能拖动
        barchart.setScaleYEnabled(false); // y轴固定的scale
        barchart.setScaleXEnabled(false); // x轴固定的scale
        Legend barChartLegend = barchart.getLegend(); // 去掉顶部标签
        barChartLegend.setEnabled(false);
        //      barchart的X轴标记
        xAxisBarK = barchart.getXAxis();
        xAxisBarK.setDrawLabels(false); // 不画坐标的文字
        xAxisBarK.setDrawGridLines(false); //　不画坐标线
        xAxisBarK.setDrawAxisLine(false); //去掉横坐标
        xAxisBarK.setTextColor(Color.parseColor("#ffffff"));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisBarK.setGridColor(getResources().getColor(R.color.game_K_line));
//      设置左边Bar上下无空白
        axisLeftBarK = barchart.getAxisLeft();
        // Bars start from 0, so their heights compare volumes directly.
        axisLeftBarK.setAxisMinValue(0f);
        axisLeftBarK.setDrawGridLines(false);
        axisLeftBarK.setDrawAxisLine(false);
        axisLeftBarK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftBarK.setDrawLabels(false);
        axisLeftBarK.setSpaceTop(0f);
        axisLeftBarK.setShowOnlyMinMax(true);
//      坐标轴内容绘制在chart内部，防止两边矩形粗细不一样
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightBarK = barchart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * Every trade action is ignored until clickTag is true. Buy up and buy down set arrowFlag,
     * show the sell panel and pass buyFlag 1. Sell passes 2 and keeps arrowFlag, so buy knows the
     * direction. Hold passes 3. Look passes 4, which buy treats as no trade, so it only reveals
     * the next candle. After each action, trade reports the new return.
     */
    @OnClick({R.id.iv_game_multi_gaming_exit, R.id.iv_game_multi_gaming_look, R.id.iv_game_multi_gaming_buy_up,
            R.id.iv_game_multi_gaming_buy_down, R.id.iv_game_multi_gaming_sell, R.id.iv_game_multi_gaming_hold})
    public void onClick(View view) {
        switch (view.getId()) {
            // 逃跑 放弃游戏
            case R.id.iv_game_multi_gaming_exit:
                // Leaving mid-round: EndGame(true) notifies the server without a ranking, and
                // finish runs without waiting for the reply.
                ToastUtil.showShort(this, "您已逃跑，放弃本局游戏");
                //结束
                EndGame(true);
                finish();
                break;
            case R.id.iv_game_multi_gaming_look:
                if (clickTag) {
                    buy(arrowFlag, 4);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_buy_up:
                if (clickTag) {
                    arrowFlag = 1;
                    rlSell.setVisibility(View.VISIBLE);
                    rlBuy.setVisibility(View.GONE);
                    sellFlag = 1;
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_buy_down:
                if (clickTag) {
                    arrowFlag = 2;
                    rlSell.setVisibility(View.VISIBLE);
                    rlBuy.setVisibility(View.GONE);
                    sellFlag = 1;
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_sell:
                if (clickTag) {
                    sellFlag = 2;
                    rlSell.setVisibility(View.GONE);
                    rlBuy.setVisibility(View.VISIBLE);
                    buy(arrowFlag, sellFlag);
                    trade();
                }
                break;
            case R.id.iv_game_multi_gaming_hold:
                if (clickTag) {
                    buy(arrowFlag, 3);
                    trade();
                }
                break;
        }
    }

    /**
     * Stores the user record in loginBean, which the replay check reads, and shows its point total
     * in score. A result code other than 0, or a parse error, leaves the display as it was.
     */
    private void QueryLogin() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                            if (loginBean != null && loginBean.getResultCode() == 0) {
                                score.setText("" + loginBean.getTotalJfAmount());
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(MultiKActivity.this, "数据异常，请稍后重试！");
                        break;
                }
            }
        });
    }

    /**
     * Reveals the next hidden candle and updates the return. i is that candle's index in the full
     * series; with 60 visible candles, the first step (count 1) gives i = 60. buyFlag 1 opens a
     * position, 2 closes it, 3 re-prices an open one and 4 does neither. Every flag still draws
     * the candle, extends the averages and redraws both charts. After 20 steps the call only
     * disables clicks.
     */
    private void buy(int arrowFlag, int buyFlag) {
        if (count >= 20) {
            clickTag = false;
            ToastUtil.showToast(this, "排行结果生成中，请等待排行结果！！！");
        } else {
            count++;
            seq.setText(count + "/20");
            int i = mData.getKLineDatas().size() - 1 + count;
            if (buyFlag == 1) {
                // countLable and kIndex cancel out, so kIndex equals i. With 80 candles in all and
                // i = 60, countLable is 20 and kIndex is 80 - 20 = 60.
                countLable = mData.getKLineDatasAll().size() - i; //切换的值
                int kIndex = mData.getKLineDatasAll().size() - countLable; //需要切换的值
                closeBuy = mData.getKLineDatasAll().get(kIndex).close;
                if (arrowFlag == 1) {
                    // Long return of this step over the previous close: lastClose 10 and closeBuy
                    // 10.5 add 0.05, shown as 5.00%.
                    tempBuy = (closeBuy - lastClose) / lastClose;
                    LogProfit += tempBuy;
                    LogProfitBuy = LogProfit;
                    rate.setText(df.format(LogProfit * 100) + "%");
                    //设置值
                    increaseRate = LogProfit;
                    if (LogProfit >= 0) {
                        rate.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        rate.setTextColor(Color.parseColor("#00A232"));
                    }
                    // From here, hold re-prices against lastCloseBuy, the close before this
                    // candle.
                    holdFlag = true;
                    lastCloseBuy = lastClose;
                } else {
                    // A short return is the negated move, so a drop from 10 to 9.5 adds +0.05.
                    tempBuy = -((closeBuy - lastClose) / lastClose);
                    LogProfit += tempBuy;
                    LogProfitBuy = LogProfit;
                    rate.setText(df.format(LogProfit * 100) + "%");
                    //设置值
                    increaseRate = LogProfit;
                    if (LogProfit >= 0) {
                        rate.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        rate.setTextColor(Color.parseColor("#00A232"));
                    }
                    holdFlag = true;
                    lastCloseBuy = lastClose;
                }
            }
            // Selling takes LogProfitBuy as the new base for later buys; a hold may have raised or
            // lowered it.
            if (buyFlag == 2) { //卖出
                holdFlag = false;
                LogProfit = LogProfitBuy;
                rlBuy.setVisibility(View.VISIBLE);
                rlSell.setVisibility(View.GONE);
            }
            // Hold rebuilds the return instead of adding to it. It removes the last opening step's
            // tempBuy and adds the whole move since entry. After buying at 10 for +0.05, a close
            // of 11 gives 0.05 - 0.05 + 0.10 = 0.10, shown as 10.00%. Without an open position
            // nothing changes.
            if (buyFlag == 3 && holdFlag) { //持有
                float tempProtif = LogProfit;
                tempProtif -= tempBuy;
                if (arrowFlag == 1) {
                    float close = mData.getKLineDatasAll().get(i).close;
                    tempProtif += (close - lastCloseBuy) / lastCloseBuy;
                    increaseRate = tempProtif;
                    rate.setText(df.format(tempProtif * 100) + "%");
                    if (tempProtif >= 0) {
                        rate.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        rate.setTextColor(Color.parseColor("#00A232"));
                    }
                    LogProfitBuy = tempProtif;
                } else {
                    float close = mData.getKLineDatasAll().get(i).close;
                    tempProtif += -((close - lastCloseBuy) / lastCloseBuy);
                    increaseRate = tempProtif;
                    rate.setText(df.format(tempProtif * 100) + "%");
                    if (tempProtif >= 0) {
                        rate.setTextColor(Color.parseColor("#CC0001"));
                    } else {
                        rate.setTextColor(Color.parseColor("#00A232"));
                    }
                    LogProfitBuy = tempProtif;
                }
            }

            // Averages are extended at x = i from the full series. sum is zeroed first because
            // getSumAll adds into it.
            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSumAll(i - 4, i) / 5f, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSumAll(i - 9, i) / 10f, i));
            }
            if (i >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSumAll(i - 29, i) / 30f, i));
            }
            // Lines appear once enough candles exist: from i = 30 all three, from 10 the 5 and 10
            // averages, from 5 only the 5 average.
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
            // The index here equals i, so these are the new candle's prices.
            float high = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).high;
            float low = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).low;
            float open = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).open;
            float close = mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).close;
            // Moving lastClose to this candle makes the next step's return start from it.
            if (lastClose != 0) {
                lastClose = close;
            }
            candleEntries.add(new CandleEntry(mData.getKLineDatas().size() - 1 + count, high, low, open, close));
            // The dataset and CandleData are rebuilt from the grown list on each step, then set
            // into combinedData.
            candleDataSet = new CandleDataSet(candleEntries, "K线");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setDrawHighlightIndicators(false);
            candleDataSet.setHighlightEnabled(false);
            candleDataSet.setHighLightColor(Color.TRANSPARENT);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setColor(Color.RED);
            candleDataSet.setShadowWidth(1f);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            xVals.add(mData.getKLineDatasAll().get(mData.getKLineDatas().size() - 1 + count).date);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            //设置成交量
            barEntries.add(new BarEntry(kLineDatasAll.get(i).vol, i));
            barDataSet = new BarDataSet(barEntries, "成交量");
            barDataSet.setBarSpacePercent(40f); //柱状体宽度
            barDataSet.setHighlightEnabled(false);
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            barDataSet.setDrawValues(false);
            // Bar colors need no update, because colorBar already holds one color per candle of
            // the full series, matched by index.
            barDataSet.setColors(colorBar);
            BarData barData = new BarData(xVals, barDataSet);
            barchart.setData(barData);
            LineData lineData = new LineData(xVals, sets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            kline.setData(combinedData);
            ViewPortHandler viewPortHandlerBar = barchart.getViewPortHandler();
            // The maximum x-scale follows the candle count through culcMaxscale. Each step
            // multiplies the current touch matrix's x-scale by 1.01 on both charts.
            viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            touchmatrix.postScale(1.01f, 1f);//缩放
            ViewPortHandler viewPortHandlerCombin = kline.getViewPortHandler();
            viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));
            Matrix touchmatrix0 = viewPortHandlerCombin.getMatrixTouch();
            touchmatrix0.postScale(1.01f, 1f);//缩放
            viewPortHandlerCombin.setDragOffsetX(55f);
            viewPortHandlerBar.setDragOffsetX(55f);
            // Scrolls so that candle i is in view, using the drag offset of 55 set just above.
            kline.moveViewToX(i);
            barchart.moveViewToX(i);
            kline.notifyDataSetChanged();
            barchart.notifyDataSetChanged();
            kline.invalidate();
            barchart.invalidate();
            // Re-applies the renderer flag once the new data is set.
            setRecycleTag();
        }
    }


    /**
     * 准备状态，查询准备结果
     */

    private void queryReadyGame() {
        // Polls the ready state. stateId -1 ends the screen as a failed match. Under three users
        // the poll repeats in 2 s with cancel allowed. At exactly three it repeats with cancel
        // hidden. At four the dialog closes, the K-line is requested and no further poll is
        // queued. Calling removeMessages(10) before each send keeps at most one poll pending.
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        json.put("gameId", gameId);
        json.put("bet_seq", bet_seq);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerReadyStartGame", BASE_FIVE, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            FiveReadyBean fiveReadyBean = JSONObject.parseObject("" + msg.obj, FiveReadyBean.class);
                            if (fiveReadyBean != null) {
                                if (fiveReadyBean.getStateId() == -1) {
                                    if (waitDialog != null) {
                                        waitDialog.dismiss();
                                    }
                                    finish();
                                    ToastUtil.showToast(MultiKActivity.this, "匹配失败");
                                    return;
                                }
                                List<String> userList = fiveReadyBean.getUserList();
                                String roomId1 = fiveReadyBean.getRoomId();
                                // An empty room id keeps the placeholder.
                                if (TextUtils.isEmpty(roomId1)) {
                                    roomId = "roomId";
                                } else {
                                    roomId = fiveReadyBean.getRoomId();
                                }
                                if (userList == null || userList.size() < 3) {
                                    if (handler != null) {
                                        handler.removeMessages(10);
                                        handler.sendEmptyMessageDelayed(10, 2000);
                                    }
                                    if (userList != null) {
                                        setUserName(userList);
                                        // The list shows this user's mobile first, when known,
                                        // then the users the server returned.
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
                                } else if (userList != null && userList.size() == 3) {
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
                                    //查询K线
                                    queryKline(roomId);
                                }
                            } else {
                                // A null parse result closes the screen. A parse exception is
                                // swallowed, and then no further poll is queued.
                                ToastUtil.showToast(MultiKActivity.this, "数据异常");
                                finish();
                            }

                        } catch (Exception e) {
                        }
                        break;
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(MultiKActivity.this, "数据异常");
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Writes up to four masked names into user1 to user4 by list position; entries past the fourth
     * are ignored. Masking keeps the first three characters and everything from index 7, so
     * "abcdefghijk" becomes "abc****hijk". A string shorter than 7 makes substring throw and is
     * shown unmasked. trade matches server results against this text, so both masking routines
     * must stay identical.
     */
    private void setUserName(List<String> userList) {
        for (int i = 0; i < userList.size(); i++) {
            String mobile = userList.get(i);
            String newMobile;
            try {
                newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
            } catch (Exception e) {
                newMobile = mobile;
            }
            switch (i) {
                case 0:
                    user1.setText(newMobile);
                    break;
                case 1:
                    user2.setText(newMobile);
                    break;
                case 2:
                    user3.setText(newMobile);
                    break;
                case 3:
                    user4.setText(newMobile);
                    break;
            }
        }
    }

    /**
     * 查询K线图
     */
    private void queryKline(String roomId) {
        // Fetches the round's candles. The reply carries an encrypted field, which is decrypted
        // with the key stored under "token" and parsed as FiveStockBean. A non-empty stock list
        // enables trading, fills mData, draws the charts and starts the countdown after 1 s. Every
        // failure path shows a toast and retries while klineErrorTag is below 2, so at most three
        // attempts are made. After that, clickTag stays false and the buttons do nothing.
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerGetKlineGame", BASE_FIVE, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            StartKBeanEncrypt startKBeanEncrypt = JSONObject.parseObject(msg.obj + "", StartKBeanEncrypt.class);
                            if (startKBeanEncrypt != null) {
                                String lejf_encrypt = startKBeanEncrypt.getLejf_encrypt();
                                String key = SpUtils.getString(MultiKActivity.this, "token", "secretKey");
                                String decrypt = SimpleCipherUtil.decrypt(key, lejf_encrypt);
                                FiveStockBean fiveStockBean = JSONObject.parseObject(decrypt, FiveStockBean.class);

                                if (fiveStockBean != null && fiveStockBean.getResultCode() == 0) {
                                    List<FiveStockBean.StockListBean> stockList = fiveStockBean.getStockList();
                                    boolean listTag = stockList != null;
                                    boolean sizeTag = listTag && stockList.size() > 0;
                                    if (listTag & sizeTag) {
                                        clickTag = true;
                                        mData.parseKLine(stockList);
                                        setDataK();
                                        //开始倒计时
                                        if (handler != null) {
                                            // The countdown begins only here, so a round whose
                                            // candles never load has no timer.
                                            handler.postDelayed(runnable, 1000);
                                        }
                                    } else {
                                        if (klineErrorTag < 2) {
                                            queryKline(roomId);
                                            klineErrorTag++;
                                        }
                                        ToastUtil.showToast(MultiKActivity.this, "数据异常");
                                    }
                                } else {
                                    if (klineErrorTag < 2) {
                                        queryKline(roomId);
                                        klineErrorTag++;
                                    }
                                    ToastUtil.showToast(MultiKActivity.this, "数据异常");
                                }
                            } else {
                                if (klineErrorTag < 2) {
                                    queryKline(roomId);
                                    klineErrorTag++;
                                }
                                ToastUtil.showToast(MultiKActivity.this, "数据异常");
                            }
                        } catch (Exception e) {
                            if (klineErrorTag < 2) {
                                queryKline(roomId);
                                klineErrorTag++;
                            }
                            ToastUtil.showToast(MultiKActivity.this, "数据异常");
                        }
                        break;
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        if (klineErrorTag < 2) {
                            queryKline(roomId);
                            klineErrorTag++;
                        }
                        ToastUtil.showToast(MultiKActivity.this, "数据异常");
                        break;
                }
            }
        });

    }

    /**
     * 把交易结果传递给后台
     */
    private void trade() {
        // Posts the current return as a percentage together with the step count; increaseRate 0.05
        // and count 3 send 5.0 and 3. On success it fills each matched player's rate and step from
        // the ranking and refreshes the moment list. It then queues message 12 to call trade again
        // in 2 s while time remains, which keeps the other numbers updating between presses.
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        json.put("increase", increaseRate * 100);
        json.put("kLinePoint", count);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerMakeKlineGameOrder", BASE_FIVE, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            FiveCritTradeBean fiveCritTradeBean = JSONObject.parseObject("" + msg.obj, FiveCritTradeBean.class);
                            if (fiveCritTradeBean != null) {
                                if (fiveCritTradeBean.getResultCode() == 0) {
                                    //返回各玩家交易结果
                                    List<FiveCritTradeBean.UserRankIncreaseBean> rankIncrease = fiveCritTradeBean.getUserRankIncrease();
                                    if (rankIncrease != null && rankIncrease.size() > 0) {
                                        String txt1 = user1.getText().toString();
                                        String txt2 = user2.getText().toString();
                                        String txt3 = user3.getText().toString();
                                        String txt4 = user4.getText().toString();
                                        // Each result's mobile is masked like in setUserName and
                                        // compared with the four shown names. A result matching
                                        // none of them only appears in the moment list.
                                        for (FiveCritTradeBean.UserRankIncreaseBean bean : rankIncrease) {
                                            String mobile = bean.getMobile();
                                            String newMobile;
                                            try {
                                                newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                                            } catch (Exception e) {
                                                newMobile = mobile;
                                            }
                                            // The score is shown with two decimals and a % sign,
                                            // without scaling.
                                            float critScore = bean.getScoreRate();
                                            int klinePoint = bean.getkLinePoint();
                                            if (TextUtils.equals(newMobile, txt1)) {
                                                rate1.setText(df.format(critScore) + "%");
                                                seq1.setText(klinePoint + "/20");
                                            } else if (TextUtils.equals(newMobile, txt2)) {
                                                rate2.setText(df.format(critScore) + "%");
                                                seq2.setText(klinePoint + "/20");
                                            } else if (TextUtils.equals(newMobile, txt3)) {
                                                rate3.setText(df.format(critScore) + "%");
                                                seq3.setText(klinePoint + "/20");
                                            } else if (TextUtils.equals(newMobile, txt4)) {
                                                rate4.setText(df.format(critScore) + "%");
                                                seq4.setText(klinePoint + "/20");
                                            }
                                        }
                                        momentList.clear();
                                        momentList.addAll(rankIncrease);
                                        momentRakingAdapter.notifyDataSetChanged();
                                    }
                                    // Calling removeMessages(12) before sending keeps a single
                                    // pending poll, even though every button press also calls
                                    // trade.
                                    if (handler != null && timeCount > 0) {
                                        handler.removeMessages(12);
                                        handler.sendEmptyMessageDelayed(12, 2000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(MultiKActivity.this, "数据异常");
                        break;
                }
            }
        });
    }

    /**
     * 时间到，结束游戏，弹窗
     */
    private void EndGame(final boolean escapeTag) {
        // Tells the server the round is over. On success every pending callback is dropped, which
        // stops the countdown and the polls. With escapeTag false, a result code of 0 and a
        // non-empty ranking open the ranking dialog. Failure replies are ignored, and once
        // onDestroy has nulled handler that step is skipped.
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        OkHttpManager.sendLeOptional(this, json, "FivePlayerEndKlineGame", BASE_FIVE, new Handler() {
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
                                FiveEndGameBean fiveEndGameBean = JSONObject.parseObject("" + msg.obj, FiveEndGameBean.class);
                                if (fiveEndGameBean != null) {
                                    if (fiveEndGameBean.getResultCode() == 0) {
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
                }
            }
        });
    }

    /**
     * Shows the final ranking, passing the commission and this user's mobile to the adapter. The
     * dialog closes only through its two buttons. Leave finishes the activity. Again compares the
     * point total in loginBean, requested anew by message 11 alongside EndGame, with bet, then
     * either finishes with a notice or starts a new round. If loginBean is missing or failed, the
     * check is skipped and the replay goes ahead.
     */
    private void showRankDialog(List<FiveEndGameBean.ScoreRankBean> scoreRank, int commission) {
        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.dialog_gaming_five_rank, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.crit_gaming_rank_recycle);
        ImageView again = (ImageView) view.findViewById(R.id.iv_gaming_five_again);
        ImageView leave = (ImageView) view.findViewById(R.id.iv_gaming_five_exit_leave);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        FiveGamingRankAdapter rankAdapter = new FiveGamingRankAdapter(this, R.layout.item_crit_rank_layout, scoreRank, commission, mobile);
        recycle.setAdapter(rankAdapter);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //离开，返回首页 finish
                dialog.dismiss();
                finish();
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginBean != null && loginBean.getResultCode() == 0) {
                    int totalJfAmount = loginBean.getTotalJfAmount();
                    if (totalJfAmount < bet) {
                        ToastUtil.showToast(MultiKActivity.this, "您的积分不够，请购买课程获取积分");
                        dialog.dismiss();
                        finish();
                        return;
                    }
                }
                dialog.dismiss();
                //再来一次
                startGameAgain();
            }
        });
    }

    /**
     * 再开始一次
     */
    private void startGameAgain() {
        // Puts the screen and every per-round field back to their starting values, then re-enters
        // the flow through showWaitDialog and queryReadyGame. roomId goes back to the placeholder,
        // and clickTag stays false until the new K-line loads. fitScreen undoes the zoom that
        // buy's per-step scaling built up. setDataK recreates the entry lists and combinedData
        // when the new candles arrive.
        user1.setText("--");
        user2.setText("--");
        user3.setText("--");
        user4.setText("--");
        rate.setText("0.00%");
        rate1.setText("0.00%");
        rate2.setText("0.00%");
        rate3.setText("0.00%");
        rate4.setText("0.00%");
        seq.setText("0/20");
        seq1.setText("0/20");
        seq2.setText("0/20");
        seq3.setText("0/20");
        seq4.setText("0/20");
        timeCount = 40;
        arrowFlag = 1;
        roomId = "roomId";
        LogProfit = 0f;
        LogProfitBuy = 0f;
        tempBuy = 0;
        holdFlag = false;
        klineErrorTag = 0;
        increaseRate = 0;
        rlBuy.setVisibility(View.VISIBLE);
        rlSell.setVisibility(View.GONE);
        count = 0;
        momentList.clear();
        momentRakingAdapter.notifyDataSetChanged();
        clickTag = false;
        kline.clear();
        barchart.clear();
        kline.fitScreen();
        barchart.fitScreen();
        showWaitDialog();
        queryReadyGame();
    }

    /**
     * 成交量和K线
     */
    private void setDataK() {
        // Draws the visible history. Its last candle gives lastClose, the base for the first buy's
        // return. Bar colors are computed over the full series so buy can reveal bars later. The
        // loop fills x labels, bars, candles and averages at x = i: MA5 starts at i = 4 (closes 0
        // to 4 divided by 5), MA10 at 9 and MA30 at 29. Which average lines are shown depends on
        // the visible count, as in buy.
        kLineDatas = mData.getKLineDatas();
        kLineDatasAll = mData.getKLineDatasAll();
        int size = kLineDatas.size();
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
//        设置y轴显示
        String unit = MyUtils.getVolUnit(mData.getVolmax());
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
//      成交量labe
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, u), true));
        xVals = new ArrayList<>();
        barEntries = new ArrayList<>();
        candleEntries = new ArrayList<>();
        line5Entries = new ArrayList<>();
        line10Entries = new ArrayList<>();
        line30Entries = new ArrayList<>();
        //设置成交量的颜色
        for (int i = 0; i < kLineDatasAll.size(); i++) {
            if (kLineDatasAll.get(i).open > kLineDatasAll.get(i).close) {
                colorBar.add(0xFF00A232);
            } else {
                colorBar.add(0xFFCC0001);
            }
        }
        int j = 0;
        for (int i = 0; i < mData.getKLineDatas().size(); i++, j++) {
            xVals.add("" + mData.getKLineDatas().get(i).date);
            barEntries.add(new BarEntry(mData.getKLineDatas().get(i).vol, i));
            candleEntries.add(new CandleEntry(i, mData.getKLineDatas().get(i).high, mData.getKLineDatas().get(i).low, mData.getKLineDatas().get(i).open, mData.getKLineDatas().get(i).close));
            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSum(i - 4, i) / 5f, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(i - 9, i) / 10f, i));
            }
            if (i >= 29) {
                sum = 0;
                line30Entries.add(new Entry(getSum(i - 29, i) / 30f, i));
            }
        }
        //设置成交量
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(40f); //柱状体宽度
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
        // postScale(1, 1) leaves the matrix unchanged; buy makes the same call with 1.01.
        touchmatrix.postScale(1f, 1f);//缩放

        //设置K
        candleDataSet = new CandleDataSet(candleEntries, "KLine");

        candleDataSet.setDrawHighlightIndicators(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        candleDataSet.setColor(Color.RED);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); // 判断是否绘制均线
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
        Matrix touchmatrix0 = viewPortHandlerCombin.getMatrixTouch();
        touchmatrix0.postScale(1f, 1f);//缩放

        viewPortHandlerCombin.setDragOffsetX(55f);
        viewPortHandlerBar.setDragOffsetX(55f);

        // Reads kline's current bottom offset, so it belongs after setData.
        setOffset();
        kline.moveViewToX(mData.getKLineDatas().size() - 1);
        barchart.moveViewToX(mData.getKLineDatas().size() - 1);

        // Auto-scaling makes the y range follow the candles and bars currently in view.
        barchart.setAutoScaleMinMaxEnabled(true);
        kline.setAutoScaleMinMaxEnabled(true);
        kline.notifyDataSetChanged();
        barchart.notifyDataSetChanged();
        // Message 9, 100 ms later, redraws, sets the renderer flag and sends the first trade,
        // which starts the 2-second trade polling.
        if(handler!=null){
            handler.sendEmptyMessageDelayed(9,100);
        }
    }

    /**
     * When kline's combined renderer has exactly two sub-renderers, the first is cast to
     * LineChartRenderer and its recycleTag flag is set. Any exception, such as a failed cast, is
     * swallowed, so any other renderer layout leaves the flag unset.
     */
    private void setRecycleTag() {
        try {
            CombinedChartRenderer renderer = (CombinedChartRenderer) kline.getRenderer();
            List<DataRenderer> subRenderers = renderer.getSubRenderers();
            if (subRenderers != null) {
                if (subRenderers.size() == 2) {
                    LineChartRenderer lineChartRenderer = (LineChartRenderer) subRenderers.get(0);
                    lineChartRenderer.recycleTag = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置k线和成交量的图形偏移量
     */
    private void setOffset() {
        // Keeps kline's bottom offset and removes its other margins; the bar chart loses all its
        // margins.
        float offsetBottom = kline.getViewPortHandler().offsetBottom();
        kline.setViewPortOffsets(0f, 0f, 0f, offsetBottom);
        barchart.setViewPortOffsets(0f, 0f, 0f, 0f);
    }

    /**
     * 获取均线对象
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        // Builds one moving-average line named "ma" plus its period. Period 5 is green, 10 gray
        // and any other yellow. Lines have width 1, no circles and no values, and use the left
        // axis so they share the candles' price scale. Highlighting is off for every period.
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
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    //ViewPortHandler 的最大 X 缩放倍数
    private float culcMaxscale(float count) {
        // Allows 5 times zoom per 127 candles: 60 candles give 60 / 127 × 5 ≈ 2.36, and 25 or
        // fewer candles give a limit under 1.
        float max = 1;
        float xScale = count / 127.0f;
        max = xScale * 5;
        return max;
    }

    /**
     * Adds the closes of visible candles from start to end, inclusive, onto the field sum and
     * returns it. With closes 10 to 14 and sum zeroed it returns 60, which the caller divides by 5
     * to get 12.
     */
    private float getSum(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum += mData.getKLineDatas().get(i).close;
        }
        return sum;
    }

    /**
     * Works like getSum but over the full series, so buy can average candles beyond the visible
     * history.
     */
    private float getSumAll(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum += mData.getKLineDatasAll().get(i).close;
        }
        return sum;
    }

    /**
     * Created with the activity on the main thread, so every message runs there. Message 9 redraws
     * after setDataK and sends the first trade, 10 repeats the ready poll, 11 re-queries points
     * and ends the round, and 12 repeats trade. onDestroy sets it to null, which is why every user
     * checks for null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    kline.invalidate();
                    barchart.invalidate();
                    setRecycleTag();
                    trade();
                    break;
                case 10:
                    queryReadyGame();
                    break;
                case 11:
                    QueryLogin();
                    EndGame(false);
                    break;
                case 12:
                    trade();
                    break;
            }
        }
    };

    /**
     * Ticks once per second: counts timeCount down and shows it, so 40 becomes 39 on the first
     * tick. When a tick finds 0, it stops re-posting and queues message 11 two seconds later,
     * about 43 s after queryKline posted the first tick. Exceptions are swallowed, which also
     * stops the ticking.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (timeCount == 0) {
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
     * Drops every pending message and runnable and nulls handler, so late network replies skip
     * their re-scheduling. It then broadcasts the "loginStatusChanged" action with no permission
     * required.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            Intent intent = new Intent();
            intent.setAction("loginStatusChanged");
            sendBroadcast(intent, null);
        } catch (Exception e) {
        }
    }

    /**
     * 接管back 点击事件，点击返回键 表示逃跑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as giving up: the server is told through EndGame(true), and the event still
        // reaches the default handling, which closes the activity. Other keys pass straight
        // through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ToastUtil.showShort(this, "您已逃跑，放弃本局游戏");
                //结束
                EndGame(true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is reported to StatService, paired with the pause report below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is reported to StatService to close the page visit opened in onResume.
        StatService.onPause(this);
    }
}
