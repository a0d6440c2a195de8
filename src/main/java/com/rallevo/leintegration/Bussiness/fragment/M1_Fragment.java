/*
 * Shows an intraday minute chart for one contract: a price line chart above a volume bar chart
 * that share the same x slots. loadData binds the views, styles both charts, then asks for trading
 * times. That reply fixes maxValue, Category and the x-axis labels, then requests the minute data.
 * Each minute reply is parsed into mData and drawn by setData, which queues another minute request
 * 60 seconds later through handler. Labels and maxValue must exist before setData runs, which the
 * chaining of the two requests ensures, and a selection on either chart is mirrored on the other.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.TimeBeen;
import com.rallevo.leintegration.MAP.bean.DataParse;
import com.rallevo.leintegration.MAP.bean.DateBeen;
import com.rallevo.leintegration.MAP.bean.MinutesBean;
import com.rallevo.leintegration.MAP.mychart.MyBarChart;
import com.rallevo.leintegration.MAP.mychart.MyBottomMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyLeftMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyLineChart;
import com.rallevo.leintegration.MAP.mychart.MyRightMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyXAxis;
import com.rallevo.leintegration.MAP.mychart.MyYAxis;
import com.rallevo.leintegration.MAP.rxutils.MyUtils;
import com.rallevo.leintegration.MAP.rxutils.VolFormatter;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class M1_Fragment extends BaseLazyFragment {

    private View view;
    private MyLineChart lineChart;
    private MyBarChart barChart;

    private MyYAxis axisLeftLine;
    private MyYAxis axisRightLine;
    private MyYAxis axisLeftBar;
    private MyYAxis axisRightBar;

    private MyXAxis xAxisLine;
    private MyXAxis xAxisBar;

    private DataParse mData;
    private LineDataSet priceDataSet;
    private LineDataSet avgPriceDataSet;
    private BarDataSet barDataSet;

    private ArrayList<String> timeList;
    private int maxValue;
    String Category;

    private Gson gson;

    @Override
    public View makeView() {
        // The layout is inflated only on the first call and the same View is returned afterwards,
        // so the charts found in initView keep their setup.
        if (view==null){
            view=View.inflate(getActivity(), R.layout.frag_game_moni_minute,null);
        }
        return view;
    }

    @Override
    protected void loadData() {
        // Order matters: id must be read before initData starts the requests that send it, and
        // initView must bind the charts before initChart and initListener use them.
        gson = new Gson();
        id = getArguments().getString("id");
        initView();
        initData();
        initListener();
    }

    /**
     * Message 1 redraws both charts and message 2 starts a new minute request; setData is the only
     * place that queues them, and onDestroy drops any still pending.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    lineChart.invalidate();
                    barChart.invalidate();
                    break;
                case 2:
                    initNetWorkF();
                    break;
            }
        }
    };

    /**
     * Contract id from the fragment arguments, sent with each minute request and matched against
     * the stored contract list in setMinuteTime.
     */
    private String id;

    private void initListener() {
        // A pick on the price chart highlights the same entry on the volume chart.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                barChart.highlightValues(new Highlight[]{h});   //同步高亮
                lineChart.setHighlightValue(h);
            }

            @Override
            public void onNothingSelected() {
                barChart.highlightValue(null);
            }
        });
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Data set index 0 is priceDataSet, the only set added to the line chart's
                // LineData, so the bar's x index maps straight onto the price line.
                lineChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {
                lineChart.setHighlightValue(null);
            }
        });
    }

    private void initData() {

        // mData is created once here and reused for every later minute reply, so parseMinutes
        // always fills the same instance.
        mData = new DataParse("1","1");
        initChart();
        initNetWorkTime();
    }

    /**
     * Maps x index to label text; built once after the trading-time reply, and setData reads it to
     * find the slot where two sessions join.
     */
    SparseArray<String> stringSparseArray;


    /**
     * Requests up to 200 minute items for this contract, sending timeLog as latesttime; on the
     * first call timeLog is still null.
     */
    private void initNetWorkF() {
        com.alibaba.fastjson.JSONObject jb = new com.alibaba.fastjson.JSONObject();
        jb.put("latesttime", timeLog);
        jb.put("id", id);
        jb.put("singleSize", "200");
        jb.put("klineType", "0");
        jb.put("page", "0");
        OkHttpManager.sendLeOptional(getActivity(), jb, "ExchQueryHQFS", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case OkHttpManager.ok_success:
                        // a reply that comes after the fragment is destroyed has no screen to draw on
                        if (getActivity() == null) {
                            break;
                        }
                        // String concatenation turns a null obj into the text "null" instead of
                        // throwing here.
                        String json=msg.obj+"";
                        // timeLog is read from mData before this reply is parsed, so it takes the
                        // last item's time of the data held so far, not of this reply; with fewer
                        // than two items it keeps its old value.
                        if (mData !=null){
                            List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponseBeans = mData.exchQueryHQFSResponse;
                            if (exchQueryHQFSResponseBeans != null && exchQueryHQFSResponseBeans.size() >= 2) {
                                DateBeen.ExchQueryHQFSResponseBean exchQueryHQFSResponseBean = exchQueryHQFSResponseBeans.get(exchQueryHQFSResponseBeans.size() - 1);
                                timeLog = exchQueryHQFSResponseBean.getTime();
                            }
                        }
                        mData.parseMinutes(json);
                        setData(mData);
                        break;
                }
            }
        });
    }

    private String timeLog;//本地保存一个上次更新时时间

    /**
     * Sends an empty request for trading times; only after its reply are maxValue, Category and
     * the labels set, and only then is the first minute request made.
     */
    private void initNetWorkTime() {
        com.alibaba.fastjson.JSONObject jb = new com.alibaba.fastjson.JSONObject();
        OkHttpManager.sendLeOptional(getActivity(), jb, "QueryTradeTime", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // a reply that comes after the fragment is destroyed has no screen to draw on
                        if (getActivity() == null) {
                            break;
                        }
                        String json = msg.obj + "";
                        setMinuteTime(json);
                        stringSparseArray = setXLabels();
                        setShowLabels(stringSparseArray);
                        initNetWorkF();
                        break;
                }
            }
        });
    }


    /**
     * Both x axes get the same map so tick positions line up; the bar axis has its labels turned
     * off in initChart.
     */
    public void setShowLabels(SparseArray<String> sparseArray){
        xAxisLine.setXLabels(sparseArray);
        xAxisBar.setXLabels(sparseArray);
    }

    /**
     * Keys are x indices. With SC, maxValue is 390, so labels sit at 0, 151 and 389; with SG (660)
     * at 0, 391 and 659; any other category, FX included, gets only the first and last slot, e.g.
     * 0 and 1409 for FX.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.clear();
        if (Category.equals("SC")){
            sparseArray.put(0,"21："+"00");
            sparseArray.put(151,"23:30/9:00");
            sparseArray.put(this.maxValue-1,"15:00");
        }else if (Category.equals("SG")){
            sparseArray.put(0,"20："+"00");
            sparseArray.put(391,"02:30/9:00");
            sparseArray.put(this.maxValue-1,"15:30");
        }else if (Category.equals("DC")){
            sparseArray.put(0,"21："+"00");
            sparseArray.put(151,"23:30/9:00");
            sparseArray.put(this.maxValue-1,"15:00");
        }else {
            sparseArray.put(0,"05:00");
            sparseArray.put(this.maxValue-1,"04:30");
        }
        return sparseArray;
    }

    /**
     * json is the trading-time reply. The stored contract list under "contract_game" is filtered
     * to entries whose id equals this.id, and the first match's category selects the trade-time
     * entries with that code; each match adds its time to timeList and sets maxValue and Category.
     */
    private void setMinuteTime(String json) {
        String ContractJson = SpUtils.getString(getActivity(), "contract_game",
                "contract_game");
        ContractBeen contractBeen = gson.fromJson(ContractJson, ContractBeen.class);
        ArrayList<ContractBeen.ContractsBean> Cbeen = new ArrayList<>();
        Cbeen.clear();
        for (ContractBeen.ContractsBean been : contractBeen.getContracts()) {
            if (been.getId().equals(this.id)) {
                Cbeen.add(been);
            }
        }
        TimeBeen timeBeen = gson.fromJson(json, TimeBeen.class);
        TimeBeen.RegionBean region = timeBeen.getRegion();
        timeList = new ArrayList<>();
        for (TimeBeen.RegionBean.TradeTimesBean been : region.getTradeTimes()) {
            if (Cbeen.get(0).getCategory().equals(been.getCode())) {
                timeList.add(been.getTime());
                // Slot counts: 390 for SC and DC, 660 for SG, 1410 for FX. A code with no case
                // here leaves maxValue and Category as they were.
                switch (been.getCode()) {
                    case "SC":
                        this.maxValue = 360 + 30;
                        this.Category = "SC";
                        break;
                    case "SG":
                        this.maxValue = 630 + 30;
                        this.Category = "SG";
                        break;
                    case "DC":
                        this.maxValue = 360 + 30;
                        this.Category = "DC";
                        break;
                    case "FX":
                        this.maxValue = 1440 - 30;
                        this.Category = "FX";
                        break;
                }
            }
        }
    }



    /**
     * Lines up the volume plot area with the price plot area. Each side ends as the larger of the
     * two charts' pixel offsets, e.g. lineLeft 60 and barLeft 40 give barLeft 60; the top is fixed
     * at 5 and the bar chart keeps its own bottom.
     */
    private void setOffset() {
        float lineLeft = lineChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = lineChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float barBottom = barChart.getViewPortHandler().offsetBottom();
        if (barLeft < lineLeft)
            barLeft = lineLeft;
        else {
            float offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            barChart.setExtraLeftOffset(offsetLeft);
        }
        if (barRight < lineRight)
            barRight = lineRight;
        else {
            float offsetRight = Utils.convertPixelsToDp(barRight);
            barChart.setExtraRightOffset(offsetRight);
        }
        barChart.setViewPortOffsets(barLeft, 5f, barRight, barBottom);
    }

    /**
     * A fresh array of maxValue null entries used as the x values of both data objects, so the x
     * range always spans maxValue slots however many items have arrived.
     */
    public String[] getMinutesCount() {
        return new String[maxValue];
    }

    /**
     * Runs after every minute reply. It sets the axis ranges from the parsed data, builds the
     * entry lists, hands them to both charts, aligns the charts and queues the next refresh.
     */
    private void setData(DataParse mDatas) {
        setMarkerView(mDatas, "1");
        axisLeftLine.setAxisMinValue(mDatas.getMin());
        axisLeftLine.setAxisMaxValue(mDatas.getMax());
        axisRightLine.setAxisMinValue(mDatas.getPercentMin());
        axisRightLine.setAxisMaxValue(mDatas.getPercentMax());
        axisLeftBar.setAxisMaxValue(mDatas.getVolmaxF());
        String unit = MyUtils.getVolUnit(mDatas.getVolmaxF());
        // The exponent picks the volume divisor: "万手" gives 10^4 = 10000, "亿手" gives 10^8, and any
        // other unit gives 10^1 = 10.
        int u = 1;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));
        axisLeftBar.setShowMaxAndUnit(unit);
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setShowOnlyMinMax(true);

        axisRightBar.setAxisMaxValue(mDatas.getVolmaxF());
        // A dashed line at 0 on the percent axis, with 0 also set as its base value.
        LimitLine zeroLine = new LimitLine(0f);
        zeroLine.setLineWidth(1f);
        zeroLine.setLineColor(getResources().getColor((R.color.minute_jizhun)));
        zeroLine.enableDashedLine(10f, 10f, 0f);
        zeroLine.setLineWidth(1f);
        axisRightLine.addLimitLine(zeroLine);
        axisRightLine.setBaseValue(0f);

        ArrayList<Entry> lineCJEntries = new ArrayList<Entry>();
        ArrayList<Entry> lineJJEntries = new ArrayList<Entry>();
        ArrayList<Entry> lineDDEntries = new ArrayList<Entry>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        Log.e("##", Integer.toString(lineDDEntries.size()));
        int j =0;
        // i is the x index and j the index of the item read; after the session break i runs one
        // ahead of j for the rest of the loop.
        for (int i=0; j < mDatas.getDatas().size(); i++, j++) {
            MinutesBean minutesBean = mDatas.getDatas().get(j);
            if(minutesBean== null){
                // A null item still takes slot i in all three lists, with NaN values, so later
                // items keep their x positions.
                lineCJEntries.add(new Entry(Float.NaN, i));
                lineJJEntries.add(new Entry(Float.NaN, i));
                barEntries.add(new BarEntry(Float.NaN, i));
            }else{
                // skip the slot of the session break label
                if (!TextUtils.isEmpty(stringSparseArray.get(i))) {
                    if (stringSparseArray.get(i).contains("/")) {
                        // A label containing "/" marks the joint of two sessions, e.g.
                        // "23:30/9:00" at index 151. That slot gets no entry, and this item is
                        // placed at x = i + 1 instead.
                        i++;
                    }
                }
                lineCJEntries.add(new Entry(minutesBean.cjprice, i));
                lineJJEntries.add(new Entry(minutesBean.avprice, i));
                barEntries.add(new BarEntry(minutesBean.cjnum, i));
            }
        }

        priceDataSet = new LineDataSet(lineCJEntries, "成交价");
        avgPriceDataSet = new LineDataSet(lineJJEntries, "均价");
        priceDataSet.setDrawValues(false);
        avgPriceDataSet.setDrawValues(false);
        priceDataSet.setLineWidth(0.5f);

        barDataSet = new BarDataSet(barEntries, "成交量");

        priceDataSet.setCircleRadius(0f);
        avgPriceDataSet.setCircleRadius(0f);
        priceDataSet.setColor(getResources().getColor((R.color.minute_blue)));
        avgPriceDataSet.setColor(getResources().getColor((R.color.minute_yellow)));
        priceDataSet.setHighLightColor(Color.WHITE);
        avgPriceDataSet.setHighlightEnabled(false);
        priceDataSet.setDrawFilled(true); //开启范围背景填充

        barDataSet.setBarSpacePercent(50f);
        barDataSet.setHighLightColor(Color.WHITE);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setColor(Color.RED);

        List<Integer> barUpDownColor = new ArrayList<Integer>();
        barUpDownColor.add(0xffcc0001);
        barUpDownColor.add(0xff00a232);
        // setColors replaces the single red color set just above with these two colors.
        barDataSet.setColors(barUpDownColor);
        priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Only priceDataSet goes into the line chart's data, which is why index 0 in initListener
        // is the price line.
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(priceDataSet);
        LineData lineData = new LineData(getMinutesCount(), sets);
        lineChart.setData(lineData);
        BarData barData = new BarData(getMinutesCount(), barDataSet);
        barChart.setData(barData);
        // Runs after both charts got their data, so the offsets it reads come from the new axis
        // labels.
        setOffset();

        lineChart.invalidate();
        barChart.invalidate();
        // Clearing first keeps at most one refresh pending even if setData runs again before the
        // 60000 ms timer fires; message 1 is queued with no delay.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1,0);
        handler.sendEmptyMessageDelayed(2,60000);
    }

    /**
     * The three marker views share one layout and are passed to the line chart together with the
     * parsed data and the type string.
     */
    private void setMarkerView(DataParse mData, String type) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview_duobao);
        lineChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, mData, type);
    }


    private void initChart() {
        lineChart.setScaleEnabled(false);   //启用和禁用图表上的触摸手势双指缩放
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(0.5f);
        lineChart.setBorderColor(getResources().getColor((R.color.minute_grayLine)));
        lineChart.setDescription("");
        Legend lineLegend = lineChart.getLegend();
        lineLegend.setEnabled(false);

        // bar chart
        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(getResources().getColor((R.color.minute_grayLine)));
        barChart.setDescription("");
        // Lets the volume axis follow the visible bars; its maximum is also set from the data in
        // setData.
        barChart.setAutoScaleMinMaxEnabled(true);
        Legend barLegend = barChart.getLegend();
        barLegend.setEnabled(false);

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(true);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawLabels(true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);

        axisRightLine = lineChart.getAxisRight();
        // Forcing two labels with true draws exactly the minimum and maximum of the percent range.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setDrawLabels(true);
        // Shows the right price axis as a percent with two decimals, e.g. 0.0123 becomes "1.23%".
        axisRightLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }
        });
        axisRightLine.setStartAtZero(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(getResources().getColor((R.color.minute_jizhun)));
        xAxisLine.enableGridDashedLine(10f, 5f, 0);
        xAxisLine.setAxisLineColor(getResources().getColor((R.color.minute_grayLine)));
        xAxisLine.setTextColor(getResources().getColor((R.color.minute_zhoutv)));

        axisLeftLine.setGridColor(getResources().getColor((R.color.minute_grayLine)));
        axisLeftLine.setTextColor(Color.parseColor("#ffffff"));

        axisRightLine.setAxisLineColor(getResources().getColor((R.color.minute_grayLine)));
        axisRightLine.setTextColor(Color.parseColor("#ffffff"));

        // bar chart
        xAxisBar = barChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(true);    //控制 X轴 网格线
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setGridColor(getResources().getColor((R.color.minute_grayLine)));

        axisLeftBar = barChart.getAxisLeft();
        // Volume starts at 0; the maximum is set from the data each time setData runs.
        axisLeftBar.setAxisMinValue(0f);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(Color.parseColor("#ffffff"));

        axisRightBar = barChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);
    }



    /**
     * view is the layout inflated in makeView, so this must run after makeView has returned it.
     */
    private void initView() {
        lineChart = (MyLineChart) view.findViewById(R.id.chart_game_minute);
        barChart = (MyBarChart) view.findViewById(R.id.chart_game_bar_valume);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending redraw or 60-second refetch, so no new minute request starts from this
        // handler after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
