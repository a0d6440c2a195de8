/*
 * Feeds a merchant detail ListView: row 0 is a header showing the merchant and classify names from
 * the QueryMerchantKnowledgeBean given to setmBean, and the rows after it are knowledge items
 * bound by convert. setmBean refreshes the list, so the header fills in once a bean arrives and
 * keeps its layout defaults while the bean is null. Each knowledge row shows a title, cover and
 * intro, plus either a studied label or its reward. When a studied row's view is reused, the
 * reward view gets back its original look. A tap on a row opens CourseActivity.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.bean.QueryMerchantKnowledgeBean;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.List;

/**
 * 功能：查询商家下知识的Adapter
 */

public class QueryMerchantKnowledgeAdapter extends CommAdapter<QueryMerchantKnowledgeBean.KnowledgeListBean> {

    /**
     * Two view types; getCount adds VIEWCOUNT - 1 = 1 header row to the item count.
     */
    private static int VIEWCOUNT = 2;
    LayoutInflater inflater;
    Context context;
    QueryMerchantKnowledgeBean mBean;

    public void setmBean(QueryMerchantKnowledgeBean mBean) {
        this.mBean = mBean;
        // Triggers a rebind so that the header, rebuilt in getView, reads the new bean.
        notifyDataSetChanged();
    }

    public QueryMerchantKnowledgeAdapter(Context context, List<QueryMerchantKnowledgeBean.KnowledgeListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private DisplayImageOptions listImgoption = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public int getViewTypeCount() {
        return VIEWCOUNT;
    }

    @Override
    public int getCount() {
        // One header plus the items, e.g. 4 items give 5 rows; with no items only the header row
        // remains.
        return mDatas.size() + VIEWCOUNT - 1;
    }

    @Override
    public QueryMerchantKnowledgeBean.KnowledgeListBean getItem(int position) {
        // Returns null for positions 0 and 1 and for an empty list, otherwise the item at position
        // - 2, e.g. 2 gives index 0.
        return (position >= 2 && mDatas.size() > 0) ? mDatas.get(position - 2) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all other positions are knowledge items.
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The header is inflated fresh each time without reusing convertView, so its
                // listeners and bean text are set again on every call.
                convertView = inflater.inflate(R.layout.item_school_b_detail, null);
                TextView name = convertView.findViewById(R.id.tv_b_name);
                TextView name_logo = convertView.findViewById(R.id.tv_logo_name);
                TextView view = convertView.findViewById(R.id.tv_logo_num);
                TextView view1 = convertView.findViewById(R.id.tv_all);
                TextView view2 = convertView.findViewById(R.id.tv_have);
                TextView doNow = convertView.findViewById(R.id.tv_do_now);
                TextView view3 = convertView.findViewById(R.id.tv_logo_phone);
                TextView title = convertView.findViewById(R.id.title);
                ImageView view4 = convertView.findViewById(R.id.img_logo);
                TextView inNow = convertView.findViewById(R.id.btn_in_now);
                // Both buttons only show a "system not yet open" toast.
                doNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(context, "系统暂未开放，敬请期待");
                    }
                });
                inNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(context, "系统暂未开放，敬请期待");
                    }
                });
                // The title becomes the classify name followed by "basic knowledge"; without a
                // bean these views keep their layout text.
                if (mBean != null) {
                    name.setText(mBean.getMerchant().getName());
                    name_logo.setText(mBean.getMerchant().getName());
                    title.setText(mBean.getClassify().getName() + "基础知识");
                }
                convertView.setTag(R.id.tag, 0);
                break;
            case 1:
                // Passes position + 1, so list row 1 arrives as 2, which getItem above maps to
                // mDatas index 0.
                convertView = super.getView(position + 1, convertView, parent);
                convertView.setTag(R.id.tag, 1);
                break;
        }
        return convertView;
    }

    @Override
    public void convert(ViewHolder holder, final QueryMerchantKnowledgeBean.KnowledgeListBean bean, int position) {
        TextView tv_knowledge_title = holder.getView(R.id.tv_knowledge_title);
        ImageView img_knowledge = holder.getView(R.id.img_knowledge);
        RelativeLayout rl_to_want = holder.getView(R.id.rl_to_want);
        TextView tv_knowledge_detail = holder.getView(R.id.tv_knowledge_detail);
        TextView tv_knowledge_core = holder.getView(R.id.tv_knowledge_core);
        tv_knowledge_title.setText(bean.getTitle());

        ImageLoader.getInstance()
                .displayImage(bean.getCover(), img_knowledge, listImgoption);
        tv_knowledge_detail.setText(bean.getIntro());

        // The reward view's original text colors and compound drawables are captured once per
        // view, on its first bind, and kept in that view's own R.id.tag slot, apart from the row's
        // tag.
        Object[] defaults = (Object[]) tv_knowledge_core.getTag(R.id.tag);
        if (defaults == null) {
            defaults = new Object[]{tv_knowledge_core.getTextColors(), tv_knowledge_core.getCompoundDrawables()};
            tv_knowledge_core.setTag(R.id.tag, defaults);
        }
        // Studied rows drop the icon and turn sky blue, so the unstudied branch must put back the
        // captured defaults, or a reused view would keep the studied look.
        if (bean.isHasStudy()) {
            tv_knowledge_core.setText("已学完");
            tv_knowledge_core.setTextColor(context.getResources().getColor(R.color.sky_blue));
            tv_knowledge_core.setCompoundDrawables(null, null, null, null);
        } else {
            // The reward is turned into text by concatenating it with an empty string.
            tv_knowledge_core.setText(bean.getTotalReward() + "");
            tv_knowledge_core.setTextColor((ColorStateList) defaults[0]);
            Drawable[] d = (Drawable[]) defaults[1];
            tv_knowledge_core.setCompoundDrawables(d[0], d[1], d[2], d[3]);
        }
        // Passes the id, the title and the studied flag on to CourseActivity.
        rl_to_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("isStudy", bean.isHasStudy());
                context.startActivity(intent);
            }
        });
    }

}
