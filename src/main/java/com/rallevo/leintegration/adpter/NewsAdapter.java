/*
 * Binds news rows whose title color shows read state, which is kept in a local SQLite store
 * through SQLiteHelper and keyed by news id. A tap records the id as read, recolors the title at
 * once and opens NewsDetailActivity. The positionTag given to the constructor sets the row style
 * for the whole adapter: tag 0 also fills the intro text and cover image, and other tags bind only
 * the title and time.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewsDetailActivity;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.dao.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends CommAdapter<NewsBean.InformationListBean> {
    Context context;
    /**
     * Only 0 binds intro and cover, so the layout passed along with tag 0 needs tv_news_detail and
     * img_news_index.
     */
    private int positionTag;
    SQLiteHelper helper;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public NewsAdapter(Context context, List<NewsBean.InformationListBean> mDatas, int layoutId, int positionTag) {
        super(context, mDatas, layoutId);
        this.context = context;
        helper = new SQLiteHelper(context);
        this.positionTag = positionTag;
    }

    @Override
    public void convert(ViewHolder holder, final NewsBean.InformationListBean informationListBean, int position) {
        RelativeLayout bg = holder.getView(R.id.rl_news_bg);
        final TextView title = holder.getView(R.id.tv_news_title);
        final TextView time = holder.getView(R.id.tv_news_time);
        if(positionTag==0){
            TextView detail = holder.getView(R.id.tv_news_detail);
            final ImageView image = holder.getView(R.id.img_news_index);

            detail.setText(informationListBean.getIntro());
            ImageLoader.getInstance()
                    .displayImage(informationListBean.getCover(), image, options);
        }


        title.setText(informationListBean.getTitle());
        // 读过的资讯（库里有它的记录）标题显示为灰色
        title.setTextColor(context.getResources().getColor(helper.query(informationListBean.getId()) == null ? R.color.news_unread : R.color.news_read));
        // createDate is epoch milliseconds as a string, shown as month-day, two spaces, then
        // hour:minute, e.g. 03-05  14:30.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
        String mTime = sdf.format(Long.valueOf(informationListBean.getCreateDate()));
        time.setText(mTime);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the insert when a record for this id already exists, so repeat taps add
                // nothing more.
                if (helper.query(informationListBean.getId()) == null) {
                    helper.insert(informationListBean.getId(), 1);
                }
                // Recolored directly because nothing calls notifyDataSetChanged here; later binds
                // read the new record through helper.query.
                title.setTextColor(context.getResources().getColor(R.color.news_read));
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("id", informationListBean.getId());
                intent.putExtra("newsTitle", informationListBean.getTitle());
                context.startActivity(intent);
            }
        });

    }


}
