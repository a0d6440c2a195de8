/*
 * A plain RecyclerView adapter for goods. It inflates the given layout, binds image, price in
 * points and name, and reports taps through an optional ItemClickListener. The row index comes
 * from the view tag that onBindViewHolder sets.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.HomeBean;

import java.util.List;

public class HomeGoodsAdapter extends RecyclerView.Adapter<HomeGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private List<HomeBean.GoodsListBean> mDatas;
    private int layoutId;
    /**
     * Callback for row taps, given the tapped item view and its adapter position.
     */
    public interface ItemClickListener {
        void OnItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and while null, taps are ignored.
     */
    ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public HomeGoodsAdapter(Context context, List<HomeBean.GoodsListBean> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener is made per holder, and it reads the position from the tag at click time,
        // so a recycled holder reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Unboxes the tag set in onBindViewHolder. The holder must have been bound
                    // before it can be tapped.
                    mItemClickListener.OnItemClick(v, (int) v.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mContext).load(mDatas.get(position).getImage())
                .placeholder(R.mipmap.yujiazai_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.icon);
        holder.text.setText(mDatas.get(position).getPrice() + "积分");
        holder.name.setText(mDatas.get(position).getName());
        // Stores the position used by the click listener in onCreateViewHolder.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Looks up the three child views once per holder so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_home_good);
            text = itemView.findViewById(R.id.tv_home_good);
            name = itemView.findViewById(R.id.tv_home_good_name);

        }
    }

}
