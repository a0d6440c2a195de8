/*
 * Shows game titles from the list, each with an icon chosen by row position 0 to 5, so the order
 * of the titles must match the fixed order of the icons.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;

import com.rallevo.leintegration.R;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class HomeGameListAdapter extends CommonAdapter<String> {
    public HomeGameListAdapter(Context context, int layoutId,List<String> datas) {
        super(context, layoutId,datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String title, int position) {
        holder.setText(R.id.tv_home_game_list_title,title);
        // Positions past 5 set no icon, and the image view keeps whatever it last held.
        switch (position){
            case 0:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_five_k_line);
                break;
            case 1:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_home_moni_game);
                break;
            case 2:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_k_line);
                break;
            case 3:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_home_simulation);
                break;
            case 4:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_home_domestic);
                break;
            case 5:
                holder.setImageResource(R.id.iv_home_game_list_icon,R.mipmap.icon_home_international);
                break;
        }
    }

}
