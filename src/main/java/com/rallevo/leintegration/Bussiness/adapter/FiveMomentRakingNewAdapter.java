/*
 * Binds a moment ranking to a RecyclerView. Each UserRankIncreaseBean row shows a masked mobile,
 * the formatted score rate and its kLinePoint out of 20, and marks the row whose raw mobile equals
 * mobileText. A second list, contract, supplies the rank text: for rows 0 to 4, convert looks up a
 * mobile in contract and writes that entry's 1-based index. Both lists are held by reference from
 * the caller.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.rallevo.leintegration.Bussiness.been.FiveCritTradeBean;
import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * des： 更新排行
 */

public class FiveMomentRakingNewAdapter extends CommonAdapter<FiveCritTradeBean.UserRankIncreaseBean> {
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * The mobile number that gets the marker, and in row 0 the number whose rank is looked up.
     */
    private String mobileText;
    List<FiveCritTradeBean.UserRankIncreaseBean> datas;
    /**
     * Used only for the rank text: the shown number is the index in this list, not the row
     * position.
     */
    List<FiveCritTradeBean.UserRankIncreaseBean> contract;

    public FiveMomentRakingNewAdapter(Context context, int layoutId, List<FiveCritTradeBean.UserRankIncreaseBean> datas, String mobileText, List<FiveCritTradeBean.UserRankIncreaseBean> contract) {
        super(context, layoutId, datas);
        this.mobileText = mobileText;
        this.contract = contract;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, FiveCritTradeBean.UserRankIncreaseBean userRankIncreaseBean, int position) {
        try {
            String mobile = "" + userRankIncreaseBean.getMobile();
            String newMobile;
            try {
                // "13812345678" becomes "138****5678"; a string shorter than seven characters is
                // shown unmasked.
                newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
            } catch (Exception e) {
                newMobile = mobile;
            }
            holder.setText(R.id.tv_five_gaming_rank_user_new, newMobile);
            holder.setText(R.id.tv_five_gaming_rank_rate_new, df.format(userRankIncreaseBean.getScoreRate()) + "%");
            // For example, a kLinePoint of 7 shows as "7/20".
            holder.setText(R.id.tv_five_gaming_rank_seq, userRankIncreaseBean.getkLinePoint() + "/20");

            // Uses the unmasked number, since the masked text can never equal mobileText.
            if (TextUtils.equals(mobile, mobileText)) {
                holder.setVisible(R.id.iv_five_game_moment_rank, true);
            } else {
                holder.setVisible(R.id.iv_five_game_moment_rank, false);
            }

            switch (position) {
                // Row 0 looks up mobileText rather than its own mobile, so it shows that user's
                // place in contract whatever the row holds.
                case 0:


                    for (int i = 0; i < contract.size(); i++) {

                        String tempMobile = contract.get(i).getMobile();

                        if (TextUtils.equals(tempMobile, mobileText)) {
                            holder.setText(R.id.tv_five_gaming_rank_position_new, "" + (i + 1));
                            break;
                        }
                    }
                    break;

                // Rows 1 to 4 look up their own mobile, so a mobile that is third in contract
                // shows "3"; when nothing matches, or for any row after 4, the rank text is not
                // touched.
                case 1:
                    for (int i = 0; i < contract.size(); i++) {

                        String tempMobile = contract.get(i).getMobile();

                        if (TextUtils.equals(mobile, tempMobile)) {
                            holder.setText(R.id.tv_five_gaming_rank_position_new, "" + (i + 1));
                            break;
                        }
                    }
                    break;

                case 2:
                    for (int i = 0; i < contract.size(); i++) {

                        String tempMobile = contract.get(i).getMobile();

                        if (TextUtils.equals(mobile, tempMobile)) {
                            holder.setText(R.id.tv_five_gaming_rank_position_new, "" + (i + 1));
                            break;
                        }
                    }

                    break;

                case 3:
                    for (int i = 0; i < contract.size(); i++) {

                        String tempMobile = contract.get(i).getMobile();

                        if (TextUtils.equals(mobile, tempMobile)) {
                            holder.setText(R.id.tv_five_gaming_rank_position_new, "" + (i + 1));
                            break;
                        }
                    }

                    break;

                case 4:
                    for (int i = 0; i < contract.size(); i++) {

                        String tempMobile = contract.get(i).getMobile();

                        if (TextUtils.equals(mobile, tempMobile)) {
                            holder.setText(R.id.tv_five_gaming_rank_position_new, "" + (i + 1));
                            break;
                        }
                    }

                    break;
            }
        } catch (Exception e) {

        }
    }

}
