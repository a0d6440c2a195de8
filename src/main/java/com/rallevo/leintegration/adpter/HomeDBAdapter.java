/*
 * Binds home product rows with a progress bar of bought count against product price, a rounded
 * cover image, the product name and a remaining count.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.HomeDBbean;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeDBAdapter extends CommonAdapter<HomeDBbean.IndexproductsBean> {
    private Context context;
    private List<HomeDBbean.IndexproductsBean> datas;

    public HomeDBAdapter(Context context, int layoutId, List<HomeDBbean.IndexproductsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, HomeDBbean.IndexproductsBean indexproductsBean, int position) {
        // An exception at any step skips the rest of this row's binding without crashing the list.
        try {
            // The product price serves as the bar's maximum. For example, currentBuyCount 30 with
            // price 100 fills 30 of 100, and the label below reads 70 remaining.
            holder.setProgress(R.id.pb_home_db, indexproductsBean.getCurrentBuyCount(), indexproductsBean.getProductPrice());
            ImageView cover = holder.getView(R.id.tv_icon_home_db);
            Glide.with(context)
                    .load(indexproductsBean.getHeadImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new RoundedCornersTransformation(context, 20, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(cover);
            holder.setText(R.id.tv_title_home_db, indexproductsBean.getProductName());
            // Remaining is price minus bought, so a price of 100 with 30 bought gives 70.
            holder.setText(R.id.tv_home_db_num, "剩余" + (indexproductsBean.getProductPrice() - indexproductsBean.getCurrentBuyCount()) + "次");

        } catch (Exception e) {

        }

    }

}
