/*
 * Shows each prize as a rank label plus either a points reward or, when the reward is zero or
 * negative, the prize's title.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.ExerciseDetailBean;

import java.util.List;

public class ExerciseGifrAdapter extends CommAdapter<ExerciseDetailBean.AwordContestInfoBean.PrizesBean> {

    public ExerciseGifrAdapter(Context context, List<ExerciseDetailBean.AwordContestInfoBean.PrizesBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ExerciseDetailBean.AwordContestInfoBean.PrizesBean prizesBean, int option) {
        TextView position = holder.getView(R.id.tv_position_detail_gift);
        TextView score = holder.getView(R.id.tv_score_detail_gift);
        // Any exception while reading the prize is caught and ignored, so texts not yet set keep
        // their previous values.
        try {
            int reward = prizesBean.getReward();
            position.setText("第" + prizesBean.getUpperRank() + "名");
            // For example, reward 50 with upper rank 1 gives "第1名" and "50积分", while reward 0
            // shows the title instead.
            if (reward <= 0) {
                score.setText(prizesBean.getTitle());
            } else {
                score.setText(reward + "积分");
            }
        } catch (Exception e) {

        }

    }
}
