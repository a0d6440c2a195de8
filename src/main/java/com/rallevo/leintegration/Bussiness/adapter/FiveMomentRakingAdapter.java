/*
 * Lists UserRankIncreaseBean entries in a RecyclerView; each row shows the raw mobile and the
 * score rate, formatted by df, followed by a percent sign.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;

import com.rallevo.leintegration.Bussiness.been.FiveCritTradeBean;
import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * des： 更新排行
 */

public class FiveMomentRakingAdapter extends CommonAdapter<FiveCritTradeBean.UserRankIncreaseBean> {
    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals, so 3.456 shows as "3.46"
     * and 0.5 as "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    public FiveMomentRakingAdapter(Context context, int layoutId, List<FiveCritTradeBean.UserRankIncreaseBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FiveCritTradeBean.UserRankIncreaseBean userRankIncreaseBean, int position) {
        // Any exception while binding is swallowed, and the row's views keep what they already
        // showed.
        try {
            holder.setText(R.id.tv_five_gaming_rank_user, "" + userRankIncreaseBean.getMobile());

            holder.setText(R.id.tv_five_gaming_rank_rate, df.format(userRankIncreaseBean.getScoreRate()) + "%");
        } catch (Exception e) {

        }
    }

}
