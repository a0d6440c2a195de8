/*
 * Shows filled orders in a ListView, one recycled row per bean in the caller's list. getView
 * splits the deal time into two parts and picks an open or close label and an up or down icon from
 * two flags. It also formats the price and the fee to two decimals.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PrimaryDealAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> beenList;
    private ListView listView;
    private DecimalFormat df1 = new DecimalFormat("#0.00");//格式化小数

    /**
     * beenList must be an ArrayList of order beans, since it is cast and kept without a copy.
     */
    public PrimaryDealAdapter(Context context, List beenList, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.beenList = (ArrayList<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean>) beenList;


    }

    @Override
    public int getCount() {
        return beenList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean been = beenList.get(position);
        PrimaryCancleHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // is taken from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_primary_deal_item, null);
            viewHolder = new PrimaryCancleHolder();
            viewHolder.time1 = (TextView) convertView.findViewById(R.id.business_primary_deal_item_time);
            viewHolder.time2 = (TextView) convertView.findViewById(R.id.business_primary_deal_item_time1);
            viewHolder.buyCount = (TextView) convertView.findViewById(R.id.business_primary_deal_item_buyCount);
            viewHolder.buyState = (TextView) convertView.findViewById(R.id.business_primary_deal_item_buyState);
            viewHolder.codeName = (TextView) convertView.findViewById(R.id.bbusiness_primary_deal_item_codeName);
            viewHolder.price = (TextView) convertView.findViewById(R.id.business_primary_deal_item_price);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.business_primary_deal_item_iv);
            viewHolder.procedure = (TextView) convertView.findViewById(R.id.business_primary_deal_item_procedure);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PrimaryCancleHolder) convertView.getTag();
        }
        //设置数据
        String dealTime = been.getDealTime();
        // A non-empty dealTime must contain a space. The text before the first space goes to time1
        // and the next piece to time2, so "A B" gives "A" and "B". An empty or null value clears
        // both fields, so a recycled row shows no stale time.
        if (!TextUtils.isEmpty(dealTime)) {
            String[] split = dealTime.split(" ");
            viewHolder.time1.setText(split[0]);
            viewHolder.time2.setText(split[1]);
        } else {
            viewHolder.time1.setText("");
            viewHolder.time2.setText("");
        }
        viewHolder.buyCount.setText(been.getDealQty());
        // Both flags must be non-null. An open (1) that is a buy (1) shows the up icon and an open
        // sell shows down. For a close the test flips, so a close with sell flag 2 shows up and
        // any other flag shows down.
        if (been.getOpenCloseFlag().equals("1")) {//1 开仓，2平仓
            viewHolder.buyState.setText("开");
            if (been.getBuySellFlag().equals("1")) {//1买入，2卖出
                viewHolder.iv.setBackgroundResource(R.mipmap.up);
            } else {
                viewHolder.iv.setBackgroundResource(R.mipmap.down);
            }
        } else {
            viewHolder.buyState.setText("平");
            if (been.getBuySellFlag().equals("2")) {
                viewHolder.iv.setBackgroundResource(R.mipmap.up);
            } else {
                viewHolder.iv.setBackgroundResource(R.mipmap.down);
            }
        }
        viewHolder.codeName.setText(been.getName());
        // Deal price and fee must be numeric text; "12.5" shows as "12.50".
        viewHolder.price.setText(df1.format(Double.parseDouble(been.getDealPrice())));
        viewHolder.procedure.setText(df1.format(Double.parseDouble(been.getFee())));

        return convertView;
    }

    /**
     * Holds the row's views, stored in the convertView tag so getView can reuse them.
     */
    class PrimaryCancleHolder {
        public TextView time1;
        public TextView time2;
        public TextView buyCount;
        public TextView buyState;
        public TextView codeName;
        public TextView price;
        public ImageView iv;
        public TextView procedure;
        public LinearLayout ll;

    }

}
