/*
 * Shows study progress for a course plan from the "knowledge" JSON argument, using the first group
 * in it. It shows the total number of lessons, a progress bar and how many lessons are studied.
 * ButterKnife fills the @Bind fields in onCreateView and clears them in onDestroyView. loadData
 * writes into those fields, so it must run between those two calls. The share view is wired to
 * onClick through the generated binder.
 */
package com.rallevo.leintegration.fragment.coursePlan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;

import java.util.List;

public class PlanStatusFragment extends BaseLazyFragment {

    @Bind(R.id.tv_course_plan_num_class)
    TextView tvCoursePlanNumClass;
    @Bind(R.id.pb_course_status)
    ProgressBar pbCourseStatus;
    @Bind(R.id.tv_course_plan_last_time)
    TextView tvCoursePlanLastTime;
    @Bind(R.id.tv_course_plan_course_leanrned)
    TextView tvCoursePlanCourseLeanrned;
    @Bind(R.id.tv_course_plan_long_study)
    TextView tvCoursePlanLongStudy;
    @Bind(R.id.tv_course_plan_share)
    TextView tvCoursePlanShare;

    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_course_plan_status, null);
        return view;
    }

    @Override
    protected void loadData() {
        gson = new Gson();
        Bundle arguments = getArguments();
        knowledge = arguments.getString("knowledge");
        if(!TextUtils.isEmpty(knowledge)) {
            setStatusData(knowledge);
        }
    }

    private Gson gson;
    private String knowledge;

    private void setStatusData(String knowledge) {
        CourseGroupChild courseGroupChild = gson.fromJson(knowledge, CourseGroupChild.class);
        List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
        // A missing or empty group or lesson list leaves all views at their layout defaults.
        if(knowledgeGroupList!=null&&knowledgeGroupList.size()>0){
            CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupList.get(0);
            List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList = knowledgeGroupListBean.getKnowledgeList();
            if(knowledgeList!=null&&knowledgeList.size()>0){
                // The bar's max is the lesson count and its progress is the number of lessons
                // whose hasStudy is true. For example, with 8 lessons and 3 studied, the bar is at
                // 3 of 8 and the texts read 总共8节 and 已学习3节.
                tvCoursePlanNumClass.setText("总共"+knowledgeList.size()+"节");
                pbCourseStatus.setMax(knowledgeList.size());
                int studiedCount=0;
                for (CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean bean : knowledgeList) {
                    boolean hasStudy = bean.isHasStudy();
                    if(hasStudy){
                        studiedCount++;
                    }
                }
                pbCourseStatus.setProgress(studiedCount);
                tvCoursePlanCourseLeanrned.setText("已学习"+studiedCount+"节");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super returns the root view, because the IDs are looked up inside it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the binder's unbind method.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_course_plan_share)
    public void onClick() {

    }
}
