/*
 * Binds each waiting player's row in the five-player match list: a 1-based place number and the
 * mobile number with its middle masked.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;

import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * des： 5人游戏 匹配等待中的玩家列表adapter
 */

public class FiveGamingWaitAdapter extends CommonAdapter<String> {

    public FiveGamingWaitAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String mobile, int position) {
        String newMobile;
        try {
            // Keeps characters 0 to 2 and 7 onward, so "13812345678" becomes "138****5678"; a null
            // or shorter-than-7 string throws, and the unmasked value (or "null") is shown
            // instead.
            newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        } catch (Exception e) {
            newMobile = "" + mobile;
        }
        holder.setText(R.id.tv_crit_waiting_position, "" + (position + 1));
        holder.setText(R.id.tv_crit_waiting_phone, newMobile);
    }
}
