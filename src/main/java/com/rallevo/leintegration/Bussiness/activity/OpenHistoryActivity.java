/*
 * Lets the user choose a date range and pages through history orders fetched from the exchange API
 * into a list. The date picker writes longStart or longEnd depending on which field was tapped
 * (clickID), and nothing is queried until the query button is pressed. The query button resets the
 * paging state and calls initNetWorkHistory, and scrolling to the last row calls it again for the
 * next page. Each request sends the last received orderSeq as targetID, so each page continues
 * from where the previous one ended. The OkHttp callback runs off the UI thread and posts the
 * parsed HistoryBeen to the handler as what 0 (server error), 1 (first page) or 2 (further page),
 * chosen by isScrool.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.adapter.PrimaryHistoryAdapter;
import com.rallevo.leintegration.Bussiness.been.HistoryBeen;
import com.rallevo.leintegration.HistoryDate.pickerview.view.TimePickerView;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class OpenHistoryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout end,start,query;
    private TextView endDateText,startDateText;
    /**
     * Single picker shared by both date fields; clickID tells its select callback which field and
     * bound to update.
     */
    TimePickerView pvTime;
    /**
     * Range bounds in epoch milliseconds, sent unchanged as startDate and endDate; zero means not
     * yet set, which initDate checks before filling defaults.
     */
    private long longStart,longEnd;
    /**
     * Id of the date field last tapped; set in onClick and read when a date is picked.
     */
    private int clickID;
    private String gameId,lableLog;
    /**
     * True once the list has come to rest after a scroll; decides whether a reply is handled as a
     * further page (what 2) or a fresh first page (what 1). A new query resets it to false.
     */
    private boolean isScrool=false;
    private HistoryBeen historyBeen;
    private List<HistoryBeen.HistoryOrderListBean> historyOrderList;
    /**
     * Paging cursor: the orderSeq of the last order received, sent as targetID; set to empty for a
     * fresh query.
     */
    String orderSeq;
    private ListView lv;
    /**
     * False while a history request is pending; set back to true on network failure and in every
     * handler case, so the scroll listener can load again.
     */
    private boolean isOver=true;
    /**
     * All orders received across pages for the current query; the adapter is built on this list,
     * so appending to it and notifying the adapter updates the rows.
     */
    private List<HistoryBeen.HistoryOrderListBean> historyOrderListALL=new ArrayList<>();
    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_history);
        lableLog = getIntent().getStringExtra("lableLog");
        initView();
        initDate();
        initListener();
    }
    private void initView(){
        gameId = SpUtils.getString(this, "gameId", "gameId");
        end = (LinearLayout) findViewById(R.id.history_end);
        start = (LinearLayout) findViewById(R.id.history_start);
        query= (LinearLayout) findViewById(R.id.history_query);
        endDateText = (TextView) findViewById(R.id.history_end1);
        startDateText= (TextView) findViewById(R.id.history_start1);
        lv = (ListView) findViewById(R.id.history_lv);
    }
    private void initDate(){
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        Calendar ca= Calendar.getInstance();
        ca.setTime(new Date());
        Date end = ca.getTime();
        // Stepping the calendar back one month gives the default start; when the previous month is
        // shorter, Calendar clamps the day to that month's last day.
        ca.add(Calendar.MONTH,-1);
        Date start=ca.getTime();
        endDateText.setText(getTime(end));
        startDateText.setText(getTime(start));
        // default query range matches the dates shown: one month ago until now
        if (longStart==0){
            longStart=start.getTime();
        }
        // The end defaults to the current moment, not to the start of the day shown, so orders up
        // to now fall inside the first query.
        if (longEnd==0){
            longEnd=System.currentTimeMillis();
        }
    }
    private void initListener(){
        end.setOnClickListener(this);
        start.setOnClickListener(this);
        query.setOnClickListener(this);
        // A picked date is stored as milliseconds for the picked day; only the field named by
        // clickID changes, and its label is reformatted with getTime.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if(clickID==R.id.history_start){
                    longStart=date.getTime();
                    startDateText.setText(getTime(date));
                }else if(clickID==R.id.history_end){
                    longEnd=date.getTime();
                    endDateText.setText(getTime(date));
                }
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Set on every idle state, even when no load follows, so a reply arriving
                        // after the user has scrolled is treated as a further page. The load below
                        // starts only when no request is pending and the last visible row is the
                        // last loaded order, e.g. row 19 after a first page of 20.
                        isScrool=true;
                        // reached the last item: load the next page
                        if (isOver && lv.getLastVisiblePosition() == historyOrderListALL.size() - 1) {
                            initNetWorkHistory();
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    /**
     * Formats a date as yyyy-MM-dd followed by a space, for the two date labels.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_start:
                clickID = R.id.history_start;
                pvTime.show();
                break;
            case R.id.history_end:
                pvTime.show();
                clickID = R.id.history_end;
                break;
            case R.id.history_query:
                System.out.println("start"+longStart+"end"+longEnd);
                // Compares the raw millisecond bounds; equal bounds pass. When start is after end
                // only a toast is shown and no request is sent.
                if (longStart>longEnd){
                    Toast.makeText(this,"起始日期不能大于结束日期",Toast.LENGTH_SHORT).show();
                }else {
                    // Resetting isScrool, the cursor and the accumulated list makes the reply land
                    // in handler case 1 as a fresh first page.
                    isScrool=false;
                    orderSeq="";
                    historyOrderListALL.clear();
                    initNetWorkHistory();
                }
                break;
            default:
                break;
        }
    }


    public void initNetWorkHistory(){
        // Marks a request as pending first, so idle scrolls during the call do not start a second
        // one.
        isOver=false;
        String accessToken = SpUtils.getString(this, "token", "accessToken");
        String key = SpUtils.getString(this, "token", "secretKey");
        long time=System.currentTimeMillis();
        String actionName="ExchQueryHistoryOrder";
        // LinkedHashMap keeps insertion order, so Gson writes the fields in this order and the
        // payload string that is hashed is the same one posted.
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("gameId",gameId);
        // gameId "3" queries market FX; every other value queries A1.
        if(TextUtils.equals(gameId,"3")){
            map.put("market","FX");
        }else {
            map.put("market","A1");
        }
        map.put("orderType","A");
        map.put("startDate",longStart+"");
        map.put("endDate",longEnd+"");
        map.put("targetID",orderSeq);
        map.put("openCloseFlag","4");
        map.put("buySellFlag","2");
        // Pages of up to 20 orders; a shorter page is still appended, and only an empty page in
        // case 2 shows the no-more toast.
        map.put("fetchSize","20");
        String payload=gson.toJson(map);
        // The signature hashes token, action name, payload, timestamp and secret key concatenated
        // in that order; the key itself is not in the form.
        String sign=StringUtils.encryptToSHA(accessToken+actionName+payload+time+key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time+"")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://exchange-server.example/api")
                .post(body)
                .build();
        Call call=client.newCall(request);
        // Callbacks run off the UI thread, so all UI work goes through runOnUiThread or the
        // handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                    isOver=true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OpenHistoryActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                        }
                    });
            }
            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
               HistoryBeen been = gson.fromJson(json, HistoryBeen.class);
                // A non-zero resultCode goes to case 0 whatever the paging state; otherwise
                // isScrool picks case 2 or case 1.
                if(been.getResultCode()!=0){
                    handler.obtainMessage(0, been).sendToTarget();
                }else if (isScrool){
                    handler.obtainMessage(2, been).sendToTarget();
                }else {
                    handler.obtainMessage(1, been).sendToTarget();
                }
            }
        });
    }
    private PrimaryHistoryAdapter adapter;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every case reads the bean from msg.obj, so each message sent here must carry a
            // HistoryBeen.
            historyBeen = (HistoryBeen) msg.obj;
            switch (msg.what){
                case 0:
                    isOver=true;
                    Toast.makeText(OpenHistoryActivity.this,historyBeen.getMessage(),Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                  isOver=true;
                    // First-page path: remembers the page's last orderSeq as the cursor, appends
                    // the page and builds a new adapter over the accumulated list.
                    historyOrderList = historyBeen.getHistoryOrderList();
                    if (historyOrderList.size()>0){
                         orderSeq = historyOrderList.get(historyOrderList.size()-1).getOrderSeq();
                    }
                    historyOrderListALL.addAll(historyOrderList);
                    if (historyOrderListALL.size()!=0){
                        Log.d("order", "case1里面的"+orderSeq);
                        adapter = new PrimaryHistoryAdapter(OpenHistoryActivity.this,historyOrderListALL,lv);
                        lv.setAdapter(adapter);
                    }else {
                        // Empty result: an existing adapter is refreshed so rows from an earlier
                        // query disappear, and a no-records toast is shown.
                        historyOrderListALL.clear();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(OpenHistoryActivity.this,"无查询记录",Toast.LENGTH_SHORT).show();

                    }

                    break;
                case 2:
                  isOver=true;
                    // Further-page path notifies the adapter created by an earlier case 1; e.g.
                    // after two pages of 20 the list holds 40 and the cursor is the 40th order's
                    // orderSeq.
                    historyOrderList = historyBeen.getHistoryOrderList();
                    if (historyOrderList.size()==0){
                        Toast.makeText(OpenHistoryActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
                    }else {
                        orderSeq = historyOrderList.get(historyOrderList.size()-1).getOrderSeq();
                        historyOrderListALL.addAll(historyOrderList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Formats epoch milliseconds as yyyy-MM-dd; the round trip through a string and parseLong
     * gives back the same value.
     */
    public static String getTime1(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(Long.parseLong(time+""));
    }
}
