/*
 * Small view helpers: a connectivity check, dp-to-pixel conversion, and sizing a ListView to the
 * full height of its rows so it can sit inside a scrolling parent.
 * setListViewHeightBasedOnChildren delegates to setListViewHeight with the adapter's row count.
 */
package com.rallevo.leintegration.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CommonUtil {

    /**
     * 是否有可用网络
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which reads as false.
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 9 dp at
        // density 1.5 is 13.5, which gives 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按全部行的高度设置 ListView 高度（嵌在 ScrollView 中时用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        setListViewHeight(listView, adapter.getCount(), listView.getContext());
    }

    /**
     * 按前 count 行的高度设置 ListView 高度
     */
    public static void setListViewHeight(ListView listView, int count, Context context) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured against the screen width, not the list's own width, with unbounded
        // height so each row reports its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        for (int i = 0; i < count && i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for measuring.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between the rows counted. Count 5 with 3 rows of 100 px and a 2 px
        // divider gives 300 + 2 × 2 = 304; zero rows gives 0. List padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(Math.min(count, adapter.getCount()) - 1, 0);
        listView.setLayoutParams(params);
    }
}
