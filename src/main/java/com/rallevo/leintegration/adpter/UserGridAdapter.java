/*
 * Fills each grid cell with an icon and a title taken from its UserGridBean.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.UserGridBean;

import java.util.List;

/**
 * 个人页面选项
 */
public class UserGridAdapter extends CommAdapter<UserGridBean> {
    /**
     * Keeps its own reference to the list given to the constructor, alongside the one passed to
     * super.
     */
    private List<UserGridBean> mDatas;
    private Context context;

    public UserGridAdapter(Context context, List<UserGridBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, UserGridBean userGridBean, int option) {
        ImageView img = holder.getView(R.id.grid_img);
        TextView title = holder.getView(R.id.grid_title);

        // getImg must return a drawable resource id, since setImageResource resolves the value
        // from the app's resources.
        img.setImageResource(userGridBean.getImg());
        title.setText(userGridBean.getTitle());
    }
}
