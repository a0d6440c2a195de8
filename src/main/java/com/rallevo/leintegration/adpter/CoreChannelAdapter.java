/*
 * Binds each channel entry to a list row that shows the channel's logo image and the name of its
 * type. The logo is loaded through the shared ImageLoader with one set of display options, built
 * in the constructor and reused for every row.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.CoreChannelBean;

import java.util.List;

public class CoreChannelAdapter extends CommAdapter<CoreChannelBean.ChannelListBean> {

    Context context;
    DisplayImageOptions options;

    public CoreChannelAdapter(Context context, List<CoreChannelBean.ChannelListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
        // These options are built once per adapter. Images are cached in memory and on disk, and
        // RGB_565 stores each pixel in two bytes instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void convert(ViewHolder holder, CoreChannelBean.ChannelListBean channelListBean, int option) {
        ImageView logo = holder.getView(R.id.img_channel_logo);
        TextView name = holder.getView(R.id.tv_channel_name);
        ImageLoader.getInstance().displayImage(channelListBean.getLogo(), logo, options);
        name.setText(channelListBean.getJfType().getName());


    }
}
