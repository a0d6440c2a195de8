/*
 * Shows the investment school home screen: two grids of up to four course groups each, filled from
 * QueryKnowledgeGroup replies, plus buttons that open related course screens. onCreate inflates
 * the layout and binds views, then initData sends the tag query and both course queries. Each
 * reply arrives in a Handler, which parses it, builds that grid's adapter and hides that grid's
 * loading view. The lists and tagString saved from those replies are read later by grid item
 * clicks and by the video course button, and a CourseBuyActivityEvent with the expected id re-runs
 * both course queries.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyGridView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投资学堂主页
 */
public class InvestmentSchoolActivity extends BaseActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind and nulled by its unbind, so these
     * fields are only valid in between.
     */
    @Bind(R.id.bt_text_course)
    AutoLinearLayout btTextCourse;
    @Bind(R.id.bt_video_course)
    AutoLinearLayout btVideoCourse;
    @Bind(R.id.bt_study_plan)
    AutoLinearLayout btStudyPlan;
    @Bind(R.id.gv_invet_home_1)
    MyGridView gvInvetHome1;
    @Bind(R.id.gv_invet_home_2)
    MyGridView gvInvetHome2;
    @Bind(R.id.gv_invet_home_3)
    MyGridView gvInvetHome3;
    /**
     * Holds the id of the most recently clicked course group; the grid click handlers set it and
     * pass it on as groupID.
     */
    private String idFlag;
    /**
     * Full lists from the last successful text and video replies. Item clicks index into these,
     * not into the adapters' copies, and they stay null until the matching reply succeeds.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListText, knowledgeGroupListVideo;
    private VideoTreeTagBean treeTagBean;
    private List<VideoTreeTagBean.TagListBean.ChildrenBean> children;
    /**
     * Raw body of the tag query reply, forwarded untouched to the video course screen; null until
     * that query succeeds.
     */
    private String tagString;
    private TextAdapter textAdapter;
    private VideoAdapter videoAdapter;
    private Gson gson;
    @Bind(R.id.activity_investment_school)
    AutoLinearLayout activityInvestmentSchool;
    @Bind(R.id.iv_invet_home_entry_plan)
    ImageView ivInvetHomeEntryPlan;
    private ScrollView scro;
    private TextView right;
    @Bind(R.id.loading_invest_text)
    LinearLayout loadingText;
    @Bind(R.id.loading_invest_video)
    LinearLayout loadingVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_school);
        // setContentView must come first because the binder looks up every id in the inflated
        // layout. initView runs before initData because initData scrolls the ScrollView that
        // initView looks up.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // Position maps directly into knowledgeGroupListText. The adapter shows either that list
        // or a copy of its first four entries in the same order, so positions 0 to 3 address the
        // same item in both.
        gvInvetHome1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(InvestmentSchoolActivity.this, SingleBuyActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupListText.get(position);
                idFlag = knowledgeGroupListBean.getId();
                // The whole bean travels as an extra alongside its id, so putExtra requires the
                // bean type to be Serializable or Parcelable.
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", idFlag);
                startActivity(intent);
            }
        });
        // Same as the text grid, but indexing the video reply list.
        gvInvetHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(InvestmentSchoolActivity.this, SingleBuyActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupListVideo.get(position);
                idFlag = knowledgeGroupListBean.getId();
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", idFlag);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // gson is assigned before queryVideoTag is called because that query's reply handler
        // parses with it.
        gson = new Gson();
        queryVideoTag();
        queryTextData();
        queryVideoData();

        // Animates the scroll position to y = 20 from the top.
        scro.smoothScrollTo(0, 20);


    }

    /**
     * Views outside the binder's list are looked up by hand here; the title's right-hand text
     * opens NewLearnActivity.
     */
    private void initView() {
        scro = (ScrollView) findViewById(R.id.scrollView_invest);
        right = (TextView) findViewById(R.id.title_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InvestmentSchoolActivity.this, NewLearnActivity.class);
                startActivity(intent);
            }
        });
    }

    //查询图文课程
    private void queryTextData() {
        // Asks for page 1 with up to four entries, with haveVideo sent as the string false and
        // haveBuy as the boolean false; the id and tag filters are sent as empty strings.
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", "false");
        json.put("tagIds", "");
        json.put("pageNo", 1);
        json.put("pageSize", 4);
        json.put("haveBuy", false);
        // new Handler() attaches to the calling thread's Looper, so when this is called from
        // onCreate the reply handling, toasts and view changes run on the UI thread.
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both failure codes show the same toast and hide the text loading view,
                    // leaving the grid without an adapter.
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(InvestmentSchoolActivity.this, "数据异常");
                        loadingText.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:

                        ToastUtil.showShort(InvestmentSchoolActivity.this, "数据异常");
                        loadingText.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:

                        // Concatenating with "" turns the reply object into text before fastjson
                        // maps it onto CourseGroupChild; resultCode 0 is the only code treated as
                        // success.
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            knowledgeGroupListText = courseGroupChild.getKnowledgeGroupList();
                            if (knowledgeGroupListText != null && knowledgeGroupListText.size() > 0) {
                                //重新装配集合
                                List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListTemp = new ArrayList<>();
                                // Even though pageSize is 4, the reply is capped again here: with
                                // six items only the first four go into the temporary list, while
                                // with three items the reply list is handed to the adapter as is.
                                if (knowledgeGroupListText.size() > 4) {

                                    for (int i = 0; i < 4; i++) {
                                        knowledgeGroupListTemp.add(knowledgeGroupListText.get(i));
                                    }
                                    textAdapter = new TextAdapter(InvestmentSchoolActivity.this, knowledgeGroupListTemp, R.layout.item_new_course_type);
                                } else {
                                    textAdapter = new TextAdapter(InvestmentSchoolActivity.this, knowledgeGroupListText, R.layout.item_new_course_type);
                                }
                                gvInvetHome1.setAdapter(textAdapter);
                            }
                        } else if (courseGroupChild != null) {
                            // A nonzero resultCode shows the server message; appending "" makes a
                            // missing message show as the text null.
                            ToastUtil.showShort(InvestmentSchoolActivity.this, courseGroupChild.getMessage() + "");
                        }
                        // Reached on every success reply, whether or not data arrived, so the
                        // loading view is hidden once any reply is handled.
                        loadingText.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    //查询视频课程
    public void queryVideoData() {
        // Differs from the text query only in its filters: haveVideo is empty, tagIds is SPXT, and
        // it asks for page 2 with four entries.
        final JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", "");
        json.put("tagIds", "SPXT");
        json.put("pageNo", 2);
        json.put("pageSize", 4);
        json.put("haveBuy", false);
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(InvestmentSchoolActivity.this, "数据异常");
                        loadingVideo.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:

                        ToastUtil.showShort(InvestmentSchoolActivity.this, "数据异常");
                        loadingVideo.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:

                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            knowledgeGroupListVideo = courseGroupChild.getKnowledgeGroupList();
                            if (knowledgeGroupListVideo != null && knowledgeGroupListVideo.size() > 0) {
                                List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListTemp = new ArrayList<>();

                                // Same four-item cap as the text grid, so grid positions line up
                                // with knowledgeGroupListVideo for the item click handler.
                                if (knowledgeGroupListVideo.size() > 4) {

                                    for (int i = 0; i < 4; i++) {
                                        knowledgeGroupListTemp.add(knowledgeGroupListVideo.get(i));
                                    }

                                    videoAdapter = new VideoAdapter(InvestmentSchoolActivity.this, knowledgeGroupListTemp, R.layout.item_new_course_type);
                                } else {
                                    videoAdapter = new VideoAdapter(InvestmentSchoolActivity.this, knowledgeGroupListVideo, R.layout.item_new_course_type);
                                }
                                gvInvetHome2.setAdapter(videoAdapter);
                            }
                        } else if (courseGroupChild != null) {
                            ToastUtil.showShort(InvestmentSchoolActivity.this, courseGroupChild.getMessage() + "");
                        }
                        loadingVideo.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }


    //查询视频课程的标签
    private void queryVideoTag() {
        JSONObject json = new JSONObject();
        json.put("treeView", true);
        // Only ok_success is handled; on error or failure, tagString and children keep their
        // previous values, which are null on first load.
        OkHttpManager.sendLe(this, json, "QueryKnowledgeTag", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case OkHttpManager.ok_success:

                        //视频的标签
                        tagString = "" + msg.obj;
                        treeTagBean = gson.fromJson("" + msg.obj, VideoTreeTagBean.class);
                        if (treeTagBean != null && treeTagBean.getResultCode() == 0) {
                            List<VideoTreeTagBean.TagListBean> tagList = treeTagBean.getTagList();
                            if (tagList != null && tagList.size() > 0) {
                                children = tagList.get(0).getChildren();

                            }
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.bt_text_course, R.id.bt_video_course, R.id.bt_study_plan, R.id.iv_invet_home_entry_plan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_text_course:
                //跳转到图文课程主页
                Intent intent = new Intent(this, CourseTextHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_video_course:
                //跳转到视频课程主页
                Intent intent1 = new Intent(this, CourseVideoHomeActivity.class);
                // tagString is passed as is, so if the tag query has not succeeded yet the extra
                // is null.
                intent1.putExtra("videoTagList", tagString);
                startActivity(intent1);
                break;
            case R.id.bt_study_plan:
                //跳转到我的计划
                Intent intent2 = new Intent(this, CoursePlanShowActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_invet_home_entry_plan:
                //跳转到配置计划
                Intent intent3 = new Intent(InvestmentSchoolActivity.this, CoursePlan.class);
                // Fixed extras select the plan tag and title shown on the plan configuration
                // screen.
                intent3.putExtra("tagXXJH", "HJTD");
                intent3.putExtra("title", "全国黄金交易从业水平考试");
                startActivity(intent3);
                break;
        }
    }

    /**
     * Renders one course group per grid cell from item_new_course_type; context is kept only for
     * the Glide load.
     */
    class TextAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        private Context context;

        public TextAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }


        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            ImageView icon = holder.getView(R.id.iv_course_new_pre);
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);

            // Glide shows the placeholder until the cover arrives, caches it on disk, and rounds
            // all four corners with radius 30 and margin 0.
            Glide.with(context).load(knowledgeGroupListBean.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.yujiazai_bg).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText(knowledgeGroupListBean.getBuyReward() + "");
            // The price is divided by 100 as a float, so 1999 shows as ¥19.99 and 2000 as ¥20.0,
            // because the float-to-string conversion keeps at least one decimal.
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100f);

        }
    }

    /**
     * Binds cells exactly as TextAdapter does; used for the video grid.
     */
    class VideoAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        private Context context;

        public VideoAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }


        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            ImageView icon = holder.getView(R.id.iv_course_new_pre);
            TextView title = holder.getView(R.id.tv_course_new_title);
            TextView score = holder.getView(R.id.tv_course_new_score);
            TextView price = holder.getView(R.id.tv_course_new_price);

            Glide.with(context).load(knowledgeGroupListBean.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.yujiazai_bg).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText(knowledgeGroupListBean.getBuyReward() + "");
            price.setText("¥" + knowledgeGroupListBean.getPrice() / 100f);

        }
    }

    /**
     * POSTING runs this on whichever thread posted the event. TextUtils.equals returns false for a
     * null id, so only that exact id refreshes the grids.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        if ((TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id))) {
            // Re-running both queries rebuilds the adapters from fresh replies and replaces the
            // saved lists that the item clicks read.
            queryVideoData();
            queryTextData();
        }
    }
}
