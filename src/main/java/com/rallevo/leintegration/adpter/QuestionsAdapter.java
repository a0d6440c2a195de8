/*
 * Binds each knowledge-quiz entry to a row showing its title. A studied entry shows a finished
 * marker on a gray background, and any other entry shows the reward to earn on a white background.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.bean.QueryClassifyKnowledgeBean;

import java.util.List;

/*
  * <p>描述：知识考试列表
  *          不同的布局显示不同的内容 已完成 未完成
  * <p/>
  */
public class QuestionsAdapter extends CommAdapter<QueryClassifyKnowledgeBean.KnowledgeListBean> {
    Context context;

    public QuestionsAdapter(Context context, List<QueryClassifyKnowledgeBean.KnowledgeListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, QueryClassifyKnowledgeBean.KnowledgeListBean bean, int option) {
        TextView tv_question_title = holder.getView(R.id.tv_question_title);

        TextView tv_get_core = holder.getView(R.id.tv_get_core);
        TextView tv_is_over = holder.getView(R.id.tv_is_over);

        ImageView view = holder.getView(R.id.img_tip);
        LinearLayout ll_core = holder.getView(R.id.ll_core);
        LinearLayout question_bg = holder.getView(R.id.question_bg);

        tv_question_title.setText(bean.getTitle());
        // Both branches set visibility and background on every bind, because a reused row may
        // still carry the other state.
        if (bean.isHasStudy() == true) {
            ll_core.setVisibility(View.GONE);
            tv_is_over.setVisibility(View.VISIBLE);
            question_bg.setBackgroundResource(R.color.gray_d);
        } else {
            ll_core.setVisibility(View.VISIBLE);
            tv_is_over.setVisibility(View.GONE);
            // The reward block, with its total reward converted to text through Integer, is
            // visible only for entries not yet studied.
            tv_get_core.setText(Integer.valueOf(bean.getTotalReward()).toString());
            question_bg.setBackgroundResource(R.color.white);
        }
    }
}
