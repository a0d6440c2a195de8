/*
 * Shows the price history of one instrument as a candlestick chart with moving averages, with a
 * stack of indicator panels below it (volume, MACD, KDJ, RSI, WR and Bollinger bands); tapping a
 * lower panel hides it and shows the next one in a fixed cycle. loadData looks up the views and
 * then runs initData, which configures every chart, attaches the listeners and sends the first
 * kline request. Each successful reply is parsed into DataParseMoNi. setDataK then computes every
 * indicator in place on the shared kLineDatas list, builds entries keyed by bar index for each
 * chart, and zooms and scrolls all charts to the newest bar. The fragment's handler redraws 100 ms
 * later and fetches again after 30 s, so the charts refresh for as long as each reply draws
 * through to the end of setDataK; onDestroy cancels whatever is still pending.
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
 * Implements View.OnClickListener only for the six lower charts, whose clicks rotate which panel
 * is visible; the main price chart is driven by gesture and selection listeners instead.
 */
public class K5_Fragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Inflated on the first makeView call and reused after that; initView reads every chart out of
     * it, so it has to exist before loadData runs.
     */
    View view;
    private CombinedChart bollChart, macdChart;
    /**
     * Axis handles filled in by the init methods while each chart is configured.
     */
    private XAxis bollChartXAxis, rsiChartXAxis, wrChartXAxis, kdjChartXAxis, xAxisK, xAxisMacd;
    private MyXAxis xAxisBarK;
    private YAxis bollChartAxisLeft, bollChartAxisRight, rsiChartAxisLeft, rsiChartAxisRight, wrChartAxisLeft, wrChartAxisRight, axisLeftK, axisRightK, kdjChartAxisLeft, kdjChartAxisRight, axisLeftMacd, axisRightMacd;
    /**
     * axisLeftBarK is the only axis touched again after setup: setDataK replaces its value
     * formatter on every load.
     */
    private MyYAxis axisLeftBarK, axisRightBarK;
    /**
     * loading stays visible until the first reply has been drawn, then setDataK hides it and shows
     * all.
     */
    private LinearLayout loading;
    private LinearLayout all;
    private LineChart kdjChart, wrChart, rsiChart;
    /**
     * Main price chart; the only chart with dragging enabled, and the source of the gestures and
     * selections that reach the other six.
     */
    private MyCombinedChart_DB combinedchart;
    private MyBarChart barChart;

    /**
     * Main-thread timer for the refresh loop: what 1 redraws all seven charts and what 2 fetches
     * the klines again. setDataK empties the queue before posting both, so at most one redraw and
     * one refetch are pending, and onDestroy empties it as well.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    invalidateChart();
                    break;
                case 2:
                    initNetWorkK();
                    break;
            }
        }
    };
    /**
     * Runs after new data has been set. Auto-scaling makes each chart fit its Y range to the bars
     * in view while it scrolls, notifyDataSetChanged recomputes each chart's ranges from the new
     * data, and invalidate redraws. Every chart goes through all three steps in this order, so
     * nothing is painted from stale ranges.
     */
    private void invalidateChart() {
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

    /**
     * Rebuilt by setBarData and setMacdData on every load, so each reply replaces the bar sets
     * rather than adding to them.
     */
    private BarDataSet barDataSetK, barDataSetMacd;
    /**
     * Horizontal zoom factor that setScale multiplies onto each chart: 2 for the first load only,
     * because setDataK sets it to 1 once that load is drawn.
     */
    private float scale = 2;
    /**
     * Bar list of the current load, taken from mData in setDataK. Every calc method reads and
     * writes indicator fields on its items in place, so setDataK has to assign it before those
     * calls.
     */
    private ArrayList<KLineBean> kLineDatas;

    /**
     * Parses each reply and holds the resulting bar list; it is also passed to the marker views of
     * the price chart.
     */
    private DataParseMoNi mData;
    /**
     * Instrument id from the fragment arguments; it is sent with each request and, read as a
     * number, decides the label decimals and whether the volume panel is used.
     */
    private String id;
    /**
     * Numeric form of id; above 7 the volume chart is hidden and the tap cycle skips it.
     */
    private int intID;

    /**
     * Used only to check whether a reply holds any kline rows before mData parses it in full.
     */
    private Gson gson;

    @Override
    public View makeView() {
        // Inflates only on the first call, so the charts found by initView stay the same objects
        // for the life of the fragment.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_game_moni_k, null);
        }
        return view;
    }

    @Override
    protected void loadData() {
        // View lookup has to come first, because initData configures and reads the charts that
        // initView finds.
        initView();
        initData();
    }

    private void initView() {
        // Each cast assumes the layout declares that id with that chart class; a mismatch throws
        // ClassCastException here.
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
        mData = new DataParseMoNi("1", "1");
        // Requires an "id" argument: a missing bundle throws here, and parseInt on the next line
        // throws NumberFormatException for a non-numeric id.
        id = getArguments().getString("id");
        intID = Integer.parseInt(id);
        // Ids above 7 have no volume panel; onClick checks the same bound when it wraps around.
        if (intID > 7) {
            barChart.setVisibility(View.INVISIBLE);
        }
        // Charts get their axes and formatters, and listeners are attached, before the first
        // request is sent, so the asynchronous reply finds them ready.
        initChart();
        initListener();
        setData();
    }

    private void initListener() {
        // 设置后，就变成同一个事件监听了
        combinedchart.setDragDecelerationEnabled(true);
        // A friction coefficient of 0.2 makes a fling of the main chart slow down and stop
        // quickly.
        combinedchart.setDragDecelerationFrictionCoef(0.2f);
        // The six lower charts have dragging and scaling switched off in their init methods, so
        // any movement they show comes through this listener, which is given the main chart and
        // all six.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{barChart, macdChart, kdjChart, rsiChart, wrChart, bollChart}));
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The same Highlight from the main chart goes to every lower chart; every chart
                // places bar i at x = i, so the selection marks the same bar in each panel.
                barChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                rsiChart.highlightValues(new Highlight[]{h});
                wrChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                // While a value is selected, dragging is off, so moving the finger moves the
                // selection instead of scrolling; onNothingSelected turns dragging back on and
                // clears every lower chart.
                combinedchart.setDragEnabled(false);
            }
            @Override
            public void onNothingSelected() {
                combinedchart.setDragEnabled(true);
                barChart.highlightValue(null);
                macdChart.highlightValue(null);
                kdjChart.highlightValues(null);
                rsiChart.highlightValues(null);
                wrChart.highlightValues(null);
                bollChart.highlightValues(null);
            }
        });
        // Only the lower charts get the click listener; onClick uses their ids to rotate them.
        barChart.setOnClickListener(this);
        macdChart.setOnClickListener(this);
        kdjChart.setOnClickListener(this);
        rsiChart.setOnClickListener(this);
        wrChart.setOnClickListener(this);
        bollChart.setOnClickListener(this);
    }

    /**
     * Sets up borders, axes and formatters only; no data exists yet at this point.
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

    /**
     * First fetch; every later fetch comes from handler message 2, which setDataK posts.
     */
    private void setData() {
        initNetWorkK();
    }

    /**
     * Sends the id with singleSize 600, klineType 5 and page 0 under the ExchQueryKLine name. The
     * reply arrives on the Handler passed here, and only setDataK schedules the next fetch, so a
     * reply that does not reach it ends the refresh loop.
     */
    private void initNetWorkK() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("id", id);
        json.put("singleSize", "600");
        json.put("klineType", "5");
        json.put("page", "0");
        // This Handler is separate from the fragment's handler, so onDestroy does not cancel it;
        // the getActivity check below covers replies that arrive late.
        OkHttpManager.sendLeOptional(getActivity(), json, "ExchQueryKLine", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only the success code is handled; any other code draws nothing and schedules
                    // no refresh.
                    case OkHttpManager.ok_success:
                        // a reply that comes after the fragment is destroyed has no screen to draw on
                        if (getActivity() == null) {
                            break;
                        }
                        // Any exception from parsing or from drawing in setDataK is caught and
                        // dropped. If it happens before setDataK posts its messages, no further
                        // refresh is scheduled.
                        try {
                            // A null msg.obj becomes the text "null"; Gson reads that as null, the
                            // next line then throws, and the catch ends the handling.
                            String json = msg.obj + "";
                            KDateBeen dateBean = gson.fromJson(json, KDateBeen.class);
                            // A null or empty ExchQueryKLineResponse counts as no data: the toast
                            // is shown, and nothing is redrawn or rescheduled.
                            if (dateBean.getExchQueryKLineResponse() == null || dateBean.getExchQueryKLineResponse().size() <= 0) {
                                ToastUtil.showShort(getActivity(), "没有数据");
                            } else {
                                if (!TextUtils.isEmpty(json)) {
                                    mData.clearKData();
                                    // The raw reply is parsed again by mData, and setDataK draws
                                    // from mData's getKLineDatas list.
                                    mData.newParseKline(json);
                                    setDataK(mData);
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
     * Turns one parsed series into chart data: it installs the markers, computes every indicator
     * in place on kLineDatas, builds entry lists keyed by bar position, hands each list to its set
     * method, then zooms, offsets, scrolls and schedules the redraw and the next fetch.
     */
    private void setDataK(DataParseMoNi mDataK) {
        setMarkerViewK(mDataK, "1");
        kLineDatas = mDataK.getKLineDatas();
        int size = kLineDatas.size();
        ArrayList<Integer> colorList = new ArrayList<>();
        // The five calculations share one try, in this order, so a throw skips those after it. For
        // example, fewer than 21 bars makes calcBOLL throw after MACD, KDJ, RSI and WR are filled.
        // The catch only sets the no-data text, and the method goes on to build entries.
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
        // One colour per MACD bar: a value of 0 or more takes -3407871, the int the candles use
        // for rising bars; a negative value takes -16735694, the int for falling bars.
        for (int i = 0; i < kLineDatas.size(); i++){
            float macd = kLineDatas.get(i).macd;
            float dif = kLineDatas.get(i).dif;
            float dea = kLineDatas.get(i).dea;
            if (macd >= 0 ){
                colorList.add(-3407871);
            }else {
                colorList.add(-16735694);
            }
        }
        // Volume axis divisor: 10^1 by default, 10^4 for the 万 unit and 10^8 for the 亿 unit. For
        // example, u = 4 passes 10000 to VolFormatter.
        int u = 1;
        // Only the two unit strings compared below change the divisor; any other result from
        // getVolUnit keeps u = 1.
        String unit = MyUtils.getVolUnit(mDataK.getVolmax());
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        // The formatter is replaced on every load because the largest volume, and with it the
        // unit, can change between replies.
        axisLeftBarK.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));
        ArrayList<String> xVals = new ArrayList<>();//保存时间间隔
        ArrayList<BarEntry> barEntries = new ArrayList<>();//保存BarEntry
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();//保存CandleEntry
        ArrayList<Entry> line5Entries = new ArrayList<>();//保存5线
        ArrayList<Entry> line10Entries = new ArrayList<>();//保存10线
        ArrayList<Entry> line20Entries = new ArrayList<>();//保存20线
        ArrayList<BarEntry> macdBarEnrtis = new ArrayList<>();
        ArrayList<Entry> difLineEntry = new ArrayList<>();
        ArrayList<Entry> deaLineEntry = new ArrayList<>();
        ArrayList<Entry> kEntry = new ArrayList<>();
        ArrayList<Entry> dEntry = new ArrayList<>();
        ArrayList<Entry> jEntry = new ArrayList<>();
        ArrayList<Entry> rsi1 = new ArrayList<>();
        ArrayList<Entry> rsi2 = new ArrayList<>();
        ArrayList<Entry> rsi3 = new ArrayList<>();
        ArrayList<Entry> wr1 = new ArrayList<>();
        ArrayList<Entry> wr2 = new ArrayList<>();
        ArrayList<Entry> closeM = new ArrayList<>();
        ArrayList<Entry> closeU = new ArrayList<>();
        ArrayList<Entry> closeL = new ArrayList<>();
        // Builds every series in one pass with x = i, the bar's position in kLineDatas, and all
        // charts share xVals, so a given x means the same bar in every panel.
        for (int i = 0; i < size; i++) {
            xVals.add(mDataK.getKLineDatas().get(i).date + "");
            System.out.println("时间值" + mDataK.getKLineDatas().get(i).date);
            barEntries.add(new BarEntry(mDataK.getKLineDatas().get(i).vol, i));//这里的i是横坐标的标值
            candleEntries.add(new CandleEntry(i,
                    mDataK.getKLineDatas().get(i).high,
                    mDataK.getKLineDatas().get(i).low,
                    mDataK.getKLineDatas().get(i).open,
                    mDataK.getKLineDatas().get(i).close));
            macdBarEnrtis.add(new BarEntry(kLineDatas.get(i).macd, i));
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
            // A moving average needs a full window, so MA5 starts at i = 4 with the mean of closes
            // 0..4, MA10 at i = 9 and MA20 at i = 19. For example, closes 10, 11, 12, 13 and 14
            // give an MA5 of 60 / 5 = 12 at i = 4.
            if (i >= 4) {
                line5Entries.add(new Entry(getSumK(i - 4, i) / 5, i));
            }
            if (i >= 9) {
                line10Entries.add(new Entry(getSumK(i - 9, i) / 10, i));
            }
            if (i >= 19) {
                line20Entries.add(new Entry(getSumK(i - 19, i) / 20, i));
            }
        }
        // Each set call replaces one chart's data, and all of them use the same xVals so every
        // chart covers the same x range.
        setKLineData(size, xVals, candleEntries, line5Entries, line10Entries, line20Entries);
        setBarData(xVals, barEntries);
        setMacdData(colorList, xVals, macdBarEnrtis, difLineEntry, deaLineEntry);
        setKdjData(xVals, kEntry, dEntry, jEntry);
        setRsiData(xVals, rsi1, rsi2, rsi3);
        setDataWr(xVals, wr1, wr2);
        setDataBoll(xVals, closeM, closeU, closeL, candleEntries);

        // Zoom, offsets and scroll come after the data is set, because the zoom limit is derived
        // from the bar count.
        setScale(xVals);
        setoffset();
        setPosition();
        // Pending messages from the previous load are dropped first, so each drawn reply leaves
        // exactly one redraw at 100 ms and one refetch at 30 s queued, and no fetches pile up.
        handler.removeCallbacksAndMessages(null);
        scale = 1;
        // On the first load, an empty or failed reply never gets here, so the loading layout stays
        // on screen.
        loading.setVisibility(View.GONE);
        all.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 100);
        handler.sendEmptyMessageDelayed(2, 30000);

    }

    /**
     * For each of the seven charts, the maximum X zoom is set from the bar count and the current
     * touch matrix is scaled horizontally by scale. postScale multiplies onto the existing zoom,
     * so with scale 1 a refresh keeps the zoom the user chose. For example, 600 bars allow up to 5
     * × 600 / 127 ≈ 23.6×.
     */
    private void setScale(ArrayList<String> xVals) {
        ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscaleK(xVals.size()));
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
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
     * Moves every chart to x = size − 1, the newest bar, so that after each load every panel shows
     * the same window.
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
     * The main chart keeps the bottom offset it had computed for its x labels, read before its
     * offsets are fixed. The volume chart gets no offsets, and the indicator charts get 14 at top
     * and bottom. All charts get zero left and right, so they share one horizontal span.
     */
    private void setoffset() {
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
     * Price panel: candles plus as many MA lines as the bar count allows, all on the left axis in
     * one CombinedData. For example, 12 bars give MA5 and MA10, and 4 bars give no MA line because
     * every MA list is still empty.
     */
    private void setKLineData(int size, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries, ArrayList<Entry> line5Entries, ArrayList<Entry> line10Entries, ArrayList<Entry> line20Entries) {

        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHighlightIndicators(true);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);//设置是否支持点击，有一个true就行
        candleDataSet.setHighLightColor(Color.WHITE);
        candleDataSet.setValueTextSize(10f);//文字尺寸
        candleDataSet.setDrawValues(false);//设置是否绘制Y值
        candleDataSet.setColor(Color.RED);//设置Candle的颜色
        List<Integer> colors = new ArrayList<>();
        colors.add(-3407871);
        colors.add(-16735694);
        candleDataSet.setColors(colors);
        // The same two ints colour the volume and MACD bars, so rising and falling match across
        // panels.
        candleDataSet.setIncreasingColor(-3407871);
        candleDataSet.setDecreasingColor(-16735694);
        candleDataSet.setShadowWidth(1);//设置蜡烛阴影的宽度
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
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
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedchart.setData(combinedData);

    }

    /**
     * MACD panel: histogram bars coloured by sign from colorList, plus the dea and dif lines, all
     * on the left axis; colorList has one entry per bar in the same order as macdBarEnrtis.
     */
    private void setMacdData(ArrayList<Integer> colorList , ArrayList<String> xVals, ArrayList<BarEntry> macdBarEnrtis, ArrayList<Entry> difLineEntry, ArrayList<Entry> deaLineEntry) {
        barDataSetMacd = new BarDataSet(macdBarEnrtis, "macd");

        // 80 percent of each bar slot is space, so the histogram bars are drawn thinner than the
        // volume bars, which use 50.
        barDataSetMacd.setBarSpacePercent(80f);
        barDataSetMacd.setHighlightEnabled(true);//设置是否支持点击，有一个true就行
        barDataSetMacd.setHighLightAlpha(255);
        barDataSetMacd.setHighLightColor(Color.WHITE);
        barDataSetMacd.setDrawValues(false);
        barDataSetMacd.setColors(colorList);
        barDataSetMacd.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet dif = new LineDataSet(difLineEntry, "dif");
        dif.setColor(Color.YELLOW);
        dif.setDrawCircles(false);
        dif.setLineWidth(1f);
        dif.setDrawValues(false);
        // Turning both highlight indicators off and then only the vertical one back on means a
        // selection draws a vertical line through this line set but no horizontal one; the lower
        // line sets all follow this pattern.
        dif.setDrawHighlightIndicators(false);
        dif.setDrawVerticalHighlightIndicator(true);
        dif.setHighLightColor(Color.WHITE);
        dif.setHighlightEnabled(true);
        dif.setAxisDependency(YAxis.AxisDependency.LEFT);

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
        macdLine.add(dea);
        macdLine.add(dif);

        BarData barDataMacd = new BarData(xVals, barDataSetMacd);
        LineData lineDataMacd = new LineData(xVals, macdLine);
        combinedDataMacd.setData(barDataMacd);
        combinedDataMacd.setData(lineDataMacd);
        macdChart.setData(combinedDataMacd);
    }

    /**
     * Volume panel: one bar per item in kLineDatas, coloured by its own close against its open,
     * where a close equal to the open counts as rising. The colours line up with barEntries
     * because both come from the same list in the same order.
     */
    private void setBarData(ArrayList<String> xVals, ArrayList<BarEntry> barEntries) {
        barDataSetK = new BarDataSet(barEntries, "成交量");
        barDataSetK.setBarSpacePercent(50f);
        barDataSetK.setHighlightEnabled(true);//设置是否支持点击，有一个true就行
        barDataSetK.setHighLightAlpha(255);
        barDataSetK.setHighLightColor(Color.WHITE);
        barDataSetK.setDrawValues(false);
        barDataSetK.setColor(Color.RED);
        List<Integer> list = new ArrayList<>();
        for (KLineBean bean : kLineDatas) {
            list.add(bean.close >= bean.open ? -3407871 : -16735694);
        }
        barDataSetK.setColors(list);
        BarData barData = new BarData(xVals, barDataSetK);
        barChart.setData(barData);
    }

    /**
     * KDJ panel with K, D and J lines; the calc methods have already clamped every value to 0–100.
     */
    private void setKdjData(ArrayList<String> xVals, ArrayList<Entry> kEntry, ArrayList<Entry> dEntry, ArrayList<Entry> jEntry) {
        ArrayList<ILineDataSet> kdjLine = new ArrayList<>();
        LineDataSet kSet = new LineDataSet(kEntry, "k");
        kSet.setColor(Color.RED);
        kSet.setDrawCircles(false);
        kSet.setLineWidth(1f);
        kSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        kSet.setDrawValues(false);
        kSet.setDrawHighlightIndicators(false);
        kSet.setDrawVerticalHighlightIndicator(true);
        kSet.setHighLightColor(Color.WHITE);
        LineDataSet dSet = new LineDataSet(dEntry, "d");
        dSet.setColor(Color.GREEN);
        dSet.setDrawCircles(false);
        dSet.setLineWidth(1f);
        dSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dSet.setDrawValues(false);
        dSet.setDrawHighlightIndicators(false);
        dSet.setDrawVerticalHighlightIndicator(true);
        dSet.setHighLightColor(Color.WHITE);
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
     * Three RSI lines for the periods 6, 12 and 24; calcRSI never writes a period the series is
     * too short for, nor the bars before each period's index.
     */
    private void setRsiData(ArrayList<String> xVals, ArrayList<Entry> rsi1, ArrayList<Entry> rsi2, ArrayList<Entry> rsi3) {
        ArrayList<ILineDataSet> rsiLine = new ArrayList<>();
        LineDataSet rsi1Set = new LineDataSet(rsi1, "rsi1");
        rsi1Set.setColor(Color.RED);
        rsi1Set.setDrawCircles(false);
        rsi1Set.setLineWidth(1f);
        rsi1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi1Set.setDrawValues(false);
        rsi1Set.setDrawHighlightIndicators(false);
        rsi1Set.setDrawVerticalHighlightIndicator(true);
        rsi1Set.setHighLightColor(Color.WHITE);
        LineDataSet rsi2Set = new LineDataSet(rsi2, "rsi2");
        rsi2Set.setColor(Color.GREEN);
        rsi2Set.setDrawCircles(false);
        rsi2Set.setLineWidth(1f);
        rsi2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        rsi2Set.setDrawValues(false);
        rsi2Set.setDrawHighlightIndicators(false);
        rsi2Set.setDrawVerticalHighlightIndicator(true);
        rsi2Set.setHighLightColor(Color.WHITE);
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
     * Bollinger panel: the price candles again, this time without the horizontal highlight line,
     * plus the lower, middle and upper bands. A separate candle set is built from the same
     * candleEntries list the price panel uses.
     */
    private void setDataBoll(ArrayList<String> xVals, ArrayList<Entry> closeM, ArrayList<Entry> closeU, ArrayList<Entry> closeL, ArrayList<CandleEntry> candleEntries) {
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);//设置是否支持点击，有一个true就行
        candleDataSet.setHighLightColor(Color.WHITE);
        candleDataSet.setValueTextSize(10f);//文字尺寸
        candleDataSet.setDrawValues(false);//设置是否绘制Y值
        candleDataSet.setColor(Color.RED);//设置Candle的颜色
        List<Integer> colors = new ArrayList<>();
        colors.add(-3407871);
        colors.add(-16735694);
        candleDataSet.setColors(colors);
        candleDataSet.setIncreasingColor(-3407871);
        candleDataSet.setDecreasingColor(-16735694);
        candleDataSet.setShadowWidth(1);//设置蜡烛阴影的宽度
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> bollLine = new ArrayList<>();
        LineDataSet closeMSet = new LineDataSet(closeM, "closeM");
        closeMSet.setColor(Color.RED);
        closeMSet.setDrawCircles(false);
        closeMSet.setLineWidth(1f);
        closeMSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeMSet.setDrawValues(false);
        closeMSet.setDrawHighlightIndicators(false);
        closeMSet.setDrawVerticalHighlightIndicator(true);
        closeMSet.setHighLightColor(Color.WHITE);
        LineDataSet closeLSet = new LineDataSet(closeL, "closeL");
        closeLSet.setColor(Color.GREEN);
        closeLSet.setDrawCircles(false);
        closeLSet.setLineWidth(1f);
        closeLSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeLSet.setDrawValues(false);
        closeLSet.setDrawHighlightIndicators(false);
        closeLSet.setDrawVerticalHighlightIndicator(true);
        closeLSet.setHighLightColor(Color.WHITE);
        LineDataSet closeUSet = new LineDataSet(closeU, "closeU");
        closeUSet.setColor(Color.YELLOW);
        closeUSet.setDrawCircles(false);
        closeUSet.setLineWidth(1f);
        closeUSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        closeUSet.setDrawValues(false);
        closeUSet.setDrawHighlightIndicators(false);
        closeUSet.setDrawVerticalHighlightIndicator(true);
        closeUSet.setHighLightColor(Color.WHITE);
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
     * WR panel: two lines, one for each of the 10-bar and 28-bar windows used in calcWR.
     */
    private void setDataWr(ArrayList<String> xVals, ArrayList<Entry> wr1, ArrayList<Entry> wr2) {
        ArrayList<ILineDataSet> wrLine = new ArrayList<>();
        LineDataSet wr1Set = new LineDataSet(wr1, "wr1");
        wr1Set.setColor(Color.RED);
        wr1Set.setDrawCircles(false);
        wr1Set.setLineWidth(1f);
        wr1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
        wr1Set.setDrawValues(false);
        wr1Set.setDrawHighlightIndicators(false);
        wr1Set.setDrawVerticalHighlightIndicator(true);
        wr1Set.setHighLightColor(Color.WHITE);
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
     * Creates left, right and bottom marker views from one layout and gives them to the price
     * chart together with the parsed data and the id; this runs on every load, so the markers work
     * on the current data.
     */
    private void setMarkerViewK(DataParseMoNi mDataK, String tag) {
        MyLeftMarkerViewK leftMarkerView = new MyLeftMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyRightMarkerViewK rightMarkerView = new MyRightMarkerViewK(getActivity(), R.layout.mymarkerview_duobao);
        MyBottomMarkerView myBottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        combinedchart.setMarker(leftMarkerView, rightMarkerView, myBottomMarkerView, mDataK, id);
    }

    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa;
        lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        lineDataSetMa.setDrawHighlightIndicators(false);
        lineDataSetMa.setHighlightEnabled(false);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor( -16735694);
        } else if (ma == 10) {
            lineDataSetMa.setColor(Color.GRAY);
        } else {
            lineDataSetMa.setColor(-2906880);
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * Returns 5 × count / 127, so 127 bars allow 5× zoom and 600 bars about 23.6×; at full zoom
     * about 25 bars stay in view whatever the count.
     */
    private float culcMaxscaleK(float count) {
        return 5f * (count / 127);
    }

    /**
     * Sum of closes from start to end, both ends included; callers pass windows of 5, 10 or 20
     * bars and divide by that size. Both indices must lie inside the list.
     */
    private float getSumK(Integer start, Integer end) {
        float sumK = 0f;
        for (int i = start; i <= end; i++) {
            sumK += mData.getKLineDatas().get(i).close;
        }
        return sumK;
    }

    /**
     * Volume chart: dragging and scaling are off, so it only moves through the main chart's
     * gesture listener. Its left axis starts at 0 and shows only the min and max labels, inside
     * the chart; setDataK installs the value formatter once the volume unit is known.
     */
    private void initBarChart() {
        barChart.setDrawBorders(false);
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        barChart.setDescription("");
        barChart.setDragEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setScaleEnabled(false);
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);

        xAxisBarK = barChart.getXAxis();
        xAxisBarK.setDrawLabels(true);
        xAxisBarK.setDrawGridLines(false);
        xAxisBarK.setDrawAxisLine(false);
        xAxisBarK.setTextColor(Color.parseColor("#ffffff"));
        xAxisBarK.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxisBarK.setGridColor(getResources().getColor(R.color.minute_grayLine));

        axisLeftBarK = barChart.getAxisLeft();

        axisLeftBarK.setAxisMinValue(0);
        axisLeftBarK.setDrawGridLines(false);
        axisLeftBarK.setDrawAxisLine(false);
        axisLeftBarK.setTextColor(Color.parseColor("#ffffff"));
        axisLeftBarK.setDrawLabels(true);
        axisLeftBarK.setSpaceTop(0);
        axisLeftBarK.setShowOnlyMinMax(true);
        axisLeftBarK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);



        axisRightBarK = barChart.getAxisRight();
        axisRightBarK.setDrawLabels(false);
        axisRightBarK.setDrawGridLines(false);
        axisRightBarK.setDrawAxisLine(false);
    }

    /**
     * The only chart with dragging enabled; Y scaling is off, so a pinch zooms time only. The
     * later gray setGridColor calls override the resource colours set first, so every grid is
     * gray.
     */
    private void initKlineChart() {
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(0.5f);
        combinedchart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        combinedchart.setDescription("");
        combinedchart.setDragEnabled(true);
        combinedchart.setScaleYEnabled(false);
        Legend combinedchartLegend = combinedchart.getLegend();
        combinedchartLegend.setEnabled(false);
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setDrawGridLines(true);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        xAxisK.setGridColor(Color.GRAY);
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
        axisLeftK.setGridColor(Color.GRAY);
        axisRightK.setDrawGridLines(true);
        axisRightK.setGridColor(Color.GRAY);

        //设置网格线虚线
        axisLeftK.enableGridDashedLine(10F,10F,0F);
        axisRightK.enableGridDashedLine(10F,10F,0F);
        xAxisK.enableGridDashedLine(10F,10F,0F);

        // Instruments with id 8 and above get four decimals and the rest get two. For example,
        // 3.14159 is shown as 3.1416 or as 3.14. The id is parsed again for every label drawn.
        axisLeftK.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });
    }


    /**
     * Indicator panels share this setup: no dragging or scaling of their own, auto-scaled Y, no
     * legend or x labels, and a left axis with exactly three evenly spaced labels and no extra
     * space above or below the data.
     */
    private void initMacdChart() {
        macdChart.setDrawBorders(false);
        macdChart.setBorderWidth(0.5f);
        macdChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(false);
        macdChart.setScaleEnabled(false);
        macdChart.setAutoScaleMinMaxEnabled(true);
        Legend macdLegend = macdChart.getLegend();
        macdLegend.setEnabled(false);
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
        axisLeftMacd.setLabelCount(3, true);
        axisLeftMacd.setSpaceBottom(0f);
        axisLeftMacd.setSpaceTop(0f);
        axisRightMacd = macdChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(getResources().getColor(R.color.minute_grayLine));
        axisLeftMacd.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });


    }

    /**
     * Same panel pattern as MACD; the three forced labels span the auto-scaled range, which stays
     * within 0–100 because K, D and J are clamped.
     */
    private void initKDJChart() {
        kdjChart.setScaleEnabled(false);
        kdjChart.setDrawBorders(false);
        kdjChart.setBorderWidth(0f);
        kdjChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        kdjChart.setDescription("");
        kdjChart.setDragEnabled(false);//是否可以拖动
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
        kdjChartAxisLeft.setLabelCount(3, true);
        kdjChartAxisLeft.setDrawLabels(true);
        kdjChartAxisLeft.setDrawGridLines(false);
        kdjChartAxisLeft.setDrawAxisLine(false);
        kdjChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        kdjChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjChartAxisLeft.setSpaceBottom(0f);
        kdjChartAxisLeft.setSpaceTop(0f);

        kdjChartAxisRight = kdjChart.getAxisRight();
        kdjChartAxisRight.setDrawLabels(false);
        kdjChartAxisRight.setDrawGridLines(false);
        kdjChartAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        kdjChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });

    }

    /**
     * Same panel pattern; the label decimals follow id as on the price axis, since candles and
     * bands are in price units.
     */
    private void initBollChart() {
        bollChart.setDrawBorders(false);
        bollChart.setBorderWidth(0f);
        bollChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        bollChart.setDescription("");
        bollChart.setDragEnabled(false);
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
        bollChartAxisLeft.setLabelCount(3, true);
        bollChartAxisLeft.setSpaceBottom(0f);
        bollChartAxisLeft.setSpaceTop(0f);
        bollChartAxisRight = bollChart.getAxisRight();
        bollChartAxisRight.setDrawLabels(false);
        bollChartAxisRight.setDrawGridLines(false);
        bollChartAxisRight.setDrawAxisLine(false);
        bollChartAxisRight.setGridColor(getResources().getColor(R.color.minute_grayLine));
        bollChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });

    }

    /**
     * Same panel pattern, showing the two WR lines.
     */
    private void initWRChart() {
        wrChart.setScaleEnabled(false);
        wrChart.setDrawBorders(false);
        wrChart.setBorderWidth(0.5f);
        wrChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        wrChart.setDescription("");
        wrChart.setDragEnabled(false);//是否可以拖动
        wrChart.setAutoScaleMinMaxEnabled(true);
        Legend wrChartLegend = wrChart.getLegend();
        wrChartLegend.setEnabled(false);

        wrChartXAxis = wrChart.getXAxis();
        wrChartXAxis.setDrawAxisLine(false);
        wrChartXAxis.setDrawLabels(false);
        wrChartXAxis.setDrawGridLines(false);
        wrChartXAxis.setTextColor(getResources().getColor(R.color.white));
        wrChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        wrChartAxisLeft = wrChart.getAxisLeft();
        wrChartAxisLeft.setDrawLabels(true);
        wrChartAxisLeft.setLabelCount(3, true);
        wrChartAxisLeft.setDrawGridLines(false);
        wrChartAxisLeft.setDrawAxisLine(false);
        wrChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        wrChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        wrChartAxisLeft.setSpaceBottom(0f);
        wrChartAxisLeft.setSpaceTop(0f);
        wrChartAxisRight = wrChart.getAxisRight();
        wrChartAxisRight.setDrawLabels(false);
        wrChartAxisRight.setDrawGridLines(false);


        wrChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });

    }

    /**
     * Same panel pattern, showing the three RSI lines.
     */
    private void initRsiChart() {
        rsiChart.setScaleEnabled(false);
        rsiChart.setDrawBorders(false);
        rsiChart.setBorderWidth(1f);
        rsiChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        rsiChart.setDescription("");
        rsiChart.setDragEnabled(false);//是否可以拖动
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
        rsiChartAxisLeft.setLabelCount(3, true);
        rsiChartAxisLeft.setDrawLabels(true);
        rsiChartAxisLeft.setDrawGridLines(false);
        rsiChartAxisLeft.setDrawAxisLine(false);
        rsiChartAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rsiChartAxisLeft.setTextColor(getResources().getColor(R.color.white));
        rsiChartAxisLeft.setSpaceBottom(0f);
        rsiChartAxisLeft.setSpaceTop(0f);

        rsiChartAxisRight = rsiChart.getAxisRight();
        rsiChartAxisRight.setDrawLabels(false);
        rsiChartAxisRight.setDrawGridLines(false);
        rsiChartAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        rsiChartAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat;
                if (Integer.parseInt(id) >= 8) {
                    mFormat = new DecimalFormat("#0.0000");
                } else {
                    mFormat = new DecimalFormat("#0.00");
                }
                return mFormat.format(v);
            }
        });


    }

    /**
     * dif is the fast (12-period) EMA minus the slow (26-period) one.
     */
    public void calcMACD() {
        int slowPeriod = 26;
        int fastPeriod = 12;
        int signalPeriod = 9;

        // Closes are copied into a plain list so that calcEMA can run on both periods; each EMA is
        // seeded with the first close.
        List<Float> closeList = new ArrayList<>();
        for (KLineBean item : kLineDatas) {
            closeList.add(item.close);
        }

        // 计算移动平均线
        List<Float> slowArray = calcEMA(closeList, slowPeriod);
        List<Float> fastArray = calcEMA(closeList, fastPeriod);

        // slowArray holds the 26-period EMA and fastArray the 12-period one, so dif is EMA12 −
        // EMA26. On an empty list calcEMA still returns one element, and the size check below
        // keeps get(0) from throwing.
        for (int i = 0; i < slowArray.size(); i++) {
            float slowEMA = slowArray.get(i);
            float fastEMA = fastArray.get(i);
            float dif = fastEMA - slowEMA;

            if (kLineDatas.size() > 0) {
                KLineBean item = kLineDatas.get(i);
                item.dif = dif;
            }
        }

        // 计算MACD
        calcDEAAndMACDWithPeriod(signalPeriod);

    }

    /**
     * Exponential average with weight 2 / (period + 1), seeded with the first value; the output
     * has the same length as the input. For example, period 12 gives a weight of 2/13, and values
     * 10 then 13 yield 10 and then 10 + 3 × 2/13 ≈ 10.46.
     */
    private List<Float> calcEMA(List<Float> valueList, int period) {
        float arg = 2.0f / (period + 1.0f);
        float firstValue = 0f;

        if (valueList.size() > 0) {
            firstValue = valueList.get(0);
        }
        List<Float> output = new ArrayList<>();
        output.add(firstValue);

        // 循环计算均线
        for (int i = 1; i < valueList.size(); i++) {
            float value = valueList.get(i);
            float last = output.get(output.size() - 1);
            float now = (value - last) * arg + last;
            output.add(now);
        }

        return output;
    }

    /**
     * dea is an EMA of dif with weight 2 / (period + 1), which is 0.2 for period 9, seeded with 0
     * at bar 0 rather than with the first dif; macd is twice dif − dea. For example, dif 0.5 after
     * a dea of 0 gives dea 0.1 and macd 0.8.
     */
    private void calcDEAAndMACDWithPeriod(int period) {
        float arg = 2.0f / (period + 1.0f);

        for (int i = 0; i < kLineDatas.size(); i++) {
            KLineBean item = kLineDatas.get(i);

            if (i == 0) {
                item.dea = 0.0f;
                item.macd = 0.0f;
            } else {
                KLineBean last = kLineDatas.get(i - 1);
                float dea = last.dea + (item.dif - last.dea) * arg;
                item.dea = dea;

                float macd = (item.dif - dea) * 2.0f;
                item.macd = macd;
            }
        }
    }

    /**
     * Walks the bars in order, because K and D at each bar read the previous bar's values; within
     * a bar, RSV comes before K, K before D, and both before J. With a 9-bar window, the first
     * nine bars get high and low 0, so RSV, K, D and J are all 0 there.
     */
    public void calcKDJ() {


        int range = 9;

        for (int i = 0; i < kLineDatas.size(); i++) {
            // 计算RSV
            float high = getMax(i, range);
            float low = getMin(i, range);

            calcRSV(i, high, low);
            calcK(i, range);
            calcD(i, range);
            calcJ(i);
        }
    }

    /**
     * Lowest low over the 9 bars ending at today (today plus the eight before it); returns 0 while
     * today is below range.
     */
    private float getMin(int today, int range) {
        KLineBean kLineBean = kLineDatas.get(today);
        float low = kLineBean.low;

        if (today < range) {
            low = 0.0f;
        } else {
            for (int j = today - range + 1; j < today; j++) {
                KLineBean kLineBean1 = kLineDatas.get(j);
                if (kLineBean1.low < low) {
                    low = kLineBean1.low;
                }
            }
        }
        return low;
    }

    /**
     * Highest high over the same window getMin uses, and likewise 0 while today is below range.
     */
    private float getMax(int today, int range) {
        KLineBean kLineBean = kLineDatas.get(today);
        float high = kLineBean.high;

        if (today < range) {
            high = 0.0f;
        } else {
            for (int i = today - range + 1; i < today; i++) {
                KLineBean kLineBean1 = kLineDatas.get(i);
                if (kLineBean1.high > high) {
                    high = kLineBean1.high;
                }
            }
        }
        return high;
    }

    /**
     * Where the close sits in the window's range, as a percent: low 10, high 15 and close 12 give
     * 40. A flat or zero range (high − low ≤ 0) gives 0 instead of dividing by zero.
     */
    private void calcRSV(int today, float highValue, float lowValue) {
        KLineBean item = kLineDatas.get(today);

        if (highValue - lowValue <= 0.0f) {
            item.RSV = 0.0f;
        } else {
            item.RSV = (item.close - lowValue) / (highValue - lowValue) * 100.0f;
        }
    }

    /**
     * From bar 9 on, K is two thirds of the previous K plus one third of RSV; for example, a
     * previous K of 50 and an RSV of 80 give 60. Before that, K equals RSV. The result is clamped
     * to 0–100.
     */
    private void calcK(int today, int range) {
        KLineBean item = kLineDatas.get(today);

        if (today < range) {
            item.K = item.RSV;
        } else {
            item.K = (2.0f / 3.0f) * kLineDatas.get(today - 1).K + (1.0f / 3.0f) * item.RSV;
        }

        if (item.K < 0.0f) {
            item.K = 0.0f;
        } else if (item.K > 100.0f) {
            item.K = 100.0f;
        }
    }

    /**
     * The same smoothing applied to today's K instead of RSV, so calcK has to run first; before
     * bar 9, D is set to RSV.
     */
    private void calcD(int today, int range) {
        KLineBean item = kLineDatas.get(today);

        if (today < range) {
            item.D = item.RSV;
        } else {
            item.D = (2.0f / 3.0f) * kLineDatas.get(today - 1).D + (1.0f / 3.0f) * item.K;
        }

        if (item.D < 0.0f) {
            item.D = 0.0f;
        } else if (item.D > 100.0f) {
            item.D = 100.0f;
        }
    }

    /**
     * J = 3K − 2D, clamped to 0–100. For example, K 60 and D 50 give 80, while K 90 and D 60 give
     * 150, which is stored as 100.
     */
    private void calcJ(int today) {
        KLineBean item = kLineDatas.get(today);

        item.J = 3.0f * item.K - 2.0f * item.D;

        if (item.J < 0.0f) {
            item.J = 0.0f;
        } else if (item.J > 100.0f) {
            item.J = 100.0f;
        }


    }

    /**
     * A result goes into RSI1, RSI2 or RSI3 only when the period is 6, 12 or 24, the values
     * setDataK passes.
     */
    public void calcRSIMethod(int peroid1, int peroid2, int peroid3) {
        calcRSI(peroid1);
        calcRSI(peroid2);
        calcRSI(peroid3);
    }

    /**
     * Skips a period when the list has no bar at index period; for example, 20 bars get RSI for
     * periods 6 and 12 but not 24. Bars before index period are not written.
     */
    public void calcRSI(int period) {

        // This bound also keeps the seed loop below, which reads bars 1..period, inside the list.
        if (period > kLineDatas.size() - 1) {
            return;
        }

        float maxDev = 0.0f;
        float absDev = 0.0f;
        float mDev;
        float aDev;

        int i;
        // Seed: gains and losses are summed over the first period price changes, and the RSI at
        // bar period is gains / (gains + losses) × 100, or 0 when the price never moved.
        for (i = 1; i <= period; i++) {
            KLineBean kItem = kLineDatas.get(i);
            KLineBean kItemPrv = kLineDatas.get(i - 1);

            float kItemClose = kItem.close;
            float kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                maxDev += (kItemClose - kItemPrvClose);
            } else if (kItemClose < kItemPrvClose) {
                absDev += (kItemPrvClose - kItemClose);
            }
        }
        mDev = maxDev / period;
        aDev = absDev / period;

        float rsi;
        if ((mDev + aDev) != 0.0f) {
            rsi = maxDev / (maxDev + absDev) * 100;
        } else {
            rsi = 0.0f;
        }
        KLineBean kItem = kLineDatas.get(period);
        // Any other period computes an RSI that is stored nowhere.
        if (period == 6) {
            kItem.RSI1 = rsi;
        } else if (period == 12) {
            kItem.RSI2 = rsi;
        } else if (period == 24) {
            kItem.RSI3 = rsi;
        }

        // 计算以后的RS
        for (i = period + 1; i < kLineDatas.size(); i++) {
            kItem = kLineDatas.get(i);
            KLineBean kItemPrv = kLineDatas.get(i - 1);

            float kItemClose = kItem.close;
            float kItemPrvClose = kItemPrv.close;
            if (kItemClose > kItemPrvClose) {
                mDev = ((period - 1) * mDev + kItemClose - kItemPrvClose);
                aDev = ((period - 1) * aDev);
            } else if (kItemClose < kItemPrvClose) {
                mDev = ((period - 1) * mDev);
                aDev = ((period - 1) * aDev + kItemPrvClose - kItemClose);
            } else {
                mDev = ((period - 1) * mDev);
                aDev = ((period - 1) * aDev);
            }
            mDev /= period;
            aDev /= period;
            // A flat stretch that drives both averages to 0 gives an RSI of 0 instead of dividing
            // by zero.
            if ((mDev + aDev) != 0.0f) {
                rsi = (mDev / (mDev + aDev)) * 100;
            } else {
                rsi = 0.0f;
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
     * Williams %R over 10 and 28 bars: how far the close sits below the window high, as a percent
     * of the window's range; high 15, low 10 and close 12 give 60. Until a bar's index reaches the
     * window length both bounds are 0, so WR is 0 there, and a flat range also gives 0.
     */
    public void calcWR() {
        // 默认为 10, 28
        for (int i = 0; i < kLineDatas.size(); i++) {
            float high1 = getMaxWR(i, 10);
            float high2 = getMaxWR(i, 28);
            float low1 = getMinWR(i, 10);
            float low2 = getMinWR(i, 28);

            KLineBean item = kLineDatas.get(i);
            float close = item.close;

            if ((high1 - low1) != 0.0f) {
                item.WR1 = 100.0f * (high1 - close) / (high1 - low1);   // WR周期为10，倍数为100
            } else {
                item.WR1 = 0.0f;
            }
            if ((high2 - low2) != 0.0f) {
                item.WR2 = 100.0f * (high2 - close) / (high2 - low2);
            } else {
                item.WR2 = 0.0f;
            }
        }
    }

    /**
     * Highest high over the period bars ending at start, start included; 0 while start is below
     * period.
     */
    private float getMaxWR(int start, int period) {
        float max;

        if (start < period) {
            max = 0.0f;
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

    /**
     * Lowest low over the same window, starting from Float.MAX_VALUE so the first bar read always
     * replaces it.
     */
    private float getMinWR(int start, int period) {
        float min;

        if (start < period) {
            min = 0.0f;
        } else {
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
     * The middle band is computed first, because the band widths are measured around each bar's
     * closeM.
     */
    public void calcBOLL(int range) {
        calcSMA(range);
        calcUpperAndLower(range);
    }

    /**
     * From index range − 1 on, closeM is the mean of that bar's close and the range − 1 closes
     * before it; with range 20, bar 19 averages bars 0..19. Earlier bars copy bar 19's value,
     * which needs at least 20 bars or get throws.
     */
    private void calcSMA(int range) {

        // MB：(N-1)日的N个收盘价的移动平均,所以第一位到第（N-1）位数都得单独处理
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
        // Bars before the first full window reuse the first computed average, so the middle band
        // has a value at every x.
        for (int i = 0; i < range - 1; i++) {
            KLineBean itemM = kLineDatas.get(i);
            itemM.closeM = kLineDatas.get(range - 1).closeM;
        }
    }

    /**
     * Bands are closeM plus or minus twice the population standard deviation of the last range
     * closes around that bar's closeM, so equal closes give zero width. Bars 0 to range − 1 copy
     * the bands of bar range, so at least range + 1 bars are needed or get throws into setDataK's
     * catch.
     */
    private void calcUpperAndLower(int range) {
        // 标准差MD 【即N日的 (n个数冲中减平均值的平方) 的和 在除以N，最后在开根号】
        // UP：MB + 2 × MD
        // DOWN：MB - 2 × MD
        for (int i = range; i < kLineDatas.size(); i++) {
            KLineBean itemM = kLineDatas.get(i);
            float closeDev = 0;
            for (int j = 0; j < range; j++) {
                KLineBean item = kLineDatas.get(i - j);
                closeDev += Math.pow((item.close - itemM.closeM), 2);
            }
            closeDev = (float) Math.sqrt((closeDev / range)) * 2;
            itemM.closeU = itemM.closeM + closeDev;
            itemM.closeL = itemM.closeM - closeDev;
        }
        for (int i = 0; i < range; i++) {
            KLineBean itemM = kLineDatas.get(i);
            itemM.closeU = kLineDatas.get(range).closeU;
            itemM.closeL = kLineDatas.get(range).closeL;
        }

    }

    /**
     * 控制每一个表的出现和消失，点击下一个出现，下面的或者旁边的消失。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Cycle: volume → MACD → KDJ → RSI → WR → BOLL and back to volume, or to MACD when intID >
        // 7 because volume is hidden for those ids. Every switch clears all highlights, so no
        // selection is left on a panel that disappears.
        switch (v.getId()) {
            case R.id.chart_bar:
                barChart.setVisibility(View.INVISIBLE);
                macdChart.setVisibility(View.VISIBLE);
                clickShowNothing();
                break;
            case R.id.macdchart_moni:
                macdChart.setVisibility(View.INVISIBLE);
                kdjChart.setVisibility(View.VISIBLE);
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
                if (intID > 7) {
                    macdChart.setVisibility(View.VISIBLE);
                } else {
                    barChart.setVisibility(View.VISIBLE);
                }
                clickShowNothing();
                break;
        }
    }

    /**
     * Clears the selection on all seven charts, the main price chart included.
     */
    private void clickShowNothing() {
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
        // Drops the pending redraw and refetch so no new request goes out after the fragment is
        // gone; a reply already in flight is caught by the getActivity check in initNetWorkK.
        handler.removeCallbacksAndMessages(null);
    }
}
