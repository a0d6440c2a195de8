/*
 * Draws a candlestick chart with moving averages, plus six lower panes (volume, MACD, KDJ, RSI, WR
 * and Bollinger bands), for the id passed in the fragment arguments. loadData finds and configures
 * the charts, then initNetWorkK posts a query. A successful reply is parsed into mData, and
 * setDataK runs every indicator calculation, storing results in the shared KLineBean list, before
 * building index-aligned entries for all seven charts. The main handler redraws the charts after
 * 100 ms and later posts a refetch that repeats the whole load; onDestroy clears that queue.
 * Selections on the main chart are copied to the lower charts, and tapping a lower chart switches
 * to the next pane in a fixed cycle.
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
 * Holds all chart, axis and data state for one id. Views, charts and axes are set once through
 * loadData, while mData's contents, kLineDatas and the data sets are rebuilt on each successful
 * load. It is also the click listener for the six lower charts.
 */
public class K30_Fragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Inflated once by makeView and kept, so later calls return the same view and initView finds
     * the same charts again.
     */
    View view;

    /**
     * The main candlestick chart; its gesture and selection listeners are where the lower charts
     * receive gestures and highlights.
     */
    private MyCombinedChart_DB combinedchart;
    private MyBarChart barChart;
    private LineChart kdjChart;
    private LineChart rsiChart;
    private LineChart wrChart;
    /**
     * macdChart and bollChart are combined charts because each layers bars or candles under lines;
     * kdjChart, rsiChart and wrChart hold lines only.
     */
    private CombinedChart macdChart;
    private CombinedChart bollChart;
    
    /**
     * Axis handles are kept after configuration; of these, only axisLeftBarK is used again later,
     * when setDataK gives it a volume formatter.
     */
    private XAxis xAxisK;
    private MyXAxis xAxisBarK;
    private XAxis xAxisMacd;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private MyYAxis axisLeftBarK;
    private MyYAxis axisRightBarK;
    private YAxis axisLeftMacd;
    private YAxis axisRightMacd;
    private YAxis kdjChartAxisLeft;
    private YAxis kdjChartAxisRight;
    private XAxis kdjChartXAxis;
    private YAxis rsiChartAxisLeft;
    private YAxis rsiChartAxisRight;
    private XAxis rsiChartXAxis;
    private YAxis wrChartAxisLeft;
    private YAxis wrChartAxisRight;
    private XAxis wrChartXAxis;
    private YAxis bollChartAxisLeft;
    private YAxis bollChartAxisRight;
    private XAxis bollChartXAxis;

    /**
     * Parser and holder of the bars, created once in initData and refilled on each successful
     * reply; getSumK and setPosition read its list directly.
     */
    private DataParseMoNi mData;
    /**
     * Assigned from mData.getKLineDatas() at the start of setDataK; the calc methods write their
     * results into these beans, so they must run before entries are built from them.
     */
    private ArrayList<KLineBean> kLineDatas;
    private BarDataSet barDataSetK;
    private BarDataSet barDataSetMacd;
    /**
     * Raw id string sent with each query and parsed again by every y-axis formatter; intID holds
     * the parsed number for the visibility rules.
     */
    private String id;
    /**
     * loading is hidden and all is shown only after a load succeeds in setDataK; nothing here
     * reverses that.
     */
    private LinearLayout loading;
    private LinearLayout all;
    /**
     * Horizontal zoom factor for setScale: 2 on the first load, then set to 1 by setDataK, so
     * later loads multiply the touch matrix by 1 and leave its zoom as it is.
     */
    private float scale = 2f;
    private Gson gson;
    /**
     * Parsed once in initData; ids above 7 hide the volume pane and make onClick skip it in the
     * cycle.
     */
    private int intID;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. What 1
     * redraws all charts and what 2 starts a new fetch; both are posted only by setDataK and
     * removed in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    invalidateChart();
                    break;
                    //获取k线
                case 2:
                    // A successful refetch ends in setDataK, which posts the next what 2, so
                    // refreshing continues only while replies carry bars.
                    initNetWorkK();
                    break;

            }

        }
    };

    /**
     * 刷新k线图
     */
    private void invalidateChart() {
        // Auto min/max makes each chart refit its y range to the entries currently in view instead
        // of the whole series.
        barChart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        macdChart.setAutoScaleMinMaxEnabled(true);
        kdjChart.setAutoScaleMinMaxEnabled(true);
        rsiChart.setAutoScaleMinMaxEnabled(true);
        wrChart.setAutoScaleMinMaxEnabled(true);
        bollChart.setAutoScaleMinMaxEnabled(true);
        // notifyDataSetChanged recomputes each chart from its new data; it has to come before
        // invalidate, which only requests the redraw.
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
        // Reusing the cached view keeps the chart fields found by initView pointing at the views
        // actually on screen.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_game_moni_k, null);
        }
        return view;
    }

    @Override
    protected void loadData() {
        // initView must run first, because initData hides barChart and configures every chart
        // through the fields initView sets.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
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

    /**
     * 初始化数据
     */
    private void initData() {
        gson = new Gson();
        mData = new DataParseMoNi("1", "1");
        // getArguments() must be non-null and its "id" numeric; parseInt throws
        // NumberFormatException on null or non-numeric text, and nothing here catches it.
        id = getArguments().getString("id");
        intID = Integer.parseInt(id);
        //id大于7时不显示成交量图
        if (intID > 7) {
            // INVISIBLE, not GONE, so the volume pane keeps its layout space.
            barChart.setVisibility(View.INVISIBLE);
        }
        // Charts and listeners are set up before the first fetch is posted, so the reply always
        // finds configured charts.
        initChart();
        initListener();
        setData();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        combinedchart.setDragDecelerationEnabled(true);//设置可以拖v拽
        // Friction 0.2 makes a fling slow down fairly quickly; higher values let it coast longer.
        combinedchart.setDragDecelerationFrictionCoef(0.2f);
        // The main chart's gestures go to CoupleChartGestureListener together with the six lower
        // charts; a chart left out of this array is not passed to it.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{barChart, macdChart, kdjChart, rsiChart, wrChart,bollChart}));//K线上下滑动
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            //点击显示值
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The same Highlight is passed to every lower chart; this lines up because every
                // chart uses the bar index i as its x value.
                barChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                rsiChart.highlightValues(new Highlight[]{h});
                wrChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                //　为了点击十字线之后的滑动
                combinedchart.setDragEnabled(false);
            }

            @Override
            public void onNothingSelected() {
                //　为了点击十字线之后的滑动
                combinedchart.setDragEnabled(true);
                // highlightValue(null) and highlightValues(null) both clear a chart's highlight;
                // dragging was re-enabled just above.
                barChart.highlightValue(null);
                macdChart.highlightValue(null);
                kdjChart.highlightValues(null);
                rsiChart.highlightValues(null);
                wrChart.highlightValues(null);
                bollChart.highlightValues(null);
            }
        });
        // Taps on the six lower charts reach onClick, which switches which pane is visible.
        barChart.setOnClickListener(this);
        macdChart.setOnClickListener(this);
        kdjChart.setOnClickListener(this);
        rsiChart.setOnClickListener(this);
        wrChart.setOnClickListener(this);
        bollChart.setOnClickListener(this);

    }

    /**
     * 初始化Charts
     */
    private void initChart() {
        //初始化k线
        initKlineChart();
        //初始化bar
        initBarChart();
        //初始化macd图
        initMacdChart();
        //初始化Kdj图
        initKDJChart();
        //初始化rsiChart图
        initRsiChart();
        //初始化wr
        initWRChart();
        //初始化boll
        initBollChart();

    }

    /**
     * 说明:设置数据
     */
    private void setData() {
        // Charts receive data only in the success callback of this fetch, so nothing is drawn
        // until a reply arrives.
        initNetWorkK();
    }

    /**
     * 获取K线数据
     */
    private void initNetWorkK() {
        // Request body for every fetch; all values go as strings, and only id differs between
        // fragments.
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("singleSize","600");
        json.put("klineType","7");
        json.put("page","0");
        // The callback handler reacts only to ok_success; any other result leaves the loading
        // layout showing and posts no refetch.
        OkHttpManager.sendLeOptional(getActivity(), json, "ExchQueryKLine", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // a reply that comes after the fragment is destroyed has no screen to draw on
                        if (getActivity() == null) {
                            break;
                        }
                        {
                            String json = msg.obj + "";
                            // The Gson parse only checks that the reply holds at least one item;
                            // the bars themselves come from mData.newParseKline on the same text.
                            KDateBeen dateBean = gson.fromJson(json, KDateBeen.class);
                            if (dateBean != null && dateBean.getExchQueryKLineResponse() != null && dateBean.getExchQueryKLineResponse().size() > 0) {
                                if (!TextUtils.isEmpty(json)) {
                                    mData.clearKData();
                                    // The old data is cleared before each parse of a new reply,
                                    // and setDataK then rebuilds every chart from mData.
                                    mData.newParseKline(json);
                                    setDataK(mData);
                                }
                            } else {
                                // On an empty reply the charts keep their previous data and no
                                // refetch is posted, so the periodic refresh stops here.
                                ToastUtil.showShort(getActivity(), "没有数据");
                            }
                            break;
                        }

                }
            }
        });

    }

    /**
     * Builds every chart from mDataK. It runs the indicator calculations, colors the MACD bars,
     * builds index-aligned entry lists in one pass and hands them to the setters. Then it fixes
     * zoom, offsets and position, swaps the loading layout for the charts and schedules the redraw
     * and the next fetch.
     */
    private void setDataK(DataParseMoNi mDataK) {
        setMarkerViewK(mDataK,"1");
        kLineDatas = mDataK.getKLineDatas();
        int size = kLineDatas.size();
        ArrayList<Integer> colorList = new ArrayList<>();
        // The calculations must run before the entry loop, because each one writes the KLineBean
        // fields that loop reads: dif, dea and macd; K, D and J; RSI1 to RSI3; WR1 and WR2;
        // closeM, closeU and closeL.
        try {
            calcMACD();
            calcKDJ();
            calcRSIMethod(6, 12, 24);
            calcWR();
            calcBOLL(20);
        } catch (Exception e) {
            macdChart.setNoDataText("数据异常");
            kdjChart.setNoDataText("数据异常");
            rsiChart.setNoDataText("数据异常");
            wrChart.setNoDataText("数据异常");
            bollChart.setNoDataText("数据异常");
        }
        // One color per bar, index-aligned with macdBarEnrtis: a macd of 0 or more gets the first
        // color and a negative one the second.
        for (int i = 0; i < kLineDatas.size(); i++) {
            float macd = kLineDatas.get(i).macd;
            float dif = kLineDatas.get(i).dif;
            float dea = kLineDatas.get(i).dea;
            //柱状图颜色的设置
            if (macd >= 0) {
                colorList.add(0xffcc0001);
            } else {
                colorList.add(0xff00A232);
            }
        }
        //左侧成交量单位的设置
        String unit = MyUtils.getVolUnit(mDataK.getVolmax());
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        }else if("亿手".equals(unit)){
            u = 8;
        }
        axisLeftBarK.setValueFormatter(new VolFormatter((int)Math.pow(10,u)));
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<Entry> line5Entries = new ArrayList<>();
        ArrayList<Entry> line10Entries = new ArrayList<>();
        ArrayList<Entry> line20Entries = new ArrayList<>();
        //macd线数据
        ArrayList<BarEntry> macdBarEnrtis = new ArrayList<>();
        ArrayList<Entry> difLineEntry = new ArrayList<>();
        ArrayList<Entry> deaLineEntry = new ArrayList<>();
        //KDJ数据
        ArrayList<Entry> kEntry = new ArrayList<>();
        ArrayList<Entry> dEntry = new ArrayList<>();
        ArrayList<Entry> jEntry = new ArrayList<>();
        //Rsi数据
        ArrayList<Entry> rsi1 = new ArrayList<>();
        ArrayList<Entry> rsi2 = new ArrayList<>();
        ArrayList<Entry> rsi3 = new ArrayList<>();
        //Wr数据
        ArrayList<Entry> wr1 = new ArrayList<>();
        ArrayList<Entry> wr2 = new ArrayList<>();
        //布林数据
        ArrayList<Entry> closeM = new ArrayList<>();
        ArrayList<Entry> closeU = new ArrayList<>();
        ArrayList<Entry> closeL = new ArrayList<>();
        // Every list uses the bar index i as x, so entry i in each chart comes from
        // kLineDatas.get(i) and the charts stay aligned for highlighting and scrolling.
        for (int i = 0; i < size; i++) {
            xVals.add(mDataK.getKLineDatas().get(i).date + "");
            System.out.println("时间值"+(mDataK.getKLineDatas().get(i).date));
            //柱状数据集合
            barEntries.add(new BarEntry(mDataK.getKLineDatas().get(i).vol, i));
            //蜡烛数据集合
            candleEntries.add(new CandleEntry(i, mDataK.getKLineDatas().get(i).high, mDataK.getKLineDatas().get(i).low, mDataK.getKLineDatas().get(i).open, mDataK.getKLineDatas().get(i).close));
            // MACD, KDJ, RSI, WR and band values are read from kLineDatas, while candles and
            // volume are read through mDataK.getKLineDatas().
            macdBarEnrtis.add(new BarEntry(kLineDatas.get(i).macd, i));
            difLineEntry.add(new Entry(kLineDatas.get(i).dif, i));
            deaLineEntry.add(new Entry(kLineDatas.get(i).dea, i));
            //KDJ
            kEntry.add(new Entry(kLineDatas.get(i).K, i));
            dEntry.add(new Entry(kLineDatas.get(i).D, i));
            jEntry.add(new Entry(kLineDatas.get(i).J, i));
            //Rsi
            rsi1.add(new Entry(kLineDatas.get(i).RSI1, i));
            rsi2.add(new Entry(kLineDatas.get(i).RSI2, i));
            rsi3.add(new Entry(kLineDatas.get(i).RSI3, i));
            //Wr
            wr1.add(new Entry(kLineDatas.get(i).WR1, i));
            wr2.add(new Entry(kLineDatas.get(i).WR2, i));
            //布林带上下轨
            closeL.add(new Entry(kLineDatas.get(i).closeL, i));
            closeM.add(new Entry(kLineDatas.get(i).closeM, i));
            closeU.add(new Entry(kLineDatas.get(i).closeU, i));
            // Simple moving averages of close over windows ending at i. At i = 4 the first MA5
            // point averages closes 0 to 4. MA10 starts at i = 9, and the third list is a 20-bar
            // average starting at i = 19.
            if (i >= 4) {
                line5Entries.add(new Entry(getSumK(i - 4, i) / (float) 5, i));
            }
            if (i >= 9) {
                line10Entries.add(new Entry(getSumK(i - 9, i) / (float) 10, i));
            }
            if (i >= 19) {
                line20Entries.add(new Entry(getSumK(i - 19, i) / (float) 20, i));
            }
        }
        // The setters run after the loop because they wrap the finished lists into data sets and
        // attach them to the charts.
        setKLineData(size, xVals, candleEntries, line5Entries, line10Entries, line20Entries);
        setBarData(xVals, barEntries);
        setMacdData(colorList, xVals, macdBarEnrtis, difLineEntry, deaLineEntry);
        setKdjData(xVals, kEntry, dEntry, jEntry);
        setRsiData(xVals, rsi1, rsi2, rsi3);
        setDataWr(xVals, wr1, wr2);
        setDataBoll(xVals, closeM, closeU, closeL, candleEntries);
        // Zoom, offsets and position are applied after setData, because they act on viewports of
        // charts that now hold data.
        setScale(xVals);
        setoffset();
        setPosition();
        // Clearing pending messages first stops a reload from stacking another redraw and another
        // refetch on top of those already queued.
        handler.removeCallbacksAndMessages(null);
        // Set after setScale, so the first load zooms by 2 and later loads multiply by 1.
        scale = 1.0f;
        //加载成功隐藏loading布局
        loading.setVisibility(View.GONE);
        //加载成功显示all布局
        all.setVisibility(View.VISIBLE);
        //隔100毫秒之后刷新
        handler.sendEmptyMessageDelayed(1, 100);
        //7.5分钟后重新获取k线
        handler.sendEmptyMessageDelayed(2, 450000);

    }

    /**
     * For each chart, caps x zoom at culcMaxscaleK(bar count) and multiplies the touch matrix by
     * scale in x only; all seven get the same values so their zoom matches.
     */
    private void setScale(ArrayList<String> xVals) {
        ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
        // Example: 600 bars give a cap of 600 / 127 * 5 ≈ 23.6.
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        // postScale multiplies onto the current touch matrix, so each call with scale other than 1
        // changes the existing zoom instead of replacing it.
        matrixCombin.postScale(scale, 1f);

        ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
        touchmatrix.postScale(scale, 1f);

        ViewPortHandler viewPortHandlerMACD = macdChart.getViewPortHandler();
        viewPortHandlerMACD.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixCombinMacd = viewPortHandlerMACD.getMatrixTouch();
        matrixCombinMacd.postScale(scale, 1f);

        ViewPortHandler kdjChartViewPortHandler = kdjChart.getViewPortHandler();
        kdjChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size()));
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
        bollChartViewPortHandler.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixTouchBoll = bollChartViewPortHandler.getMatrixTouch();
        matrixTouchBoll.postScale(scale, 1f);
    }

    /**
     * Moves all seven views to the same x, the index of the last bar (599 for 600 bars), so a load
     * ends at the latest data with the charts aligned.
     */
    private void setPosition() {
        combinedchart.moveViewToX(mData.getKLineDatas().size() - 1);
        barChart.moveViewToX(mData.getKLineDatas().size() - 1);
        macdChart.moveViewToX(mData.getKLineDatas().size() - 1);
        kdjChart.moveViewToX(mData.getKLineDatas().size() - 1);
        rsiChart.moveViewToX(mData.getKLineDatas().size() - 1);
        wrChart.moveViewToX(mData.getKLineDatas().size() - 1);
        bollChart.moveViewToX(mData.getKLineDatas().size() - 1);
    }

    /**
     * Fixed offsets replace the automatic ones. The main chart keeps the bottom offset it
     * computed, leaving room for its x labels, and every chart gets 0 on the left and right so all
     * plots span their full view width.
     */
    private void setoffset() {
        float offsetBottom = combinedchart.getViewPortHandler().offsetBottom();
        combinedchart.setViewPortOffsets(0f, 0f, 0f, offsetBottom);
        barChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        // The indicator panes keep 14 above and below, so that little space is left around their
        // plot area.
        macdChart.setViewPortOffsets(0f, 14f, 0f, 14f);
        kdjChart.setViewPortOffsets(0f, 14f, 0f, 14f);
        rsiChart.setViewPortOffsets(0f, 14f, 0f, 14f);
        wrChart.setViewPortOffsets(0f, 14f, 0f, 14f);
        bollChart.setViewPortOffsets(0f, 14f, 0f, 14f);
    }

    /**
     * Builds the main chart's candles plus up to three moving-average lines; size decides which
     * lines are added, so a line is only added once it has at least one point.
     */
    private void setKLineData(int size, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries, ArrayList<Entry> line5Entries, ArrayList<Entry> line10Entries, ArrayList<Entry> line20Entries) {
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        //设置此属性Highlight为true
        candleDataSet.setDrawHighlightIndicators(true);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setIncreasingColor(0xffcc0001);
        candleDataSet.setDecreasingColor(0xff00A232);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);//高亮开关
        candleDataSet.setHighLightColor(Color.WHITE);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        //设置几天实体的颜色
        candleDataSet.setColor(Color.RED);
        List<Integer> colors = new ArrayList<>();
        //上涨的颜色
        colors.add(0xffcc0001);
        //下跌的颜色
        colors.add(0xff00A232);
        candleDataSet.setColors(colors);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Candles and lines share xVals, so both layers place bar i at the same x.
        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // Example: size 12 adds MA5 with 8 points (i = 4 to 11) and MA10 with 3 (i = 9 to 11);
        // below 5 bars no line is added and lineData holds no sets.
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
        // Both layers go into one CombinedData so candles and averages are drawn in one chart on
        // the left axis.
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedchart.setData(combinedData);
    }

    /**
     * MACD pane: histogram bars colored from colorList, plus the dea and dif lines, all on the
     * left axis.
     */
    private void setMacdData(ArrayList<Integer> colorList, ArrayList<String> xVals, ArrayList<BarEntry> macdBarEnrtis, ArrayList<Entry> difLineEntry, ArrayList<Entry> deaLineEntry) {
        //macd的bar的设置
        barDataSetMacd = new BarDataSet(macdBarEnrtis, "macd");
        //柱状图之间的空隙
        barDataSetMacd.setBarSpacePercent(80);
        barDataSetMacd.setHighlightEnabled(true);//高亮开关
        barDataSetMacd.setHighLightAlpha(255);//设置高亮透明度
        barDataSetMacd.setHighLightColor(Color.WHITE);//设置高亮颜色
        barDataSetMacd.setDrawValues(false);
        // colorList holds one color per bar, so each histogram bar takes its color by index.
        barDataSetMacd.setColors(colorList);
        barDataSetMacd.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置dif线
        LineDataSet dif = new LineDataSet(difLineEntry, "dif");
        dif.setColor(Color.YELLOW);
        dif.setDrawCircles(false);
        dif.setLineWidth(1f);
        dif.setDrawValues(false);
        // Turning all highlight indicators off and then the vertical one back on leaves only the
        // vertical crosshair line in this pane.
        dif.setDrawHighlightIndicators(false);
        dif.setDrawVerticalHighlightIndicator(true);
        dif.setHighLightColor(Color.WHITE);
        dif.setHighlightEnabled(true);
        dif.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置dea线
        LineDataSet dea = new LineDataSet(deaLineEntry, "dea");
        dea.setColor(getResources().getColor(R.color.up));
        dea.setDrawCircles(false);
        dea.setLineWidth(1f);
        dea.setDrawValues(false);
        dea.setDrawHighlightIndicators(false);
        dea.setDrawVerticalHighlightIndicator(true);
        dea.setHighLightColor(Color.WHITE);

        dea.setHighlightEnabled(true);
        dea.setAxisDependency(YAxis.AxisDependency.LEFT);
        CombinedData combinedDataMacd = new CombinedData(xVals);
        ArrayList<ILineDataSet> macdLine = new ArrayList<>();
        // The list order is the drawing order within the line layer: dea first, then dif on top.
        macdLine.add(dea);
        macdLine.add(dif);

        BarData barDataMacd = new BarData(xVals, barDataSetMacd);
        LineData lineDataMacd = new LineData(xVals, macdLine);
        combinedDataMacd.setData(barDataMacd);
        combinedDataMacd.setData(lineDataMacd);
        macdChart.setData(combinedDataMacd);
    }

    /**
     * Volume pane; each bar's color depends on close versus open, read from kLineDatas in the same
     * order as barEntries.
     */
    private void setBarData(ArrayList<String> xVals, ArrayList<BarEntry> barEntries) {
        //成交量的bar的设置
        barDataSetK = new BarDataSet(barEntries, "成交量");
        barDataSetK.setBarSpacePercent(50);
        barDataSetK.setHighlightEnabled(true);//高亮开关
        barDataSetK.setHighLightAlpha(255);//设置高亮透明度
        barDataSetK.setHighLightColor(Color.WHITE);//设置高亮颜色
        barDataSetK.setDrawValues(false);
        // The setColors call below replaces this single color.
        barDataSetK.setColor(Color.RED);
        List<Integer> list = new ArrayList<>();
        for (KLineBean bean : kLineDatas) {
            // A bar whose close equals its open counts as rising.
            if (bean.close >= bean.open) {
                //上涨的颜色
                list.add(0xffcc0001);
            } else {
                //下跌的颜色
                list.add(0xff00A232);
            }
        }
        barDataSetK.setColors(list);
        BarData barData = new BarData(xVals, barDataSetK);
        barChart.setData(barData);
    }

    /**
     * KDJ pane: three lines on the left axis; selection draws only the vertical crosshair line.
     */
    private void setKdjData(ArrayList<String> xVals, ArrayList<Entry> kEntry, ArrayList<Entry> dEntry, ArrayList<Entry> jEntry) {
        ArrayList<ILineDataSet> kdjLine = new ArrayList<>();
        //k
        LineDataSet kSet = new LineDataSet(kEntry, "k");
        kSet.setColor(Color.RED);
        kSet.setDrawCircles(false);
        kSet.setLineWidth(1f);
        kSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        kSet.setDrawValues(false);
        kSet.setDrawHighlightIndicators(false);
        kSet.setDrawVerticalHighlightIndicator(true);
        kSet.setHighLightColor(Color.WHITE);
        //d
        LineDataSet dSet = new LineDataSet(dEntry, "d");
        dSet.setColor(Color.GREEN);
        dSet.setDrawCircles(false);
        dSet.setLineWidth(1f);
        dSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dSet.setDrawValues(false);
        dSet.setDrawHighlightIndicators(false);
        dSet.setDrawVerticalHighlightIndicator(true);
        dSet.setHighLightColor(Color.WHITE);
        //j
        LineDataSet jSet = new LineDataSet(jEntry, "j");
        jSet.setColor(Color.YELLOW);
        jSet.setDrawCircles(false);
        jSet.setLineWidth(1f);
        jSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        jSet.setDrawValues(false);
        jSet.setDrawHighlightIndicators(false);
        jSet.setDrawVerticalHighlightIndicator(true);
        jSet.setHighLightColor(Color.WHITE);

        kdjLine.add(kSet);
        kdjLine.add(dSet);
        kdjLine.add(jSet);
        LineData lineDataKDJ = new LineData(xVals, kdjLine);
        kdjChart.setData(lineDataKDJ);
    }

    /**
     * RSI pane: one line for each of the three periods computed by calcRSIMethod.
     */
    private void setRsiData(ArrayList<String> xVals, ArrayList<Entry> rsi1, ArrayList<Entry> rsi2, ArrayList<Entry> rsi3) {
        ArrayList<ILineDataSet> rsiLine = new ArrayList<>();
        //rsi1
        LineDataSet rsi1Set = new LineDataSet(rsi1, "rsi1");
        rsi1Set.setColor(Color.RED);
        rsi1Set.setDrawCircles(false);
        rsi1Set.setLineWidth(1f);
        rsi1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi1Set.setDrawValues(false);
        rsi1Set.setDrawHighlightIndicators(false);
        rsi1Set.setDrawVerticalHighlightIndicator(true);
        rsi1Set.setHighLightColor(Color.WHITE);
        //rsi2
        LineDataSet rsi2Set = new LineDataSet(rsi2, "rsi2");
        rsi2Set.setColor(Color.GREEN);
        rsi2Set.setDrawCircles(false);
        rsi2Set.setLineWidth(1f);
        rsi2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi2Set.setDrawValues(false);
        rsi2Set.setDrawHighlightIndicators(false);
        rsi2Set.setDrawVerticalHighlightIndicator(true);
        rsi2Set.setHighLightColor(Color.WHITE);
        //rsi3
        LineDataSet rsi3Set = new LineDataSet(rsi3, "rsi3");
        rsi3Set.setColor(Color.YELLOW);
        rsi3Set.setDrawCircles(false);
        rsi3Set.setLineWidth(1f);
        rsi3Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi3Set.setDrawValues(false);
        rsi3Set.setDrawHighlightIndicators(false);
        rsi3Set.setDrawVerticalHighlightIndicator(true);
        rsi3Set.setHighLightColor(Color.WHITE);

        rsiLine.add(rsi1Set);
        rsiLine.add(rsi2Set);
        rsiLine.add(rsi3Set);
        LineData lineDataRSI = new LineData(xVals, rsiLine);
        rsiChart.setData(lineDataRSI);
    }

    /**
     * Bollinger pane: reuses candleEntries in a second candle data set, with the middle, lower and
     * upper bands drawn over it; unlike the main chart, the horizontal highlight line is off here.
     */
    private void setDataBoll(ArrayList<String> xVals, ArrayList<Entry> closeM, ArrayList<Entry> closeU, ArrayList<Entry> closeL, ArrayList<CandleEntry> candleEntries) {
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        //设置此属性Highlight为true
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);//高亮开关
        candleDataSet.setHighLightColor(Color.WHITE);
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        //设置几天实体的颜色
        candleDataSet.setColor(Color.RED);
        List<Integer> colors = new ArrayList<>();
        //上涨的颜色
        colors.add(0xffcc0001);
        //下跌的颜色
        colors.add(0xff00A232);
        candleDataSet.setColors(colors);
        candleDataSet.setIncreasingColor(0xffcc0001);
        candleDataSet.setDecreasingColor(0xff00A232);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> bollLine = new ArrayList<>();
        //closeM
        LineDataSet closeMSet = new LineDataSet(closeM, "closeM");
        closeMSet.setColor(Color.RED);
        closeMSet.setDrawCircles(false);
        closeMSet.setLineWidth(1f);
        closeMSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeMSet.setDrawValues(false);
        closeMSet.setDrawHighlightIndicators(false);
        closeMSet.setDrawVerticalHighlightIndicator(true);
        closeMSet.setHighLightColor(Color.WHITE);
        //closeL
        LineDataSet closeLSet = new LineDataSet(closeL, "closeL");
        closeLSet.setColor(Color.GREEN);
        closeLSet.setDrawCircles(false);
        closeLSet.setLineWidth(1f);
        closeLSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeLSet.setDrawValues(false);
        closeLSet.setDrawHighlightIndicators(false);
        closeLSet.setDrawVerticalHighlightIndicator(true);
        closeLSet.setHighLightColor(Color.WHITE);
        //closeU
        LineDataSet closeUSet = new LineDataSet(closeU, "closeU");
        closeUSet.setColor(Color.YELLOW);
        closeUSet.setDrawCircles(false);
        closeUSet.setLineWidth(1f);
        closeUSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeUSet.setDrawValues(false);
        closeUSet.setDrawHighlightIndicators(false);
        closeUSet.setDrawVerticalHighlightIndicator(true);
        closeUSet.setHighLightColor(Color.WHITE);

        // Lines are added lower, middle, upper; this only sets their drawing order within the line
        // layer.
        bollLine.add(closeLSet);
        bollLine.add(closeMSet);
        bollLine.add(closeUSet);
        CombinedData combineBollData = new CombinedData(xVals);
        LineData lineDataBoll = new LineData(xVals, bollLine);
        combineBollData.setData(lineDataBoll);
        combineBollData.setData(candleData);
        bollChart.setData(combineBollData);

    }

    /**
     * WR pane: the 10-bar and 28-bar values computed by calcWR, as two lines.
     */
    private void setDataWr(ArrayList<String> xVals, ArrayList<Entry> wr1, ArrayList<Entry> wr2) {
        ArrayList<ILineDataSet> wrLine = new ArrayList<>();
        //wr1
        LineDataSet wr1Set = new LineDataSet(wr1, "wr1");
        wr1Set.setColor(Color.RED);
        wr1Set.setDrawCircles(false);
        wr1Set.setLineWidth(1f);
        wr1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        wr1Set.setDrawValues(false);
        wr1Set.setDrawHighlightIndicators(false);
        wr1Set.setDrawVerticalHighlightIndicator(true);
        wr1Set.setHighLightColor(Color.WHITE);
        //wr2
        LineDataSet wr2Set = new LineDataSet(wr2, "wr2");
        wr2Set.setColor(Color.GREEN);
        wr2Set.setDrawCircles(false);
        wr2Set.setLineWidth(1f);
        wr2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        wr2Set.setDrawValues(false);
        wr2Set.setDrawHighlightIndicators(false);
        wr2Set.setDrawVerticalHighlightIndicator(true);
        wr2Set.setHighLightColor(Color.WHITE);

        wrLine.add(wr1Set);
        wrLine.add(wr2Set);
        LineData lineDataWr = new LineData(xVals, wrLine);
        wrChart.setData(lineDataWr);

    }

    /**
     * Gives the main chart left, right and bottom marker views, all inflated from the same layout,
     * together with the parsed data and the id.
     */
    private void setMarkerViewK(DataParseMoNi mDataK,String type) {
        // set the marker to the chart
        MyLeftMarkerViewK leftMarkerView = new MyLeftMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyRightMarkerViewK rightMarkerView = new MyRightMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        combinedchart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, mDataK, id);
    }

    /**
     * Creates one moving-average line labeled "ma" + ma. Highlighting is off in every branch, so
     * these lines never take a highlight. Any ma other than 5 or 10 gets the third color.
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        lineDataSetMa.setDrawHighlightIndicators(false);
        lineDataSetMa.setHighlightEnabled(false);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor(0xff00A232);
        } else if (ma == 10) {
            lineDataSetMa.setColor(Color.GRAY);
        } else {
            lineDataSetMa.setColor(0xffd3a500);
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }


    /**
     * The zoom cap grows linearly with the bar count, count / 127 * 5: 127 bars give 5 and 254
     * give 10.
     */
    private float culcMaxscaleK(float count) {
        return (count / (float) 127) * 5;
    }

    /**
     * Sums close from start to end inclusive, reading mData's list; setDataK calls it with windows
     * of 5, 10 and 20 bars. Example: closes 1 to 5 at indices 0 to 4 give 15 for (0, 4).
     */
    private float getSumK(Integer start, Integer end) {
        float sumK = 0;
        for (int i = start; i <= end; i++) {
            sumK += mData.getKLineDatas().get(i).close;
        }
        return sumK;
    }

    /**
     * 初始化barChart
     */
    private void initBarChart() {
        // The volume pane takes no drag or scale of its own; its viewport is set from code such as
        // setScale and setPosition.
        barChart.setDrawBorders(false);///是否在折线图上添加边框
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        barChart.setDescription("");// 数据描述
        //底部的bar设置
        barChart.setDragEnabled(false);//设置不可拖动
        barChart.setScaleYEnabled(false);
        barChart.setScaleEnabled(false);
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);
        //X轴设置显示位置在底部
        xAxisBarK = barChart.getXAxis();
        xAxisBarK.setDrawLabels(true);
        xAxisBarK.setDrawGridLines(false);
        xAxisBarK.setDrawAxisLine(false);
        xAxisBarK.setTextColor(Color.parseColor("#ffffff"));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisBarK.setGridColor(getResources().getColor(R.color.minute_grayLine));

        //保证Y轴从0开始，不会出现负数
        axisLeftBarK = barChart.getAxisLeft();
        // With a minimum of 0 and no top space, bars start at 0 and the tallest reaches the top.
        // With setShowOnlyMinMax the left axis prints just those two values, formatted by the
        // VolFormatter that setDataK sets.
        axisLeftBarK.setAxisMinValue(0f);
        axisLeftBarK.setDrawGridLines(false);
        axisLeftBarK.setDrawAxisLine(false);
        axisLeftBarK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftBarK.setDrawLabels(true);
        axisLeftBarK.setSpaceTop(0f);
        axisLeftBarK.setShowOnlyMinMax(true);
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        axisRightBarK = barChart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * 初始化K线图
     */
    private void initKlineChart() {
        // Main chart: drag is on and y scaling is off, so the user can zoom only along x.
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(0.5f);
        combinedchart.setBorderColor(getResources().getColor(R.color.minute_grayLine));

        combinedchart.setDescription("");// 数据描述
        combinedchart.setDragEnabled(true);//设置可以拖动
        combinedchart.setScaleYEnabled(false);
        Legend combinedchartLegend = combinedchart.getLegend();
        combinedchartLegend.setEnabled(false);
        //X轴设置显示位置在底部
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setDrawGridLines(true);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        // The last setGridColor call wins, so the x grid uses 0xff888888 rather than the resource
        // color.
        xAxisK.setGridColor(0xff888888);//灰色

        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);


        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftK.setDrawGridLines(true);
        axisLeftK.setGridColor(0xff888888);
        axisRightK.setDrawGridLines(true);
        axisRightK.setGridColor(0xff888888);
        // Dashed grids of 10 on and 10 off with phase 0, on both y axes and the x axis.
        axisLeftK.enableGridDashedLine(10f,10f,0f);
        axisRightK.enableGridDashedLine(10f,10f,0f);
        xAxisK.enableGridDashedLine(10f,10f,0f);
        // Price labels: ids of 8 and above get four decimals, the rest two. Example: 3.14159
        // prints as 3.1416 or as 3.14. The id string is parsed on every label.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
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
     * 初始化MacdCharts
     */
    private void initMacdChart() {
        // MACD pane: no drag or scaling, and the y range refits to the bars in view.
        macdChart.setDrawBorders(false);///是否在折线图上添加边框
        macdChart.setBorderWidth(0.5f);
        macdChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        macdChart.setDescription("");// 数据描述
        macdChart.setDragEnabled(false);//设置不可拖动
        macdChart.setScaleEnabled(false);
        macdChart.setAutoScaleMinMaxEnabled(true);
        Legend macdLegend = macdChart.getLegend();
        macdLegend.setEnabled(false);
        //X轴设置显示位置在底部
        xAxisMacd = macdChart.getXAxis();
        xAxisMacd.setDrawLabels(false);
        xAxisMacd.setDrawGridLines(false);
        xAxisMacd.setDrawAxisLine(false);
        xAxisMacd.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisMacd.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftMacd = macdChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setTextColor(Color.parseColor("#ffffff"));
        axisLeftMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forced label count: exactly three evenly spaced labels from min to max, and with zero
        // space above and below, those are the data extremes.
        axisLeftMacd.setLabelCount(3,true);
        axisLeftMacd.setSpaceBottom(0);
        axisLeftMacd.setSpaceTop(0);

        axisRightMacd = macdChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        // The same id-based decimal rule as the price axis, applied to MACD values.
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
     * 初始化KDJChart
     */
    private void initKDJChart() {
        // Set up the same way as the MACD pane: no scaling or drag, autoscaled y, three forced
        // labels and no padding.
        kdjChart.setScaleEnabled(false);
        kdjChart.setDrawBorders(false);///是否在折线图上添加边框
        kdjChart.setBorderWidth(0);
        kdjChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        kdjChart.setDescription("");// 数据描述
        kdjChart.setDragEnabled(false);//设置不可拖动

        kdjChart.setAutoScaleMinMaxEnabled(true);
        Legend lineChartLegend = kdjChart.getLegend();
        lineChartLegend.setEnabled(false);
        kdjChartXAxis = kdjChart.getXAxis();
        kdjChartXAxis.setDrawAxisLine(false);
        kdjChartXAxis.setDrawLabels(false);
        kdjChartXAxis.setDrawGridLines(false);
        kdjChartXAxis.setTextColor(getResources().getColor(R.color.white));
        kdjChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        kdjChartAxisLeft = kdjChart.getAxisLeft();
        kdjChartAxisLeft.setLabelCount(3,true);
        kdjChartAxisLeft.setDrawLabels(true);
        kdjChartAxisLeft.setDrawGridLines(false);
        kdjChartAxisLeft.setDrawAxisLine(false);
        kdjChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        kdjChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjChartAxisLeft.setSpaceBottom(0);
        kdjChartAxisLeft.setSpaceTop(0);

        kdjChartAxisRight = kdjChart.getAxisRight();
        kdjChartAxisRight.setDrawLabels(false);
        kdjChartAxisRight.setDrawGridLines(false);
        kdjChartAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // K, D and J are clamped to 0 to 100, yet the label decimals still follow the id rule.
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
     * 初始化BOLL
     */
    private void initBollChart() {
        // Bollinger pane: no drag or scaling, and autoscale fits the candles and bands in view.
        bollChart.setDrawBorders(false);///是否在折线图上添加边框
        bollChart.setBorderWidth(0);
        bollChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        bollChart.setDescription("");// 数据描述
        bollChart.setDragEnabled(false);//设置不可拖动
        bollChart.setScaleEnabled(false);
        bollChart.setAutoScaleMinMaxEnabled(true);
        Legend bollChartLegend = bollChart.getLegend();
        bollChartLegend.setEnabled(false);

        bollChartXAxis = bollChart.getXAxis();
        bollChartXAxis.setDrawLabels(false);
        bollChartXAxis.setDrawGridLines(false);
        bollChartXAxis.setDrawAxisLine(false);
        bollChartXAxis.setTextColor(getResources().getColor(R.color.white));
        bollChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bollChartXAxis.setGridColor(getResources().getColor(R.color.minute_grayLine));

        bollChartAxisLeft = bollChart.getAxisLeft();
        bollChartAxisLeft.setDrawGridLines(false);
        bollChartAxisLeft.setDrawAxisLine(false);
        bollChartAxisLeft.setDrawLabels(true);
        bollChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        bollChartAxisLeft.setGridColor(getResources().getColor(R.color.minute_grayLine));
        bollChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bollChartAxisLeft.setLabelCount(3,true);
        bollChartAxisLeft.setSpaceBottom(0);
        bollChartAxisLeft.setSpaceTop(0);

        bollChartAxisRight = bollChart.getAxisRight();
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
     * 初始化WRcharts
     */
    private void initWRChart() {
        // WR pane set up like the KDJ and RSI panes: no scaling or drag, autoscaled y, three
        // forced labels on the inside left.
        wrChart.setScaleEnabled(false);
        wrChart.setDrawBorders(false);///是否在折线图上添加边框
        wrChart.setBorderWidth(0.5f);
        wrChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        wrChart.setDescription("");// 数据描述
        wrChart.setDragEnabled(false);//设置不可拖动
        wrChart.setAutoScaleMinMaxEnabled(true);
        Legend wrChartLegend = wrChart.getLegend();
        wrChartLegend.setEnabled(false);
        //X轴设置显示位置在底部
        wrChartXAxis = wrChart.getXAxis();
        wrChartXAxis.setDrawAxisLine(false);
        wrChartXAxis.setDrawLabels(false);
        wrChartXAxis.setDrawGridLines(false);
        wrChartXAxis.setTextColor(getResources().getColor(R.color.white));
        wrChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        wrChartAxisLeft = wrChart.getAxisLeft();
        wrChartAxisLeft.setDrawLabels(true);
        wrChartAxisLeft.setLabelCount(3,true);
        wrChartAxisLeft.setDrawGridLines(false);
        wrChartAxisLeft.setDrawAxisLine(false);
        wrChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        wrChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        wrChartAxisLeft.setSpaceBottom(0);
        wrChartAxisLeft.setSpaceTop(0);

        wrChartAxisRight = wrChart.getAxisRight();
        wrChartAxisRight.setDrawLabels(false);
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
     * 初始化Rsichart
     */
    private void initRsiChart() {
        // RSI pane set up like the KDJ pane; border width is set, but setDrawBorders(false) means
        // it has no effect here.
        rsiChart.setScaleEnabled(false);
        rsiChart.setDrawBorders(false);///是否在折线图上添加边框
        rsiChart.setBorderWidth(1f);
        rsiChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        rsiChart.setDescription("");// 数据描述
        rsiChart.setDragEnabled(false);//设置不可拖动

        rsiChart.setAutoScaleMinMaxEnabled(true);
        Legend rsiChartLegend = rsiChart.getLegend();
        rsiChartLegend.setEnabled(false);
        rsiChartXAxis = rsiChart.getXAxis();
        rsiChartXAxis.setDrawAxisLine(false);
        rsiChartXAxis.setDrawLabels(false);
        rsiChartXAxis.setDrawGridLines(false);
        rsiChartXAxis.setTextColor(getResources().getColor(R.color.white));
        rsiChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        rsiChartAxisLeft = rsiChart.getAxisLeft();
        rsiChartAxisLeft.setLabelCount(3,true);
        rsiChartAxisLeft.setDrawLabels(true);
        rsiChartAxisLeft.setDrawGridLines(false);
        rsiChartAxisLeft.setDrawAxisLine(false);
        rsiChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rsiChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        rsiChartAxisLeft.setSpaceBottom(0);
        rsiChartAxisLeft.setSpaceTop(0);
        rsiChartAxisRight = rsiChart.getAxisRight();
        rsiChartAxisRight.setDrawLabels(false);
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

    /* *********
     * 算法计算 *
     ************
     * Macd 计算
     **/
    public void calcMACD() {
        // With these values dif = EMA(12) - EMA(26) of close, because fastArray uses 12 and
        // slowArray uses 26. The signal line uses 9.
        int slowPeriod = 26;
        // Slow and fast EMAs run over the whole close series; dif is stored per bar here, and dea
        // and macd follow in calcDEAAndMACDWithPeriod.
        int fastPeriod = 12;
        int signalPeriod = 9;

        // Closes copied in bar order so calcEMA can work on a plain list.
        List<Float> closeList = new ArrayList<Float>();
        for (KLineBean item : kLineDatas) {
            closeList.add(item.close);
        }
        List<Float> slowArray = calcEMA(closeList, slowPeriod);
        List<Float> fastArray = calcEMA(closeList, fastPeriod);
        // With no bars, calcEMA still returns one element, so this loop runs once; the size check
        // keeps get(0) from being called on an empty list.
        for (int i = 0; i < slowArray.size(); i++) {

            float slowEMA = slowArray.get(i);
            float fastEMA = fastArray.get(i);
            float dif = fastEMA - slowEMA;
            if (kLineDatas.size() > 0) {
                KLineBean item = kLineDatas.get(i);
                item.dif = dif;
            }
        }
        calcDEAAndMACDWithPeriod(signalPeriod);
    }

    private List<Float> calcEMA(List<Float> valueList, int period) {
        // Example: period 12 gives 2 / 13 ≈ 0.154. Each output is last + (value - last) *
        // multiplier, seeded with the first value, so closes 10 and 13 with period 2 (multiplier
        // 2/3) give 10 and 12. An empty input still returns a single 0.
        float multiplier = 2f / (period + 1f);
        float firstValue = 0;
        if (valueList.size() > 0) {
            firstValue = valueList.get(0);
        }
        List<Float> output = new ArrayList<>();
        output.add(firstValue);
        for (int i = 1; i < valueList.size(); i++) {
            float value = valueList.get(i);
            float last = output.get(output.size() - 1);
            output.add((value - last) * multiplier + last);
        }
        return output;
    }


    /**
     * 计算DEA 信号线
     */
    private void calcDEAAndMACDWithPeriod(int period) {
        // dea is an EMA of dif seeded at 0 on bar 0, and macd is twice dif minus dea. Example with
        // period 9 (multiplier 0.2): dif 1 and previous dea 0 give dea 0.2 and macd (1 - 0.2) * 2
        // = 1.6.
        float multiplier = 2f / (period + 1f);
        for (int i = 0; i < kLineDatas.size(); i++) {
            KLineBean item = kLineDatas.get(i);
            if (i == 0) {
                item.dea = 0f;
                item.macd = 0f;
            } else {
                KLineBean last = kLineDatas.get(i - 1);
                item.dea = (item.dif - last.dea) * multiplier + last.dea;
                item.macd = (item.dif - item.dea) * 2f;
            }
        }
    }


    /**
     * Kdj 计算
     */
    public void calcKDJ() {
        // For each bar, the 9-bar high and low feed RSV, then K, D and J in that order, since D
        // reads the K just written and J reads both.
        int range = 9;
        for (int i = 0; i < kLineDatas.size(); i++) {
            float high = getMax(i, range);
            float low = getMin(i, range);
            calcRSV(i, high, low);
            calcK(i, range);
            calcD(i, range);
            calcJ(i);
        }
    }

    /**
     * 计算时间内最小值
     *
     * @param today
     * @param range
     * @return
     */
    private float getMin(int today, int range) {
        KLineBean item = kLineDatas.get(today);
        // Starts from today's own low, so with the loop over today - range + 1 to today - 1 the
        // window covers range bars ending at today; for range 9 and today 9 that is bars 1 to 9.
        // Indices below range return 0.
        float low = item.low;
        if (today < range) {
            low = 0f;
        } else {
            for (int j = today - range + 1; j < today; j++) {
                KLineBean other = kLineDatas.get(j);
                if (other.low < low) {
                    low = other.low;
                }
            }
        }
        return low;
    }

    /**
     * 得到时间内最大值
     *
     * @param today
     * @param range
     * @return
     */
    private float getMax(int today, int range) {
        KLineBean item = kLineDatas.get(today);
        // Maximum counterpart of getMin over the same window, starting from today's high; indices
        // below range return 0.
        float high = item.high;
        if (today < range) {
            high = 0f;
        } else {
            for (int i = today - range + 1; i < today; i++) {
                KLineBean other = kLineDatas.get(i);
                if (other.high > high) {
                    high = other.high;
                }
            }
        }

        return high;
    }

    /**
     * 计算RSV
     *
     * @param today
     */
    private void calcRSV(int today, float highValue, float lowValue) {
        KLineBean item = kLineDatas.get(today);
        // When high and low are both 0 (the first range bars) or equal, RSV is 0. Example: close
        // 10, low 8, high 12 gives (2 / 4) * 100 = 50.
        if (highValue - lowValue <= 0) {
            item.RSV = 0f;
        } else {
            item.RSV = ((item.close - lowValue) / (highValue - lowValue)) * 100f;
        }


    }

    /**
     * 计算 K
     *
     * @param today
     */
    private void calcK(int today, int range) {

        KLineBean item = kLineDatas.get(today);
        // Before the window fills, K is the raw RSV; after that it is one third of today's RSV
        // plus two thirds of yesterday's K, so RSV 50 and prior K 80 give 70. The result is
        // clamped to 0 to 100.
        if (today < range) {
            item.K = item.RSV;
        } else {
            item.K = (1f / 3f) * item.RSV + (2f / 3f) * kLineDatas.get(today - 1).K;
        }
        if (item.K < 0f) {
            item.K = 0f;
        } else if (item.K > 100f) {
            item.K = 100f;
        }
    }

    /**
     * 计算 D
     *
     * @param today 时间
     */
    private void calcD(int today, int range) {
        KLineBean item = kLineDatas.get(today);
        // D smooths K the same way: K 70 and prior D 60 give about 63.3. In the first range bars D
        // is the raw RSV, so it equals K there.
        if (today < range) {
            item.D = item.RSV;
        } else {
            item.D = (1f / 3f) * item.K + (2f / 3f) * kLineDatas.get(today - 1).D;
        }
        if (item.D < 0f) {
            item.D = 0f;
        } else if (item.D > 100f) {
            item.D = 100f;
        }
    }

    /**
     * 计算 J
     *
     * @param today 时间
     */
    private void calcJ(int today) {
        KLineBean item = kLineDatas.get(today);
        // J = 3K - 2D, clamped to 0 to 100. Example: K 70 and D 63.3 give about 83.3, while K 90
        // and D 60 give 150, which is clamped to 100.
        item.J = 3 * item.K - 2 * item.D;
        if (item.J < 0f) {
            item.J = 0f;
        } else if (item.J > 100f) {
            item.J = 100f;
        }
    }

    /**
     * Rsi 计算
     */
    public void calcRSIMethod(int peroid1, int peroid2, int peroid3) {
        // Periods 6, 12 and 24 are stored in RSI1, RSI2 and RSI3 inside calcRSI; any other period
        // is computed but stored nowhere.
        calcRSI(peroid1);
        calcRSI(peroid2);
        calcRSI(peroid3);

    }

    public void calcRSI(int period) {
        //数据条数不足
        if (period > kLineDatas.size() - 1) {
            return;
        }
        float maxDev = 0f;
        float absDev = 0f;
        // Seed: sum the gains and the losses over the first period close-to-close changes.
        for (int i = 1; i <= period; i++) {
            KLineBean kItem = kLineDatas.get(i);
            KLineBean kItemPrv = kLineDatas.get(i - 1);
            float kItemClose = kItem.close;
            float kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                maxDev += kItemClose - kItemPrvClose;
            } else if (kItemClose < kItemPrvClose) {
                absDev += kItemPrvClose - kItemClose;
            }
        }
        float mDev = maxDev / period;
        float aDev = absDev / period;
        float rsi;
        if (mDev + aDev != 0f) {
            // maxDev / (absDev + maxDev) equals mDev / (mDev + aDev), since both averages share
            // the divisor. Example for period 6: gains 3 and losses 1 give 75, stored at index 6;
            // earlier bars get nothing from this call.
            rsi = (maxDev / (absDev + maxDev)) * 100;
        } else {
            rsi = 0f;
        }
        KLineBean kItem = kLineDatas.get(period);
        if (period == 6) {
            kItem.RSI1 = rsi;
        } else if (period == 12) {
            kItem.RSI2 = rsi;
        } else if (period == 24) {
            kItem.RSI3 = rsi;
        }
        // After the seed each average is smoothed as (old * (period - 1) + today's move) / period,
        // and the side that did not move adds 0. Example, period 6: mDev 0.5, aDev 0.1667 and a
        // rise of 1 give mDev ≈ 0.583, aDev ≈ 0.139, RSI ≈ 80.8.
        for (int i = period + 1; i < kLineDatas.size(); i++) {
            kItem = kLineDatas.get(i);
            KLineBean kItemPrv = kLineDatas.get(i - 1);
            float kItemClose = kItem.close;
            float kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                mDev = (mDev * (period - 1) + kItemClose - kItemPrvClose) / period;
                aDev = (aDev * (period - 1)) / period;
            } else if (kItemClose < kItemPrvClose) {
                mDev = (mDev * (period - 1)) / period;
                aDev = (aDev * (period - 1) + kItemPrvClose - kItemClose) / period;
            } else {
                mDev = (mDev * (period - 1)) / period;
                aDev = (aDev * (period - 1)) / period;
            }
            if (mDev + aDev != 0f) {
                rsi = (mDev / (mDev + aDev)) * 100;
            } else {
                rsi = 0f;
            }
            if (period == 6) {
                kItem.RSI1 = rsi;
            } else if (period == 12) {
                kItem.RSI2 = rsi;
            } else if (period == 24) {
                kItem.RSI3 = rsi;
            }
        }
    }

    /**
     * Wr 计算
     */
    public void calcWR() {
        // WR over 10 and 28 bars at every index: (window high - close) * 100 / (window high -
        // window low). Example: high 12, low 8, close 9 gives 75.
        for (int i = 0; i < kLineDatas.size(); i++) {

            float high1 = getMaxWR(i, 10);
            float high2 = getMaxWR(i, 28);

            float low1 = getMinWR(i, 10);
            float low2 = getMinWR(i, 28);

            KLineBean item = kLineDatas.get(i);
            float close = item.close;
            // Before a window fills, high and low both come back 0, so the difference is 0 and WR
            // is 0; a flat window also gives 0.
            if (high1 - low1 != 0) {
                item.WR1 = (high1 - close) * 100 / (high1 - low1);
            } else {
                item.WR1 = 0f;
            }

            if (high2 - low2 != 0) {
                item.WR2 = (high2 - close) * 100 / (high2 - low2);
            } else {
                item.WR2 = 0f;
            }

        }
    }

    private float getMaxWR(int start, int period) {
        float max;
        // Scans period bars from start back to start - period + 1, so start 10 with period 10
        // covers bars 1 to 10; while start < period it returns 0.
        if (start < period) {
            max = 0f;
        } else {
            max = Float.MIN_VALUE;
            for (int i = start; i > start - period; i--) {
                KLineBean item = kLineDatas.get(i);
                if (item.high > max) {
                    max = item.high;
                }
            }
        }
        return max;
    }

    private float getMinWR(int start, int period) {
        float min;
        if (start < period) {
            min = 0f;
        } else {
            // Starts from Float.MAX_VALUE, so the first low in the window replaces it.
            min = Float.MAX_VALUE;
            for (int i = start; i > start - period; i--) {
                KLineBean item = kLineDatas.get(i);
                if (item.low < min) {
                    min = item.low;
                }
            }
        }
        return min;
    }


    /**
     * 布林带的计算
     * 参数range
     */
    public void calcBOLL(int range) {
        // The middle band must exist before the outer bands, because they measure spread around
        // it.
        calcSMA(range);
        calcUpperAndLower(range);
    }

    private void calcSMA(int range) {
        // closeM at i is the mean close of the range bars ending at i; with range 20 the first
        // full value is at index 19, averaging bars 0 to 19.
        for (int i = range - 1; i < kLineDatas.size(); i++) {
            KLineBean itemM = kLineDatas.get(i);
            float close = 0;
            for (int j = 0; j < range; j++) {
                KLineBean item = kLineDatas.get(i - j);
                close += item.close;
            }
            close /= range;
            itemM.closeM = close;
        }
        // Bars before the first full window copy closeM of index range - 1, so the middle band
        // starts flat; with fewer than range bars this get throws, and setDataK catches it.
        for (int i = 0; i < range - 1; i++) {
            KLineBean itemM = kLineDatas.get(i);
            itemM.closeM = kLineDatas.get(range - 1).closeM;
        }
    }

    private void calcUpperAndLower(int range) {
        // The bands start at index range, not range - 1. The spread is the population standard
        // deviation of the last range closes around closeM, doubled, then added to and subtracted
        // from closeM. Example: closeM 10 and deviation 0.5 give bands 11 and 9.
        for (int i = range; i < kLineDatas.size(); i++) {
            KLineBean itemM = kLineDatas.get(i);
            float closeDev = 0;
            for (int j = 0; j < range; j++) {
                KLineBean item = kLineDatas.get(i - j);
                closeDev += Math.pow(item.close - itemM.closeM, 2);
            }
            closeDev = (float) Math.sqrt(closeDev / range) * 2;

            itemM.closeU = itemM.closeM + closeDev;
            itemM.closeL = itemM.closeM - closeDev;
        }
        // Indices 0 to range - 1 copy the bands of index range, so more than range bars are needed
        // or this throws.
        for (int i = 0; i < range; i++) {
            KLineBean itemM = kLineDatas.get(i);
            itemM.closeU = kLineDatas.get(range).closeU;
            itemM.closeL = kLineDatas.get(range).closeL;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap hides the tapped chart and shows the next one: volume, MACD, KDJ, RSI, WR,
        // Bollinger, then back to volume, or to MACD when intID is above 7, since the volume pane
        // is hidden there.
        switch (v.getId()) {
            case R.id.bollchart_moni:
                bollChart.setVisibility(View.INVISIBLE);
                if (intID > 7) {
                    macdChart.setVisibility(View.VISIBLE);
                } else {
                    barChart.setVisibility(View.VISIBLE);
                }
                //点击隐藏十字线
                clickShowNothing();
                break;
            case R.id.wrChart_moni:
                wrChart.setVisibility(View.INVISIBLE);
                bollChart.setVisibility(View.VISIBLE);
                //点击隐藏十字线
                clickShowNothing();
                break;
            case R.id.rsiChart_moni:
                rsiChart.setVisibility(View.INVISIBLE);
                wrChart.setVisibility(View.VISIBLE);
                //点击隐藏十字线
                clickShowNothing();
                break;
            case R.id.kdjChart_moni:
                kdjChart.setVisibility(View.INVISIBLE);
                rsiChart.setVisibility(View.VISIBLE);
                //点击隐藏十字线
                clickShowNothing();
                break;
            case R.id.macdchart_moni:
                macdChart.setVisibility(View.INVISIBLE);
                kdjChart.setVisibility(View.VISIBLE);
                //点击隐藏十字线
                clickShowNothing();
                break;
            case R.id.chart_bar:
                barChart.setVisibility(View.INVISIBLE);
                macdChart.setVisibility(View.VISIBLE);
                //点击隐藏十字线
                clickShowNothing();
                break;

        }
    }
    //点击隐藏十字线的方法
    private void clickShowNothing() {
        // Clears highlights on all seven charts so no crosshair is left over after the visible
        // pane changes.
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
        super.onDestroy();
        // Drops any pending redraw and refetch so neither runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
