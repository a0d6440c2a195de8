/*
 * Lists study-plan course groups, those tagged XXJH, in a grid. onCreate binds views, registers
 * with EventBus and sends the QueryKnowledgeGroup request, whose reply fills the grid and hides
 * the loading panel. Tapping a grid item or the banner opens CoursePlan with different extras. A
 * CourseBuyActivityEvent with the matching id reruns the same query, so the list refreshes after a
 * purchase elsewhere. onDestroy unregisters to end that subscription.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//学习计划的列表展示
public class CoursePlanShowActivity extends BaseActivity {

    @Bind(R.id.gv_course_plan_home)
    MyGridView gv;
    @Bind(R.id.banner_home_course_plan)
    ImageView bannerHomeCoursePlan;
    @Bind(R.id.loading_course_plan_home)
    LinearLayout loading;
    /**
     * The last successfully loaded groups; item clicks read it, and clicks can only occur once an
     * adapter built from this same list is set.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList;
    /**
     * Backs the adapter when the reply has no groups, so a refresh clears the grid instead of
     * leaving the previous list on screen.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> emptyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bind looks up the three ids.
        setContentView(R.layout.activity_course_plan_show);
        ButterKnife.bind(this);
        // Registration must come before any event is posted for this screen to be notified. It is
        // paired with unregister in onDestroy; without that, EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
        initData();
        initListener();
    }

    private void initListener() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match knowledgeGroupList because the adapter was built from the same
                // list object.
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupList.get(position);
                String groupId = knowledgeGroupListBean.getId();
                String title = knowledgeGroupListBean.getTitle();
                Intent intent = new Intent(CoursePlanShowActivity.this, CoursePlan.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("title", title);
                // Unlike the pay-success page, this screen stays open beneath the plan detail.
                startActivity(intent);

            }
        });

    }

    private void initData() {
        queryPlangeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void queryPlangeData() {
        JSONObject json = new JSONObject();
        // Only tagIds and haveBuy carry values; the other filters are sent as empty strings.
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", "");
        json.put("tagIds", "XXJH");
        json.put("haveBuy", false);
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        CourseGroupChild courseGroupChild = JSONObject.parseObject(msg.obj + "", CourseGroupChild.class);
                        // resultCode 0 means success. A reply with a non-zero code shows the
                        // server's message, and appending an empty string prints null rather than
                        // failing when the message is missing.
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                            if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                                LVAdatper lvAdatper = new LVAdatper(CoursePlanShowActivity.this, knowledgeGroupList, R.layout.item_new_course_type);
                                gv.setAdapter(lvAdatper);
                            } else {
                                LVAdatper lvAdatper = new LVAdatper(CoursePlanShowActivity.this, emptyList, R.layout.item_new_course_type);
                                gv.setAdapter(lvAdatper);

                            }
                        } else if (courseGroupChild != null) {
                            ToastUtil.showShort(CoursePlanShowActivity.this, courseGroupChild.getMessage() + "");
                        }
                        // Every handled outcome hides the loading panel, so it disappears whether
                        // the call succeeds, fails or errors.
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoursePlanShowActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);

                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(CoursePlanShowActivity.this, "数据异常");
                        loading.setVisibility(View.GONE);

                    break;
                }
            }
        });
    }

    /**
     * The banner opens CoursePlan with a tagXXJH extra of HJTD and a fixed title, and no groupId.
     */
    @OnClick(R.id.banner_home_course_plan)
    public void onClick() {
        Intent intent = new Intent(CoursePlanShowActivity.this, CoursePlan.class);
        intent.putExtra("tagXXJH", "HJTD");
        intent.putExtra("title", "全国黄金交易从业水平考试");
        startActivity(intent);
    }

    class LVAdatper extends
            CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        private Context context;

        public LVAdatper(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;

        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);
            ImageView icon = holder.getView(R.id.iv_course_new_pre);

            Glide.with(context).load(knowledgeGroupListBean.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText("" + knowledgeGroupListBean.getBuyReward());
            // Prices are in cents: 4999 shows as ¥49.99.
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100f);
        }
    }

    //收到课程购买通知后重新加载列表
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        // POSTING delivers the event on the thread that posted it, so the query is sent from that
        // thread. TextUtils.equals returns false for a null id rather than throwing.
        String id = event.id;
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            queryPlangeData();
        }
    }
}
