/*
 * Shows the summary of a finished course purchase and offers follow-up recommendations. onCreate
 * binds the views, then initData reads the saved order JSON from SpUtils, fills the count, reward
 * and price labels, and keeps the first course's tag string. queryRecommend sends that tag string
 * to the RecommendKnowledgeGroup service, so it must run after initData sets tagIDs. The reply
 * either fills the recommendation grid or hides its section. Grid taps and the two buttons each
 * start another activity and finish this one.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.RecommendBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CoursePaySuccessActivity extends BaseActivity {

    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.tv_total_course)
    TextView tvTotalCourse;
    @Bind(R.id.tv_totalSorce_course)
    TextView tvTotalSorceCourse;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv1_course_success)
    TextView tv1CourseSuccess;
    @Bind(R.id.tv2_course_success)
    TextView tv2CourseSuccess;
    @Bind(R.id.grid_success_recommend)
    MyGridView gridSuccessRecommend;
    /**
     * Courses in the stored order; only the list's size and the first element's tag IDs are read.
     */
    private List<KnowledgeGroupOrderBean.KnowledgeGroupListBean> groupListWithID;
    private DecimalFormat df2 = new DecimalFormat("#0.00");
    private String tagIDs;
    /**
     * Recommendations from the successful reply; assigned before the grid gets an adapter, so grid
     * positions index into this list.
     */
    private List<RecommendBean.KnowledgeGroupListBean> groupList;
    @Bind(R.id.ll_recommend)
    AutoLinearLayout llRecommend;
    private ArrayList<String> list;
    private String position_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up every @Bind id and
        // fails if one is missing; initData then writes to the bound views.
        setContentView(R.layout.aty_new_course_pay_success);
        ButterKnife.bind(this);
        sendLoginBoard("loginStatusChanged");
        initData();
        initListener();
    }

    private void initListener() {
        gridSuccessRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendBean.KnowledgeGroupListBean groupListBean = groupList.get(position);
                // Groups tagged XXJH open the study-plan list with groupId and title extras. Any
                // other group opens the single-course purchase page, which receives its id under
                // the key groupID, with different casing.
                if( groupListBean.getTagIDs().contains("XXJH")){
                    //进入课程列表
                    String groupId = groupListBean.getId();
                    String title = groupListBean.getTitle();
                    Intent intent = new Intent(CoursePaySuccessActivity.this, CoursePlan.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("title", title);
                    startActivity(intent);

                }else {
                    //进入单个课程购买页
                    Intent intent = new Intent(CoursePaySuccessActivity.this, SingleBuyActivity.class);
                    String groupId = groupListBean.getId();
                    intent.putExtra("groupID", groupId);
                    startActivity(intent);

                }
                // Finishing here means back navigation from the chosen course skips this success
                // page.
                finish();
            }
        });
    }

    private void initData() {
        String orderInfo = SpUtils.getString(this, "orderInfo", "orderInfo");
        // parseObject returns null for null or empty text; that case skips the labels but still
        // queries recommendations.
        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject(orderInfo, KnowledgeGroupOrderBean.class);

        //订单详细信息
        if (orderBean != null) {
            groupListWithID = orderBean.getKnowledgeGroupList();
            int totalPrice = orderBean.getTotalPrice();
            int totalBuyReward = orderBean.getTotalBuyReward();

            tvTotalSorceCourse.setText("" + totalBuyReward);
            // Prices are stored in cents: 12345 shows as ¥123.45, while 1000 shows as ¥10.0,
            // because the float is concatenated without formatting.
            tvTotalPrice.setText("¥" + totalPrice / 100f);
            if (groupListWithID != null && groupListWithID.size() > 0) {
                tvTotalCourse.setText("" + groupListWithID.size());
                // Only the first course's tags drive recommendations; with an empty or missing
                // list, tagIDs stays null and the request carries a null tags value.
                tagIDs = groupListWithID.get(0).getTagIDs();
            }
        }
        queryRecommend();
    }

    private void queryRecommend() {
        JSONObject json = new JSONObject();
        // Asks the recommendation service for two groups at position 1.
        json.put("position", "1");
        json.put("tags", tagIDs);
        json.put("num", 2);

        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so handleMessage can update views directly.
        OkHttpManager.sendLe(this, json, "RecommendKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only ok_success is handled; any other message code leaves the recommendation
                // section visible with no adapter.
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        RecommendBean recommendBean = JSONObject.parseObject(msg.obj + "", RecommendBean.class);
                        // A non-zero resultCode, like an empty list, hides the whole
                        // recommendation block rather than showing an empty grid.
                        if (recommendBean != null && recommendBean.getResultCode() == 0) {
                            groupList = recommendBean.getKnowledgeGroupList();
                            if (groupList != null && groupList.size() > 0) {
                                gridSuccessRecommend.setAdapter(new RecommendAdapter(CoursePaySuccessActivity.this, groupList, R.layout.item_new_course_type));
                            } else {
                                llRecommend.setVisibility(View.GONE);
                            }
                        } else {
                            llRecommend.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.tv1_course_success, R.id.tv2_course_success})
    public void onClick(View view) {
        // Both buttons open a new screen and close this one, so back navigation does not return to
        // the success page.
        switch (view.getId()) {
            case R.id.tv1_course_success:
                //进入新的学习
                Intent intent1 = new Intent(this, NewLearnActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.tv2_course_success:
                Intent intent2 = new Intent(this, InvestmentSchoolActivity.class);
                startActivity(intent2);

                finish();
                break;
        }
    }

    class RecommendAdapter extends
            CommAdapter<RecommendBean.KnowledgeGroupListBean> {

        private Context context;

        public RecommendAdapter(Context context, List<RecommendBean.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;

        }

        @Override
        public void convert(ViewHolder holder, RecommendBean.KnowledgeGroupListBean
                knowledgeGroupListBean, int position) {
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);
            ImageView icon = holder.getView(R.id.iv_course_new_pre);
            // DiskCacheStrategy.ALL caches both the source image and the resized result on disk;
            // the placeholder shows until the cover loads.
            Glide.with(context).load(knowledgeGroupListBean.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .into(icon);

            title.setText(knowledgeGroupListBean.getTitle());
            score.setText("" + knowledgeGroupListBean.getBuyReward());
            // Same cents-to-yuan conversion as the order total, e.g. 990 becomes ¥9.9.
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100f);

        }
    }
}
