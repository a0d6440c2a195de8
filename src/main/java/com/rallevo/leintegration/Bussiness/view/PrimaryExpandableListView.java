/*
 * An ExpandableListView that adds nothing to the platform class: its three constructors only
 * forward to super, and the nested HeaderAdapter is the contract an adapter fills in to report a
 * header state per position, style the header view and keep a click status per group.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 行情列表（自选、现货两组）的可展开列表，适配器通过 HeaderAdapter 提供各组的头部状态
 */
public class PrimaryExpandableListView extends ExpandableListView {

    /**
     * 头部状态：0 不显示，1 显示，2 被下一组推上去
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Neither this method nor getGroupClickStatus is called by the view itself, so the adapter
         * decides where the status is stored and what its values mean.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    public PrimaryExpandableListView(Context context) {
        super(context);
    }

    public PrimaryExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
