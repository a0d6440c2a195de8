/*
 * Shows an end-of-game ranking in a RecyclerView. For each ScoreRankBean, convert writes the
 * 1-based rank and the masked mobile, picks the score text by row, and highlights the row whose
 * raw mobile equals mobileSelf with a visible marker image and white rank text. commission and
 * mobileSelf are fixed at construction.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.been.FiveEndGameBean;
import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FiveGamingRankAdapter extends CommonAdapter<FiveEndGameBean.ScoreRankBean> {
    private int commission = 0;
    private String mobileSelf = "";

    public FiveGamingRankAdapter(Context context, int layoutId, List<FiveEndGameBean.ScoreRankBean> datas,int commission ,String mobileSelf) {
        super(context, layoutId, datas);
        this.commission = commission;
        this.mobileSelf = mobileSelf;
    }

    @Override
    protected void convert(ViewHolder holder, FiveEndGameBean.ScoreRankBean bean, int position) {
        String mobile = "" + bean.getMobile();
        String newMobile;
        try {
            // Masks as in the other rank adapters, so "13812345678" becomes "138****5678"; a
            // string shorter than seven characters falls back to the raw value.
            newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        } catch (Exception e) {
            newMobile = mobile;
        }

        TextView tv_position = (TextView) holder.getView(R.id.tv_position_crit_rank);

        holder.setText(R.id.tv_position_crit_rank, "" + (position + 1));
        holder.setText(R.id.tv_phone_crit_rank, "" + newMobile);
        // Only the first row shows its own crit score; the second row shows the commission passed
        // to the constructor, and every later row shows "0".
        if (position == 0) {
            holder.setText(R.id.tv_score_crit_rank, "" + bean.getCritScore());
        } else if (position == 1) {
            holder.setText(R.id.tv_score_crit_rank, "" + commission);
        } else {
            holder.setText(R.id.tv_score_crit_rank, "0");
        }

        try {

            // Compares against the unmasked number, because the masked form would not equal
            // mobileSelf; both branches set the image and the colour so that a reused holder drops
            // the last row's highlight.
            if (TextUtils.equals(mobile, mobileSelf)) {
                holder.setVisible(R.id.iv_five_game_end_rank, true);
                tv_position.setTextColor(Color.WHITE);
            } else {
                holder.setVisible(R.id.iv_five_game_end_rank, false);
                tv_position.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {

        }
    }
}
