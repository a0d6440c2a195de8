/*
 * Shows a paged list of records fetched with the QueryLejfTrade request, twenty rows per page,
 * with pull-to-refresh and load-more when scrolling stops at the bottom. UI events post LOADMORE
 * or LOADRE to the handler field, which moves startIndex and calls getLogData. Each reply comes
 * back on a Handler made for that request, which clears, appends to or ends the list according to
 * the offset the request was sent with. A first page that has rows is cached as raw JSON under
 * tag, and onCreate shows that cache before the network reply arrives. A failed page request moves
 * startIndex back through restoreOffset so the same page can be asked for again.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CoreLogAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CoreLogBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CoreLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refresh_layout = null;
    private ListView lv_core_log;
    List<CoreLogBean.JfUseRecordListBean> mDatas = new ArrayList<>();
    private CoreLogAdapter adapter;
    private LinearLayout parent;
    private ImageView nothing;

    /**
     * fetchSize is the page size and startIndex the offset of the latest requested page: LOADMORE
     * adds fetchSize (0, 20, 40, ...), LOADRE sets it back to 0, and restoreOffset undoes one step
     * when that request fails.
     */
    private int fetchSize = 20;
    private int startIndex = 0;
    /**
     * Holds the latest "no more records" footer so LOADRE can remove it before reloading the first
     * page.
     */
    private TextView textView;
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    /**
     * Key under which the first page's raw JSON is stored in and read from LRCCacheUtil.
     */
    private String tag = "CoreLogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_log);
        lv_core_log = (ListView) findViewById(R.id.lv_core_log);
        parent = (LinearLayout) findViewById(R.id.ll_parent);
        nothing = (ImageView) findViewById(R.id.tv_nothing);


        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.scrollView);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setRefreshing(true);


        adapter = new CoreLogAdapter(this, mDatas, R.layout.item_core_log);
        // A throwaway footer is added before setAdapter and removed after it; on older Android
        // versions a ListView accepts footers added after setAdapter only if one was present when
        // the adapter was set, and the "no more" footer in getLogData is added that way.
        TextView tempView = new TextView(this);
        lv_core_log.addFooterView(tempView);
        lv_core_log.setAdapter(adapter);
        lv_core_log.removeFooterView(tempView);
        lv_core_log.setOnScrollListener(new AbsListView.OnScrollListener() {
            // adapter.getCount() excludes footers, so once the "no more" footer is on screen the
            // last visible position is one past the last row and no further LOADMORE is sent;
            // otherwise every idle stop on the last row sends one LOADMORE.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == adapter.getCount() - 1) {
                        //加载更多功能的代码
                        handler.sendEmptyMessage(LOADMORE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt takes an index among the views on screen, not an adapter position; at
                // the top of the list both are 0.
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is only enabled while the list is at the top.
                boolean enable = (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0));
                if (enable) {
                    refresh_layout.setEnabled(true);
                } else {
                    refresh_layout.setEnabled(false);
                }
            }
        });

        // With a cached first page the rows show at once; the request at the end of onCreate then
        // replaces them when its offset-0 reply clears mDatas.
        String cacheStr = LRCCacheUtil.from(this).getJsonLruCache(tag);
        if (!StringUtils.isEmpty(cacheStr)) {
            initOldData(cacheStr);
        } else {
            // Without a cache the spinner is turned on again after layout and onRefresh queues a
            // LOADRE, so a second offset-0 request follows the one sent below; each reply clears
            // and refills the rows.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            onRefresh();
        }
        getLogData();
    }


    /**
     * Fills the list from the cached JSON of an earlier first page, appending to mDatas as it
     * stands.
     */
    private void initOldData(String cacheStr) {
        CoreLogBean coreLogBean = JSONObject.parseObject(cacheStr, CoreLogBean.class);
        mDatas.addAll(coreLogBean.getJfUseRecordList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one page request for the current startIndex. requestIndex freezes that offset so the
     * reply is judged by the page it asked for, even if startIndex has moved since. The Handler is
     * created on the main thread, so replies are handled there.
     */
    private void getLogData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fetchSize", fetchSize);
        jsonObject.put("startIndex", startIndex);
        final int requestIndex = startIndex;
        OkHttpManager.sendLe(CoreLogActivity.this, jsonObject, "QueryLejfTrade", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The reply body arrives in msg.obj and is turned into text by string
                        // concatenation before parsing.
                        CoreLogBean coreLogBean = JSONObject.parseObject("" + msg.obj, CoreLogBean.class);
                        if (coreLogBean.getResultCode() == 0) {
                            // The offset sent with this request decides the handling. Offset 0 means a fresh
                            // first page: old rows are dropped and the list or the empty
                            // placeholder is shown.
                            if (requestIndex == 0) {
                                mDatas.clear();
                                if (coreLogBean.getJfUseRecordList() != null && coreLogBean.getJfUseRecordList().size() > 0) {
                                    nothing.setVisibility(View.GONE);
                                    refresh_layout.setVisibility(View.VISIBLE);
                                    // Only a non-empty first page is cached, so an empty reply
                                    // leaves the last cached rows for the next start.
                                    LRCCacheUtil.from(CoreLogActivity.this).addJsonLruCache(tag, "" + msg.obj);
                                } else {
                                    refresh_layout.setVisibility(View.GONE);
                                    nothing.setVisibility(View.VISIBLE);
                                }
                            }
                            // Rows are appended at every offset; for offset 0 they follow the
                            // clear above, so the list then holds just this page.
                            if (coreLogBean.getJfUseRecordList() != null && coreLogBean.getJfUseRecordList().size() > 0) {
                                mDatas.addAll(coreLogBean.getJfUseRecordList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page means the end was reached: a footer says so,
                                // and sitting past the last row it also keeps the scroll listener
                                // from sending more LOADMORE.
                                if (requestIndex != 0) {
                                    textView = new TextView(CoreLogActivity.this);
                                    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                            AbsListView.LayoutParams.WRAP_CONTENT));
                                    textView.setPadding(0, 8, 0, 8);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText("没有更多记录了");
                                    textView.setClickable(false);
                                    lv_core_log.addFooterView(textView);
                                }

                            }
                        } else {
                            // A non-zero result code counts as failure, so the offset is rolled
                            // back as for a transport error.
                            restoreOffset(requestIndex);
                        }
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                    // Only ok_success and ok_error stop the spinner; ok_fail also shows a toast.
                    case OkHttpManager.ok_fail:
                        restoreOffset(requestIndex);
                        ToastUtil.showShort(CoreLogActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_neterror:
                        restoreOffset(requestIndex);
                        break;
                    case OkHttpManager.ok_error:
                        restoreOffset(requestIndex);
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Rolls startIndex back one page when the failed request was a later page and no other load
     * has moved startIndex since. Example: LOADMORE took it to 40 and that request fails, so it
     * returns to 20 and the next scroll to the bottom asks for 40 again. If a refresh reset it to
     * 0 meanwhile, 0 differs from 40 and nothing changes.
     */
    private void restoreOffset(int requestIndex) {
        if (requestIndex != 0 && startIndex == requestIndex) {
            startIndex -= fetchSize;
        }
    }

    /**
     * Created on the main thread as a field, so LOADMORE and LOADRE run there even when sent from
     * onRefresh's background thread. LOADRE clears startIndex and drops the "no more" footer
     * before asking for page 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADMORE:
                    startIndex += fetchSize;
                    getLogData();
                    break;
                case LOADRE:
                    startIndex = 0;
                    if (textView != null) {
                        lv_core_log.removeFooterView(textView);
                    }
                    getLogData();
                    break;
            }
        }
    };

    /**
     * Called by the swipe gesture and by onCreate; it only queues LOADRE, and the reload itself
     * runs on the main thread through handler.
     */
    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }
}
