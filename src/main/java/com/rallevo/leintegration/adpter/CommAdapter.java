/*
 * Generic list adapter base that serves items from a held list; for each row it gets a ViewHolder
 * for the fixed layout and passes it, together with the item and position, to the subclass's
 * convert.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/*
  * <p>描述：通用 BaseAdapter，每行用 layoutId 布局，子类在 convert 里填充
  * <p/>
  */
public abstract class CommAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference and never copied, so it must not be null, since getCount calls size() on
     * it; changes to it show after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected int layoutId;

    public CommAdapter(Context context, List<T> mDatas, int layoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is handed on to ViewHolder.get, and the row returned is the
        // holder's view rather than convertView.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getmConvertView();
    }

    /**
     * Called on every getView, both for recycled and new rows, so an implementation should set
     * each view field to avoid content left over from an earlier item.
     */
    public abstract void convert(ViewHolder holder, T t, int position);
}
