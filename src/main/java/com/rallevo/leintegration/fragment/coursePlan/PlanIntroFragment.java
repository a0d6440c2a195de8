/*
 * Fills the course plan intro page from the "knowledge" JSON argument, using the first group in
 * it: its title, price, reward points and intro text. loadData looks up the text views first, then
 * parses, so the views exist before any text is set. An empty argument or a JSON with no groups
 * leaves the layout's default text.
 */
package com.rallevo.leintegration.fragment.coursePlan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;

import java.text.DecimalFormat;
import java.util.List;

public class PlanIntroFragment extends BaseLazyFragment {
    private TextView title;
    private TextView price;
    private TextView score;
    private TextView intro;
    private TextView people;

    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_course_plan_intro, null);
        return view;
    }

    @Override
    protected void loadData() {

        // Must precede setIntroData, which writes to these views.
        initView();
        gson = new Gson();
        Bundle arguments = getArguments();
        knowledge = arguments.getString("knowledge");
        if (!TextUtils.isEmpty(knowledge)) {
            setIntroData(knowledge);
        }
    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.tv_title_course_plan);
        price = (TextView) view.findViewById(R.id.tv_price_course_plan);
        score = (TextView) view.findViewById(R.id.tv_score_course_plan);
        intro = (TextView) view.findViewById(R.id.tv_intro_course_plan);
        people = (TextView) view.findViewById(R.id.tv_people_course_plan);
    }

    private Gson gson;
    private String knowledge;

    private void setIntroData(String knowledge) {
        CourseGroupChild courseGroupChild = gson.fromJson(knowledge, CourseGroupChild.class);
        List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
        if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
            CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupList.get(0);
            title.setText(knowledgeGroupListBean.getTitle());
            // The price is divided by 100 as a float and formatted with df2, so a price of 1990 is
            // shown as ¥19.90.
            price.setText("¥"+df2.format(knowledgeGroupListBean.getPrice() / 100f) + "");
            score.setText("含" + knowledgeGroupListBean.getBuyReward() + "积分");
            intro.setText(knowledgeGroupListBean.getIntro());
        }
    }

    /**
     * Always at least one integer digit and exactly two decimals, so 0.5 becomes "0.50".
     */
    private DecimalFormat df2 = new DecimalFormat("#0.00");

}
