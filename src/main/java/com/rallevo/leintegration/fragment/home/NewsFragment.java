/*
 * Shows a paged news list fetched with an empty classifyId, 20 items per request. startIndex holds
 * the offset of the page being asked for. Pulling to refresh posts LOADRE, which resets it to 0.
 * Stopping a scroll on the last row posts LOADMORE, which advances it by fetchSize. Server replies
 * arrive on the same handler: a success at offset 0 replaces the list and caches the reply. An
 * empty page past the first, or a failure, moves the offset back so the same page is asked for
 * next time.
 */
package com.rallevo.leintegration.fragment.home;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.NewsAdapter;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private FragmentActivity activity;
    private View view;
    private ListView listView = null;
    private SwipeRefreshLayout refresh_layout = null;
    private NewsAdapter adapter;
    private List<NewsBean.InformationListBean> list = null;
    /**
     * Offset of the last page asked for; it moves in steps of fetchSize and is reset to 0 on every
     * refresh.
     */
    private int startIndex = 0;
    private int fetchSize = 20;
    /**
     * Cache key for the first page of results.
     */
    private String tag = "NewsActivity_";

    @Override
    public View makeView() {
        view=View.inflate(getActivity(), R.layout.aty_news, null);
        return view;
    }

    @Override
    public void initFunction() {
        startIndex=0;
        activity=getActivity();
        list=new ArrayList<>();
        initUI();
        String cachedJson=LRCCacheUtil.from(activity).getJsonLruCache(tag);
        if (!StringUtils.isEmpty(cachedJson)){
            // The cached first page is shown now, and getData below still fetches a fresh one at
            // offset 0.
            initOldData(cachedJson);
        }else{
            // setRefreshing is posted to the view's queue so it runs after the current setup pass
            // instead of during it.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            // With no cache, two offset-0 requests go out: one from LOADRE and one from getData
            // below. Each successful reply clears and refills the list, so the last one to arrive
            // is what stays on screen.
            onRefreshMethod();
        }
        getData();
    }

    private void initOldData(String cachedJson) {
        NewsBean bean=JSONObject.parseObject(cachedJson,NewsBean.class);
        if (bean!=null&&bean.getInformationList()!=null){
            // The list was just created in initFunction, so these cached items become the whole
            // first page.
            list.addAll(bean.getInformationList());
            adapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        JSONObject json = new JSONObject();
        json.put("fetchSize", fetchSize);
        json.put("startIndex", startIndex);
        // classifyId is always empty here; NewsFragmentItem sends its category id instead.
        json.put("classifyId", "");
        OkHttpManager.sendLe(activity,json,"QueryInformation",handler);
    }


    private void initUI() {
        listView= (ListView) view.findViewById(R.id.lv_swip);
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        // The adapter shares list, so every change below is shown only after notifyDataSetChanged.
        adapter = new NewsAdapter(activity,list,R.layout.item_news,0);
        // A footer added before setAdapter makes ListView wrap the adapter, which lets the "no
        // more" footer be added later on older platform versions; the temporary footer is removed
        // at once.
        TextView tempView = new TextView(getActivity());
        listView.addFooterView(tempView);
        listView.setAdapter(adapter);
        listView.removeFooterView(tempView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last data row visible. For example,
                // with 20 rows the last index is 19, and seeing row 19 while idle asks for offset
                // 20.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (adapter.getCount() - 1)) {
                    handler.sendEmptyMessage(LOADMORE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshMethod();
            }
        });
    }

    public void onRefreshMethod() {
        // Drops any earlier "no more" footer, because paging restarts from offset 0.
        if (textView != null) {
            listView.removeFooterView(textView);
        }
        handler.sendEmptyMessage(LOADRE);
    }

    /**
     * Codes this fragment posts to its own handler; they share one switch with the OkHttpManager
     * result codes, so they must not equal any of them.
     */
    public static final int LOADMORE = 0x2;
    public static final int LOADRE = 0x3;
    private TextView textView;

    private MyHandler handler=new MyHandler();

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error://失败
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    // Undoes the LOADMORE step so the next scroll asks for the same page again.
                    // For example, a failure at 40 goes back to 20, and the next LOADMORE sends 40
                    // again.
                    if (startIndex > 0) {
                        startIndex -= fetchSize;
                    }
                    ToastUtil.showShort(activity, "获取资讯信息失败");
                    break;
                case OkHttpManager.ok_success://成功
                    NewsBean bean = JSONObject.parseObject(msg.obj + "", NewsBean.class);
                    // Offset 0 means a refresh or first load, so the old rows are dropped before
                    // the new page is added.
                    if (startIndex == 0) {
                        list.clear();
                    }
                    if (refresh_layout.isRefreshing()){
                        refresh_layout.setRefreshing(false);
                    }
                    if (startIndex==0){
                        // Only the first page is cached, so a reopened screen starts from 20 items
                        // at most.
                        LRCCacheUtil.from(activity).addJsonLruCache(tag,msg.obj + "");
                    }
                    if (bean.getInformationList() != null && bean.getInformationList().size() > 0) {
                        list.addAll(bean.getInformationList());
                        adapter.notifyDataSetChanged();
                    } else if (startIndex != 0) {
                        startIndex -= fetchSize;
                        if (textView != null) {
                            listView.removeFooterView(textView);
                        }
                        textView = new TextView(activity);
                        textView.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        textView.setPadding(0, 8, 0, 8);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("没有更多资讯了");
                        textView.setClickable(false);
                        listView.addFooterView(textView);
                    }
                    break;
                case OkHttpManager.ok_fail://数据异常
                    if (startIndex > 0) {
                        startIndex -= fetchSize;
                    }
                    ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                    break;
                case LOADMORE:
                    // The footer is dropped before fetching, so it comes back only if this page
                    // also returns empty.
                    startIndex += fetchSize;
                    if (textView != null) {
                        listView.removeFooterView(textView);
                    }
                    getData();
                    break;
                case LOADRE:
                    startIndex = 0;
                    getData();
                    break;
            }

        }
    }


}
