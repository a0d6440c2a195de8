/*
 * Supplies CycleScrollView with one school-name label per merchant entry, colored in a repeating
 * pattern by position. The list is held by reference, so getCount, getItem and getItemId read it
 * as it stands at each call. Rows are inflated from item_school_name and recycled through a
 * private holder kept in the view's tag.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.QueryClassifyKnowledgeBean;
import com.rallevo.leintegration.view.CycleScrollView;

import java.util.List;

/*
  * <p>描述：校园圈填充适配
  * <p/>
  */
public class SchoolCycleAdapter implements CycleScrollView.CycleAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<QueryClassifyKnowledgeBean.MerchantListBean> mDatas;

    public SchoolCycleAdapter(Context context, List<QueryClassifyKnowledgeBean.MerchantListBean> mDatas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public QueryClassifyKnowledgeBean.MerchantListBean getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the entry's string id rather than a numeric row id.
     */
    public String getItemId(int position) {
        return mDatas.get(position).getId();
    }


    /**
     * A recycled convertView already carries its holder in its tag, so only new views are inflated
     * and searched for the label.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_school_name, parent, false);
            viewHolder.tv_school_circle_value = (TextView) convertView.findViewById(R.id.tv_school_circle_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the end leaves the view with whatever text and background it already
        // had.
        if (position < getCount()) {
            viewHolder.tv_school_circle_value.setText(getItem(position).getName());
            // The first matching divisor wins. Positions 0, 5, 10 and 15 are red; 4, 8 and 12 are
            // light blue; 3, 6 and 9 are orange; 2 and 14 are purple; 1, 7 and 11 are blue.
            if (position % 5 == 0) {
                viewHolder.tv_school_circle_value.setBackgroundResource(R.drawable.school_bg_red);
            } else if (position % 4 == 0) {
                viewHolder.tv_school_circle_value.setBackgroundResource(R.drawable.school_bg_blue_light);
            } else if (position % 3 == 0) {
                viewHolder.tv_school_circle_value.setBackgroundResource(R.drawable.school_bg_orange);
            } else if (position % 2 == 0) {
                viewHolder.tv_school_circle_value.setBackgroundResource(R.drawable.school_bg_purple);
            } else {
                viewHolder.tv_school_circle_value.setBackgroundResource(R.drawable.school_bg_blue);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_school_circle_value;
    }

}
