/*
 * Shows a paged list of orders fetched with the QueryShopOrder request, twenty per page, with
 * pull-to-refresh and load-more when scrolling stops at the bottom. LOADMORE and LOADRE messages
 * on the handler field move startIndex and call getOrderData, while the loading flag keeps a
 * LOADMORE from starting another page while a request is pending. Each reply is checked against
 * the offset it was sent with and is ignored when startIndex no longer equals that offset, so it
 * cannot change the list, the flag or the offset. A non-empty first page is cached as raw JSON
 * under tag and shown at the next start before the network reply.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CoreOrderAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CoreOrderBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CoreOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refresh_layout = null;
    private ListView lv_order_list;
    List<CoreOrderBean.OrderListBean> mDatas = new ArrayList<>();
    private CoreOrderAdapter adapter;
    private TextView nothing;

    /**
     * fetchSize is the page size; startIndex is the offset of the latest requested page and the
     * value every reply is compared with.
     */
    private int fetchSize = 20;
    private int startIndex = 0;
    /**
     * True from sending a request until its matching reply succeeds or fails; while true LOADMORE
     * does nothing. A stale reply leaves it alone for the newer request to clear.
     */
    private boolean loading = false;
    /**
     * Holds the latest "no more orders" footer so LOADRE can remove it before reloading page 0.
     */
    private TextView textView;
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    /**
     * Key under which the first page's raw JSON is stored in and read from LRCCacheUtil.
     */
    private String tag = "CoreOrderActivity_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_core_order);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        nothing = (TextView) findViewById(R.id.tv_nothing);

        adapter = new CoreOrderAdapter(this, mDatas, R.layout.item_core_order);
        lv_order_list.setAdapter(adapter);

        lv_order_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // adapter.getCount() does not count the "no more" footer, so with that footer on
            // screen the last visible position is past the last row and no LOADMORE is sent.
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

            // Nothing is done here, so scrolling never switches pull-to-refresh off.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.scrollView);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        refresh_layout.setOnRefreshListener(this);

        // Cached orders show at once. getOrderData still runs, and a first-page reply replaces them.
        String cacheStr = LRCCacheUtil.from(this).getJsonLruCache(tag);
        if (!StringUtils.isEmpty(cacheStr)) {
            initOldData(cacheStr);
        } else {
            // With no cache, the spinner is set through post so it runs after layout. onRefresh
            // adds a LOADRE reload besides the getOrderData call below.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            onRefresh();
        }
        getOrderData();
    }

    /**
     * Appends cached orders from an earlier first page to mDatas as it stands.
     */
    private void initOldData(String cacheStr) {
        CoreOrderBean coreOrderBean = JSONObject.parseObject(cacheStr, CoreOrderBean.class);
        mDatas.addAll(coreOrderBean.getOrderList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one request for startIndex and marks loading; requestIndex keeps the offset this reply
     * belongs to. The Handler is made on the main thread, so replies are handled there.
     */
    private void getOrderData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fetchSize", fetchSize);
        jsonObject.put("startIndex", startIndex);
        final int requestIndex = startIndex;
        loading = true;
        OkHttpManager.sendLe(CoreOrderActivity.this, jsonObject, "QueryShopOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // A reply whose offset no longer matches startIndex is dropped unread.
                        // Example: LOADMORE sent offset 20, then a refresh set startIndex to 0;
                        // the late page-20 reply would otherwise be appended to the fresh list.
                        if (requestIndex != startIndex) {
                            break;
                        }
                        CoreOrderBean coreOrderBean = JSONObject.parseObject("" + msg.obj, CoreOrderBean.class);
                        if (coreOrderBean.getResultCode() == 0) {
                            loading = false;
                            // This is judged by the request's offset. Offset 0 clears the rows
                            // and shows either the list or the placeholder, depending on whether
                            // orders came back.
                            if (requestIndex == 0) {
                                mDatas.clear();
                                if (coreOrderBean.getOrderList() != null && coreOrderBean.getOrderList().size() > 0) {
                                    nothing.setVisibility(View.GONE);
                                    refresh_layout.setVisibility(View.VISIBLE);
                                    // Only a non-empty first page is cached; an empty one keeps
                                    // the previous cache.
                                    LRCCacheUtil.from(CoreOrderActivity.this).addJsonLruCache(tag, "" + msg.obj);
                                } else {
                                    nothing.setVisibility(View.VISIBLE);
                                    refresh_layout.setVisibility(View.GONE);
                                }
                            }
                            // Rows are appended at any offset; for offset 0 they follow the clear
                            // above.
                            if (coreOrderBean.getOrderList() != null && coreOrderBean.getOrderList().size() > 0) {
                                mDatas.addAll(coreOrderBean.getOrderList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // startIndex equals requestIndex here because of the check above,
                                // so this is an empty later page: the footer marks the end and,
                                // sitting past the last row, stops further LOADMORE.
                                if (startIndex != 0) {
                                    textView = new TextView(CoreOrderActivity.this);
                                    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                            AbsListView.LayoutParams.WRAP_CONTENT));
                                    textView.setPadding(0, 8, 0, 8);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText("没有更多订单了");
                                    textView.setClickable(false);
                                    lv_order_list.addFooterView(textView);
                                }
                            }
                        } else {
                            // A non-zero result code is handled like a failed request.
                            failRequest(requestIndex);
                        }
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);

                        }
                        break;
                    // ok_fail and ok_neterror leave the spinner as it is; only success and
                    // ok_error stop it.
                    case OkHttpManager.ok_fail:
                        failRequest(requestIndex);
                        ToastUtil.showShort(CoreOrderActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_neterror:
                        failRequest(requestIndex);
                        break;
                    case OkHttpManager.ok_error:
                        failRequest(requestIndex);
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Undoes a failed request if it is still the current one: clears loading and, for a later
     * page, sets startIndex to the previous page. Example: the request at 40 fails, startIndex
     * becomes 20, and the next scroll to the bottom asks for 40 again. A stale failure returns at
     * once and leaves the newer request's state alone.
     */
    private void failRequest(int requestIndex) {
        if (requestIndex != startIndex) {
            return;
        }
        loading = false;
        if (requestIndex != 0) {
            startIndex = requestIndex - fetchSize;
        }
    }

    /**
     * Field Handler made on the main thread, so messages posted from onRefresh's thread run here.
     * LOADRE ignores loading, so a refresh always sends a page-0 request, after which replies for
     * any other offset are dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADMORE:
                    Log.e("进入加载更多", "111");
                    if (loading) {
                        break;
                    }
                    startIndex += fetchSize;
                    getOrderData();
                    break;
                case LOADRE:
                    startIndex = 0;
                    if (textView != null) {
                        lv_order_list.removeFooterView(textView);
                    }
                    getOrderData();
                    break;
            }
        }
    };

    /**
     * Only queues LOADRE from a new thread; the reload itself runs on the main thread through
     * handler.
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
