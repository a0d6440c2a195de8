/*
 * Shows the courses under one video-course tag: a top grid of sub-tags taken from the launching
 * intent, and a lower grid of course groups fetched for the selected sub-tag. onCreate binds the
 * views, then initData reads the intent, picks a banner, fills the sub-tag grid and requests the
 * first sub-tag's courses. Each sub-tag tap sends another QueryKnowledgeGroup request, and
 * currentTag records the latest one so that older replies are dropped. A reply with resultCode 0
 * hides the loading view and replaces the lower grid's adapter. Course taps open
 * SingleBuyActivity, and the more link opens VideoCourseBuyActivity.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 视频课程小标签的课程
 */
public class CourseVideoTagActivity extends BaseActivity {


    @Bind(R.id.gv_video_tag_first)
    MyGridView gv1;
    @Bind(R.id.gv_video_tag_second)
    MyGridView gv2;
    @Bind(R.id.tv_header_title_stub_video_course)
    TextView headTitle;
    @Bind(R.id.title_course_video_tag)TitleBar title;
    @Bind(R.id.tv_course_video_more)TextView more;
    @Bind(R.id.iv_video_tag_banner)ImageView banner;
    @Bind(R.id.loading_tag_video)LinearLayout loading;
    @Bind(R.id.activity_course_video_tag)LinearLayout activityCourseVideoTag;


    /**
     * Sub-tags from the stubTag extra; gv1 positions index this list directly, and each entry's id
     * is the tagIds value sent to the server.
     */
    private ArrayList<VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean> stubChildrenBeen;
    private ClassAdapter classAdapter;
    /**
     * Reassigned on every response with resultCode 0, even an empty one. gv2 clicks index it by
     * position, and gv2's adapter is replaced on every such response.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList ;
    /**
     * Tag of the most recent request; a reply carrying any other tag is ignored, so only the
     * last-selected sub-tag can fill gv2.
     */
    private String currentTag;
    /**
     * Read from the intent and passed on unchanged to VideoCourseBuyActivity by the more link,
     * together with titleString.
     */
    private String tag_id ;
    /**
     * Also decides which banner image initData shows.
     */
    private String titleString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_tag);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Must run after ButterKnife.bind, because it writes to bound views. Four fixed titles each
     * map to their own banner image, and any other title leaves the banner as the layout defines
     * it. With a null or empty stubTag list, gv1 gets no adapter and no request is sent, so
     * nothing here hides the loading view.
     */
    private void initData() {
        Intent intent = getIntent();
        tag_id = intent.getStringExtra("tag_id");
        stubChildrenBeen = intent.getParcelableArrayListExtra("stubTag");
        titleString = intent.getStringExtra("title");
        title.setTextTitle(titleString);
        if (TextUtils.equals(titleString, "贷款")) {
            banner.setImageResource(R.mipmap.video_tag_banner_daikuan);
        }else if(TextUtils.equals(titleString,"理财")){
            banner.setImageResource(R.mipmap.video_tag_banner_licai);
        }else if(TextUtils.equals(titleString,"贵金属")){
            banner.setImageResource(R.mipmap.video_tag_banner_guijinshu);
        }else if(TextUtils.equals(titleString,"证券")){
            banner.setImageResource(R.mipmap.video_tag_banner_zhengquan);
        }
        if (stubChildrenBeen != null && stubChildrenBeen.size() > 0) {
            headTitle.setText(stubChildrenBeen.get(0).getName());
            StubTagAdapter stubTagAdapter = new StubTagAdapter(this, stubChildrenBeen, R.layout.item_tag_course_video);
            gv1.setAdapter(stubTagAdapter);
            gv1.setSelection(0);
            // Marks the first sub-tag as chosen so the grid matches the request sent for it just
            // below.
            gv1.setItemChecked(0, true);//设置某个item为被选中状态
            gv1.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//设置item为单选模式
            queryKnowledgeData(stubChildrenBeen.get(0).getId());
        }
        initListener();
    }


    /**
     * 其它操作
     */
    private void initListener() {
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request is sent first so currentTag switches to this sub-tag at once; a
                // reply still pending for the previous sub-tag is then discarded.
                queryKnowledgeData(stubChildrenBeen.get(position).getId());
                headTitle.setText(stubChildrenBeen.get(position).getName());
                gv1.setItemChecked(position, true);
                gv1.setSelection(0);
            }
        });

        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseVideoTagActivity.this, SingleBuyActivity.class);
                // The position maps straight onto knowledgeGroupList because classAdapter was
                // built from that same list.
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupList.get(position);
                String groupId = knowledgeGroupListBean.getId();
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", groupId);
                startActivity(intent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseVideoTagActivity.this,VideoCourseBuyActivity.class);
                intent.putExtra("title",titleString);
                intent.putExtra("tag_id",tag_id);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询课程
     *
     * @param tag
     */
    private void queryKnowledgeData(final String tag) {
        // Set before sending so the handler can compare its own captured tag with the latest one.
        // Example: tap sub-tag A, then B. currentTag is B when A's reply arrives, so A's reply
        // returns early and only B's list is shown.
        currentTag = tag;
        JSONObject json = new JSONObject();
        // Only tagIds changes between calls. The other filters stay fixed: blank group, classify
        // and grade ids, videos only, and haveBuy false.
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", true);
        json.put("tagIds", tag);
        json.put("haveBuy", false);
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!TextUtils.equals(tag, currentTag)) {
                    return;
                }
                // Only ok_success is handled; other message kinds leave the current grid and the
                // loading view as they are.
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // msg.obj is joined to an empty string to get its text form before
                        // fastjson maps it onto CourseGroupChild.
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        if (courseGroupChild != null && courseGroupChild.getResultCode()==0) {
                            loading.setVisibility(View.GONE);
                            knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                            // A missing list becomes empty, so the new adapter shows an empty grid
                            // instead of keeping the previous sub-tag's courses.
                            if (knowledgeGroupList == null) {
                                knowledgeGroupList = new ArrayList<CourseGroupChild.KnowledgeGroupListBean>();
                            }
                            //设置适配器
                            classAdapter = new ClassAdapter(CourseVideoTagActivity.this, knowledgeGroupList, R.layout.item_new_course_type);
                            gv2.setAdapter(classAdapter);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Renders each sub-tag as its name only; which item looks chosen comes from gv1's checked
     * state, not from convert.
     */
    class StubTagAdapter extends CommAdapter<VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean> {

        public StubTagAdapter(Context context, List<VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean stubChildrenBean, int position) {

            TextView title = (TextView) holder.getView(R.id.tv_title_stub_video_course);
            title.setText(stubChildrenBean.getName());

        }
    }

    /**
     * Renders one course-group card with cover, title, buy reward and price.
     */
    class ClassAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {

        public ClassAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            ImageView icon = (ImageView) holder.getView(R.id.iv_course_new_pre);
            TextView title = (TextView) holder.getView(R.id.tv_course_new_title);
            TextView score = (TextView) holder.getView(R.id.tv_course_new_score);
            TextView price = (TextView) holder.getView(R.id.tv_course_new_price);

            // The cover loads through Glide with all four corners rounded at radius 30 and no
            // margin. The placeholder shows until the image arrives, and disk caching covers all
            // cache types.
            Glide.with(context)
                    .load(knowledgeGroupListBean.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            // Appending an empty string turns the reward into text, so setText always receives a
            // string.
            score.setText(knowledgeGroupListBean.getBuyReward()+"");
            // The price is divided by 100f before display. For example, 1990 shows as ¥19.9 and
            // 2000 as ¥20.0, because a float converted to a string keeps at least one decimal.
            price.setText("¥"+knowledgeGroupListBean.getPrice()/100f);

        }
    }
}
