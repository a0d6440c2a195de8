/*
 * Binds a RecyclerView of the user's contest history through the CommonAdapter library base class.
 * Each row shows the title, the enrollment start date, the first-place reward and a state label.
 * The label comes from the contest status, and for contests that are not started or running it
 * also depends on the user's apply status.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.MyExerciseHistoryBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyExerciseHistoryAdapter extends CommonAdapter<MyExerciseHistoryBean.ContestForUsersBean> {
    private Context context;

    public MyExerciseHistoryAdapter(Context context, int layoutId, List<MyExerciseHistoryBean.ContestForUsersBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, MyExerciseHistoryBean.ContestForUsersBean contestForUsersBean, int position) {

        // Any exception ends binding for this row, for example an empty prize list at
        // get(0) or a null status reaching a switch. The prize and state views are then left
        // empty instead of keeping the text from the recycled holder.
        try {
            // Both values are concatenated as they come, so a null title or date shows up as the
            // text "null".
            holder.setText(R.id.tv_exercise_my_history_title, "比赛项目:" + contestForUsersBean.getTitle());
            holder.setText(R.id.tv_exercise_my_history_time, "比赛时间:" + contestForUsersBean.getEnrollBeginDate());
            List<MyExerciseHistoryBean.ContestForUsersBean.PrizesBean> prizes = contestForUsersBean.getPrizes();
            holder.setText(R.id.tv_exercise_my_history_prize, "");
            // Only prizes.get(0), the first-place reward, is shown; the blank set just before it
            // keeps a failing get(0) from leaving another row's prize text here.
            holder.setText(R.id.tv_exercise_my_history_prize, "比赛奖品:" + "第一名获取" + prizes.get(0).getReward() + "积分");
            String applyStatus = contestForUsersBean.getApplyStatus();
            // 比赛状态(0:未开始,1:进行中,2:暂停中,3:已结束)
            String contestStatus = contestForUsersBean.getContestStatus();
            // A switch on a String throws NullPointerException for a null status, which lands in
            // the catch; codes other than "0" to "3" match no case and set no state text.
            switch (contestStatus) {
                case "0":
                    // Before the contest starts, the apply status picks the label: 0 sign up, 1
                    // contest not started, 2 signup not yet open, 3 signup closed.
                    switch (applyStatus) {
                        case "0":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名");
                            break;
                        case "1":
                            holder.setText(R.id.tv_exercise_my_history_state, "比赛未开始");
                            break;
                        case "2":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名未开始");
                            break;
                        case "3":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名已截止");
                            break;
                    }
                    break;
                case "1":
                    // While the contest is running, the labels match the branch above except that
                    // apply status 1 offers entering the contest.
                    switch (applyStatus) {
                        case "0":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名");
                            break;
                        case "1":
                            holder.setText(R.id.tv_exercise_my_history_state, "进入比赛");
                            break;
                        case "2":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名未开始");
                            break;
                        case "3":
                            holder.setText(R.id.tv_exercise_my_history_state, "报名已截止");
                            break;
                    }
                    break;
                // Paused and finished contests ignore the apply status.
                case "2":
                    holder.setText(R.id.tv_exercise_my_history_state, "比赛已暂停");
                    break;
                case "3":
                    holder.setText(R.id.tv_exercise_my_history_state, "比赛已结束");
                    break;
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_exercise_my_history_state, "");
        }
    }
}
