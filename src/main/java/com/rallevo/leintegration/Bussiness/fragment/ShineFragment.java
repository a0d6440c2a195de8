/*
 * Shows a live price line over a five-minute window that starts when the x-axis labels are built,
 * and moves an animated image to chart positions sent by events. After lazy loading, the fragment
 * reads its arguments, binds views, styles the chart, builds the minute labels (which also sets
 * the window start) and sends the first quote request. Each successful response is parsed into
 * mData and the last record is posted as a ShineDataEvent. The records are then plotted, and
 * `handler` message 1 is queued to poll again after 4000 ms. Failed or empty responses also queue
 * that retry, so polling runs until onDestroy clears and nulls the handler.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rallevo.leintegration.Bussiness.Event.DuoBaoPositionEvent;
import com.rallevo.leintegration.Bussiness.Event.ShineDataEvent;
import com.rallevo.leintegration.Bussiness.dataParse.DataParseMoNi;
import com.rallevo.leintegration.MAP.bean.DateBeen;
import com.rallevo.leintegration.MAP.bean.MinutesBean;
import com.rallevo.leintegration.MAP.mychart.MyBottomMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyLeftMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyMarkerView;
import com.rallevo.leintegration.MAP.mychart.MyRightMarkerView_Moni;
import com.rallevo.leintegration.MAP.mychart.MyShineLineChart;
import com.rallevo.leintegration.MAP.mychart.MyXAxis;
import com.rallevo.leintegration.MAP.mychart.MyYAxis;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.http.OkHttpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 夺宝模拟的光影
 *
 */

public class ShineFragment extends BaseLazyFragment {
    private View view;
    private MyShineLineChart lineChart;
    private MyXAxis xAxisLine;
    private MyYAxis axisLeftLine;
    private MyYAxis axisRight;
    private Bundle bundle;
    /**
     * Tag read from the arguments; it filters incoming DuoBaoPositionEvents and is attached to the
     * posted ShineDataEvents and the chart markers.
     */
    private String position;
    private String gameId;
    private ArrayList<Entry> lineCJEntries;
    private LineDataSet priceDataSet;
    private DataParseMoNi mData;
    private ImageView gif;
    private long timeTag;
    /**
     * Seconds between the window start and the last plotted record, kept after the loop so the
     * chart can highlight that point.
     */
    private int location;
    /**
     * Sent as "latesttime" with each request; it starts empty and is then set to the time of the
     * last record in a response that holds at least two records.
     */
    private String timeLog = "";
    /**
     * Window start in milliseconds, set only by setXLabels; every plotted x position is an offset
     * in seconds from it.
     */
    private long initTime;
    private String id;
    private LinearLayout loading;
    private Runnable runnable;
    private List<DateBeen.ExchQueryHQFSResponseBean> exchQueryHQFSResponse;

    @Override
    public View makeView() {
        // The view is inflated once and reused on later calls, so the references that initView
        // binds stay valid.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_game_shine, null);
        }
        return view;
    }

    //懒加载
    @Override
    protected void loadData() {
        // initView must run before initData because initChart uses the lineChart that initView
        // looks up.
        bundle = getArguments();
        position = bundle.getString("position");
        gameId = bundle.getString("gameId");
        id = bundle.getString("id");
        initView();
        initData();
    }

    private void initData() {
        lineCJEntries = new ArrayList<>();
        // setXLabels runs before the first request so that initTime is set before any record is
        // turned into an offset.
        initChart();
        stringSparseArray = setXLabels();
        setShowLabels(stringSparseArray);
        mData = new DataParseMoNi("", "");
        queryShineData();
    }

    //网络请求
    private void queryShineData() {
        JSONObject json = new JSONObject();
        // The "latesttime" field carries the time of the last record already received, so each
        // poll continues from there.
        json.put("latesttime", timeLog);
        json.put("id", id);
        json.put("singleSize", "200");
        json.put("klineType", "1");
        json.put("page", "0");

        // The anonymous Handler is bound to the looper of the calling thread, so the response is
        // handled on that thread, where the chart is updated.
        OkHttpManager.sendLeOptional(MyApplication.getContext(), json, "ExchQueryHQFS", "https://quote.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The response is parsed with the old timeLog, before it is advanced
                        // below.
                        mData.newParseMinut(msg.obj + "",timeLog);
                        if(mData!=null){
                            exchQueryHQFSResponse = mData.exchQueryHQFSResponse;
                            if(exchQueryHQFSResponse!=null){
                                // With only one record, timeLog stays unchanged and the next poll
                                // sends the same latesttime again.
                                if(exchQueryHQFSResponse.size()>=2){
                                    DateBeen.ExchQueryHQFSResponseBean exchQueryHQFSResponseBean = exchQueryHQFSResponse.get(exchQueryHQFSResponse.size() - 1);
                                    timeLog = exchQueryHQFSResponseBean.getTime();
                                }
                            }
                        }
                        mData.getDatas();
                        if(exchQueryHQFSResponse!=null){
                            if(exchQueryHQFSResponse.size()>0){
                                DateBeen.ExchQueryHQFSResponseBean exchQueryHQFSResponseBean = exchQueryHQFSResponse.get(exchQueryHQFSResponse.size() - 1);
                                // Only the newest record is posted, tagged with position so
                                // subscribers can tell fragments apart.
                                EventBus.getDefault().post(new ShineDataEvent(exchQueryHQFSResponseBean,position));
                            }
                        }
                        setChartData(mData);
                        break;
                    default:
                        // Any outcome other than success retries after 4 s; once onDestroy has
                        // nulled the handler, no retry is queued.
                        if(handler!=null){
                            handler.sendEmptyMessageDelayed(1,4000);
                        }
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyCar(DuoBaoPositionEvent event){
            String flag = event.flag;
            // Events meant for another fragment are ignored; after this check the local float
            // array `position` hides the field.
            if(!TextUtils.equals(flag,position)){
                return;
            }
            float[] position = event.position;
            // The margins centre the image on the point: for a point at (150, 80) and an image 40
            // px square, leftMargin is 130 and topMargin is 60.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.duobao_shine_size), getResources().getDimensionPixelSize(R.dimen.duobao_shine_size));
            layoutParams.leftMargin = (int) position[0] - gif.getWidth()/2;
            layoutParams.topMargin = (int) position[1] - gif.getHeight()/2;
            // This changes views directly and subscribes with POSTING, so the event must be posted
            // on the main thread.
            gif.setVisibility(View.VISIBLE);
            gif.setLayoutParams(layoutParams);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setShowLabels(SparseArray<String> strings) {
        xAxisLine.setXLabels(strings);
    }
    SparseArray<String> stringSparseArray;
    private void setChartData(DataParseMoNi mData) {

        // Index of the last non-null record; its price becomes the marker value.
        int tempLast = 0;
        if (mData.getDatas().size()== 0) {
            lineChart.setNoDataText("暂无数据");
            // An empty result does not clear the old line; it only sets the no-data text and
            // schedules the next poll.
            if(handler!=null){
                handler.sendEmptyMessageDelayed(1,4000);
            }
        } else {
            lineCJEntries.clear();
            for (int i = 0; i < mData.getDatas().size(); i++) {
                MinutesBean minutesBean = mData.getDatas().get(i);
                if (minutesBean == null) {
                    // A null record becomes a NaN point at its list index rather than at a time
                    // offset.
                    lineCJEntries.add(new Entry(Float.NaN, i));
                } else {
                    String time = mData.getDatas().get(i).time;
                    long timeFormatLong = Long.parseLong(time);
                    long timeMillis = timeFormatLong * 1000;
                    // The record time is in seconds and initTime is in milliseconds. For a time of
                    // 1000 and an initTime of 880000, the offset is (1000000 - 880000) / 1000 =
                    // 120, which falls on the third label.
                    location = (int)((timeMillis - initTime)/1000);
                    // The x-axis has slots 0 to 300 only. A later record restarts the window at
                    // the current time, rebuilds the labels and queries at once. It also removes
                    // the queued poll so that two polling chains cannot run, and returns without
                    // plotting.
                    if(location>300){
                        stringSparseArray = setXLabels();
                        setShowLabels(stringSparseArray);
                        queryShineData();
                        if(handler!=null){
                            handler.removeMessages(1);
                        }
                        return;//超出五分钟范围，重置横轴并重新请求
                    }
                    if(location<0){
                        // Records from before the window start are all placed on slot 0.
                        location =0;
                    }
                    tempLast = i;
                    lineCJEntries.add(new Entry(mData.getDatas().get(i).cjprice,location));
                }
            }
            setMarkerView(mData.getDatas().get(tempLast).cjprice, position);
            // A new data set is built on each refresh from the entries rebuilt above.
            priceDataSet = new LineDataSet(lineCJEntries, "成交价");
            priceDataSet.setDrawValues(false);
            priceDataSet.setCircleRadius(0f);
            priceDataSet.setColor(Color.parseColor("#00D0FC"));
            priceDataSet.setHighLightColor(Color.WHITE);
            priceDataSet.setDrawFilled(true);
            priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            priceDataSet.setDrawVerticalHighlightIndicator(false);//垂直高亮线
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            sets.add(priceDataSet);
            // The 301-element array sets the number of x slots. The visible text comes from the
            // SparseArray labels passed to the x-axis.
            LineData lineData = new LineData(getMinutesCount(), sets);
            lineChart.setData(lineData);
            // Highlights the newest point (data set 0) so the markers follow the latest price.
            lineChart.highlightValue(new Highlight(location,0));
            lineChart.invalidate();
            lineChart.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            if(handler!=null){
                // Continues the 4-second polling loop after a successful draw.
                handler.sendEmptyMessageDelayed(1,4000);
            }
        }
    }
    public String[] getMinutesCount() {
        // 301 slots cover the offsets from 0 to 300 seconds inclusive.
        return new String[301];
    }

    private SparseArray<String> setXLabels(){
        SparseArray<String> xLabels = new SparseArray<>();
        // Resets the window start as a side effect, so the offsets of later records are measured
        // from this moment.
        initTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String first = simpleDateFormat.format(new Date(initTime));
        String second = simpleDateFormat.format(new Date(initTime + 1 * 60 * 1000));

        String third = simpleDateFormat.format(new Date(initTime + 2 * 60 * 1000));
        String fourth = simpleDateFormat.format(new Date(initTime + 3 * 60 * 1000));
        String fifth = simpleDateFormat.format(new Date(initTime + 4 * 60 * 1000));
        String sixth = simpleDateFormat.format(new Date(initTime + 5 * 60 * 1000));

        // Labels fall every 60 slots, one per minute. Starting at 10:07:30, the labels read 10:07,
        // 10:08, 10:09, 10:10, 10:11 and 10:12, in the default time zone.
        xLabels.put(0,first);
        xLabels.put(60,second);

        xLabels.put(120,third);
        xLabels.put(180,fourth);
        xLabels.put(240,fifth);
        xLabels.put(300,sixth);
        return xLabels;
    }

    private void setMarkerView(float value, String position) {
        // Four new markers are built on each refresh and handed to the chart together with the
        // latest price and the tag.
        MyLeftMarkerView myLeftMarkerView = new MyLeftMarkerView(MyApplication.getContext(), R.layout.mymarkerview_duobao);
        MyRightMarkerView_Moni myRightMarkerView = new MyRightMarkerView_Moni(MyApplication.getContext(), R.layout.mymarkerview_duobao);
        MyBottomMarkerView markerView = new MyBottomMarkerView(MyApplication.getContext(), R.layout.mymarkerview_duobao);
        MyMarkerView markerView_top = new MyMarkerView(MyApplication.getContext(), R.layout.markerview_duobao);

        lineChart.setMarker(myLeftMarkerView, myRightMarkerView, markerView, markerView_top, value, position);
    }

    private void initChart() {

        // Touch and scaling are turned off, so highlights come only from setChartData.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1f);
        lineChart.setBorderColor(Color.parseColor("#eaeaea"));
        lineChart.setDescription("");
        lineChart.setTouchEnabled(false);
        //自动缩放图标以适应内容。
        lineChart.setAutoScaleMinMaxEnabled(true);
        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setTextColor(Color.WHITE);
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.setDrawGridLines(true);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawLabels(true);
        axisLeftLine.setDrawGridLines(true);
        axisLeftLine.setTextColor(Color.WHITE);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        axisRight = lineChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.setDrawLabels(false);
        axisRight.setEnabled(false);
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        axisLeftLine.setDrawGridLines(true);
        axisLeftLine.setGridColor(Color.GRAY);
        //网格虚线
        axisRight.setDrawGridLines(true);
        axisRight.setGridColor(Color.GRAY);

        xAxisLine.setDrawGridLines(true);
        xAxisLine.setGridColor(Color.GRAY);
        axisLeftLine.enableGridDashedLine(10f, 10f, 0f);
        axisRight.enableGridDashedLine(10f, 10f, 0f);
        xAxisLine.enableGridDashedLine(10f, 9f, 0f);
        // The 40 px bottom offset leaves room for the x-axis labels under the plot.
        lineChart.setViewPortOffsets(0f, 0f, 0f, 40f);

    }

    private void initView() {
        lineChart = (MyShineLineChart) view.findViewById(R.id.chart_game_shine);
        gif = (ImageView) view.findViewById(R.id.iv_game_duobao_shine);
        loading = (LinearLayout) view.findViewById(R.id.game_moni_shine_loading);
        // The background must be a frame animation for the cast below to succeed; the animation
        // starts as soon as the view is bound.
        gif.setBackgroundResource(R.drawable.frame_shine);
        AnimationDrawable mAnim = (AnimationDrawable) gif.getBackground();
        mAnim.start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only message handled; it starts the next request and so closes
                // the polling loop.
                case 1:
                    queryShineData();
                    break;
            }

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeMessages(1);
            // Clearing all messages and nulling the field stops queued polls. The null checks
            // before each retry then prevent any new ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
