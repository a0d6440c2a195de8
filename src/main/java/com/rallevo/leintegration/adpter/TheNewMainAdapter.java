/*
 * Binds course-group entries to rows showing a rounded cover image, a title, a reward score and a
 * price.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.CourseGroupChild;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TheNewMainAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {
    private Context context;

    public TheNewMainAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int option) {
        ImageView icon = holder.getView(R.id.iv_course_new_pre);
        TextView title = holder.getView(R.id.tv_course_new_title);
        TextView score = holder.getView(R.id.tv_course_new_score);
        TextView price = holder.getView(R.id.tv_course_new_price);


        // Glide caches both the source and the transformed image on disk and shows yujiazai_bg
        // while loading. It rounds all four corners with radius 30 and no margin.
        Glide.with(context).load(knowledgeGroupListBean.getCover())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.yujiazai_bg)
                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(icon);
        title.setText(knowledgeGroupListBean.getTitle());
        // Concatenating with an empty string makes the value a String, so setText shows the number
        // as text rather than treating an int as a resource id.
        score.setText("" + knowledgeGroupListBean.getBuyReward());
        // The stored price is divided by 100 as a float. For example, 1999 shows as ¥19.99 and
        // 2000 shows as ¥20.0.
        price.setText("¥" + knowledgeGroupListBean.getPrice() / 100.0F);
    }
}
