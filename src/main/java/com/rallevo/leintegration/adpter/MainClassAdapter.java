/*
 * Binds classify entries to rows that show each entry's name and an icon taken from a fixed
 * nine-icon cycle according to the row position; setLogStatus stores a login flag on the adapter.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.HomeBean;

import java.util.List;

public class MainClassAdapter extends CommAdapter<HomeBean.ClassifyListBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeBean.ClassifyListBean> mDatas;
    /**
     * Set only through setLogStatus.
     */
    private boolean status;
    private DisplayImageOptions listImgoption;

    /**
     * Icon per row, picked by position. The nine entries repeat in turn for rows past the ninth.
     */
    private int[] imgArr = {R.mipmap.cion_course_exchange, R.mipmap.cion_course_gold,
            R.mipmap.cion_course_commodity, R.mipmap.cion_course_gold,
            R.mipmap.cion_course_exchange, R.mipmap.cion_course_commodity,
            R.mipmap.cion_course_gold, R.mipmap.cion_course_exchange,
            R.mipmap.cion_course_commodity};

    public MainClassAdapter(Context context, List<HomeBean.ClassifyListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void setLogStatus(boolean status){
        this.status = status;
    }

    @Override
    public void convert(ViewHolder holder, final HomeBean.ClassifyListBean classifyListBean, final int position) {
        TextView text=holder.getView(R.id.tv_home_class_text);
        ImageView icon=holder.getView(R.id.iv_home_class_icon);

        text.setText(classifyListBean.getName());
        // Taking the position modulo the array length keeps the index in range, e.g. position 10
        // uses imgArr[1] and position 18 wraps back to imgArr[0].
        icon.setImageResource(imgArr[position % imgArr.length]);

        LinearLayout view = holder.getView(R.id.ll_item_home_class);
    }

}
