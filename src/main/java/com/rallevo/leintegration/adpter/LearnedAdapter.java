/*
 * Binds records of answered courses: the submit date formatted as yyyy.MM.dd, the title, the total
 * reward and the cover image.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.LearnedBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class LearnedAdapter extends CommAdapter<LearnedBean.AnswerListBean> {
    private Context context;

    public LearnedAdapter(Context context, List<LearnedBean.AnswerListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, LearnedBean.AnswerListBean answerListBean, int option) {
        // Null items are skipped, leaving the row's views as they were.
        if (answerListBean != null) {
            ImageView icon = holder.getView(R.id.item_iv_learned_cour_icon);
            TextView date = holder.getView(R.id.item_tv_learned_cour_date);
            TextView des = holder.getView(R.id.item_tv_learned_cour_des);
            TextView score = holder.getView(R.id.item_tv_learned_cour_score);
            // A new formatter is made for each row and uses the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // The submit date is treated as milliseconds since the epoch. For example, 0 gives
            // 1970.01.01 in UTC.
            date.setText(sdf.format(Long.valueOf(answerListBean.getSubmitDate())));
            des.setText(answerListBean.getTitle());
            // Appending an empty string gives setText a String; a bare int would select the
            // resource-id overload instead.
            score.setText(answerListBean.getTotalReward() + "");
            Glide.with(context).load(answerListBean.getCover()).into(icon);
        }
    }

}
