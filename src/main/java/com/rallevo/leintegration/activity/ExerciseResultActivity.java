/*
 * Shows a contest ranking list for the game id in the launching intent, with pull-to-refresh and a
 * back button that closes the screen. onCreate binds the views, starts the spinner and registers
 * the refresh listener. It then reads the intent extras, sets up the list over dataList and issues
 * the first queryRank. Every swipe reruns queryRank. Its handler replaces dataList only when a
 * non-empty ranking arrives, and it also switches the empty-state image.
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
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.ExerciseResultAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ExerciseRankBean;
import com.rallevo.leintegration.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

public class ExerciseResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.rv_exercise_result)
    RecyclerView rvExerciseResult;
    private ExerciseResultAdapter resultAdapter;
    private ArrayList<ExerciseRankBean.RankingListBean> dataList = new ArrayList<>();
    private String contestId;
    /**
     * Taken from the intent's gameId extra and sent as the only parameter of queryRank.
     */
    private String gameId;
    @Bind(R.id.refresh_exercise_result)
    SwipeRefreshLayout refresh;
    @Bind(R.id.back_exercise_rank_result)
    Button backExerciseRankResult;
    @Bind(R.id.image_listview_empty)
    ImageView imageListviewEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Measuring before setRefreshing(true) lets the spinner show for the first query, before
        // layout.
        refresh.measure(0, 0);
        refresh.setRefreshing(true);
        refresh.setOnRefreshListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        contestId = intent.getStringExtra("contestId");
        // The extras must be read before queryRank runs, because the request sends gameId.
        gameId = intent.getStringExtra("gameId");

        rvExerciseResult.setHasFixedSize(true);
        rvExerciseResult.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new ExerciseResultAdapter(this, R.layout.item_exercise_result_layout, dataList);
        rvExerciseResult.setAdapter(resultAdapter);

        queryRank();
    }

    /**
     * 查询排名
     */
    private void queryRank() {
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        OkHttpManager.sendLe(this, json, "QueryContestRanking", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            ExerciseRankBean exerciseRankBean = JSONObject.parseObject("" + msg.obj, ExerciseRankBean.class);
                            if (exerciseRankBean != null) {
                                if (exerciseRankBean.getResultCode() == 0) {
                                    List<ExerciseRankBean.RankingListBean> rankingList = exerciseRankBean.getRankingList();
                                    // An empty or missing ranking shows the empty image but keeps
                                    // the earlier rows. For example, a refresh that returns 5
                                    // ranks followed by one that returns none leaves those 5 rows
                                    // under the image. A non-zero resultCode changes neither the
                                    // list nor the image.
                                    if (rankingList != null && rankingList.size() > 0) {
                                        dataList.clear();
                                        dataList.addAll(rankingList);
                                        resultAdapter.notifyDataSetChanged();
                                        imageListviewEmpty.setVisibility(View.GONE);
                                    } else {
                                        imageListviewEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After an exception the empty image appears only if nothing has been
                            // loaded yet, so a failed refresh keeps showing earlier data.
                            if (dataList.isEmpty()) {
                                imageListviewEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        // Every case stops the spinner.
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }

                        break;
                    // Fail and error share one branch: the spinner stops, no message is shown and
                    // the list stays unchanged.
                    case OkHttpManager.ok_fail:
                    case OkHttpManager.ok_error:
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        queryRank();
    }

    @OnClick(R.id.back_exercise_rank_result)
    public void onClick() {
        finish();
    }
}
