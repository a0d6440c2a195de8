/*
 * Binds live-broadcast rows: a tag icon shown only when the state is "0", the channel name, a
 * formatted start time and a cover that fades in. Any exception skips the rest of the row.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.LiveListBean;
import com.rallevo.leintegration.util.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class LiveListAdapter extends CommonAdapter<LiveListBean.LiveBroadecastsBean> {
    private Context context;
    private List<LiveListBean.LiveBroadecastsBean> datas;

    public LiveListAdapter(Context context, int layoutId, List<LiveListBean.LiveBroadecastsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }


    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, LiveListBean.LiveBroadecastsBean liveBroadecastsBean, int position) {
        try {

            // TextUtils.equals is null-safe, so a null state hides the tag instead of throwing.
            if(TextUtils.equals(liveBroadecastsBean.getState(),"0")){
                // Visibility is set in both branches because rows are recycled and would otherwise
                // keep an old tag.
                holder.setVisible(R.id.icon_live_list_tag,true);
            }else {
                holder.setVisible(R.id.icon_live_list_tag,false);
            }
        holder.setText(R.id.tv_title_live_list, liveBroadecastsBean.getChannelName());
        long beginTime = liveBroadecastsBean.getBeginTime();
        // Formats beginTime with TimeUtils using its DATE_FORMAT pattern.
        holder.setText(R.id.tv_time_live_list, "开始时间：" + TimeUtils.convertDate(beginTime, TimeUtils.DATE_FORMAT));
        ImageView cover = holder.getView(R.id.cover_live_list);
        Glide.with(context).load(liveBroadecastsBean.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(cover);
        }catch (Exception e){

        }
    }

}
