/*
 * Feeds a home-screen ListView whose first two rows are headers and whose remaining rows are news
 * items. Row 0 inflates a nested list of classify entries through MainNewsAdapter, row 1 a goods
 * carousel through ShopCycleAdapter, and rows from 2 on are bound by convert with the index
 * shifted down by two. setNews and setGoods only store their lists without refreshing, so they
 * must be called before the list next asks for those rows; a null list leaves that header without
 * content. Tapping a goods item either jumps to the mall page or goes to login.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.LoginActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewsDetailActivity;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.event.MallEvent;
import com.rallevo.leintegration.util.CommonUtil;
import com.rallevo.leintegration.view.CycleScrollView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainAdapter extends CommAdapter<NewsBean.InformationListBean> {
    /**
     * Number of view types; getCount adds VIEWCOUNT - 1 = 2 header rows to the news count.
     */
    private static int VIEWCOUNT = 3;
    Context context;
    LayoutInflater inflater;
    MainNewsAdapter newsAdapter;
    ShopCycleAdapter adapter;
    List<HomeBean.ClassifyListBean> mNews;
    List<HomeBean.GoodsListBean> mGoods;
    /**
     * The same list object handed to the base constructor; getCount reads the row count from this
     * field.
     */
    List<NewsBean.InformationListBean> mDatas;
    /**
     * Used by the carousel click handler to switch this activity's view pager.
     */
    Main3Activity activity;
    private DisplayImageOptions listImgoption = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    CycleScrollView mCycle;


    public MainAdapter(Context context, List<NewsBean.InformationListBean> mDatas, int layoutId, Main3Activity activity) {
        super(context, mDatas, layoutId);
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return VIEWCOUNT;
    }

    @Override
    public int getCount() {
        // Two header rows plus one row per news item, e.g. 5 news items give 7 rows; with no news
        // only the two headers remain.
        return mDatas.size() + VIEWCOUNT - 1;
    }

    @Override
    public int getItemViewType(int position) {
        int tag;
        // Position 0 is the classify list, 1 the goods carousel, and every later position a news
        // row.
        if (position == 0)
            tag = 0;
        else if (position == 1)
            tag = 1;
        else
            tag = 2;
        return tag;

    }

    public void setNews(List<HomeBean.ClassifyListBean> news) {
        mNews = news;
    }

    public void setGoods(List<HomeBean.GoodsListBean> goods) {
        mGoods = goods;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // Header rows are inflated fresh on every call instead of reusing convertView, and
                // a new nested adapter is built each time, so the latest list stored by setNews is
                // picked up.
                convertView = inflater.inflate(R.layout.item_main_news_list, null);
                ListView list = convertView.findViewById(R.id.lv_main_news);
                newsAdapter = new MainNewsAdapter(context, mNews, R.layout.item_main_table);
                // While mNews is still null the nested ListView gets no adapter and stays empty.
                if (mNews != null) {
                    list.setAdapter(newsAdapter);
                    CommonUtil.setListViewHeightBasedOnChildren(list);
                }
                // Records the row type on the row view under R.id.tag.
                convertView.setTag(R.id.tag, 0);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_main_shop, null);
                mCycle = convertView.findViewById(R.id.scrollView_shop);
                // mCycle and adapter are fields replaced on each call; the click listener reads
                // the adapter field when tapped, so it looks up the item in the adapter built by
                // the latest call.
                adapter = new ShopCycleAdapter(context, mGoods);
                if (mGoods != null) {
                    mCycle.initDatas(adapter);
                    mCycle.setOnItemClickListener(new CycleScrollView.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            String id = adapter.getItem(position).getId();
                            // Logged in: switch the activity's pager to page 1 without animation
                            // and post the goods id on EventBus as a MallEvent; otherwise open
                            // LoginActivity with the id as the mallId extra.
                            if (Main3Activity.loginStatus) {
                                activity.vp_main.setCurrentItem(1, false);
                                EventBus.getDefault().post(new MallEvent(id));
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("mallId", id);
                                context.startActivity(intent);
                            }

                        }
                    });
                }
                convertView.setTag(R.id.tag, 1);
                break;
            case 2:
                // Passes position - 2 to the base class to skip the two headers, e.g. list
                // position 2 becomes 0 and position 3 becomes 1.
                convertView = super.getView(position - 2, convertView, parent);
                convertView.setTag(R.id.tag, 2);
                break;
        }

        return convertView;
    }


    @Override
    public void convert(ViewHolder holder, final NewsBean.InformationListBean informationListBean, int position) {
        final ImageView newsImage = holder.getView(R.id.img_news_index);
        final TextView newsName = holder.getView(R.id.tv_news_title);
        TextView newsTime = holder.getView(R.id.tv_news_time);
        TextView newsNote = holder.getView(R.id.tv_news_detail);

        ImageLoader.getInstance()
                .displayImage(informationListBean.getCover(), newsImage, listImgoption);

        newsName.setText(informationListBean.getTitle());
        // createDate holds epoch milliseconds as a string, and Long.valueOf throws
        // NumberFormatException on anything non-numeric; e.g. "86400000" shows as 1970.01.02 when
        // the device zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String time = sdf.format(Long.valueOf(informationListBean.getCreateDate()));
        newsTime.setText(time);
        newsNote.setText(informationListBean.getIntro());

        RelativeLayout news = holder.getView(R.id.rl_news_bg);
        // Opens NewsDetailActivity with this row's news id as the id extra.
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("id", informationListBean.getId());
                context.startActivity(intent);
            }
        });
    }
}
