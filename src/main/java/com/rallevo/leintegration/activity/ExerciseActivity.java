/*
 * Lists answer contests from a QueryAwordContestList request in a RecyclerView and reloads them on
 * pull-to-refresh or on return from a contest's detail screen. onCreate binds the views, starts
 * the refresh spinner, builds the adapter over dataList and sends the first request, then attaches
 * the refresh and item-click listeners. Each of the three handled reply types stops the spinner,
 * and a success with result code 0 rewrites dataList in place before notifying the adapter.
 * Tapping an item opens ExerciseDetailsActivity with that contest's fields. The title bar's right
 * view opens the history screen, the easy-buy image opens NewEasyBuyActivity, and the address text
 * shows a dialog in ActionSheetDialogStyle.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.ExerciseListAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ExerciseListBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题闯关
 */
public class ExerciseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.tv_go_easy_buy_exercise)
    ImageView easyBuy;
    @Bind(R.id.rv_exercise)
    RecyclerView rvExercise;
    @Bind(R.id.tv_exercise_address)
    TextView address;
    @Bind(R.id.refresh_exercise_list)
    SwipeRefreshLayout refresh;
    @Bind(R.id.title_exercise_list)
    TitleBar titleBar;
    /**
     * Backing list handed to the adapter and read by position on item clicks. It is only cleared
     * and refilled, never reassigned, so the list given to the adapter stays the one that gets
     * refilled.
     */
    private ArrayList<ExerciseListBean.AwordContestBean> dataList = new ArrayList<>();
    /**
     * Created in initData(); null until then.
     */
    private ExerciseListAdapter exerciseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        ButterKnife.bind(this);
        initView();
        // initListener() must follow initData(), because it sets the item-click listener on the
        // adapter that initData() creates. In the reverse order, exerciseListAdapter would still
        // be null.
        initData();
        initListener();
    }

    private void initView() {
        refresh.setColorSchemeResources(R.color.h5_king);
        // The layout is measured before setRefreshing(true) so the spinner can show during the
        // first load, before any layout pass has run.
        refresh.measure(0, 0);
        refresh.setRefreshing(true);
        // The history link is the title bar's right view, looked up by id inside the bar.
        View right = titleBar.findViewById(R.id.title_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseActivity.this, ExerciseHistoryActivity.class);
                ExerciseActivity.this.startActivity(intent);
            }
        });
    }

    private void initListener() {
        refresh.setOnRefreshListener(this);
        exerciseListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(ExerciseActivity.this, ExerciseDetailsActivity.class);
                // position is used as an index into dataList, the list the adapter was built over.
                ExerciseListBean.AwordContestBean awordContestBean = dataList.get(position);
                intent.putExtra("contestId", awordContestBean.getContestId());
                intent.putExtra("gameStatus", awordContestBean.getContestStatus());
                intent.putExtra("signStatus", awordContestBean.getApplyStatus());
                intent.putExtra("gameId", awordContestBean.getGameId());
                intent.putExtra("title", awordContestBean.getTitle());
                intent.putExtra("topicNo", awordContestBean.getTopicNo());
                // Request code 101 makes onActivityResult reload the list whenever the detail
                // screen returns, whatever its result.
                startActivityForResult(intent, 101);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
    }

    private void initData() {
        exerciseListAdapter = new ExerciseListAdapter(this, R.layout.item_exercise_layout, dataList);
        rvExercise.setHasFixedSize(true);
        rvExercise.setLayoutManager(new LinearLayoutManager(this));
        rvExercise.setAdapter(exerciseListAdapter);
        queryDataList();
    }

    @OnClick({R.id.tv_go_easy_buy_exercise, R.id.tv_exercise_address})
    public void onClick(View view) {
        // Both ids are bound by the view binder with this method as their listener; any other id
        // falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_go_easy_buy_exercise:
                Intent intent = new Intent(this, NewEasyBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exercise_address:
                showAddressDialog();
                break;
        }
    }

    /**
     * 显示地址弹窗
     */
    private void showAddressDialog() {
        // Each tap builds and shows a new dialog from dialog_exercise_add_address; no listeners
        // are attached to its content here.
        final Dialog actionSheetDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = View.inflate(this, R.layout.dialog_exercise_add_address, null);
        actionSheetDialog.setContentView(contentView);
        actionSheetDialog.show();
    }

    /**
     * 获取闯关列表
     */
    private void queryDataList() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body. It is called for the first load, on swipe refresh and after
        // returning from an activity.
        OkHttpManager.sendLe(this, jsonObject, "QueryAwordContestList",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case OkHttpManager.ok_success:
                                try {
                                    ExerciseListBean exerciseListBean = JSONObject.parseObject(msg.obj + "", ExerciseListBean.class);
                                    // Code 0 replaces the rows; a null or empty list clears them.
                                    // Other codes toast the server message.
                                    if (exerciseListBean != null && exerciseListBean.getResultCode() == 0) {
                                        List<ExerciseListBean.AwordContestBean> awordContest = exerciseListBean.getAwordContest();
                                        dataList.clear();
                                        if (awordContest != null && awordContest.size() > 0) {
                                            dataList.addAll(awordContest);
                                        }
                                        exerciseListAdapter.notifyDataSetChanged();
                                    } else if (exerciseListBean != null) {
                                        ToastUtil.showToast(ExerciseActivity.this, "" + exerciseListBean.getMessage());
                                    }
                                    // Stopping the spinner on every outcome matters, because both
                                    // initView() and a swipe leave it running until a reply
                                    // arrives.
                                    if (refresh.isRefreshing()) {
                                        refresh.setRefreshing(false);
                                    }
                                } catch (Exception e) {
                                    // A parse or update failure shows the generic error toast and
                                    // still stops the spinner.
                                    ToastUtil.showToast(ExerciseActivity.this, "数据异常");
                                    if (refresh.isRefreshing()) {
                                        refresh.setRefreshing(false);
                                    }
                                }
                                break;
                            case OkHttpManager.ok_error:
                                ToastUtil.showToast(ExerciseActivity.this, "数据异常");
                                if (refresh.isRefreshing()) {
                                    refresh.setRefreshing(false);
                                }
                                break;
                            case OkHttpManager.ok_fail:
                                ToastUtil.showToast(ExerciseActivity.this, "数据异常");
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
        // SwipeRefreshLayout has already started its spinner; the request's handler stops it.
        queryDataList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, so request 100 reloads only on that result,
        // while request 101 reloads on any result.
        if (requestCode == 100 && resultCode == 0) {
            queryDataList();
        }
        if (requestCode == 101) {
            queryDataList();
        }
    }
}
