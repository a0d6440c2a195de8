/*
 * Binds the classify entries shown in the nested list of MainAdapter's first header row: each row
 * gets a name, a maximum reward line and a cover image. Tapping a row opens SchoolActivity for
 * that entry.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.SchoolActivity;
import com.rallevo.leintegration.bean.HomeBean;

import java.util.List;

public class MainNewsAdapter extends CommAdapter<HomeBean.ClassifyListBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeBean.ClassifyListBean> mDatas;

    private DisplayImageOptions listImgoption = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public MainNewsAdapter(Context context, List<HomeBean.ClassifyListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }


    @Override
    public void convert(ViewHolder holder, final HomeBean.ClassifyListBean classifyListBean, int position) {
        TextView tName = holder.getView(R.id.tv_qh);
        TextView tCode = holder.getView(R.id.tv_core_you_can);
        RelativeLayout view = holder.getView(R.id.rl_table_bg);
        final ImageView iv_cover = holder.getView(R.id.iv_cover_class);

        tName.setText(classifyListBean.getName());
        // Reads as "earn up to N points by studying", with N taken from getTotalReward and
        // concatenated as it is.
        tCode.setText("学习最高可获得" + classifyListBean.getTotalReward() + "积分");
        // Glide loads the cover with every disk cache strategy enabled and center-crops it to fill
        // iv_cover.
        Glide.with(mContext)
                .load(classifyListBean.getCover())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().into(iv_cover);


        LinearLayout table=holder.getView(R.id.table);
        // The listener captures this row's bean, so each tap sends that entry's id as the id
        // extra; context here is the field inherited from the base class, not mContext.
        table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SchoolActivity.class);
                intent.putExtra("id", classifyListBean.getId());
                context.startActivity(intent);

            }
        });

    }

}
