/*
 * Downloads a candlestick series for one instrument id, works out MACD, KDJ, RSI, Williams %R and
 * Bollinger values for every bar, and draws them in a main candle chart with moving averages plus
 * six indicator charts (volume, MACD, KDJ, RSI, WR, Bollinger). loadData runs initView and then
 * initData, which styles all charts, wires the listeners and sends the first request. A successful
 * reply that contains bars goes through setDataK. setDataK recomputes the indicators in place on
 * the shared kLineDatas list, rebuilds every chart's data and queues a redraw and the next request
 * on the field handler. The calc methods depend on order: calcMACD fills dif before DEA is
 * derived, calcSMA fills the middle band before the outer bands, and KDJ and RSI read the previous
 * bar's results. Highlights on the main chart are copied to the indicator charts, and tapping an
 * indicator chart swaps it for the next one in a fixed cycle.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.dataParse.DataParseMoNi;
import com.rallevo.leintegration.MAP.bean.KDateBeen;
import com.rallevo.leintegration.MAP.bean.KLineBean;
import com.rallevo.leintegration.MAP.mychart.CoupleChartGestureListener;
import com.rallevo.leintegration.MAP.mychart.MyBarChart;
import com.rallevo.leintegration.MAP.mychart.MyBottomMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyCombinedChart_DB;
import com.rallevo.leintegration.MAP.mychart.MyLeftMarkerViewK;
import com.rallevo.leintegration.MAP.mychart.MyRightMarkerViewK;
import com.rallevo.leintegration.MAP.mychart.MyXAxis;
import com.rallevo.leintegration.MAP.mychart.MyYAxis;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazy fragment that owns all seven charts, the parsed series and the refresh timer; it also
 * receives taps on the indicator charts through onClick.
 */
public class K15_Fragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Inflated once in makeView and then kept, so later makeView calls return the same view;
     * initView looks up every chart inside it.
     */
    View view;
    private Gson gson;
    /**
     * Instrument id from the fragment arguments, sent as is in each request; intID is its parsed
     * value. Ids above 7 hide the volume chart. The Y-axis formatters switch to four decimals for
     * ids of 8 and up, which for integers is the same set of ids.
     */
    private String id;
    private int intID;
    /**
     * Parser holding the current series; it is cleared and refilled on each successful reply, then
     * read by setDataK, getSumK and setPosition.
     */
    private DataParseMoNi mData;
    private LinearLayout loading;
    /**
     * Both layouts are switched in setDataK once data has arrived: the loading layout is hidden
     * and the chart container is shown.
     */
    private LinearLayout all;
    /**
     * X zoom that setScale applies through postScale, which multiplies the current zoom. The first
     * load zooms in twice; setDataK then sets this to 1, so later refreshes multiply by one and
     * keep the zoom the user has.
     */
    private float scale = 2f;//初始X轴缩放倍数
    private XAxis xAxisK, xAxisMacd,kdjChartXAxis,rsiChartXAxis,wrChartXAxis,bollChartXAxis;
    private MyXAxis xAxisBarK;
    private YAxis axisRightK, axisLeftK, axisLeftMacd, axisRightMacd,kdjChartAxisLeft,kdjChartAxisRight
            ,rsiChartAxisLeft,rsiChartAxisRight,wrChartAxisLeft,wrChartAxisRight,bollChartAxisLeft,bollChartAxisRight;
    private MyYAxis axisLeftBarK, axisRightBarK;
    /**
     * Main candle chart; its gesture listener and highlight listener drive the other six charts.
     */
    private MyCombinedChart_DB combinedchart;
    private MyBarChart barChart;
    private CombinedChart macdChart,bollChart;//macd,boll
    private LineChart kdjChart,rsiChart,wrChart;
    private BarDataSet barDataSetK,barDataSetMacd;
    /**
     * The bar list owned by mData. The calc methods write indicator fields straight into its
     * beans, and setDataK and setBarData read them back by index.
     */
    private ArrayList<KLineBean> kLineDatas;

    /**
     * Single timer for the fragment: what 1 redraws every chart and what 2 sends a new request.
     * setDataK empties it before queueing both again, and onDestroy empties it so nothing runs
     * afterwards.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://动态刷新整张图
                    invalidateChart();
                    break;
                case 2://k线 网络请求150s刷新一次
                    initNetWorkK();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Auto min/max scaling makes each Y axis fit the bars currently in view. notifyDataSetChanged
     * recomputes ranges from the new data, so it must come before invalidate, which only asks for
     * a redraw.
     */
    private void invalidateChart() {//刷新所有图表
        barChart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        macdChart.setAutoScaleMinMaxEnabled(true);
        kdjChart.setAutoScaleMinMaxEnabled(true);
        rsiChart.setAutoScaleMinMaxEnabled(true);
        wrChart.setAutoScaleMinMaxEnabled(true);
        bollChart.setAutoScaleMinMaxEnabled(true);
        combinedchart.notifyDataSetChanged();
        barChart.notifyDataSetChanged();
        macdChart.notifyDataSetChanged();
        kdjChart.notifyDataSetChanged();
        rsiChart.notifyDataSetChanged();
        wrChart.notifyDataSetChanged();
        bollChart.notifyDataSetChanged();
        combinedchart.invalidate();
        barChart.invalidate();
        macdChart.invalidate();
        kdjChart.invalidate();
        rsiChart.invalidate();
        wrChart.invalidate();
        bollChart.invalidate();

    }

    @Override
    public View makeView() {
        // Inflating only when view is null keeps the charts and their data when the view is
        // requested again.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_game_moni_k, null);
        }
        return view;
    }

    @Override
    protected void loadData() {
        // initView must run first, because initData and everything it calls use the chart fields
        // that initView fills; with the order swapped those fields would still be null.
        initView();
        initData();
    }

    private void initView() {
        combinedchart = (MyCombinedChart_DB) view.findViewById(R.id.chart_k);
        barChart = (MyBarChart) view.findViewById(R.id.chart_bar);
        macdChart = (CombinedChart) view.findViewById(R.id.macdchart_moni);
        kdjChart = (LineChart) view.findViewById(R.id.kdjChart_moni);
        rsiChart = (LineChart) view.findViewById(R.id.rsiChart_moni);
        wrChart = (LineChart) view.findViewById(R.id.wrChart_moni);
        bollChart = (CombinedChart) view.findViewById(R.id.bollchart_moni);
        loading = (LinearLayout) view.findViewById(R.id.game_moni_loading);
        all = (LinearLayout) view.findViewById(R.id.game_moni_all);
    }

    private void initData() {
        gson = new Gson();
        mData = new DataParseMoNi("1","1");
        // Requires an arguments bundle whose "id" is a decimal integer string; a missing bundle or
        // a non-numeric id throws here before any chart is styled.
        id = getArguments().getString("id");
        intID = Integer.parseInt(id);
        // Volume is hidden for ids above 7, and onClick uses the same threshold so that its cycle
        // wraps to MACD instead of volume.
        if(intID>7){
            barChart.setVisibility(View.INVISIBLE);
        }
        // Charts are styled before setData, because setDataK writes through axisLeftBarK and
        // relies on the formatters installed by these init methods.
        initChart();
        initListener();
        setData();
    }

    private void initListener() {
        // With deceleration on, a fling keeps the main chart moving for a while; coefficients
        // nearer 0 stop it sooner, so 0.2 stops it fairly fast.
        combinedchart.setDragDecelerationEnabled(true);
        combinedchart.setDragDecelerationFrictionCoef(0.2f);
        // The main chart's gestures go to CoupleChartGestureListener together with the six other
        // charts. Each of those charts has drag and pinch switched off in its init method.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart,
                new Chart[]{barChart, macdChart, kdjChart, rsiChart, wrChart, bollChart}));
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The same Highlight, which carries the main chart's x index, is given to every
                // other chart, so all crosshairs sit on one bar; this lines up because every data
                // set uses the bar index as x. Drag stays off while a value is selected and is
                // turned back on in onNothingSelected.
                barChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                rsiChart.highlightValues(new Highlight[]{h});
                wrChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                combinedchart.setDragEnabled(false);
            }

            @Override
            public void onNothingSelected() {
                // Re-enabling drag pairs with onValueSelected, and every highlight is cleared so
                // no indicator chart keeps a crosshair from the old selection.
                combinedchart.setDragEnabled(true);
                barChart.highlightValue(null);
                macdChart.highlightValue(null);
                kdjChart.highlightValues(null);
                rsiChart.highlightValues(null);
                wrChart.highlightValues(null);
                bollChart.highlightValues(null);
            }
        });

        //单击切换图表
        barChart.setOnClickListener(this);
        // Each indicator chart, volume included, sends taps to onClick, which rotates which one is
        // shown.
        macdChart.setOnClickListener(this);
        kdjChart.setOnClickListener(this);
        rsiChart.setOnClickListener(this);
        wrChart.setOnClickListener(this);
        bollChart.setOnClickListener(this);
    }

    /**
     * Each init method styles only its own chart and axes, so their order does not matter; all of
     * them must finish before the first setDataK.
     */
    private void initChart() {
        initKlineChart();
        initBarChart();
        initMacdChart();
        initKDJChart();
        initRsiChart();
        initWRChart();
        initBollChart();
    }

    private void setData() {
        //网络请求数据
        initNetWorkK();
    }

    /**
     * Builds the request from the id, 600 bars per page, kline type "6" and page 0, all sent as
     * strings. The reply arrives on the Handler created here, which is bound to the calling
     * thread; that is the main thread both from initData and from the timer.
     */
    private void initNetWorkK() {
        final JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("singleSize", "600");
        json.put("klineType", "6");
        json.put("page", "0");
        //发送请求获取值
        OkHttpManager.sendLeOptional(getActivity(), json, "ExchQueryKLine", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only ok_success is acted on. Any other result leaves the charts untouched
                    // and schedules no further request.
                    case OkHttpManager.ok_success:
                        // a reply that comes after the fragment is destroyed has no screen to draw on
                        if (getActivity() == null) {
                            break;
                        }
                        // msg.obj is turned into a string by concatenation. Gson parses it here
                        // only to check whether the response list has entries; the chart data
                        // itself comes from mData.newParseKline.
                        String json = msg.obj + "";
                        KDateBeen dateBean = gson.fromJson(json, KDateBeen.class);
                        // A missing or empty list shows a toast and skips setDataK, so this reply
                        // queues neither a redraw nor a next request.
                        if (dateBean.getExchQueryKLineResponse() == null || dateBean.getExchQueryKLineResponse().size() <= 0) {
                            ToastUtil.showShort(getActivity(), "没有数据");
                        } else if (!TextUtils.isEmpty(json)) {
                            // Clearing first makes the new reply replace the old bars instead of
                            // being appended to them.
                            mData.clearKData();
                            mData.newParseKline(json);
                            //k线布局
                            setDataK(mData);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds every chart from mDataK. It computes the indicators into the beans, turns each bean
     * into entries at x = bar index, hands each group to its setter, then fixes zoom, offsets and
     * position, shows the content and queues the next refresh. The moving averages come from
     * getSumK, which reads mData, so mDataK has to be mData, as it is when initNetWorkK calls
     * this.
     */
    private void setDataK(DataParseMoNi mDataK) {
        setMarkerViewK(mDataK, "1");
        kLineDatas = mDataK.getKLineDatas();
        int size = kLineDatas.size();
        ArrayList<Integer> colorList = new ArrayList<Integer>();

        //计算MACD指数
        try {
            // All five calculations share one try, so an exception in one skips the rest and every
            // indicator chart gets the error text. Entries below are still built from whatever the
            // fields hold. With 20 or fewer bars calcBOLL asks for an index past the end of the
            // list and ends up in this catch.
            calcMACD();
            //计算KDJ
            calcKDJ();
            //计算 rsi
            calcRSIMethod(6, 12, 24);
            //计算wr
            calcWR();
            //计算 boll
            calcBOLL(20);
        } catch (Exception e) {
            macdChart.setNoDataText("数据异常");
            kdjChart.setNoDataText("数据异常");
            rsiChart.setNoDataText("数据异常");
            wrChart.setNoDataText("数据异常");
            bollChart.setNoDataText("数据异常");
        }
        //macd 红绿柱
        for (int i = 0; i < kLineDatas.size(); i++) {

            //macd
            float macd = kLineDatas.get(i).macd;
            float dif = kLineDatas.get(i).dif;
            float dea = kLineDatas.get(i).dea;

            // One color per bar, index-aligned with macdBarEnrtis: red for a macd of zero or more,
            // green below zero. The loop runs after the calculations, so it reads the freshly
            // computed macd.
            if (macd >= 0) {
                colorList.add(0xffCC0001);
            } else {
                colorList.add(0xff00A232);
            }
        }

        //处理vol Y轴刻度
        String unit = MyUtils.getVolUnit(mDataK.getVolmax());
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));
        //创建多条线的集合
        ArrayList<String> xVals = new ArrayList<String>();
        // Every entry uses the bar index i as its x value, and xVals holds the dates as labels.
        // This keeps all seven charts and the shared highlight aligned bar for bar.
        final ArrayList<BarEntry> barEntries = new ArrayList<>();//成交量的值
        final ArrayList<CandleEntry> candleEntries = new ArrayList<>();//k线的每一天的高低开收
        final ArrayList<Entry> line5Entries = new ArrayList<>();//5条前的平均收盘价
        ArrayList<Entry> line10Entries = new ArrayList<>();//10条前的平均收盘价
        final ArrayList<Entry> line20Entries = new ArrayList<>();//20条前的平均收盘价
        //macd 数据集合
        final ArrayList<BarEntry> macdBarEnrtis = new ArrayList<>();//macd 红绿柱
        ArrayList<Entry> difLineEntry = new ArrayList<>();//dif
        ArrayList<Entry> deaLineEntry = new ArrayList<>();//dea
        //KDJ
        ArrayList<Entry> kEntry = new ArrayList<Entry>();//K随机
        ArrayList<Entry> dEntry = new ArrayList<Entry>();//D随机
        ArrayList<Entry> jEntry = new ArrayList<Entry>();//J随机
        //rsi
        ArrayList<Entry> rsi1 = new ArrayList<>();
        ArrayList<Entry> rsi2 = new ArrayList<>();
        ArrayList<Entry> rsi3 = new ArrayList<>();
        //wr 威廉
        ArrayList<Entry> wr1 = new ArrayList<>();
        ArrayList<Entry> wr2 = new ArrayList<>();
        //boll 线  closeM代表布林带当中的线，closeU代表上面的线，closeL代表下面的线
        ArrayList<Entry> closeM = new ArrayList<>();
        ArrayList<Entry> closeU = new ArrayList<>();
        ArrayList<Entry> closeL = new ArrayList<>();

        //添加含有size 条元素的折线图
        for (int i = 0; i < size; i++) {
            xVals.add(mDataK.getKLineDatas().get(i).date + "");
            System.out.println("时间值" + mDataK.getKLineDatas().get(i).date);

            //K线 逐个添加成交量
            barEntries.add(new BarEntry(mDataK.getKLineDatas().get(i).vol, i));
            //K线 根据蜡烛数据集需要添加高低开收 四个值的参数
            candleEntries.add(new CandleEntry(i, mDataK.getKLineDatas().get(i).high,
                    mDataK.getKLineDatas().get(i).low, mDataK.getKLineDatas().get(i).open,
                    mDataK.getKLineDatas().get(i).close));

            //MACD数据集合添加
            macdBarEnrtis.add(new BarEntry(kLineDatas.get(i).macd, i));
            //添加值
            difLineEntry.add(new Entry(kLineDatas.get(i).dif, i));
            deaLineEntry.add(new Entry(kLineDatas.get(i).dea, i));
            kEntry.add(new Entry(kLineDatas.get(i).K, i));
            dEntry.add(new Entry(kLineDatas.get(i).D, i));
            jEntry.add(new Entry(kLineDatas.get(i).J, i));
            rsi1.add(new Entry(kLineDatas.get(i).RSI1, i));
            rsi2.add(new Entry(kLineDatas.get(i).RSI2, i));
            rsi3.add(new Entry(kLineDatas.get(i).RSI3, i));
            wr1.add(new Entry(kLineDatas.get(i).WR1, i));
            wr2.add(new Entry(kLineDatas.get(i).WR2, i));
            closeL.add(new Entry(kLineDatas.get(i).closeL, i));
            closeM.add(new Entry(kLineDatas.get(i).closeM, i));
            closeU.add(new Entry(kLineDatas.get(i).closeU, i));

            //计算5 10 20 之前的 平均数
            if (i >= 4) {
                // Each average covers the window ending at bar i, so MA5 starts at i = 4, MA10 at
                // 9 and MA20 at 19. Example: closes 10, 11, 12, 13 and 14 at bars 0 to 4 give
                // getSumK(0, 4) = 60, and so an MA5 point of 12 at x = 4.
                line5Entries.add(new Entry(getSumK(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                line10Entries.add(new Entry(getSumK(i - 9, i) / 10, i));
            }
            if (i >= 19) {
                line20Entries.add(new Entry(getSumK(i - 19, i) / 20, i));
            }
        }
        // All chart data is set before setScale and setPosition, which depend on each chart's
        // entries.
        setKLineData(size, xVals, candleEntries, line5Entries, line10Entries, line20Entries);
        setBarData(xVals, barEntries);
        setMacdData(colorList, xVals, macdBarEnrtis, difLineEntry, deaLineEntry);
        setKdjData(xVals, kEntry, dEntry, jEntry);
        setRsiData(xVals, rsi1, rsi2, rsi3);
        setDataWr(xVals, wr1, wr2);
        setDataBoll(xVals, closeM, closeU, closeL, candleEntries);
        // 设置X轴的缩放范围
        setScale(xVals);
        //设置图表偏移
        setoffset();
        //显示网络数据后最后一个数据位置
        setPosition();
        //清除消息队列
        handler.removeCallbacksAndMessages(null);
        //默认缩放范围 针对刷新的
        scale = 1f;
        // Runs on every successful load; after the first one it only keeps the content visible.
        loading.setVisibility(View.GONE);
        all.setVisibility(View.VISIBLE);
        // The handler was emptied just above, so after these two calls exactly one redraw and one
        // request are pending. The redraw waits 100 ms, after the new data, zoom and offsets are
        // in place; the next request waits 30 × 5 × 1000 = 150,000 ms, written with a long
        // literal.
        handler.sendEmptyMessageDelayed(1, 100);
        handler.sendEmptyMessageDelayed(2, 30l * 5 * 1000);//150s 获取一次K线
    }

    /**
     * Gives all seven charts the same maximum X zoom and multiplies each touch matrix by the same
     * scale, which keeps them in step. With 600 bars the cap is 600 / 127 × 5 ≈ 23.6.
     */
    private void setScale(ArrayList<String> xVals) {
        ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscaleK(xVals.size() ));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        matrixCombin.postScale(scale, 1f);

        ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscaleK(xVals.size() ));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        touchmatrix.postScale(scale, 1f);


        ViewPortHandler viewPortHandlerMACD = macdChart.getViewPortHandler();
        viewPortHandlerMACD.setMaximumScaleX(culcMaxscaleK(xVals.size() ));
        Matrix matrixCombinMacd = viewPortHandlerMACD.getMatrixTouch();
        matrixCombinMacd.postScale(scale, 1f);

        ViewPortHandler kdjChartViewPortHandler = kdjChart.getViewPortHandler();
        kdjChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size() ));
        Matrix matrixTouchKdj = kdjChartViewPortHandler.getMatrixTouch();
        matrixTouchKdj.postScale(scale, 1f);

        ViewPortHandler rsiChartViewPortHandler = rsiChart.getViewPortHandler();
        rsiChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixTouchRsi = rsiChartViewPortHandler.getMatrixTouch();
        matrixTouchRsi.postScale(scale, 1f);

        ViewPortHandler wrChartViewPortHandler = wrChart.getViewPortHandler();
        wrChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixTouchWr = wrChartViewPortHandler.getMatrixTouch();
        matrixTouchWr.postScale(scale, 1f);

        ViewPortHandler bollChartViewPortHandler = bollChart.getViewPortHandler();
        bollChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size() ));
        Matrix matrixTouchBoll = bollChartViewPortHandler.getMatrixTouch();
        matrixTouchBoll.postScale(scale, 1f);
    }
    /**
     * Moves each chart to the last bar index, size − 1, so the newest bars are in view after a
     * load; all seven charts get the same target so they stay lined up.
     */
    private void setPosition() {
         //显示网络数据后最后一个数据位置
        combinedchart.moveViewToX(mData.getKLineDatas().size() - 1);
        barChart.moveViewToX(mData.getKLineDatas().size() - 1);
        macdChart.moveViewToX(mData.getKLineDatas().size() - 1);
        kdjChart.moveViewToX(mData.getKLineDatas().size() - 1);
        rsiChart.moveViewToX(mData.getKLineDatas().size() - 1);
        wrChart.moveViewToX(mData.getKLineDatas().size() - 1);
        bollChart.moveViewToX(mData.getKLineDatas().size() - 1);
    }
    private void setoffset() {
        // The main chart's bottom offset, which leaves room for its date labels, is read before
        // the offsets are replaced, so that room is kept. The indicator charts get 14 at top and
        // bottom, and volume gets none.
        float offsetBottom = combinedchart.getViewPortHandler().offsetBottom();

        combinedchart.setViewPortOffsets(0, 0, 0, offsetBottom);
        barChart.setViewPortOffsets(0, 0, 0, 0);
        macdChart.setViewPortOffsets(0, 14, 0, 14);
        kdjChart.setViewPortOffsets(0, 14, 0, 14);
        rsiChart.setViewPortOffsets(0, 14, 0, 14);
        wrChart.setViewPortOffsets(0, 14, 0, 14);
        bollChart.setViewPortOffsets(0, 14, 0, 14);


    }
    /**
     * Builds the main chart's data: one candle set on the left axis plus up to three
     * moving-average lines. An average is added only when the series is long enough to give it at
     * least one point, so a series of 12 bars gets MA5 and MA10.
     */
    private void setKLineData(int size,
                              ArrayList<String> xVals,
                              ArrayList<CandleEntry> candleEntrys,
                              ArrayList<Entry> line5Entries,
                              ArrayList<Entry> line10Entries,
                              ArrayList<Entry> line20Entries) {
        //添加蜡烛图的数据
        CandleDataSet candleDataSet = new CandleDataSet(candleEntrys, "KLine");
        candleDataSet.setDrawHighlightIndicators(true);//创建highlight高亮线:竖线和横线 true
        candleDataSet.setDrawHorizontalHighlightIndicator(true);//创建highlight高亮线:横线
        candleDataSet.setDrawVerticalHighlightIndicator(true);//创建highlight高亮线:竖线
        candleDataSet.setHighlightEnabled(true);//创建highlight高亮线:所有的高亮线
        candleDataSet.setHighLightColor(0xffffffff);//创建显示highlight高亮线时候的颜色
        candleDataSet.setValueTextSize(10f);//创建在图表上绘制的每个Entry的值
        candleDataSet.setDrawValues(false);//不在图表上绘制Entry的值
        candleDataSet.setColor(0xffff0000);//创建蜡烛的颜色
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(0xffCC0001);
        colors.add(0xff00A232);
        // setColors gives the set a color list, then the increasing and decreasing colors make
        // rising candles red and falling ones green, the same pair used for the volume bars and
        // the MACD histogram.
        candleDataSet.setColors(colors);
        candleDataSet.setIncreasingColor(0xffCC0001);
        candleDataSet.setDecreasingColor(0xff00A232);
        candleDataSet.setShadowWidth(1);//创建实体四周阴影的宽度
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//创建数据集使用的轴是左Y轴
        CandleData candleData = new CandleData(xVals, candleDataSet);

        //添加均线的数据
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // With 25 bars all three averages are added; with fewer than 5 the line data holds no
        // sets.
        if (size >= 20) {
            sets.add(setMaLine(5, xVals, line5Entries));
            sets.add(setMaLine(10, xVals, line10Entries));
            sets.add(setMaLine(20, xVals, line20Entries));
        } else if (size >= 10 && size < 20) {
            sets.add(setMaLine(5, xVals, line5Entries));
            sets.add(setMaLine(10, xVals, line10Entries));
        } else if (size >= 5 && size < 10) {
            sets.add(setMaLine(5, xVals, line5Entries));
        }
        // Candle and line data share xVals, so the averages sit on the same bar positions as the
        // candles.
        CombinedData combinedData = new CombinedData(xVals);//将x轴上的点组合在一起
        LineData lineData = new LineData(xVals, sets);

        // 设置Data
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedchart.setData(combinedData);
    }

    /**
     * Builds the MACD chart: histogram bars colored from colorList plus the DEA and DIF lines, all
     * on the left axis. The 80% bar gap makes these bars much thinner than the volume bars, which
     * use 50%.
     */
    private void setMacdData(ArrayList<Integer> colorList,
                             ArrayList<String> xVals,
                             ArrayList<BarEntry> macdBarEnrtis,
                             ArrayList<Entry> difLineEntry,
                             ArrayList<Entry> deaLineEntry) {
        //多维数据集合 macd
        barDataSetMacd = new BarDataSet(macdBarEnrtis, "macd");
        //创建柱状图之间的间隙占柱状图宽度的百分比
        barDataSetMacd.setBarSpacePercent(80.0f);
        //配置 Barchart
        barDataSetMacd.setHighlightEnabled(true);//是否可以高亮显示 针对 barchart
        barDataSetMacd.setHighLightAlpha(255);//设置高亮即 显示颜色透明度值
        barDataSetMacd.setHighLightColor(0xffffffff);
        barDataSetMacd.setDrawValues(false);//不在图表上绘制Entry的值
        barDataSetMacd.setColors(colorList);//创建每个Entry的颜色
        //创建柱类型图:Bar 数据集使用的轴是左Y轴
        barDataSetMacd.setAxisDependency(YAxis.AxisDependency.LEFT);
        //dif 多维数据集合 dif
        LineDataSet dif = new LineDataSet(difLineEntry, "dif");
        dif.setColor(Color.YELLOW);
        dif.setDrawCircles(false);//图表上不绘制圆圈
        dif.setLineWidth(1f);//创建每个Entry的线宽
        dif.setDrawValues(false);//不绘制Entry的值
        // setDrawHighlightIndicators(false) turns off both highlight lines and the next call turns
        // the vertical one back on. In this order only a vertical line shows; with the two calls
        // swapped, neither line would show.
        dif.setDrawHighlightIndicators(false);
        dif.setDrawVerticalHighlightIndicator(true);
        dif.setHighLightColor(0xffffffff);
        dif.setHighlightEnabled(true);//是否可以高亮显示 针对 lineChart
        dif.setAxisDependency(YAxis.AxisDependency.LEFT);

        //dea 多维数据集合 dea
        LineDataSet dea = new LineDataSet(deaLineEntry, "dea");
        dea.setColor(getResources().getColor(R.color.up));
        dea.setDrawCircles(false);//图表上不绘制圆圈
        dea.setLineWidth(1f);//创建每个Entry的线宽
        dea.setDrawValues(false);//不绘制Entry的值
        dea.setDrawHighlightIndicators(false);
        dea.setDrawVerticalHighlightIndicator(true);
        dea.setHighLightColor(0xffffffff);
        dea.setHighlightEnabled(true);//是否可以高亮显示 针对 lineChart
        dea.setAxisDependency(YAxis.AxisDependency.LEFT);

        CombinedData combinedDataMacd = new CombinedData(xVals);
        ArrayList<ILineDataSet> macdLine = new ArrayList<>();
        // DEA is added before DIF, so DIF is drawn over it where they cross.
        macdLine.add(dea);
        macdLine.add(dif);
        BarData barDataMacd = new BarData(xVals, barDataSetMacd);
        LineData lineDataMacd = new LineData(xVals, macdLine);
        // 设置Data 先添加bar
        combinedDataMacd.setData(barDataMacd);
        combinedDataMacd.setData(lineDataMacd);
        macdChart.setData(combinedDataMacd);
    }

    /**
     * Builds the volume bars. Each bar's color comes from its own candle: red when close >= open
     * and green otherwise, so a flat candle with open 10 and close 10 counts as red.
     */
    private void setBarData(ArrayList<String> xVals,
                            ArrayList<BarEntry> barEntries) {
        //多维数据集合 成交量
        barDataSetK = new BarDataSet(barEntries, "成交量");
        //创建柱状图之间的间隙占柱状图宽度的百分比
        barDataSetK.setBarSpacePercent(50.0f);
        //配置 Barchart
        barDataSetK.setHighlightEnabled(true);//是否可以高亮显示 针对 barchart
        barDataSetK.setHighLightAlpha(255);//设置高亮即 显示颜色透明度值
        barDataSetK.setHighLightColor(0xffffffff);
        barDataSetK.setDrawValues(false);//不在图表上绘制Entry的值
        barDataSetK.setColor(0xffff0000);//创建每个Entry的颜色
        List<Integer> list = new ArrayList<Integer>();
        for (KLineBean bean : kLineDatas) {
            // The loop walks kLineDatas in the same order as barEntries, so colors match bars by
            // index.
            list.add(bean.close >= bean.open ? 0xffCC0001 : 0xff00A232);
        }
        barDataSetK.setColors(list);//创建每个Entry的颜色
        BarData barData = new BarData(xVals, barDataSetK);
        barChart.setData(barData);
    }

    /**
     * KDJ lines, K red, D green and J yellow; each set shows only a vertical highlight line
     * because of the same call order as in setMacdData.
     */
    private void setKdjData(ArrayList<String> xVals, ArrayList<Entry> kEntry, ArrayList<Entry> dEntry, ArrayList<Entry> jEntry) {
        ArrayList<ILineDataSet> kdjLine = new ArrayList<>();
        //k
        LineDataSet kSet = new LineDataSet(kEntry, "k");
        kSet.setColor(0xffff0000);
        kSet.setDrawCircles(false);//图表上不绘制圆圈
        kSet.setLineWidth(1f);//创建每个Entry的线宽
        kSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        kSet.setDrawValues(false);//不绘制Entry的值
        kSet.setDrawHighlightIndicators(false);
        kSet.setDrawVerticalHighlightIndicator(true);
        kSet.setHighLightColor(0xffffffff);

        //d
        LineDataSet dSet = new LineDataSet(dEntry, "d");
        dSet.setColor(0xff00ff00);
        dSet.setDrawCircles(false);//图表上不绘制圆圈
        dSet.setLineWidth(1f);//创建每个Entry的线宽
        dSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dSet.setDrawValues(false);//不绘制Entry的值
        dSet.setDrawHighlightIndicators(false);
        dSet.setDrawVerticalHighlightIndicator(true);
        dSet.setHighLightColor(0xffffffff);

        //j
        LineDataSet jSet = new LineDataSet(jEntry, "j");
        jSet.setColor(0xffffff00);
        jSet.setDrawCircles(false);//图表上不绘制圆圈
        jSet.setLineWidth(1f);//创建每个Entry的线宽
        jSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        jSet.setDrawValues(false);//不绘制Entry的值
        jSet.setDrawHighlightIndicators(false);
        jSet.setDrawVerticalHighlightIndicator(true);
        jSet.setHighLightColor(0xffffffff);
        kdjLine.add(kSet);
        kdjLine.add(dSet);
        kdjLine.add(jSet);
        LineData lineDataKDJ = new LineData(xVals, kdjLine);
        kdjChart.setData(lineDataKDJ);
    }

    /**
     * Same styling as KDJ for the RSI lines of periods 6, 12 and 24, filled in by calcRSIMethod.
     */
    private void setRsiData(ArrayList<String> xVals, ArrayList<Entry> rsi1, ArrayList<Entry> rsi2, ArrayList<Entry> rsi3) {
        ArrayList<ILineDataSet> rsiLine = new ArrayList<>();
        //rsi1
        LineDataSet rsi1Set = new LineDataSet(rsi1, "rsi1");
        rsi1Set.setColor(0xffff0000);
        rsi1Set.setDrawCircles(false);//图表上不绘制圆圈
        rsi1Set.setLineWidth(1f);//创建每个Entry的线宽
        rsi1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi1Set.setDrawValues(false);//不绘制Entry的值
        rsi1Set.setDrawHighlightIndicators(false);
        rsi1Set.setDrawVerticalHighlightIndicator(true);
        rsi1Set.setHighLightColor(0xffffffff);

        //rsi2
        LineDataSet rsi2Set = new LineDataSet(rsi2, "rsi2");
        rsi2Set.setColor(0xff00ff00);
        rsi2Set.setDrawCircles(false);//图表上不绘制圆圈
        rsi2Set.setLineWidth(1f);//创建每个Entry的线宽
        rsi2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi2Set.setDrawValues(false);//不绘制Entry的值
        rsi2Set.setDrawHighlightIndicators(false);
        rsi2Set.setDrawVerticalHighlightIndicator(true);
        rsi2Set.setHighLightColor(0xffffffff);

        //rsi3
        LineDataSet rsi3Set = new LineDataSet(rsi3, "rsi3");
        rsi3Set.setColor(0xffffff00);
        rsi3Set.setDrawCircles(false);//图表上不绘制圆圈
        rsi3Set.setLineWidth(1f);//创建每个Entry的线宽
        rsi3Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi3Set.setDrawValues(false);//不绘制Entry的值
        rsi3Set.setDrawHighlightIndicators(false);
        rsi3Set.setDrawVerticalHighlightIndicator(true);
        rsi3Set.setHighLightColor(0xffffffff);
        rsiLine.add(rsi1Set);
        rsiLine.add(rsi2Set);
        rsiLine.add(rsi3Set);
        LineData lineDataRSI = new LineData(xVals, rsiLine);
        rsiChart.setData(lineDataRSI);
    }

    /**
     * WR1 over a 10-bar window in red and WR2 over a 28-bar window in green, as computed in
     * calcWR.
     */
    private void setDataWr(ArrayList<String> xVals, ArrayList<Entry> wr1, ArrayList<Entry> wr2) {
        ArrayList<ILineDataSet> wrLine = new ArrayList<>();

        //wr1
        LineDataSet wr1Set = new LineDataSet(wr1, "wr1");
        wr1Set.setColor(0xffff0000);
        wr1Set.setDrawCircles(false);//图表上不绘制圆圈
        wr1Set.setLineWidth(1f);//创建每个Entry的线宽
        wr1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        wr1Set.setDrawValues(false);//不绘制Entry的值
        wr1Set.setDrawHighlightIndicators(false);
        wr1Set.setDrawVerticalHighlightIndicator(true);
        wr1Set.setHighLightColor(0xffffffff);

        //wr2
        LineDataSet wr2Set = new LineDataSet(wr2, "wr2");
        wr2Set.setColor(0xff00ff00);
        wr2Set.setDrawCircles(false);//图表上不绘制圆圈
        wr2Set.setLineWidth(1f);//创建每个Entry的线宽
        wr2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        wr2Set.setDrawValues(false);//不绘制Entry的值
        wr2Set.setDrawHighlightIndicators(false);
        wr2Set.setDrawVerticalHighlightIndicator(true);
        wr2Set.setHighLightColor(0xffffffff);

        wrLine.add(wr1Set);
        wrLine.add(wr2Set);
        LineData lineDataWr = new LineData(xVals, wrLine);
        wrChart.setData(lineDataWr);

    }

    /**
     * Bollinger chart: a second candle set over the same candleEntries, with only a vertical
     * highlight line, plus lower, middle and upper band lines added in that order.
     */
    private void setDataBoll(ArrayList<String> xVals, ArrayList<Entry> closeM, ArrayList<Entry> closeU, ArrayList<Entry> closeL, ArrayList<CandleEntry> candleEntries) {
        //蜡烛
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHorizontalHighlightIndicator(false);//创建highlight高亮线:横线
        candleDataSet.setDrawVerticalHighlightIndicator(true);//创建highlight高亮线:竖线
        candleDataSet.setHighlightEnabled(true);//创建highlight高亮线:所有的高亮线
        candleDataSet.setHighLightColor(0xffffffff);//创建显示highlight高亮线时候的颜色
        candleDataSet.setValueTextSize(10f);//创建在图表上绘制的每个Entry的值
        candleDataSet.setDrawValues(false);//不在图表上绘制Entry的值
        candleDataSet.setColor(0xffff0000);//创建蜡烛的颜色
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(0xffCC0001);
        colors.add(0xff00A232);
        candleDataSet.setColors(colors);
        candleDataSet.setIncreasingColor(0xffCC0001);
        candleDataSet.setDecreasingColor(0xff00A232);
        candleDataSet.setShadowWidth(1);//创建实体四周阴影的宽度
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//创建数据集使用的轴是左Y轴
        CandleData candleData = new CandleData(xVals, candleDataSet);

        //添加布林带折线的数据
        ArrayList<ILineDataSet> bollLine = new ArrayList<>();
        //closeM
        LineDataSet closeMSet = new LineDataSet(closeM, "closeM");
        closeMSet.setColor(0xffff0000);
        closeMSet.setDrawCircles(false);//图表上不绘制圆圈
        closeMSet.setLineWidth(1f);//创建每个Entry的线宽
        closeMSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeMSet.setDrawValues(false);//不绘制Entry的值
        closeMSet.setDrawHighlightIndicators(false);
        closeMSet.setDrawVerticalHighlightIndicator(true);
        closeMSet.setHighLightColor(0xffffffff);

        //closeL
        LineDataSet closeLSet = new LineDataSet(closeL, "closeL");
        closeLSet.setColor(0xff00ff00);
        closeLSet.setDrawCircles(false);//图表上不绘制圆圈
        closeLSet.setLineWidth(1f);//创建每个Entry的线宽
        closeLSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeLSet.setDrawValues(false);//不绘制Entry的值
        closeLSet.setDrawHighlightIndicators(false);
        closeLSet.setDrawVerticalHighlightIndicator(true);
        closeLSet.setHighLightColor(0xffffffff);

        //closeU
        LineDataSet closeUSet = new LineDataSet(closeU, "closeU");
        closeUSet.setColor(0xffffff00);
        closeUSet.setDrawCircles(false);//图表上不绘制圆圈
        closeUSet.setLineWidth(1f);//创建每个Entry的线宽
        closeUSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeUSet.setDrawValues(false);//不绘制Entry的值
        closeUSet.setDrawHighlightIndicators(false);
        closeUSet.setDrawVerticalHighlightIndicator(true);
        closeUSet.setHighLightColor(0xffffffff);
        bollLine.add(closeLSet);
        bollLine.add(closeMSet);
        bollLine.add(closeUSet);

        CombinedData combineBollData = new CombinedData(xVals);
        LineData lineDataBoll = new LineData(xVals, bollLine);
        // 设置Data
        combineBollData.setData(lineDataBoll);
        combineBollData.setData(candleData);
        bollChart.setData(combineBollData);

    }

    /**
     * 为K线图设置左、右、底部的MarkerView
     *
     * @param mDataK K线数据
     * @param type   未使用
     */
    private void setMarkerViewK(DataParseMoNi mDataK, String type) {
        // Three marker views built from the same layout are handed to the main chart together with
        // the parsed data and the id.
        MyLeftMarkerViewK leftMarkerView = new MyLeftMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyRightMarkerViewK rightMarkerView = new MyRightMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyBottomMarkerView myBottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        combinedchart.setMarker(leftMarkerView, rightMarkerView, myBottomMarkerView, mDataK, id);
    }

    /**
     * 初始化 ma 均线
     *
     * @param ma          均线天数
     * @param xVals       x轴的值
     * @param lineEntries 均线数据
     * @return 均线数据集
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals,
                                  ArrayList<Entry> lineEntries) {
        // Moving-average set labelled "ma" plus the period, with highlighting off for every
        // period, so only the candle set draws highlight lines on the main chart. Colors: green
        // for 5, grey for 10, gold for any other period.
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        lineDataSetMa.setDrawHighlightIndicators(false);
        lineDataSetMa.setHighlightEnabled(false);
        //配置 折线高亮
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);//不允许横纵线显示
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);//不在图表上绘制Entry的值
        if (ma == 5) {
            lineDataSetMa.setColor(0xff00A232);
        } else if (ma == 10) {
            lineDataSetMa.setColor(0xff888888);
        } else {
            lineDataSetMa.setColor(0xffD3A500);
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);//线上不画实心球
        //创建此数据集使用左Y轴
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * 通过count 计算 x轴方向最大缩放因子
     *
     * @param count x轴数据个数
     * @return 最大缩放因子
     */
    private float culcMaxscaleK(float count) {
        // The cap grows linearly with bar count: 127 bars allow 5×, 600 allow about 23.6×, and an
        // empty series gives 0.
        return (count / (127f)) * 5f;
    }

    /**
     * @param start 开始位置
     * @param end   结束位置
     * @return start 至 end 的总收盘价
     */
    private float getSumK(Integer start, Integer end) {
        // Inclusive on both ends, so getSumK(i - 4, i) adds five closes. It reads mData rather
        // than a parameter, and the caller must keep start at 0 or above.
        float sumK = 0;
        for (int i = start; i <= end; i++) {
            sumK += mData.getKLineDatas().get(i).close;
        }
        return sumK;
    }

    /**
     * Volume chart with no drag or pinch of its own and no legend; its labels sit inside the
     * chart.
     */
    private void initBarChart() {
        barChart.setDrawBorders(false);
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        barChart.setDescription("");//自定义描述
        barChart.setDragEnabled(false);//可拖拽 false
        barChart.setScaleYEnabled(false);//Y 双指缩放 false
        barChart.setScaleEnabled(false);//x，y 双指缩放 false
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);//禁用标签绘制

        xAxisBarK = barChart.getXAxis();
        xAxisBarK.setDrawLabels(true);//X轴标签
        xAxisBarK.setDrawGridLines(false);//对于X轴 网格线
        xAxisBarK.setDrawAxisLine(false);//绘制X轴线
        xAxisBarK.setTextColor(Color.parseColor("#ffffff"));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);//x轴标签 内部
        xAxisBarK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftBarK = barChart.getAxisLeft();
        // The Y axis starts at 0 with no space above the tallest bar, and only its minimum and
        // maximum labels are drawn.
        axisLeftBarK.setAxisMinValue(0f);
        axisLeftBarK.setDrawGridLines(false);//对于Y轴内部画线
        axisLeftBarK.setDrawAxisLine(false);//隐藏绘制Y轴线
        axisLeftBarK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftBarK.setDrawLabels(true);//true 绘制标签
        axisLeftBarK.setSpaceTop(0);//顶部空间占范围的百分比
        axisLeftBarK.setShowOnlyMinMax(true);//只显示最大值和最小值的标签
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//在chart 内部画
        axisRightBarK = barChart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * Main chart allows drag and X zoom but not Y zoom; both Y axes and the X axis draw dashed
     * grid lines, 10 on and 10 off.
     */
    private void initKlineChart() {
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(0.5f);
        combinedchart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        combinedchart.setDescription("");//自定义描述
        combinedchart.setDragEnabled(true);
        combinedchart.setScaleYEnabled(false);
        Legend combinedchartLegend = combinedchart.getLegend();
        combinedchartLegend.setEnabled(false);//禁用标签绘制
        //X轴
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setDrawGridLines(true);//对于X轴主要网格线
        xAxisK.setDrawAxisLine(false);//绘制X轴线
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴标签 底部
        xAxisK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        // This color replaces the resource color set on the line above.
        xAxisK.setGridColor(0xff888888);
        //Y轴
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);//禁用绘制轴线
        axisLeftK.setDrawLabels(true);
        axisLeftK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);//不绘制标签
        axisRightK.setDrawAxisLine(false);//禁用绘制轴线
        axisRightK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        //加虚线
        axisLeftK.setDrawGridLines(true);
        axisLeftK.setGridColor(0xff888888);
        axisRightK.setDrawGridLines(true);
        axisRightK.setGridColor(0xff888888);
        axisLeftK.enableGridDashedLine(10f, 10f, 0f);//参数 一循环为一实 另一为空 0 实线
        axisRightK.enableGridDashedLine(10f, 10f, 0f);//参数 一循环为一实 另一为空 0 实线
        xAxisK.enableGridDashedLine(10f, 10f, 0f);//参数 一循环为一实 另一为空 0 实线
        // Price labels use four decimals for ids of 8 and up and two otherwise, so 1.23456 shows
        // as 1.2346 or 1.23; the id is parsed again for each label.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8)
                    mFormat = new DecimalFormat("#0.0000");
                else
                    mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        });
    }

    /**
     * 初始化 macd 图
     */
    private void initMacdChart() {
        // MACD chart fixed in place like the volume chart, with no X labels and only the left axis
        // labelled.
        macdChart.setDrawBorders(false);
        macdChart.setBorderWidth(0.5f);
        macdChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        macdChart.setDescription("");//自定义描述
        macdChart.setDragEnabled(false);//可拖拽
        macdChart.setScaleEnabled(false);//x，y 双指缩放 false
        macdChart.setAutoScaleMinMaxEnabled(true);
        Legend macdLegend = macdChart.getLegend();
        macdLegend.setEnabled(false);//禁用标签绘制
        xAxisMacd = macdChart.getXAxis();
        xAxisMacd.setDrawLabels(false);//X轴标签
        xAxisMacd.setDrawGridLines(false);//对于X轴 网格线
        xAxisMacd.setDrawAxisLine(false);//绘制X轴线
        xAxisMacd.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisMacd.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);//x轴标签 内部
        xAxisMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));

        axisLeftMacd = macdChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);//对于Y轴内部画线
        axisLeftMacd.setDrawAxisLine(false);//绘制Y轴线
        axisLeftMacd.setDrawLabels(true);//true 绘制标签
        axisLeftMacd.setTextColor(Color.parseColor("#ffffff"));
        axisLeftMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly three labels, bottom, middle and top, and with zero spacing above and
        // below, they sit on the data's own min and max.
        axisLeftMacd.setLabelCount(3, true);//固定标签上下中的个数
        axisLeftMacd.setSpaceBottom(0);
        axisLeftMacd.setSpaceTop(0);
        axisRightMacd = macdChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftMacd.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8){
                    mFormat = new DecimalFormat("#0.0000");
                }else{
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(value);
            }
        });
    }

    /**
     * KDJ chart styled like MACD: no drag or zoom, three forced left-axis labels in white, and the
     * same decimal rule.
     */
    private void initKDJChart() {
        kdjChart.setScaleEnabled(false);//x，y 双指缩放 false
        kdjChart.setDrawBorders(false);
        kdjChart.setBorderWidth(0f);
        kdjChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        kdjChart.setDescription("");//自定义描述
        kdjChart.setDragEnabled(false);//可拖拽
        kdjChart.setAutoScaleMinMaxEnabled(true);

        Legend lineChartLegend = kdjChart.getLegend();
        lineChartLegend.setEnabled(false);//禁用标签绘制

        kdjChartXAxis = kdjChart.getXAxis();
        kdjChartXAxis.setDrawAxisLine(false);
        kdjChartXAxis.setDrawLabels(false);//绘制标签 指x轴上的对应数值
        kdjChartXAxis.setDrawGridLines(false);//对于X轴 网格线
        kdjChartXAxis.setTextColor(getResources().getColor(R.color.white));
        kdjChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴 下

        kdjChartAxisLeft = kdjChart.getAxisLeft();       //获取左轴线
        kdjChartAxisLeft.setLabelCount(3, true);//固定上下中三个标签个数
        kdjChartAxisLeft.setDrawLabels(true);//true 绘制标签
        kdjChartAxisLeft.setDrawGridLines(false);//对于Y轴内部画线
        kdjChartAxisLeft.setDrawAxisLine(false);//绘制Y轴线
        kdjChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        kdjChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//chartinner
        kdjChartAxisLeft.setSpaceBottom(0f);
        kdjChartAxisLeft.setSpaceTop(0f);

        kdjChartAxisRight = kdjChart.getAxisRight();    //获取右轴线
        kdjChartAxisRight.setDrawLabels(false);//不绘制标签
        kdjChartAxisRight.setDrawGridLines(false);
        kdjChartAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8){
                    mFormat = new DecimalFormat("#0.0000");
                }else{
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(value);
            }
        });
    }

    /**
     * Bollinger chart: no X labels, three forced left-axis labels without padding, and the same
     * decimal rule for its price-scale values.
     */
    private void initBollChart() {
        bollChart.setDrawBorders(false);
        bollChart.setBorderWidth(0f);
        bollChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        bollChart.setDescription("");//自定义描述
        bollChart.setDragEnabled(false);//可拖拽 false
        bollChart.setScaleEnabled(false);//x，y 双指缩放 false
        bollChart.setAutoScaleMinMaxEnabled(true);
        Legend bollChartLegend = bollChart.getLegend();
        bollChartLegend.setEnabled(false);//禁用标签绘制

        bollChartXAxis=bollChart.getXAxis();
        bollChartXAxis.setDrawLabels(false);//X轴标签
        bollChartXAxis.setDrawGridLines(false);//对于X轴 网格线
        bollChartXAxis.setDrawAxisLine(false);//绘制X轴线
        bollChartXAxis.setTextColor(getResources().getColor(R.color.white));
        bollChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴标签 底部
        bollChartXAxis.setGridColor(getResources().getColor(R.color.minute_grayLine));

        bollChartAxisLeft=bollChart.getAxisLeft();
        bollChartAxisLeft.setDrawGridLines(false);//对于Y轴内部画线
        bollChartAxisLeft.setDrawAxisLine(false);//绘制Y轴线
        bollChartAxisLeft.setDrawLabels(true);//true 绘制标签
        bollChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        bollChartAxisLeft.setGridColor(getResources().getColor(R.color.minute_grayLine));
        bollChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bollChartAxisLeft.setLabelCount(3, true);//固定标签上下中的个数
        bollChartAxisLeft.setSpaceBottom(0);
        bollChartAxisLeft.setSpaceTop(0);

        bollChartAxisRight=bollChart.getAxisRight();
        bollChartAxisRight.setDrawLabels(false);
        bollChartAxisRight.setDrawGridLines(false);
        bollChartAxisRight.setDrawAxisLine(false);
        bollChartAxisRight.setGridColor(getResources().getColor(R.color.minute_grayLine));
        bollChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8){
                    mFormat = new DecimalFormat("#0.0000");
                }else{
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(value);
            }
        });
    }

    /**
     * WR chart styled the same way as KDJ and RSI.
     */
    private void initWRChart() {
        wrChart.setScaleEnabled(false);//x，y 双指缩放 false
        wrChart.setDrawBorders(false);
        wrChart.setBorderWidth(0.5f);
        wrChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        wrChart.setDescription("");//自定义描述
        wrChart.setDragEnabled(false);//可拖拽
        wrChart.setAutoScaleMinMaxEnabled(true);

        Legend wrChartLegend = wrChart.getLegend();
        wrChartLegend.setEnabled(false);//禁用标签绘制

        wrChartXAxis = wrChart.getXAxis();
        wrChartXAxis.setDrawAxisLine(false);
        wrChartXAxis.setDrawLabels(false);//绘制标签 指x轴上的对应数值
        wrChartXAxis.setDrawGridLines(false);//对于X轴 网格线
        wrChartXAxis.setTextColor(getResources().getColor(R.color.white));
        wrChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴底部

        wrChartAxisLeft = wrChart.getAxisLeft();
        wrChartAxisLeft.setDrawLabels(true);//true绘制标签
        wrChartAxisLeft.setLabelCount(3, true);//固定标签上下中个数
        wrChartAxisLeft.setDrawGridLines(false);//对于Y轴内部画线
        wrChartAxisLeft.setDrawAxisLine(false);//绘制Y轴线
        wrChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        wrChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        wrChartAxisLeft.setSpaceBottom(0);
        wrChartAxisLeft.setSpaceTop(0);

        wrChartAxisRight = wrChart.getAxisRight();
        wrChartAxisRight.setDrawLabels(false);//不绘制标签
        wrChartAxisRight.setDrawGridLines(false);
        wrChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8){
                    mFormat = new DecimalFormat("#0.0000");
                }else{
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(value);
            }
        });
    }

    /**
     * RSI chart styled the same way as KDJ and WR.
     */
    private void initRsiChart() {
        rsiChart.setScaleEnabled(false);//x，y 双指缩放 false
        rsiChart.setDrawBorders(false);
        rsiChart.setBorderWidth(1f);
        rsiChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        rsiChart.setDescription("");//自定义描述
        rsiChart.setDragEnabled(false);//可拖拽
        rsiChart.setAutoScaleMinMaxEnabled(true);

        Legend rsiChartLegend = rsiChart.getLegend();
        rsiChartLegend.setEnabled(false);//禁用标签绘制

        rsiChartXAxis = rsiChart.getXAxis();
        rsiChartXAxis.setDrawAxisLine(false);//隐藏绘制X轴线
        rsiChartXAxis.setDrawLabels(false);//绘制标签 指x轴上的对应数值
        rsiChartXAxis.setDrawGridLines(false);//对于X轴 网格线
        rsiChartXAxis.setTextColor(getResources().getColor(R.color.white));
        rsiChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴 底部

        rsiChartAxisLeft = rsiChart.getAxisLeft();
        rsiChartAxisLeft.setLabelCount(3, true);//固定上下中 个数
        rsiChartAxisLeft.setDrawLabels(true);//true 绘制标签
        rsiChartAxisLeft.setDrawGridLines(false);//对于Y轴内部画线
        rsiChartAxisLeft.setDrawAxisLine(false);//绘制Y轴线
        rsiChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rsiChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        rsiChartAxisLeft.setSpaceBottom(0f);
        rsiChartAxisLeft.setSpaceTop(0f);

        rsiChartAxisRight = rsiChart.getAxisRight();
        rsiChartAxisRight.setDrawLabels(false);//不绘制标签
        rsiChartAxisRight.setDrawGridLines(false);
        rsiChartAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rsiChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat;
                if(Integer.parseInt(id)>=8){
                    mFormat = new DecimalFormat("#0.0000");
                }else{
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(value);
            }
        });
    }

    /**
     * dif for each bar is the 12-period EMA minus the 26-period EMA of the closes;
     * calcDEAAndMACDWithPeriod(9) then smooths dif into dea and macd. Both EMA lists have one
     * value per bar, so index i lines up with bar i.
     */
    public void calcMACD() {
        int slowPeriod = 26;
        int fastPeriod = 12;
        int signalPeriod = 9;
        List<Float> closeList = new ArrayList<>();
        for (KLineBean item : kLineDatas)
            closeList.add(item.close);
        //计算 slow EMA 周期 26
        List<Float> slowArray = calcEMA(closeList, slowPeriod);
        //计算 fast EMA 周期 12
        List<Float> fastArray = calcEMA(closeList, fastPeriod);
        for (int i = 0; i < slowArray.size(); i++) {
            float slowEMA = slowArray.get(i);
            float fastEMA = fastArray.get(i);
            float dif = fastEMA - slowEMA;
            // For an empty series calcEMA still returns one seed value, so the loop runs once;
            // this check keeps it from reading bar 0 of an empty list.
            if (kLineDatas.size() > 0) {
                KLineBean item = kLineDatas.get(i);
                item.dif = dif;
            }
        }
        //计算 dea 利用公式 (dif-prv_dea)*2/(1+peroid) + prv_dea
        calcDEAAndMACDWithPeriod(signalPeriod);
    }
    /**计算指数移动平均值
     *
     * @param valueList 原始数据
     * @param period 周期
     * @return 指数移动平均值序列
     */
    private List<Float> calcEMA(List<Float> valueList, int period) {
        // EMA seeded with the first value: each next value is last + (value − last) × 2/(period +
        // 1). Example with period 12, multiplier 2/13: closes 10 then 23 give 10 + 13 × 2/13 = 12.
        // An empty list yields a single 0.
        float multiplier = 2.0f / (period + 1.0f);
        float firstValue = 0;
        //获得原始数据第一个有效值
        if (valueList.size() > 0)
            firstValue = valueList.get(0);
        List<Float> output=new ArrayList<>();
        //把第一个有效值放进去
        output.add(firstValue);
        //计算指数移动平均值序列
        for (int i = 1; i < valueList.size(); i++) {
            float value = valueList.get(i);
            float last = output.get(output.size()-1);
            output.add((value - last) * multiplier + last);
        }
        return output;
    }

    /**
     * DEA is an EMA of dif with multiplier 2/(9 + 1) = 0.2 for period 9, seeded at 0 on the first
     * bar, and macd is twice dif minus dea. Example: dif 1.0 after a dea of 0 gives dea 0.2 and
     * macd 1.6. dif must already be filled by calcMACD.
     */
    private void calcDEAAndMACDWithPeriod(int period) {
        float multiplier = 2.0f / (period + 1.0f);
        for (int i = 0; i < kLineDatas.size(); i++) {
            KLineBean item = kLineDatas.get(i);
            if (i == 0) {
                item.dea = 0;
                item.macd = 0;
            } else {
                KLineBean last = kLineDatas.get(i - 1);
                item.dea = (item.dif - last.dea) * multiplier + last.dea;
                item.macd = (item.dif - item.dea) * 2;
            }
        }
    }
    /**
     * Bars are handled oldest first, because calcK and calcD read the previous bar's K and D. For
     * each bar, RSV, K, D and J must run in that order, since each one uses the one before.
     */
    public void calcKDJ() {

        int numberOfDays = 9;
        //K(N)=2/3×K(N-1)+1/3×RSV(N)
        //D(N)=2/3×D(N-1)+1/3×K(N)
        //J=3K-2D
        //RSV(N)=（C-L9）/（HN-L9）×100
        //C为第N日收盘价；L9为N日内的最低价；H9为N日内的最高价
        for (int i = 0; i < kLineDatas.size(); i++) {

            float high, low;
            // 取最高价
            high = getMax(i, numberOfDays);

            // 取最低价
            low = getMin(i, numberOfDays);

            // 1,计算 RSV 值
            calcRSV(i, high, low);

            // 2,计算 K 值
            calcK(i, numberOfDays);

            // 3,计算 D 值
            calcD(i, numberOfDays);

            // 4,计算 J 值
            calcJ(i);
        }
    }

    /**
     * For bars before index range this returns 0. Otherwise it starts from this bar's low and
     * scans the range − 1 bars before it, so today 9 with range 9 covers bars 1 to 9.
     */
    private float getMin(int today, int range) {
        KLineBean kLineBean;
        float low;
        kLineBean = kLineDatas.get(today);
        low = kLineBean.low;
        if (today < range) {//今天是n日之内的话，取0
            low = 0;
        } else {
            for (int j = today - range + 1; j < today; j++) {
                kLineBean = kLineDatas.get(j);
                if (kLineBean.low < low) {
                    low = kLineBean.low;
                }
            }
        }
        return low;
    }

    /**
     * Mirror of getMin for highs. Before index range both return 0, so calcRSV sees a zero spread
     * and sets RSV to 0.
     */
    private float getMax(int today, int range) {
        float high;
        KLineBean kLineBean = kLineDatas.get(today);
        high = kLineBean.high;
        //今天是n日之内的话，取0
        if (today < range) {
            high = 0;
        } else {
            for (int i = today - range + 1; i < today; i++) {
                kLineBean = kLineDatas.get(i);
                if (kLineBean.high > high) {
                    high = kLineBean.high;
                }
            }
        }
        return high;
    }

    /**
     * 计算RSV
     *
     * @param today     正数第几记录
     * @param highValue 所获得的连续N天当中的最高价
     * @param lowValue  所获得的连续N天当中的最低价
     *                  其中N由计算的参数决定
     */
    private void calcRSV(int today, float highValue, float lowValue) {
        KLineBean item = kLineDatas.get(today);
        // A zero or negative spread gives RSV 0 instead of dividing; otherwise close 12 with low
        // 10 and high 14 gives (12 − 10) / 4 × 100 = 50.
        if ((highValue - lowValue) <= 0) {
            item.RSV = 0;
        } else {
            item.RSV = (item.close - lowValue) / (highValue - lowValue) * 100;
        }
    }

    /**
     * 计算K
     * K=前一日K*2/3+今日RSV*1/3
     *
     * @param today 正数第几记录
     * @param range 计算的天数
     */
    private void calcK(int today, int range) {
        KLineBean item = kLineDatas.get(today);
        // For the first range bars K is just RSV, which is 0 there. After that it is two thirds of
        // the previous K plus one third of RSV: previous 60 and RSV 30 give 40 + 10 = 50. The
        // result is clamped to 0–100.
        if (today < range) {
            item.K = item.RSV;
        } else {
            item.K = (2 / 3.0f) * kLineDatas.get(today - 1).K + (1 / 3.0f) * item.RSV;
        }

        //最大100，最小0
        if (item.K < 0) {
            item.K = 0;
        } else if (item.K > 100) {
            item.K = 100;
        }
    }

    /**
     * 计算D
     * D=前一日D*2/3+当日K*1/3
     *
     * @param today 正数第几记录
     * @param range 计算的天数
     */
    private void calcD(int today, int range) {
        KLineBean item = kLineDatas.get(today);
        // Same seeding and smoothing as calcK, but applied to today's K: previous D 60 and K 30
        // give 50. K must already be set for this bar.
        if (today < range) {
            item.D = item.RSV;
        } else {
            item.D = (2 / 3.0f) * kLineDatas.get(today - 1).D + (1 / 3.0f) * item.K;
        }
        //最大100最小0
        if (item.D < 0) {
            item.D = 0;
        } else if (item.D > 100) {
            item.D = 100;
        }
    }

    /**
     * 计算J
     * J=3*K-2*D
     *
     * @param today 正数第几记录
     */
    private void calcJ(int today) {
        //J=3*K-2D
        KLineBean item = kLineDatas.get(today);
        // J can leave 0–100 before clamping: K 80 and D 50 give 240 − 100 = 140, which is stored
        // as 100.
        item.J = 3 * item.K - 2 * item.D;
        //最大100最小0
        if (item.J < 0) {
            item.J = 0;
        } else if (item.J > 100) {
            item.J = 100;
        }
    }

    /**
     * 计算多个 RSI 指数
     * 一般这里会传3个，周期6，周期12，周期24
     *
     * @param peroid1 1 级
     * @param peroid2 2 级
     * @param peroid3 3 级
     */
    public void calcRSIMethod(int peroid1, int peroid2, int peroid3) {
        // calcRSI stores results only for periods 6, 12 and 24, into RSI1, RSI2 and RSI3; any
        // other period is computed and dropped.
        calcRSI(peroid1);
        calcRSI(peroid2);
        calcRSI(peroid3);
    }

    public void calcRSI(int period) {
        // With period or fewer bars this returns and leaves that RSI field as it was; fewer than
        // 25 bars, for example, skips period 24.
        if (period > kLineDatas.size() - 1) {
            return;
        }
        int i;
        KLineBean kItem, kItemPrv;
        float kItemClose, kItemPrvClose;//收盘价
        float maxDev = 0, absDev = 0;
        // The first period price changes are split into total gains and total losses; an unchanged
        // close adds to neither.
        for (i = 1; i <= period; i++) {
            kItem = kLineDatas.get(i);
            kItemPrv = kLineDatas.get(i - 1);
            kItemClose = kItem.close;
            kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                maxDev = maxDev + kItemClose - kItemPrvClose;
            } else if (kItemClose < kItemPrvClose) {
                absDev = absDev + kItemPrvClose - kItemClose;
            }
        }

        //period 内的平均波动额
        float mDev = maxDev / period;//平均上升额
        float aDev = absDev / period;

        // The first RSI is stored on bar period: gains of 3 and losses of 1 over six changes give
        // 3 / 4 × 100 = 75, and no movement at all gives 0.
        float rsi;
        //计算当前的 RSI 第一条数据
        if ((mDev + aDev) != 0) {
            rsi = maxDev / (maxDev + absDev) * 100;
        } else {
            rsi = 0;
        }
        kItem = kLineDatas.get(period);
        if (period == 6){
            kItem.RSI1 = rsi;
        }else if (period == 12){
            kItem.RSI2 = rsi;
        }else if (period == 24){
            kItem.RSI3 = rsi;
        }

        // Later bars use smoothed averages, each being (old × (period − 1) + today's move) /
        // period. Example with period 6, an average gain of 0.5 and a rise of 2: (2.5 + 2) / 6 =
        // 0.75.
        for (i = period + 1; i < kLineDatas.size(); i++) {
            kItem = kLineDatas.get(i);
            kItemPrv = kLineDatas.get(i - 1);
            kItemClose = kItem.close;
            kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                // Only one of mDev and aDev receives a move at each step; the other just shrinks
                // by (period − 1)/period.
                mDev = (mDev * (period - 1) + kItemClose - kItemPrvClose);
                aDev = (aDev * (period - 1));
            } else if (kItemClose < kItemPrvClose) {
                mDev = (mDev * (period - 1)) ;
                aDev = (aDev * (period - 1) + kItemPrvClose - kItemClose);
            } else {
                mDev = (mDev * (period - 1));
                aDev = (aDev * (period - 1));
            }
            mDev = mDev / period;
            aDev = aDev / period;
            //计算 RSI 的公式
            if ((mDev + aDev) != 0) {
                rsi = (mDev / (mDev + aDev)) * 100;
            } else {
                rsi = 0;
            }

            if (period == 6){
                kItem.RSI1 = rsi;
            }else if (period == 12){
                kItem.RSI2 = rsi;
            }else if (period == 24){
                kItem.RSI3 = rsi;
            }
        }

    }

    /**
     * Williams %R over 10 and 28 bars: (highest high − close) × 100 / (highest high − lowest low),
     * or 0 when the spread is 0. Example: high 20, low 10 and close 12 give 80. Bars before a full
     * window get both high and low as 0, and so WR 0.
     */
    public void calcWR() {//威廉指标

        int range1 = 10;
        int range2 = 28;
        for (int i = 0; i < kLineDatas.size(); i++) {
            float high1;
            float high2;
            float low1;
            float low2;
            //取最高价
            high1 = getMaxWR(i, range1);
            high2 = getMaxWR(i, range2);
            //取最低价
            low1 = getMinWR(i, range1);
            low2 = getMinWR(i, range2);
            KLineBean item = kLineDatas.get(i);
            float close = item.close;
            //计算wr指标 从0-100；
            if ((high1 - low1) != 0) {
                item.WR1 = (high1 - close) * 100 / (high1 - low1);
            }else {
                item.WR1 = 0;
            }
            if ((high2 - low2) != 0) {
                item.WR2 = (high2 - close) * 100 / (high2 - low2);
            }else {
                item.WR2 =0;
            }
        }
    }

    /**
     * The window covers bars start − period + 1 to start inclusive, so 10 bars ending at start;
     * returns 0 while start < period.
     */
    private float getMaxWR(int start, int period) {
        KLineBean item;
        float max;
        if (start < period) {
            max = 0;
        } else {
            max = Float.MIN_VALUE;
            for (int i = start; i > (start - period); i--) {
                item = kLineDatas.get(i);
                if (item.high > max) {
                    max = item.high;
                }
            }
        }
        return max;
    }

    private float getMinWR(int start, int period) {
        KLineBean item;
        float min;
        if (start < period) {
            min = 0;
        } else {
            // Starts from the largest float so the first low replaces it; same window and same
            // early 0 as getMaxWR.
            min = Float.MAX_VALUE;
            for (int i = start; i > (start - period); i--) {
                item = kLineDatas.get(i);
                if (item.low < min) {
                    min = item.low;
                }
            }
        }
        return min;
    }

    /**
     * @param range 布林计算的天数
     */
    public void calcBOLL(int range) {
        // calcSMA must run first, because calcUpperAndLower measures each close against closeM.
        calcSMA(range);
        calcUpperAndLower(range);
    }

    /**
     * 计算中间的平均值
     *
     * @param range 计算的天数
     */
    private void calcSMA(int range) {
        int i, j;
        float close;
        KLineBean item;
        KLineBean itemM;
        KLineBean itemRoot;

        //首先找到记录条数足够的那一条记录
        for (i = range - 1; i < kLineDatas.size(); i++) {
            // The middle band at bar i is the mean close of bars i − range + 1 to i; with range 20
            // the first one is bar 19, averaging bars 0 to 19.
            itemM = kLineDatas.get(i);
            close = 0;//重置为 0
            //计算总和
            for (j = 0; j < range; j++) {
                item = kLineDatas.get(i - j);
                close += item.close;
            }
            //得到平均值
            close /= range;
            itemM.closeM = close;
        }
        //处理前面记录的中轨
        for (i = 0; i < range - 1; i++) {
            // Earlier bars copy bar range − 1's value, so this needs at least range bars; with
            // fewer, get throws and setDataK's catch takes over.
            itemM = kLineDatas.get(i);
            itemRoot = kLineDatas.get(range - 1);
            itemM.closeM = itemRoot.closeM;
        }
    }

    /**
     * 求出上轨和下轨
     *
     * @param range 计算的天数
     */
    private void calcUpperAndLower(int range) {
        int i, j;
        float closeDev, closeDiff;
        KLineBean item;
        KLineBean itemM;
        KLineBean itemRoot;
        //首先找到记录条数足够的那一条记录
        for (i = range; i < kLineDatas.size(); i++) {
            // Starts at bar range, one later than calcSMA. Each band is the middle ± 2 × the
            // population standard deviation of the window's closes around this bar's middle: a
            // middle of 10 with deviation 0.5 gives 11 and 9. The first range bars then copy bar
            // range's bands, so more than range bars are needed.
            itemM = kLineDatas.get(i);
            closeDev = 0;//重置为 0
            //计算布林带 的分支
            for (j = 0; j < range; j++) {
                item = kLineDatas.get(i - j);
                closeDiff = item.close - itemM.closeM;
                closeDev += Math.pow(closeDiff, 2);
            }
            //得到布林带的原始范围值
            closeDev /= range;
            // Two times the standard deviation, taken after the square root, not two times the
            // variance.
            closeDev = (float) Math.sqrt(closeDev) * 2;//两倍标准差
            //用中线值，来求出上下线值
            itemM.closeU = itemM.closeM + closeDev;
            itemM.closeL = itemM.closeM - closeDev;
        }
        //处理前面记录的上下轨
        for (i = 0; i < range; i++) {
            itemM = kLineDatas.get(i);
            itemRoot = kLineDatas.get(range);
            itemM.closeU = itemRoot.closeU;
            itemM.closeL = itemRoot.closeL;
        }

    }

    /**
     * Each tap hides the tapped chart and shows the next one in the cycle volume, MACD, KDJ, RSI,
     * WR, Bollinger, then back to volume. Highlights are cleared after each switch.
     */
    @Override
    public void onClick(View v) {
        //单击切换图表
        switch (v.getId()) {
            case R.id.macdchart_moni:
                macdChart.setVisibility(View.INVISIBLE);
                kdjChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.chart_bar:
                barChart.setVisibility(View.INVISIBLE);
                macdChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.kdjChart_moni:
                kdjChart.setVisibility(View.INVISIBLE);
                rsiChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.rsiChart_moni:
                rsiChart.setVisibility(View.INVISIBLE);
                wrChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.wrChart_moni:
                wrChart.setVisibility(View.INVISIBLE);
                bollChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.bollchart_moni:
                bollChart.setVisibility(View.INVISIBLE);
                // For ids above 7 volume is hidden in initData, so the cycle wraps to MACD
                // instead.
                if(intID>7){
                    macdChart.setVisibility(View.VISIBLE);
                }else{
                    barChart.setVisibility(View.VISIBLE);
                }
                clickShowNothing();
                break;

        }
    }

    /**
     * 单击屏幕任意一个图表
     * 所有的图里面展示的marker 消失
     */
    private void clickShowNothing() {
        // The main chart is cleared too, so no crosshair stays on it after the chart below
        // changes.
        combinedchart.highlightValue(null);
        barChart.highlightValue(null);
        macdChart.highlightValue(null);
        kdjChart.highlightValue(null);
        rsiChart.highlightValue(null);
        wrChart.highlightValue(null);
        bollChart.highlightValue(null);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending redraw or request so none runs after the fragment is gone; a reply
        // already on its way is handled by the getActivity check in initNetWorkK.
        super.onDestroy();
        //清除消息队列中未处理的消息
        handler.removeCallbacksAndMessages(null);
    }
}
