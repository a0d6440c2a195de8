/*
 * Shows historical fills in a ListView from HistoryBeen order beans in the caller's list. Each
 * recycled row gets the date and time from splitting dealTime, the quantity, name, fee and price
 * formatted to two decimals, and a label and icon chosen from the open/close and buy/sell flags.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.been.HistoryBeen;
import com.rallevo.leintegration.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PrimaryHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HistoryBeen.HistoryOrderListBean> beenList;
    private ListView listView;
    private DecimalFormat df1 = new DecimalFormat("#0.00");//格式化小数

    /**
     * beenList must be an ArrayList of history order beans; it is cast and kept without copying.
     */
    public PrimaryHistoryAdapter(Context context, List beenList, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.beenList = (ArrayList<HistoryBeen.HistoryOrderListBean>) beenList;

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
        Holder holder = null;
        HistoryBeen.HistoryOrderListBean bean = beenList.get(position);
        // A holder is built and stored in the tag only for a newly inflated row; recycled rows
        // fetch it back.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.activity_open_history_item, null);
            holder.time1 = (TextView) convertView.findViewById(R.id.business_primary_history_item_time);
            holder.time2 = (TextView) convertView.findViewById(R.id.business_primary_history_item_time1);
            holder.buyCount = (TextView) convertView.findViewById(R.id.business_primary_history_item_buyCount);
            holder.buyState = (TextView) convertView.findViewById(R.id.business_primary_history_item_buyState);
            holder.codeName = (TextView) convertView.findViewById(R.id.bbusiness_primary_history_item_codeName);
            holder.procedure = (TextView) convertView.findViewById(R.id.business_primary_history_item_procedure);
            holder.price = (TextView) convertView.findViewById(R.id.business_primary_history_item_price);
            holder.iv = (ImageView) convertView.findViewById(R.id.business_primary_history_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //设置数据
        String dealTime = bean.getDealTime();
        // A non-empty dealTime must hold a space. Text before the first space goes to time1 and
        // the next piece to time2, e.g. "A B" becomes "A" and "B". An empty or null value blanks
        // both.
        if (!TextUtils.isEmpty(dealTime)) {
            String[] split = dealTime.split(" ");
            holder.time1.setText(split[0]);
            holder.time2.setText(split[1]);
        } else {
            holder.time1.setText("");
            holder.time2.setText("");
        }
        // Appending "" turns the quantity into text whatever its type, so the text is set as a
        // string.
        holder.buyCount.setText(bean.getDealQty() + "");
        holder.codeName.setText(bean.getName());
        // Fee and deal price must be numeric strings; "7" shows as "7.00".
        holder.procedure.setText(df1.format(Double.parseDouble(bean.getFee())));
        holder.price.setText(df1.format(Double.parseDouble(bean.getDealPrice())));
        // Both flags must be non-null. For opens, buy (1) shows up and other flags show down. For
        // closes, sell (2) shows up and other flags show down.
        if (bean.getOpenCloseFlag().equals("1")) {
            holder.buyState.setText("开");
            if (bean.getBuySellFlag().equals("1")) {
                holder.iv.setBackgroundResource(R.mipmap.up);
            } else {
                holder.iv.setBackgroundResource(R.mipmap.down);
            }
        } else {
            holder.buyState.setText("平");
            if (bean.getBuySellFlag().equals("2")) {
                holder.iv.setBackgroundResource(R.mipmap.up);
            } else {
                holder.iv.setBackgroundResource(R.mipmap.down);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag to avoid repeated findViewById calls.
     */
    class Holder {
        public TextView time1, time2, buyCount, buyState, codeName, procedure, price;
        public ImageView iv;
    }
}
