/*
 * Lists knowledge entries with the row layout passed to the constructor. Its convert sets no view,
 * so every row shows the layout's own content.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;

import com.rallevo.leintegration.bean.QueryClassifyKnowledgeBean;

import java.util.List;

/*
  * <p>描述：校园百科 知识列表
  * <p/>
  */
public class SchoolKnowledgeAdapter extends CommAdapter<QueryClassifyKnowledgeBean.KnowledgeListBean> {
    Context context;

    public SchoolKnowledgeAdapter(Context context, List<QueryClassifyKnowledgeBean.KnowledgeListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, QueryClassifyKnowledgeBean.KnowledgeListBean knowledgeListBean, int option) {

    }

}
