/*
 * Wraps one inflated row view and caches its child views by id, so adapters call findViewById only
 * once per id per row. The holder stores itself in the row's tag. get reuses that holder for a
 * recycled view and updates its position, or inflates a new row when no view is given.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
  * <p>描述：ViewHolder基类
  * <p/>
  */
public class ViewHolder {
    private SparseArray<View> mViews;
    private int mposition;
    private View mConvertView;

    /**
     * Leaves the cache and row view unset, so getView works only on holders built by the other
     * constructor.
     */
    public ViewHolder() {

    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<View>();
        mposition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must have been created through this class, since its tag is cast back
     * to ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int laoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, laoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mposition = position;
        }
        return holder;
    }

    /**
     * An id missing from the layout is cached as null, so it is searched for again on every later
     * call.
     */
    public <T extends View> T getView(int ViewId) {
        View view = mViews.get(ViewId);
        if (view == null) {
            view = mConvertView.findViewById(ViewId);
            mViews.put(ViewId, view);
        }
        return (T) view;
    }

    public View getmConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mposition;
    }
}
