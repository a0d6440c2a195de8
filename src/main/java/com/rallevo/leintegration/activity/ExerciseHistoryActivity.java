/*
 * Shows the user's past contest records in a pull-to-refresh list and opens a details screen when
 * a record is tapped. onCreate binds the views, builds the list over the shared dataList, fires
 * the first query and only then attaches the click listener. The first load and every swipe both
 * call queryData. Its handler refills dataList, switches the empty-state image and stops the
 * refresh spinner. The click handler reads the tapped record from that same dataList by position.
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
import com.rallevo.leintegration.adpter.ExerciseHistoryAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ExerciseHistoryBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.title_exercise_game)
    TitleBar titleExerciseGame;
    @Bind(R.id.rv_my_history_exercise)
    RecyclerView rvMyHistoryExercise;
    @Bind(R.id.refresh_my_history_exercise)
    SwipeRefreshLayout refreshMyHistoryExercise;
    @Bind(R.id.image_lsitview_empty_exercise_history)
    ImageView imageLsitviewEmpty;
    @Bind(R.id.activity_history_exercise)
    AutoLinearLayout activityHistoryExercise;
    private ExerciseHistoryAdapter historyAdapter;
    /**
     * Filled in place by queryData and read by index in the click handler; this same instance is
     * handed to the adapter's constructor.
     */
    private ArrayList<ExerciseHistoryBean.ContestPastRecordsBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history_exercise);
        // Binding has to come before initView, which dereferences the bound view fields.
        ButterKnife.bind(this);
        initView();
        initData();
        // Runs after initView has created historyAdapter; calling it any earlier would dereference
        // a null adapter.
        initListener();
    }


    private void initListener() {
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(ExerciseHistoryActivity.this, ExerciseDetailsActivity.class);
                // The clicked position is used directly as an index into dataList, the list the
                // adapter was built on. Six fields of that record are passed as extras.
                ExerciseHistoryBean.ContestPastRecordsBean contestPastRecordsBean = dataList.get(position);
                intent.putExtra("contestId", contestPastRecordsBean.getContestId());
                intent.putExtra("gameStatus", contestPastRecordsBean.getContestStatus());
                intent.putExtra("signStatus", contestPastRecordsBean.getApplyStatus());
                intent.putExtra("gameId", contestPastRecordsBean.getGameId());
                intent.putExtra("title", contestPastRecordsBean.getTitle());
                intent.putExtra("topicNo", contestPastRecordsBean.getTopicNo());
                startActivityForResult(intent, 101);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private void initView() {
        refreshMyHistoryExercise.setColorSchemeResources(R.color.h5_king);
        // Measuring before setRefreshing(true) lets the spinner show for the first query, even
        // though the view has not yet been laid out.
        refreshMyHistoryExercise.measure(0, 0);
        refreshMyHistoryExercise.setRefreshing(true);
        rvMyHistoryExercise.setLayoutManager(new LinearLayoutManager(this));
        rvMyHistoryExercise.setHasFixedSize(true);
        historyAdapter = new ExerciseHistoryAdapter(this, R.layout.item_exercise_history_my_layout, dataList);
        rvMyHistoryExercise.setAdapter(historyAdapter);
        // A swipe calls onRefresh, which reruns queryData with the same empty request.
        refreshMyHistoryExercise.setOnRefreshListener(this);
    }

    private void initData() {
        queryData();
    }

    /**
     * 查询历史比赛
     */
    private void queryData() {
        // The request body stays empty, so the method name alone selects this query.
        JSONObject json = new JSONObject();
        // The handler is built on the UI thread, so its callbacks may touch views. msg.what
        // reports failure, success or error, and on success msg.obj holds the response text.
        OkHttpManager.sendLe(this, json, "QueryContestPastRecords", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        // Each outcome stops the spinner, whether the query came from onCreate or
                        // from a swipe.
                        if (refreshMyHistoryExercise.isRefreshing()) {
                            refreshMyHistoryExercise.setRefreshing(false);
                        }
                        ToastUtil.showToast(ExerciseHistoryActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            // Prefixing "" makes msg.obj a String, and a null becomes the text
                            // null. Any parse exception falls to the catch below and is shown as a
                            // toast.
                            ExerciseHistoryBean historyBean = JSONObject.parseObject("" + msg.obj, ExerciseHistoryBean.class);
                            // If parsing yields null, only the spinner reset below runs; the list
                            // and the empty image are left as they were.
                            if (historyBean != null) {
                                // A resultCode of 0 means success. Any other code leaves the
                                // current rows in place, shows the empty image over them and
                                // toasts the server's message.
                                if (historyBean.getResultCode() == 0) {
                                    //成功
                                    List<ExerciseHistoryBean.ContestPastRecordsBean> pastRecords = historyBean.getContestPastRecords();

                                    // A missing or empty list clears dataList and shows the
                                    // empty image.
                                    dataList.clear();
                                    if (pastRecords != null && pastRecords.size() > 0) {
                                        dataList.addAll(pastRecords);
                                        imageLsitviewEmpty.setVisibility(View.GONE);
                                    } else {
                                        imageLsitviewEmpty.setVisibility(View.VISIBLE);
                                    }
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    imageLsitviewEmpty.setVisibility(View.VISIBLE);
                                    // Appending "" shows a null message as the text null.
                                    ToastUtil.showToast(ExerciseHistoryActivity.this, historyBean.getMessage() + "");
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(ExerciseHistoryActivity.this, "数据异常");
                        }
                        // Placed after the try/catch so the spinner also stops when parsing threw.
                        if (refreshMyHistoryExercise.isRefreshing()) {
                            refreshMyHistoryExercise.setRefreshing(false);
                        }

                        break;

                    case OkHttpManager.ok_error:
                        if (refreshMyHistoryExercise.isRefreshing()) {
                            refreshMyHistoryExercise.setRefreshing(false);
                        }
                        ToastUtil.showToast(ExerciseHistoryActivity.this, "数据异常");
                        break;
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        queryData();
    }
}
