/*
 * Lists the user's contest history records in a RecyclerView with pull-to-refresh. queryData sends
 * a QueryContestListForUser request through OkHttpManager. Its Handler refills dataList, which the
 * adapter also holds, refreshes the list, shows an empty-state image when no records come back,
 * and stops the spinner. The spinner starts in onCreate, and each pull calls queryData again.
 * Tapping an item opens ExerciseDetailsActivity with that record's fields.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.MyExerciseHistoryAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.MyExerciseHistoryBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryExerciseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_history_exercise)
    RecyclerView rvcycle;
    @Bind(R.id.refresh_history_exercise)
    SwipeRefreshLayout refresh;
    private MyExerciseHistoryAdapter adapter;
    @Bind(R.id.image_listview_my_history_empty)
     ImageView imageListviewMyHistoryEmpty;
    /**
     * Shared with the adapter by reference. queryData clears and refills this same list rather
     * than replacing it, so the positions used by the click listener match the rows on screen.
     */
    private ArrayList<MyExerciseHistoryBean.ContestForUsersBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_exercise);
        ButterKnife.bind(this);

        refresh.setColorSchemeResources(R.color.h5_king);
        refresh.measure(0, 0);
        refresh.setRefreshing(true);
        // initData creates the adapter, so it must run before initListener, which sets a click
        // listener on that adapter.
        initData();
        initListener();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //显示详情的Activity
                Intent intent = new Intent(MyHistoryExerciseActivity.this, ExerciseDetailsActivity.class);
                // The adapter is backed by dataList, so the clicked position indexes the same
                // record.
                MyExerciseHistoryBean.ContestForUsersBean contestForUsersBean = dataList.get(position);
                intent.putExtra("contestId", contestForUsersBean.getContestId());
                intent.putExtra("gameStatus", contestForUsersBean.getContestStatus());
                intent.putExtra("signStatus", contestForUsersBean.getApplyStatus());
                intent.putExtra("gameId", contestForUsersBean.getGameId());
                intent.putExtra("title", contestForUsersBean.getTitle());
                intent.putExtra("topicNo", contestForUsersBean.getTopicNo());
                // Started with request code 101. The record's contest id, statuses, game id, title
                // and topic number go along as extras.
                startActivityForResult(intent, 101);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initData() {
        refresh.setOnRefreshListener(this);
        rvcycle.setLayoutManager(new LinearLayoutManager(this));
        rvcycle.setHasFixedSize(true);
        adapter = new MyExerciseHistoryAdapter(this, R.layout.item_exercise_history_layout_my_new, dataList);
        rvcycle.setAdapter(adapter);
        queryData();
    }

    @Override
    public void onRefresh() {
        queryData();
    }

    private void queryData() {
        JSONObject json = new JSONObject();
        // Sends an empty JSON body. The Handler is built on the main thread, from onCreate or
        // onRefresh, so its callbacks run there and can update views directly.
        OkHttpManager.sendLe(this, json, "QueryContestListForUser", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Error and failure messages are handled the same way: stop the spinner and
                    // show a toast.
                    case OkHttpManager.ok_error:
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        ToastUtil.showToast(MyHistoryExerciseActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        ToastUtil.showToast(MyHistoryExerciseActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            // msg.obj is turned into a string and parsed. A parse error falls into
                            // the empty catch, leaving the list as it was, and the spinner is
                            // still stopped below.
                            MyExerciseHistoryBean historyBean = JSONObject.parseObject(msg.obj + "", MyExerciseHistoryBean.class);
                            // Only resultCode 0 replaces the list. For example, a response with
                            // two records shows two rows and hides the empty image, and one with
                            // no records clears the list and shows the image.
                            if (historyBean != null && historyBean.getResultCode() == 0) {//数据正常
                                List<MyExerciseHistoryBean.ContestForUsersBean> records = historyBean.getContestForUsers();
                                dataList.clear();
                                if (records != null && records.size() > 0) {//数据正常
                                    dataList.addAll(records);
                                    imageListviewMyHistoryEmpty.setVisibility(View.GONE);
                                } else {
                                    imageListviewMyHistoryEmpty.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-zero result shows the server message and the empty image
                                // but keeps the old rows. A null parse result changes nothing.
                                if (historyBean!=null) {
                                    ToastUtil.showToast(MyHistoryExerciseActivity.this, "" + historyBean.getMessage());
                                    imageListviewMyHistoryEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Runs on every success message, whether it parsed, failed to parse or
                        // carried a non-zero result, so the spinner stops in each of those cases.
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }
}
