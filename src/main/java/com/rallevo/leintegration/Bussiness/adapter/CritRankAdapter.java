/*
 * Fills a RecyclerView ranking through the CommonAdapter base: for each GameUserlistBean, convert
 * shows its 1-based rank, its masked mobile number and its crit score.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;

import com.rallevo.leintegration.Bussiness.been.FiveCritRankBean;
import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * des： 5 排行榜adapter
 */

public class CritRankAdapter extends CommonAdapter<FiveCritRankBean.GameUserlistBean> {


    public CritRankAdapter(Context context, int layoutId, List<FiveCritRankBean.GameUserlistBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FiveCritRankBean.GameUserlistBean bean, int position) {
        String mobile = "" + bean.getMobile();
        try {
            // Keeps the first three characters and everything from the eighth on, so "13812345678"
            // becomes "138****5678"; a string shorter than seven characters throws, and the empty
            // catch then leaves the number unmasked.
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        } catch (Exception e) {

        }
        // position starts at 0, so 1 is added to get the rank that is shown.
        holder.setText(R.id.tv_first_position_crit_rank, "" + (position + 1));
        holder.setText(R.id.tv_first_phone_crit_rank, "" + mobile);
        holder.setText(R.id.tv_first_score_crit_rank, "" + bean.getCritScore());
    }
}
