/*
 * Shows a paged, pull-to-refresh list of the user's answered knowledge-test courses and opens a
 * course page when a row is tapped. All network replies and internal paging requests meet in one
 * Handler. Scrolling to the last row posts LOADMORE and a swipe refresh posts LOADRE; both end in
 * initData, which requests fetchSize rows starting at startIndex. Each successful page is appended
 * to the shared list behind the adapter, and an empty page adds a "no more" footer instead.
 * isLoading stops LOADMORE from sending a second request while one is in flight.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.LearnedAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LearnedBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.ArrayList;

public class LearnedCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Backing data for the adapter, which is built over this same instance, so changes show after
     * notifyDataSetChanged.
     */
    ArrayList<LearnedBean.AnswerListBean> list = new ArrayList<>();
    private ListView lv_show_learned;
    private SwipeRefreshLayout sr_learned_cour;
    /**
     * Offset of the next page: list.size() when loading more, 0 on refresh.
     */
    private int startIndex = 0;
    private int fetchSize = 20;
    private LearnedAdapter adapter;
    private int getDataCount = 1;
    private int getDataCount2 = 1;
    /**
     * True from each request until a success, error or fail reply; only LOADMORE checks it.
     */
    private boolean isLoading = false;
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    private LearnedBean learnedBean;
    private ImageView list_nothing;//没有数据时的图片
    private TextView copy;
    private TextView invite;
    private ImageView toBusness;
    /**
     * Footer added after an empty page; kept so it can be removed before the next load or refresh.
     */
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_learned_course);
        initView();
        initData();
        onScrollListener();
    }

    private void initData() {
        JSONObject json = new JSONObject();
        json.put("fetchSize", fetchSize);
        json.put("startIndex", startIndex);
        // Set before sending, so a scroll that reaches the bottom while this page is in flight
        // does not request the same offset again.
        isLoading = true;
        OkHttpManager.sendLe(this, json, "QueryKnowledgeTestAnswer", handler);
    }

    private void initView() {
        sr_learned_cour = (SwipeRefreshLayout) findViewById(R.id.sr_learned_cour);
        lv_show_learned = (ListView) findViewById(R.id.lv_show_learned);
        sr_learned_cour.setColorSchemeResources(R.color.h5_king);
        sr_learned_cour.setOnRefreshListener(this);
        adapter = new LearnedAdapter(this, list, R.layout.item_learned_course);
        list_nothing = (ImageView) findViewById(R.id.iv_list_nothing);
        lv_show_learned.setEmptyView(list_nothing);
        // Adding a throwaway footer before setAdapter makes the ListView wrap the adapter in a
        // footer-aware adapter, and removing it at once leaves the list unchanged. On older
        // platform versions a footer added after setAdapter is not accepted otherwise, and the "no
        // more" footer is added later.
        TextView tempView = new TextView(this);
        lv_show_learned.addFooterView(tempView);
        lv_show_learned.setAdapter(adapter);
        lv_show_learned.removeFooterView(tempView);
        lv_show_learned.setOnItemClickListener(this);
    }

    private void onScrollListener() {
        lv_show_learned.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Loads more only when scrolling comes to rest with the adapter's last data row
            // visible. For example, with 20 rows loaded the last visible position must be 19.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判定下拉到底部加载

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (adapter.getCount() - 1)) {
                    //加载更多的数据

                    handler.sendEmptyMessage(LOADMORE);
                }

            }

            // Pull-to-refresh is enabled only while the first row is at the top, so a downward
            // drag mid-list scrolls instead of refreshing.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判定上拉到顶部加载
                if (firstVisibleItem == 0) {
                    sr_learned_cour.setEnabled(true);
                } else {
                    sr_learned_cour.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Goes through the handler so refresh runs alongside paging and network replies on the UI
        // thread.
        handler.sendEmptyMessage(LOADRE);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OkHttpManager.ok_success:
                    isLoading = false;
                    // msg.obj + "" turns the reply into a string ("null" if obj is null) before
                    // fastjson maps it to LearnedBean.
                    learnedBean = JSONObject.parseObject(msg.obj + "", LearnedBean.class);
                    // A null bean, a missing list or zero rows means the end of the data. Any
                    // earlier footer is removed first, so at most one "no more" footer exists, and
                    // then a fresh non-selectable one is added.
                    if (learnedBean == null || learnedBean.getAnswerList() == null || learnedBean.getAnswerList().size() <= 0) {
                        if (textView != null) {
                            lv_show_learned.removeFooterView(textView);
                        }
                        textView = new TextView(LearnedCourseActivity.this);
                        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setPadding(0, 8, 0, 8);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        textView.setText("没有更多资讯了");
                        textView.setClickable(false);
                        lv_show_learned.addFooterView(textView, null, false);
                    } else {
                        // Rows are appended, not replaced, so the list holds every page fetched
                        // since the last refresh.
                        list.addAll(learnedBean.getAnswerList());
                        System.out.println("集合的长度"+list.size());
                    }
                    if (sr_learned_cour.isRefreshing()) {
                        sr_learned_cour.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case OkHttpManager.ok_error:
                    isLoading = false;
                    ToastUtil.showShort(LearnedCourseActivity.this, "获取资讯信息失败");
                    break;
                case OkHttpManager.ok_fail:
                    isLoading = false;
                    ToastUtil.showShort(LearnedCourseActivity.this, "数据异常，请稍后重试！");
                    break;
                //加载更多的数据
                case LOADMORE:
                    // Dropped rather than queued while a request runs; the user must scroll again
                    // after it finishes.
                    if (isLoading) {
                        break;
                    }
                    if (textView != null) {
                        lv_show_learned.removeFooterView(textView);
                    }
                    // The next page starts after the rows already held. For example, 40 loaded
                    // rows give startIndex 40 and a request for rows 40 to 59.
                    startIndex = list.size();
                    initData();
                    break;
                //刷新
                case LOADRE:
                    // Clearing and notifying before the request empties the screen at once; the
                    // spinner is stopped here rather than waiting for the reply.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    sr_learned_cour.setRefreshing(false);
                    if (textView != null) {
                        lv_show_learned.removeFooterView(textView);
                    }
                    startIndex = 0;
                    initData();
                    break;
            }

        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("position" + position);
        if (textView != null) {//加载数据后的空布局文件
        }

        //跳转课程
        String courseId = list.get((int) id).getId();
        //课程名字
        String title = list.get((int) id).getTitle();
        // Extras for CourseActivity: the course id and title come from the list row whose index
        // equals the adapter id, isStudy is true and log is "learned" for this screen.
        boolean isStudy = true;
        String log = "learned";
        Intent intent = new Intent(LearnedCourseActivity.this,CourseActivity.class);
        intent.putExtra("id",courseId);
        intent.putExtra("title",title);
        intent.putExtra("isStudy",isStudy);
        intent.putExtra("log",log);

        LearnedCourseActivity.this.startActivity(intent);
    }

}
