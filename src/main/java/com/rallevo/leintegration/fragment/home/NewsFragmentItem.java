/*
 * Shows the paged news list of one category as one page of NewsClassfyFragment's pager. It reads
 * the category id, name and page position from the arguments set by MyPagerAdapter.getItem. The id
 * is both the cache key and the classifyId sent, except on the tab named 全部, which sends an empty
 * classifyId. The position picks the row layout. Paging works as in NewsFragment: startIndex moves
 * by fetchSize on LOADMORE, resets to 0 on LOADRE, and moves back when a request fails or returns
 * an empty later page.
 */
package com.rallevo.leintegration.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

public class NewsFragmentItem extends BaseFragment {

    private String id;
    private String name;
    private int positionTag;

    private View view;

    @Override
    public View makeView() {
        // The view is inflated only once per fragment instance; later calls return the same view
        // and its list.
        if (view==null){
            view = View.inflate(getActivity(), R.layout.aty_news_item,null);
        }
        return view;
    }

    @Override
    public void initFunction() {
        // Expects the Bundle that MyPagerAdapter.getItem attaches; an instance created without
        // arguments fails here.
        arguments = getArguments();
        id= (String) arguments.get("newsFrag");
        name= (String) arguments.get("newsName");
        positionTag=arguments.getInt("positionTag");
        startIndex=0;
        activity=getActivity();
        list=new ArrayList<>();
        initUI();
        // Each category caches its own first page under its id, so switching tabs shows that
        // category's last result.
        String cachedJson=LRCCacheUtil.from(activity).getJsonLruCache(id);
        if (!StringUtils.isEmpty(cachedJson)){
            initOldData(cachedJson);
        }else{
            // setRefreshing is posted to the view's queue so it runs after this setup pass.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            // With no cache, LOADRE and the direct getData call below each send an offset-0
            // request. Each success clears and refills the list.
            onRefreshMethod();
        }
        getData();
    }

    private void initOldData(String cachedJson) {
        NewsBean bean=JSONObject.parseObject(cachedJson,NewsBean.class);
        if (bean!=null){
            List<NewsBean.InformationListBean> informationList = bean.getInformationList();
            // An empty cached list leaves the page blank until the network reply arrives.
            if (informationList!=null&&informationList.size()>0){
                list.addAll(informationList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getData() {
        JSONObject json = new JSONObject();
        json.put("fetchSize", fetchSize);
        json.put("startIndex", startIndex);
        // TextUtils.equals is null-safe, so a missing name falls through and sends the id.
        if (TextUtils.equals(name,"全部")){
            json.put("classifyId", "");
        }else{
            json.put("classifyId", id);
        }
        OkHttpManager.sendLe(activity,json,"QueryInformation",handler);
    }


    private Bundle arguments;
    private int startIndex = 0;
    private int fetchSize = 20;
    private NewsAdapter adapter;
    private ListView listView = null;
    private SwipeRefreshLayout refresh_layout = null;
    private List<NewsBean.InformationListBean> list = null;
    private FragmentActivity activity;

    private void initUI() {
        listView= (ListView) view.findViewById(R.id.lv_swip);
        refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        // The first tab uses the item_news rows that NewsFragment also uses; every other tab uses
        // item_the_news. The position is also passed to the adapter itself.
        if (positionTag==0){
            adapter = new NewsAdapter(activity,list, R.layout.item_news,positionTag);
        }else{
            adapter = new NewsAdapter(activity, list, R.layout.item_the_news,positionTag);
        }
        // Adding a footer before setAdapter makes ListView wrap the adapter, so the "no more"
        // footer can be added later on older platform versions.
        TextView tempView = new TextView(getActivity());
        listView.addFooterView(tempView);
        listView.setAdapter(adapter);
        listView.removeFooterView(tempView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posts LOADMORE only when scrolling stops with the last data row visible. For
                // example, with 40 rows, row 39 visible while idle asks for offset 40.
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
        // Removes any "no more" footer, because a refresh restarts paging at offset 0.
        if (textView != null) {
            listView.removeFooterView(textView);
        }
        handler.sendEmptyMessage(LOADRE);
    }

    /**
     * The same codes as in NewsFragment, posted only to this instance's handler; they share one
     * switch with OkHttpManager's result codes.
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
                    // Moves the offset back so a retry asks for the same page. For example, a
                    // failure at 20 returns to 0, and the next scroll sends 20 again.
                    if (startIndex > 0) {
                        startIndex -= fetchSize;
                    }
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    ToastUtil.showShort(activity, "获取资讯信息失败");
                    break;
                case OkHttpManager.ok_success://成功
                    NewsBean bean = JSONObject.parseObject(msg.obj + "", NewsBean.class);
                    // Offset 0 means a refresh, so this reply replaces all rows instead of being
                    // appended.
                    if (startIndex == 0) {
                        list.clear();
                    }
                    if (refresh_layout.isRefreshing()){
                        refresh_layout.setRefreshing(false);
                    }
                    if (startIndex==0){
                        // Only the first page is stored, under this category's id.
                        LRCCacheUtil.from(activity).addJsonLruCache(id,msg.obj + "");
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
                    // The offset is advanced before the request, and the error and empty-page
                    // paths above undo this step.
                    startIndex += fetchSize;
                    if (textView != null) {
                        listView.removeFooterView(textView);
                    }
                    getData();
                    break;
                case LOADRE:
                    // A refresh always asks again from the first item of this category.
                    startIndex = 0;
                    getData();
                    break;
            }

        }
    }

}
