/*
 * Binds ranking rows: a masked mobile number, profit in points, game count, and a rank marker. The
 * marker is a medal image for the first three positions and a number from 4 onward.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.ExerciseRankBean;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class ExerciseResultAdapter extends CommonAdapter<ExerciseRankBean.RankingListBean> {
    private DecimalFormat df;

    public ExerciseResultAdapter(Context context, int layoutId, List<ExerciseRankBean.RankingListBean> datas) {
        super(context, layoutId, datas);
        df = new DecimalFormat("#0.00");
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ExerciseRankBean.RankingListBean bean, int position) {
        ImageView iv_position = holder.getView(R.id.iv_exercise_result_list_position);
        TextView tv_position = holder.getView(R.id.tv_exercise_result_list_position);
        // Concatenating with an empty string turns a null mobile into the text "null", which is
        // then too short to mask and is shown as is.
        String mobile = "" + bean.getMobile();
        String newMobile = null;
        try {
            // Keeps the first three and the last characters from index 7, so "12345678901" becomes
            // "123****8901". Any string shorter than 7 characters throws and is shown unmasked.
            newMobile=mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        } catch (Exception e) {
            newMobile=mobile;
        }
        holder.setText(R.id.tv_exercise_result_list_nickname, newMobile);
        holder.setText(R.id.tv_exercise_result_list_profit, bean.getProfit() + "积分");
        holder.setText(R.id.tv_exercise_result_list_reward, bean.getGameCount() + "次");
        // Rank comes from the row position, so the list's order decides who gets the medals. Both
        // views' visibility is set in every branch because rows are recycled.
        switch (position) {
            case 0:
                tv_position.setVisibility(View.GONE);
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.mipmap.first_icon_exercise_result);
                break;
            case 1:
                tv_position.setVisibility(View.GONE);
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.mipmap.second_icon_exercise_result);
                break;
            case 2:
                tv_position.setVisibility(View.GONE);
                iv_position.setVisibility(View.VISIBLE);
                iv_position.setImageResource(R.mipmap.third_icon_exercise_result);
                break;
            default:
                iv_position.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
                // Positions are zero-based, so position 3 shows "4".
                tv_position.setText("" + (position + 1));
                break;
        }
    }

}
