/*
 * Binds past contest records to RecyclerView rows, each with a cover, a title, an enrollment start
 * date, a first-prize line and a status label. The status label is chosen by contest status and,
 * for contest statuses "0" and "1", by apply status as well. All binding runs inside one try block
 * whose exceptions are ignored, so a failure part way through leaves the row's later views
 * unchanged.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.ExerciseHistoryBean;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class ExerciseHistoryAdapter extends CommonAdapter<ExerciseHistoryBean.ContestPastRecordsBean> {

    private Context context;

    public ExerciseHistoryAdapter(Context context, int layoutId, List<ExerciseHistoryBean.ContestPastRecordsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ExerciseHistoryBean.ContestPastRecordsBean bean, int position) {
        try {
            ImageView cover = holder.getView(R.id.iv_cover_exercise_history_data);
            // Glide shows the placeholder until the cover arrives and caches both the source image
            // and the transformed image on disk.
            Glide.with(context)
                    .load(bean.getImageUri())
                    .placeholder(R.mipmap.yujiazai_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(cover);
            // Appending an empty string converts the value to text; a null title or date shows as
            // the word null.
            holder.setText(R.id.tv_title_exercise_history_data, bean.getTitle() + "");
            holder.setText(R.id.tv_time_exercise_history_data, bean.getEnrollBeginDate() + "");
            // getPrizes() must be non-null, because isEmpty is called on it. A null list ends
            // binding through the catch block.
            List<ExerciseHistoryBean.ContestPastRecordsBean.PrizesBean> prizes = bean.getPrizes();
            // Only the first prize is shown. An empty prize list clears the prize label.
            if (!prizes.isEmpty()) {
                // For example, a first reward of 100 gives "奖品:第一名赠送100积分".
                holder.setText(R.id.tv_time_exercise_history_prize, "奖品:第一名赠送" + prizes.get(0).getReward() + "积分");
            } else {
                holder.setText(R.id.tv_time_exercise_history_prize, "");
            }
            String applyStatus = bean.getApplyStatus();
            String contestStatus = bean.getContestStatus();

            // A null status string makes the switch throw, and the catch block absorbs it. An
            // unmatched value sets no text, so the label keeps what the recycled view last showed.
            switch (contestStatus) {
                case "0":
                    switch (applyStatus) {
                        case "0":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名");
                            break;
                        case "1":
                            holder.setText(R.id.tv_state_exercise_history_data, "比赛未开始");
                            break;
                        case "2":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名未开始");
                            break;
                        case "3":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名已截止");
                            break;
                    }
                    break;
                case "1":
                    // Contest statuses "0" and "1" differ only for apply status "1", which shows
                    // 比赛未开始 under contest "0" and 进入比赛 under contest "1".
                    switch (applyStatus) {
                        case "0":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名");
                            break;
                        case "1":
                            holder.setText(R.id.tv_state_exercise_history_data, "进入比赛");
                            break;
                        case "2":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名未开始");
                            break;
                        case "3":
                            holder.setText(R.id.tv_state_exercise_history_data, "报名已截止");
                            break;
                    }
                    break;
                // Contest statuses "2" and "3" ignore the apply status.
                case "2":
                    holder.setText(R.id.tv_state_exercise_history_data, "比赛已暂停");
                    break;
                case "3":
                    holder.setText(R.id.tv_state_exercise_history_data, "比赛已结束");
                    break;
            }
        } catch (Exception e) {

        }
    }
}
