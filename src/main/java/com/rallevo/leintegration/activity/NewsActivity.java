/*
 * Shows a paged news list from the "QueryInformation" request, with pull-to-refresh to reload and
 * scroll-to-bottom to load more. Every request and reply goes through the one MyHandler. LOADRE
 * and LOADMORE set startIndex and then call getData. The reply branch uses startIndex to decide
 * whether to clear the list, cache the raw JSON under tag, or step the offset back when a page
 * comes back empty. On create, a cached first page is shown if there is one; otherwise the spinner
 * starts and onRefresh runs. getData is then called at the end of onCreate in both cases.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.NewsAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes that share MyHandler's switch with OkHttpManager's reply codes, so Java
     * requires every case value there to be distinct.
     */
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    private ListView listView = null;                                   //listView组件
    private SwipeRefreshLayout refresh_layout = null;                   //下拉刷新布局管理器
    private List<NewsBean.InformationListBean> list = new ArrayList<>();  //显示数据datas
    private NewsAdapter adapter;                                         //适配器
    /**
     * Offset of the next page to request, in rows; it moves in steps of fetchSize, so it reads 0,
     * 20, 40 and so on.
     */
    private int startIndex = 0;
    private int fetchSize = 20;
    private TextView textView;
    /**
     * Key for the first page's raw JSON in the LRU cache, read back in onCreate.
     */
    private String tag = "NewsActivity_";
    /**
     * Created during field initialisation on the main thread, so messages sent from any thread are
     * handled on the main thread.
     */
    private MyHandler handler = new MyHandler();

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADRE:
                    startIndex = 0;
                    getData();
                    break;
                case LOADMORE:
                    // Advances the offset before the request, for example from 20 to 40 for the
                    // third page.
                    startIndex = startIndex + fetchSize;
                    getData();
                    break;
                case OkHttpManager.ok_success:
                    // Concatenating with "" turns the reply object into the JSON text that
                    // fastjson parses.
                    NewsBean bean = JSONObject.parseObject("" + msg.obj,NewsBean.class);
                    // Only a first-page reply replaces the list; later pages append to what is
                    // shown.
                    if(startIndex==0){
                    list.clear();
                    }
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    // Only the first page is cached, so a cold start shows the latest first page
                    // until the network reply arrives.
                    if(startIndex==0){
                        LRCCacheUtil.from(NewsActivity.this).addJsonLruCache(tag, "" + msg.obj);
                    }
                if (bean.getInformationList() != null&&bean.getInformationList().size()>0) {
                    list.addAll(bean.getInformationList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page means the end was reached. Stepping back (for
                    // example 40 to 20) keeps the offset at the last page that had rows, and a
                    // footer tells the user there is nothing more.
                    if (startIndex != 0) {
                        startIndex = startIndex - fetchSize;
                        textView = new TextView(NewsActivity.this);
                        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        textView.setPadding(0, 8, 0, 8);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("没有更多资讯了");
                        textView.setClickable(false);
                            listView.addFooterView(textView);
                        }
                    }
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(NewsActivity.this,"数据异常，请稍后重试！");
                    break;
                case OkHttpManager.ok_error:
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    ToastUtil.showShort(NewsActivity.this,"获取资讯信息失败");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news);
        initUI();
        // A non-empty cached first page is shown at once instead of leaving the list blank while
        // the request runs.
        String log = LRCCacheUtil.from(this).getJsonLruCache(tag);
        if(!StringUtils.isEmpty(log)){
            initOldData(log);
        }else{
            // Posting defers setRefreshing until the layout is attached, so the spinner is
            // actually shown on first display.
            refresh_layout.post(new Runnable(){
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            onRefresh();
        }
        getData();
    }

    /**
     * Parses the cached JSON the same way as a live first page; a null bean or list leaves the
     * list unchanged.
     */
    private void initOldData(String log) {
        NewsBean bean = JSONObject.parseObject(log,NewsBean.class);
        if (bean != null && bean.getInformationList() != null) {
            list.addAll(bean.getInformationList());
        }
        adapter.notifyDataSetChanged();
    }

    //获取咨询信息
    private void getData() {
        // Sends the current fetchSize and startIndex; the reply arrives in MyHandler as an
        // OkHttpManager code.
        JSONObject json = new JSONObject();
        json.put("fetchSize",fetchSize);
        json.put("startIndex",startIndex);
        OkHttpManager.sendLe(this,json,"QueryInformation",handler);
    }

    private void initUI() {
        listView = (ListView) findViewById(R.id.lv_swip);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swip_layout);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        adapter = new NewsAdapter(this, list, R.layout.item_news,0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last adapter row visible; with 20 rows,
                    // that is position 19.
                    if (view.getLastVisiblePosition() == adapter.getCount() - 1) {
                        handler.sendEmptyMessage(LOADMORE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refresh_layout.setOnRefreshListener(this);
    }
    @Override
    public void onRefresh() {
        // Removes the end-of-list footer before reloading, on the list's own thread. It then posts
        // LOADRE so that resetting the offset and the request happen on the handler's thread.
        if (textView != null){
            listView.removeFooterView(textView);
        }
        // The handler belongs to the main thread, so sending from this thread still runs LOADRE
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }
}
