/*
 * Builds a knowledge home screen with two grids. gv1 lists classifications taken from a HomeBean
 * stored in shared preferences under "homeQuery". gv2 lists up to four knowledge groups fetched
 * with the "QueryKnowledgeGroup" request. onCreate binds the views and sets a fixed title and
 * banner, then initData parses the stored home data, fills gv1, and requests the group list only
 * when there are classifications. Tapping a classification opens TextBuyClassActivity with its id;
 * tapping a group opens SingleBuyActivity with the group object and its id. A
 * CourseBuyActivityEvent whose id is "NOTIFYCOURSEBUYACTIVITY" repeats the request.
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseTextHomeActivity extends BaseActivity {
    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.gv_course_video_home_1)
    MyGridView gv1;
    @Bind(R.id.gv_course_video_home_2)
    MyGridView gv2;
    @Bind(R.id.activity_course_video_home)
    AutoLinearLayout activityCourseVideoHome;
    @Bind(R.id.banner_text_school)
    ImageView banner;
    @Bind(R.id.loading_home_video)
    LinearLayout loading;
    private VideoTagAdapter videoTag;
    private HomeBean homeBean;
    private Gson gson;
    private ArrayList<String> title;
    private GoodClassAdapter goodAdapter;
    /**
     * The same list backs gv1's adapter and its click listener, so positions match.
     */
    private List<HomeBean.ClassifyListBean> classifyList;
    private VideoTreeTagBean treeTagBean;
    private boolean expandTag = false;
    /**
     * The full group list from the last successful response; gv2's click listener indexes into it.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListVideo;
    /**
     * Passed to VideoTagAdapter as its icon array.
     */
    private int[] titleIconAll = new int[]{R.mipmap.icon_text_ganggutong, R.mipmap.icon_text_kxian, R.mipmap.icon_text_waihui
            , R.mipmap.icon_text_guijianshu, R.mipmap.icon_text_yuanyou, R.mipmap.icon_securities
            , R.mipmap.icon_fund, R.mipmap.icon_financial_talks, R.mipmap.icon_loan, R.mipmap.icon_culture, R.mipmap.icon_insurance
            , R.mipmap.icon_financial_management, R.mipmap.icon_financial_management, R.mipmap.icon_culture, R.mipmap.icon_financial_talks};
    private List<VideoTreeTagBean.TagListBean.ChildrenBean> children;
    private VideoTreeTagBean.TagListBean.ChildrenBean childrenBean;
    private List<VideoTreeTagBean.TagListBean.ChildrenBean> newChildren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_home);
        ButterKnife.bind(this);
        // The title and banner are fixed resources here, not taken from any response.
        title1.setTextTitle("知识问答");
        banner.setImageResource(R.mipmap.banner_text_school);
        initData();
    }

    private void initData() {
        gson = new Gson();
        String home = SpUtils.getString(this, "homeQuery", "homeQuery");
        // If this yields null, setAdapter does nothing, so both grids stay empty.
        homeBean = JSONObject.parseObject(home, HomeBean.class);
        String videoTaglist = getIntent().getStringExtra("videoTagList");
        treeTagBean = gson.fromJson(videoTaglist, VideoTreeTagBean.class);
        setAdapter();
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto classifyList, the list gv1's adapter was built
                // from.
                String classifyId = classifyList.get(position).getId();
                Intent intent = new Intent(CourseTextHomeActivity.this, TextBuyClassActivity.class);
                intent.putExtra("classifyId", classifyId);
                startActivity(intent);
            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseTextHomeActivity.this, SingleBuyActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupListVideo.get(position);
                String groupId = knowledgeGroupListBean.getId();
                // The whole group bean travels as an extra, next to its id under "groupID".
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", groupId);
                startActivity(intent);
            }
        });

    }

    private void setAdapter() {
        if (homeBean != null) {
            classifyList = homeBean.getClassifyList();
            // The group request is only sent when at least one classification exists; otherwise
            // gv2 stays empty and the loading panel stays visible.
            if (classifyList != null && classifyList.size() > 0) {
                videoTag = new VideoTagAdapter(CourseTextHomeActivity.this, classifyList, R.layout.item_gv_class_tag, titleIconAll);
                gv1.setAdapter(videoTag);
                setGoodClass();
            }
        }
    }

    class VideoTagAdapter extends CommAdapter<HomeBean.ClassifyListBean> {
        private int[] icon;

        /**
         * Stores the icon array; convert chooses each row's icon from the classification name.
         */
        public VideoTagAdapter(Context context, List<HomeBean.ClassifyListBean> mDatas, int layoutId, int[] icon) {
            super(context, mDatas, layoutId);
            this.icon = icon;
        }

        @Override
        public void convert(ViewHolder holder, HomeBean.ClassifyListBean classifyListBean, int position) {
            TextView title_tag = holder.getView(R.id.tv_video_tag_title);
            ImageView iv_icon = holder.getView(R.id.iv_icon_video_first_tag);
            String name = classifyListBean.getName();
            title_tag.setText(name + "");
            // Icons are chosen by exact name match; any name not listed falls back to the
            // ganggutong icon.
            if (TextUtils.equals(name, "港股通")) {
                iv_icon.setImageResource(R.mipmap.icon_text_ganggutong);
            } else if (TextUtils.equals(name, "K线分析")) {
                iv_icon.setImageResource(R.mipmap.icon_text_kxian);
            } else if (TextUtils.equals(name, "外汇学堂")) {
                iv_icon.setImageResource(R.mipmap.icon_text_waihui);
            } else if (TextUtils.equals(name, "贵金属学堂")) {
                iv_icon.setImageResource(R.mipmap.icon_text_guijianshu);
            } else if (TextUtils.equals(name, "商品学堂")) {
                iv_icon.setImageResource(R.mipmap.icon_text_yuanyou);
            } else if (TextUtils.equals(name, "美股")) {
                iv_icon.setImageResource(R.mipmap.icon_text_meigu);
            } else if (TextUtils.equals(name, "融资融券")) {
                iv_icon.setImageResource(R.mipmap.icon_text_rongzi);
            } else {
                iv_icon.setImageResource(R.mipmap.icon_text_ganggutong);
            }
        }
    }

    public void setGoodClass() {
        JSONObject jsonObject = new JSONObject();
        // All filters are sent as empty strings, with haveVideo as the string "false" and haveBuy
        // as a boolean false.
        jsonObject.put("knowledgeGroupId", "");
        jsonObject.put("classifyId", "");
        jsonObject.put("gradeId", "");
        jsonObject.put("haveVideo", "false");
        jsonObject.put("tagIds", "");
        // Page 1 with page size 4 asks for the first four groups.
        jsonObject.put("pageNo", 1);
        jsonObject.put("pageSize", 4);
        jsonObject.put("haveBuy", false);
        OkHttpManager.sendLe(this, jsonObject, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        String result = msg.obj + "";
                        CourseGroupChild courseGroupChild = JSONObject.parseObject(result, CourseGroupChild.class);
                        // A null parse result skips the whole update.
                        if (courseGroupChild != null)
                            if (courseGroupChild.getResultCode() == 0) {
                                // The loading panel is hidden only on resultCode 0; failures leave
                                // it showing.
                                loading.setVisibility(View.GONE);
                                knowledgeGroupListVideo = courseGroupChild.getKnowledgeGroupList();
                                if (knowledgeGroupListVideo != null && knowledgeGroupListVideo.size() > 0) {
                                    // With more than four groups, only the last four are shown, in
                                    // reverse order.
                                    if (knowledgeGroupListVideo.size() > 4) {
                                        // show the last four entries, newest first
                                        List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListTemp = new ArrayList<>();
                                        // With 6 groups, i runs 5, 4, 3, 2 and stops when i
                                        // reaches 1, since the loop requires i > 1. That adds the
                                        // items at indexes 5, 4, 3 and 2.
                                        for (int i = knowledgeGroupListVideo.size() - 1; i > knowledgeGroupListVideo.size() - 5; i--) {
                                            knowledgeGroupListTemp.add(knowledgeGroupListVideo.get(i));
                                        }
                                        goodAdapter = new GoodClassAdapter(CourseTextHomeActivity.this, knowledgeGroupListTemp, R.layout.item_new_course_type);
                                    } else {
                                        goodAdapter = new GoodClassAdapter(CourseTextHomeActivity.this, knowledgeGroupListVideo, R.layout.item_new_course_type);
                                    }

                                    // Each successful reply installs a new adapter, replacing the
                                    // previous one.
                                    gv2.setAdapter(goodAdapter);
                                }
                            }
                        break;
                }
            }
        });

    }

    class GoodClassAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        public GoodClassAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            ImageView icon = holder.getView(R.id.iv_course_new_pre);
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);
            Glide.with(context).load(knowledgeGroupListBean.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .bitmapTransform(new RoundedCornersTransformation(context, 30, 0
                            , RoundedCornersTransformation.CornerType.ALL))
                    .into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText(knowledgeGroupListBean.getBuyReward() + "");
            // The price is divided by 100 as a float. For example, 1999 shows as "¥19.99" and 1500
            // as "¥15.0".
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100.f);
        }
    }
    //监听接收事件
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent courseBuyActivityEvent) {
        String id = courseBuyActivityEvent.id;
        // Only this id triggers a reload; other ids are ignored. With POSTING, the request starts
        // on whichever thread posted the event.
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY",id)){
            setGoodClass();
        }
    }

}
