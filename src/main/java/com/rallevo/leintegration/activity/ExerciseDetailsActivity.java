/*
 * Shows one contest's details and sign-up state, and lets the user sign up, open the ranking or
 * enter the contest. The launching Intent supplies the contest id, game id, title, topic number
 * and an optional status pair. If those statuses are present they label the enter button straight
 * away. queryDetails then fetches the contest info, overwrites gameStatus and signStatus, fills
 * the detail texts and prize list, and calls setUIStatus again. Tapping enter reads the same two
 * status strings: it opens the sign-up dialog, whose success sets signStatus to "1" and redraws,
 * or it opens a game screen, or, when the user is logged out, the login screen.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.ExerciseGameKActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.ExerciseGifrAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.BaseBean;
import com.rallevo.leintegration.bean.ExerciseDetailBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyScrollVListView;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 练习详情
 */
public class ExerciseDetailsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these fields stay null until that call runs.
     */
    @Bind(R.id.tv_exercise_title_detail)
    TextView tvExerciseTitleDetail;
    @Bind(R.id.tv_exercise_between_detail)
    TextView tvExerciseBetweenDetail;
    @Bind(R.id.tv_exercise_time_detail)
    TextView tvExerciseTimeDetail;
    @Bind(R.id.tv_exercise_condition_detail)
    TextView tvExerciseConditionDetail;
    @Bind(R.id.tv_exercise_num_detail)
    TextView tvExerciseNumDetail;
    @Bind(R.id.tv_exercise_type_detail)
    TextView tvExerciseTypeDetail;
    @Bind(R.id.tv_exercise_rule_detail)
    TextView tvExerciseRuleDetail;
    @Bind(R.id.lv_exercise_details)
    MyScrollVListView lvExerciseDetails;
    @Bind(R.id.iv_exercise_detail_back)
    ImageView back;
    @Bind(R.id.tv_exercise_detail_title)
    TextView tvExerciseDetailTitle;
    @Bind(R.id.tv_exercise_detail_rank)
    TextView rank;
    @Bind(R.id.tv_exercise_detail_sign_people)
    TextView sign_people;
    @Bind(R.id.btn_exercise_detail_enter)
    Button entrance;
    /**
     * contestId is sent with both server calls and passed to the ranking screen, and gameId goes
     * to the ranking and game screens.
     */
    private String contestId;
    private String gameId;
    private String title;
    private String contestTarget;
    /**
     * gameStatus and signStatus start from Intent extras, are replaced by the server reply, and
     * signStatus is set to "1" after a successful sign-up; setUIStatus and onClick both read them.
     */
    private String gameStatus;
    private String signStatus;
    private String topicNo;
    

    /**
     * setContentView must come before ButterKnife.bind, and bind must come before initData,
     * because initData writes to bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this);
        setContentView(R.layout.activity_exercise_details);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Extras that are absent become null, so the title text may be cleared and the statuses may
     * stay null until the server reply arrives.
     */
    private void initData() {
        Intent intent = getIntent();
        gameStatus = intent.getStringExtra("gameStatus");
        contestId = intent.getStringExtra("contestId");
        gameId = intent.getStringExtra("gameId");
        signStatus = intent.getStringExtra("signStatus");
        title = intent.getStringExtra("title");
        topicNo = intent.getStringExtra("topicNo");
        tvExerciseDetailTitle.setText(title);
        // The button is labelled from the extras only when a game status was passed in; otherwise
        // it keeps its layout text until queryDetails returns.
        if (!TextUtils.isEmpty(gameStatus)) {
            setUIStatus();
        }
        queryDetails();
    }

    /**
     * Maps the pair (gameStatus, signStatus) to the enter button's label and clickability; a code
     * outside "0" to "3" matches no case, and the button keeps its current state.
     */
    private void setUIStatus() {
        try {
            // 比赛状态：0初始 1已开始 2已暂停 3已结束   报名状态：0未报名 1已报名 2报名未开始 3报名已截止
            switch (gameStatus) {
                case "0":
                    // 初始
                    int type = -1;
                    // An unmatched signStatus leaves type at -1, which no case below handles.
                    switch (signStatus) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1; // 比赛未开始
                            break;
                        case "2":
                            type = 2; // 报名未开始
                            break;
                        case "3":
                            type = 3; // 报名已截止
                            break;
                    }
                    // For example, gameStatus "0" with signStatus "1" gives type 1, so the label
                    // reads "contest not started" and the button is not clickable.
                    switch (type) {
                        case 0:
                            entrance.setText("报名");
                            entrance.setClickable(true);
                            break;
                        case 1:
                            entrance.setText("比赛未开始");
                            entrance.setClickable(false);
                            break;
                        case 2:
                            entrance.setText("报名未开始");
                            entrance.setClickable(false);
                            break;
                        case 3:
                            entrance.setText("报名已截止");
                            entrance.setClickable(false);
                            break;
                    }
                    break;
                // Once the contest has started, a signed-up user (signStatus "1") gets a clickable
                // "enter contest" label instead of "not started".
                case "1":
                    // 已开始
                    String uiState="";
                    int statsu = -1;
                    switch (signStatus) {
                        case "0":
                            uiState="0";
                            break;
                        case "1":
                            uiState="1";
                            break;
                        case "2":
                            uiState="2";
                            break;
                        case "3":
                            uiState="3";
                            break;
                    }
                    // uiState just copies signStatus, and only "0" to "3" get through; the second
                    // switch then turns it into the same number.
                    switch (uiState) {
                        case "0":
                            statsu = 0;
                            break;
                        case "1":
                            statsu = 1; // 进入比赛
                            break;
                        case "2":
                            statsu = 2; // 报名未开始
                            break;
                        case "3":
                            statsu = 3; // 报名已截止
                            break;
                    }
                    switch (statsu) {
                        case 0:
                            entrance.setText("报名");
                            entrance.setClickable(true);
                            break;
                        case 1:
                            entrance.setText("进入比赛");
                            entrance.setClickable(true);
                            break;
                        case 2:
                            entrance.setText("报名未开始");
                            entrance.setClickable(false);
                            break;
                        case 3:
                            entrance.setText("报名已截止");
                            entrance.setClickable(false);
                            break;
                    }
                    break;
                // When the contest is paused or ended, signStatus is ignored and the button is
                // always disabled.
                case "2":
                    // 已暂停
                    entrance.setText("比赛已暂停");
                    entrance.setClickable(false);
                    break;
                case "3":
                    // 已结束
                    entrance.setText("比赛已结束");
                    entrance.setClickable(false);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the contest id to the QueryAwordContestInfo action, and the Handler receives the
     * outcome in msg.what with the response body in msg.obj.
     */
    private void queryDetails() {
        JSONObject json = new JSONObject();
        json.put("awordContestId", contestId);
        OkHttpManager.sendLe(this, json, "QueryAwordContestInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            // Concatenating with "" turns msg.obj into a String for fastjson; any
                            // parse or lookup failure is caught and leaves the screen as it was.
                            ExerciseDetailBean detailBean = JSONObject.parseObject(msg.obj + "", ExerciseDetailBean.class);
                            if (detailBean != null) {
                                // Only a resultCode of 0 updates the screen; other codes are
                                // ignored without a message.
                                if (detailBean.getResultCode() == 0) {
                                    ExerciseDetailBean.AwordContestInfoBean awordContestInfo = detailBean.getAwordContestInfo();
                                    if (awordContestInfo != null) {
                                        // The server values replace whatever statuses came from
                                        // the Intent, so the button is redrawn to match the
                                        // server.
                                        gameStatus = awordContestInfo.getContestStatus(); // 0初始 1已开始 2已暂停 3已结束
                                        signStatus = awordContestInfo.getApplyStatus(); // 0未报名 1已报名 2报名未开始 3报名已截止
                                        setUIStatus();
                                        String contestTitle = awordContestInfo.getTitle(); // 比赛名称
                                        String notice = awordContestInfo.getNotice();
                                        contestTarget = awordContestInfo.getContestTarget(); // 赛事名称
                                        int partakeMin = awordContestInfo.getPartakeMin(); //参赛人数
                                        int joinFee = awordContestInfo.getJoinFee(); // 手续费
                                        String enrollBeginDate = awordContestInfo.getEnrollBeginDate(); // 报名时间
                                        String beginDate = awordContestInfo.getBeginDate(); // 比赛开始时间
                                        int applyUserSum = awordContestInfo.getApplyUserSum();// 已有多少人报名
                                        // For example, an applyUserSum of 12 shows "已有12人报名".
                                        sign_people.setText("已有" + applyUserSum + "人报名");
                                        // An empty notice keeps the rule text that is already
                                        // displayed.
                                        if (!TextUtils.isEmpty(notice)) {
                                            tvExerciseRuleDetail.setText(notice);
                                        }
                                        tvExerciseTitleDetail.setText("赛事名称：" + contestTarget);
                                        tvExerciseNumDetail.setText("参赛人数：" + partakeMin + "人");
                                        tvExerciseConditionDetail.setText("手续费:" + joinFee);
                                        tvExerciseTimeDetail.setText("比赛开始时间:" + beginDate);
                                        List<ExerciseDetailBean.AwordContestInfoBean.PrizesBean> list = awordContestInfo.getPrizes();
                                        // An adapter is set only when there are prizes; with an
                                        // empty or null list the prize list view is not touched.
                                        if (list != null && list.size() > 0) {
                                            ExerciseGifrAdapter adapter = new ExerciseGifrAdapter(ExerciseDetailsActivity.this, list, R.layout.item_exercise_detail_layout);
                                            lvExerciseDetails.setAdapter(adapter);
                                        }
                                        tvExerciseBetweenDetail.setText("比赛报名时间:" + enrollBeginDate);

                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    // Error and failure outcomes both show the same "data error" toast.
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(ExerciseDetailsActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(ExerciseDetailsActivity.this, "数据异常");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * One handler serves the three clickable views bound in the binder, and it branches on the id
     * of the view that was tapped.
     */
    @OnClick({R.id.iv_exercise_detail_back, R.id.tv_exercise_detail_rank, R.id.btn_exercise_detail_enter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exercise_detail_back:
                finish();
                break;
            case R.id.tv_exercise_detail_rank:
                // The ranking screen gets contestId and gameId under the same extra keys that this
                // screen reads.
                Intent intent1 = new Intent(this, ExerciseResultActivity.class);
                intent1.putExtra("contestId", contestId);
                intent1.putExtra("gameId", gameId);
                startActivity(intent1);
                break;
            case R.id.btn_exercise_detail_enter:
                // The login flag is read from shared preferences, and a false value sends the user
                // to the login screen instead.
                Boolean loginStatus = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // With no game status known yet, tapping enter does nothing.
                    if (!TextUtils.isEmpty(gameStatus)) {
                        // Only signStatus "0" opens the sign-up dialog and only "1" goes on to the
                        // topic check; "2" and "3" do nothing here, which matches the disabled
                        // button.
                        if (TextUtils.equals(signStatus, "0")) {
                            showSignDialog();
                        } else if (TextUtils.equals(signStatus, "1")) {
                            if (!TextUtils.isEmpty(topicNo)) {
                                // topicNo "1" only shows a toast, "2" opens the game screen with
                                // gameId, and any other value does nothing.
                                if (TextUtils.equals(topicNo, "1")) {
                                    ToastUtil.showToast(ExerciseDetailsActivity.this, "模拟实盘");
                                } else if (TextUtils.equals(topicNo, "2")) {
                                    Intent intent = new Intent(ExerciseDetailsActivity.this, ExerciseGameKActivity.class);
                                    intent.putExtra("gameId",gameId);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    // Request code 150 is the value that onActivityResult checks for before it
                    // reloads the details.
                    startActivityForResult(new Intent(ExerciseDetailsActivity.this, NewLoginActivity.class), 150);
                }
                break;
        }
    }

    /**
     * Builds a confirm dialog from its own layout, with the contest title from the Intent set into
     * the question text.
     */
    private void showSignDialog() {

        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = View.inflate(this, R.layout.dialog_sign_exercise, null);
        TextView content = (TextView) inflate.findViewById(R.id.tv_content_sign_exercise);
        TextView sure = (TextView) inflate.findViewById(R.id.tv_exercise_sign_sure);
        TextView cancle = (TextView) inflate.findViewById(R.id.tv_exercise_sign_cancle);
        content.setText("您即将报名" + title + ",是否报名?");
        dialog.setContentView(inflate);
        dialog.show();
        // Confirm closes the dialog first and then sends the sign-up request; cancel only closes
        // it.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestSign();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts the contest id to the AwordContestApply action and shows the server's message whether
     * the result code is 0 or not.
     */
    private void requestSign() {
        JSONObject json = new JSONObject();
        json.put("awordContestId", contestId);
        OkHttpManager.sendLe(this, json, "AwordContestApply", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            BaseBean baseBean = JSONObject.parseObject(msg.obj + "", BaseBean.class);
                            if (baseBean != null) {
                                if (baseBean.getResultCode() == 0) {
                                    ToastUtil.showToast(ExerciseDetailsActivity.this, baseBean.getMessage() + "");
                                    // After a successful sign-up, signStatus is set locally
                                    // instead of being fetched again; with gameStatus "1" the
                                    // button becomes "enter contest", and with "0" it becomes a
                                    // disabled "not started".
                                    signStatus = "1";
                                    setUIStatus();
                                } else {
                                    if (baseBean != null) {
                                        ToastUtil.showToast(ExerciseDetailsActivity.this, baseBean.getMessage() + "");
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showToast(ExerciseDetailsActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showToast(ExerciseDetailsActivity.this, "数据异常");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reloads the details when the login screen started with request code 150 returns result code
     * 0, so the statuses reflect the user who just logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150) {
            if (resultCode == 0) {
                queryDetails();
            }
        }
    }
}
