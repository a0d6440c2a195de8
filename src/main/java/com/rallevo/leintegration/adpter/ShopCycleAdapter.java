/*
 * Supplies the pages of the home screen goods carousel. Each page reuses or inflates the item
 * layout, loads the goods image with Glide and shows the name followed by the price in points.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.view.CycleScrollView;

import java.util.List;

/*
  * <p>描述：首页商品轮播填充适配
  * <p/>
  */
public class ShopCycleAdapter implements CycleScrollView.CycleAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeBean.GoodsListBean> mDatas;

    public ShopCycleAdapter(Context context, List<HomeBean.GoodsListBean> mDatas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the carousel gets zero pages instead of a
        // NullPointerException.
        return mDatas == null ? 0 : mDatas.size();
    }

    public HomeBean.GoodsListBean getItem(int position) {
        // Has no null or range check, unlike getCount, so callers must pass a position below
        // getCount.
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is; only a missing one is inflated, with attachToRoot
        // false so that the carousel attaches it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shop_cycle, parent, false);
        }
        // A position at or past getCount skips the filling step, and the view is returned with
        // whatever it already held.
        if (position < getCount()) {
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_shop_cycle);
            TextView name = (TextView) convertView.findViewById(R.id.tv_shop_cycle_name);
            Glide.with(mContext).load(getItem(position).getImage()).into(image);
            // For example, name 耳机 and price 500 show as 耳机  500积分, with two spaces between the
            // name and the price.
            name.setText(getItem(position).getName() + "  " + getItem(position).getPrice() + "积分");
        }
        return convertView;
    }
}
