/*
 * Shows a list of entry fees in a RecyclerView: each Integer becomes a fee label, and the first
 * four rows get a numbered badge image chosen by position.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;

import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * des： 多K线 报名费adapter
 */

public class MultiKAdapter extends CommonAdapter<Integer> {
    public MultiKAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Integer entryFee, int position) {
        // Plain string concatenation, so a fee of 10 gives the fixed label followed by "10", and a
        // null fee gives "null".
        holder.setText(R.id.tv_game_multi_k_bet, "报名费：" + entryFee);

        // Positions 0 to 3 map to number_game_1 through number_game_4; from position 4 on no image
        // is set here, so the row shows whatever the layout or a reused holder last held.
        switch (position) {
            case 0:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.number_game_1);
                break;
            case 1:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.number_game_2);
                break;
            case 2:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.number_game_3);
                break;
            case 3:
                holder.setImageResource(R.id.iv_game_multi_k_crit, R.mipmap.number_game_4);
                break;
        }
    }
}
