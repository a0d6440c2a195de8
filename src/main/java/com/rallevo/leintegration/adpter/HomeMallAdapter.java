/*
 * Adapter for news information items over CommAdapter. Its convert binds nothing, so each row
 * shows its layout as inflated.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;

import com.rallevo.leintegration.bean.NewsBean;

import java.util.List;

public class HomeMallAdapter extends CommAdapter<NewsBean.InformationListBean> {
    public HomeMallAdapter(Context context, List<NewsBean.InformationListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, NewsBean.InformationListBean informationListBean, int option) {

    }
}
