/*
 * Shows the same entry-fee rows as the other multi-K adapter, but uses first-to-fourth score icons
 * where that one uses numbered badges.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;

import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * des： 多K线
 */

public class MultiKNewAdapter extends CommonAdapter<Integer> {
    public MultiKNewAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Integer entryFee, int position) {
        holder.setText(R.id.tv_game_multi_k_bet, "报名费：" + entryFee);

        // Positions 0 to 3 pick the first, second, third and fourth score icon in order; any later
        // position sets no image, so its icon comes from the layout or from what a reused holder
        // last showed.
        switch (position) {
            case 0:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.icon_five_game_score_first);
                break;
            case 1:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.icon_five_game_score_second);
                break;
            case 2:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.icon_five_game_score_three);
                break;
            case 3:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.icon_five_game_score_four);
                break;
        }
    }
}
