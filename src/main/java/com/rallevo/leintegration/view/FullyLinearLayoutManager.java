/*
 * Passes its context, orientation and reverse flag to LinearLayoutManager unchanged and adds no
 * overrides, so measuring and layout are the parent's.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在列表头里的 RecyclerView 用的 LinearLayoutManager，按内容量出全部子项的大小
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
