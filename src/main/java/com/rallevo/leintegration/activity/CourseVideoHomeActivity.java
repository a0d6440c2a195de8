/*
 * Shows a course-video home screen built from a tag tree passed as JSON in the intent extra
 * "videoTagList". onCreate binds the views and then initData parses the tree. setAdapter fills the
 * upper grid, and initData installs click handlers on both grids. The upper grid gets every
 * top-level child except the last. When that last child carries the good-class name, setGoodClass
 * queries its course groups and fills the lower grid from the reply. The click handlers index the
 * same fields that the fill code sets: newChildren and knowledgeGroupListVideo.
 */
package com.rallevo.leintegration.activity;

import android.annotation.SuppressLint;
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
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.MyGridView;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseVideoHomeActivity extends BaseActivity {


    @Bind(R.id.gv_course_video_home_1)
    MyGridView              gv1;
    @Bind(R.id.gv_course_video_home_2)
    MyGridView              gv2;
    @Bind(R.id.title1)
    TitleBar                title1;
    @Bind(R.id.activity_course_video_home)
    AutoLinearLayout        activityCourseVideoHome;
    /**
     * Parsed tag tree. Gson returns null when the extra is missing, and setAdapter then shows
     * nothing.
     */
    private   VideoTreeTagBean                         treeTagBean;
    private   Gson                                     gson;
    private   ArrayList<String>                        title;
    private   VideoTagAdapter                          videoTag;
    private   GoodClassAdapter                         goodAdapter;
    /**
     * Top-level children of the first tag-list entry, including the last child, which may be the
     * good-class entry.
     */
    private   List<VideoTreeTagBean.TagListBean.ChildrenBean> children;
    /**
     * The children list without its last element. Positions in the upper grid index this list in
     * both the collapsed and the expanded view.
     */
    private   List<VideoTreeTagBean.TagListBean.ChildrenBean> newChildren;
    /**
     * Becomes true once the placeholder cell has been tapped and the full list is shown; nothing
     * in this class sets it back to false.
     */
    private   boolean                                  expandTag = false;
    private   int[]                                    titleIconAll={R.mipmap.icon_foreign_exchange,    //外汇
            R.mipmap.iocn_commodity,  //商品
            R.mipmap.icon_precious_metals, //贵金属
            R.mipmap.icon_qihuo,       //期货
            R.mipmap.icon_securities,  //证券
            R.mipmap.icon_fund,        //基金
            R.mipmap.icon_financial_talks,//金融谈资
            R.mipmap.icon_loan,
            R.mipmap.icon_insurance,
            R.mipmap.icon_financial_management,
            R.mipmap.icon_financial_management,
            R.mipmap.icon_culture,     //文化
            R.mipmap.icon_financial_talks       //金融谈资
    };
    /**
     * Icon array handed to the collapsed eight-cell grid, with the "more" icon last to line up
     * with the placeholder cell.
     */
    private int[]                                      titleIcon_e={
            R.mipmap.icon_foreign_exchange,    //外汇
            R.mipmap.iocn_commodity,  //商品
            R.mipmap.icon_precious_metals, //贵金属
            R.mipmap.icon_qihuo,       //期货
            R.mipmap.icon_securities,  //证券
            R.mipmap.icon_fund,        //基金
            R.mipmap.icon_financial_talks,//金融谈资
            R.mipmap.icon_more_video_tag //更多
    };
    /**
     * Full course-group list from the last successful QueryKnowledgeGroup reply. The lower grid
     * may show only a reversed slice of it, and gv2's click handler maps positions back into this
     * list.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListVideo;
    /**
     * Last top-level child, kept so that NotifyUI can repeat the good-class query for the same
     * tag.
     */
    private VideoTreeTagBean.TagListBean.ChildrenBean     childrenBean;
    @Bind(R.id.loading_home_video)
    LinearLayout   loading;

    /**
     * ButterKnife.bind has to run after setContentView and before initData, because initData sets
     * adapters and listeners on the bound grids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_home);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        gson = new Gson();
        String videoTaglist = getIntent().getStringExtra("videoTagList");
        treeTagBean = gson.fromJson(videoTaglist, VideoTreeTagBean.class);
        setAdapter();
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When there are more than eight tags, the collapsed grid holds seven real tags
                // plus a placeholder at position 7, and tapping that placeholder swaps in the full
                // list. Example: with 11 entries in newChildren, the grid shows 7 tags plus "更多";
                // tapping position 7 shows all 11 tags and no placeholder.
                if(newChildren.size()>8 && expandTag==false&&position==7){
                    videoTag = new VideoTagAdapter(CourseVideoHomeActivity.this,newChildren, R.layout.item_gv_class_tag,titleIconAll);
                    gv1.setAdapter(videoTag);
                    expandTag=true;
                }else{
                    // Other positions index newChildren directly. This is valid in the collapsed
                    // view too, because its first seven cells are the first seven entries of
                    // newChildren.
                    ArrayList<VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean> stubChildrenBeen = newChildren.get(position).getChildren();
                    // A tag with sub-tags opens the sub-tag screen with those sub-tags attached; a
                    // leaf tag goes straight to the purchase screen. In both cases the tag id is
                    // sent as a string.
                    if(stubChildrenBeen!=null && stubChildrenBeen.size()>0){
                        Intent intent = new Intent(CourseVideoHomeActivity.this, CourseVideoTagActivity.class);
                        intent.putExtra("title",newChildren.get(position).getName());
                        intent.putExtra("tag_id",""+newChildren.get(position).getId());
                        intent.putParcelableArrayListExtra("stubTag",stubChildrenBeen);
                        startActivity(intent);
                        return;
                    }else{
                        Intent intent = new Intent(CourseVideoHomeActivity.this, VideoCourseBuyActivity.class);
                        intent.putExtra("title",newChildren.get(position).getName());
                        intent.putExtra("tag_id",""+newChildren.get(position).getId());
                        startActivity(intent);
                    }
                }

            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CourseVideoHomeActivity.this, SingleBuyActivity.class);
                // with more than four courses the grid shows the last four in reverse order
                int index = knowledgeGroupListVideo.size() > 4 ? knowledgeGroupListVideo.size() - 1 - position : position;
                // Example: with six groups, position 0 shows the group at 6 - 1 - 0 = 5. With four
                // or fewer groups, position and index are equal.
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = knowledgeGroupListVideo.get(index);
                String groupId = knowledgeGroupListBean.getId();
                intent.putExtra("childData",knowledgeGroupListBean);
                intent.putExtra("groupID",groupId);
                startActivity(intent);
            }
        });
    }
    /**
     * A cell appears only when the result code is 0 and the first tag list has children; otherwise
     * no adapter is set and no good-class query is sent.
     */
    private void setAdapter() {
        if (treeTagBean != null && treeTagBean.getResultCode() == 0) {
            List<VideoTreeTagBean.TagListBean> tagList = treeTagBean.getTagList();
            if (tagList != null && tagList.size() > 0) {
                children = tagList.get(0).getChildren();
                if (children != null && children.size() > 0) {
                    newChildren=new ArrayList<>();
                    // The loop stops one short of the end, so the last child stays out of the
                    // upper grid. With a single child, newChildren ends up empty.
                    for (int i=0;i<children.size()-1;i++) {
                        newChildren.add(children.get(i));
                    }
                    // More than eight tags collapse to the first seven plus a new placeholder bean
                    // named "更多", keeping the grid at eight cells. Eight or fewer tags are shown
                    // as they are.
                    if(newChildren.size()>8){
                        ArrayList<VideoTreeTagBean.TagListBean.ChildrenBean> tempTagList = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            tempTagList.add(newChildren.get(i));
                        }
                        VideoTreeTagBean.TagListBean.ChildrenBean childrenBean = new VideoTreeTagBean.TagListBean.ChildrenBean();
                        childrenBean.setName("更多");
                        tempTagList.add(childrenBean);
                        videoTag = new VideoTagAdapter(CourseVideoHomeActivity.this, tempTagList, R.layout.item_gv_class_tag, titleIcon_e);
                        gv1.setAdapter(videoTag);
                    }else{
                        videoTag = new VideoTagAdapter(CourseVideoHomeActivity.this, newChildren, R.layout.item_gv_class_tag, titleIconAll);
                        gv1.setAdapter(videoTag);
                    }
                    // The last child is stored whatever its name, but only a child named "优选好课"
                    // starts the good-class query.
                    childrenBean = children.get(children.size()-1);
                    if(TextUtils.equals(childrenBean.getName(),"优选好课")){
                        setGoodClass(childrenBean);
                    }
                }
            }

        }
    }

    /**
     * Sends a QueryKnowledgeGroup request filtered only by the given tag's id, asking for courses
     * that have video, with the other filters left empty. The reply arrives on a Handler bound to
     * the looper of the thread that calls this method. That handler fills the lower grid.
     */
    public void setGoodClass(VideoTreeTagBean.TagListBean.ChildrenBean childrenBean){
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", true);
        json.put("tagIds", childrenBean.getId());
        json.put("haveBuy", false);
        OkHttpManager.sendLe(CourseVideoHomeActivity.this, json, "QueryKnowledgeGroup", new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The message object is turned into a string before fastjson parses it
                        // into the group result.
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            // Only a reply with result code 0 hides the loading view; any other
                            // reply leaves it visible.
                            loading.setVisibility(View.GONE);
                            knowledgeGroupListVideo = courseGroupChild.getKnowledgeGroupList();

                            if (knowledgeGroupListVideo != null && knowledgeGroupListVideo.size() > 0) {
                                if(knowledgeGroupListVideo.size()>4){
                                    List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupListTemp = new ArrayList<>();
                                    // Takes the last four groups in reverse order. Example: with
                                    // six groups, i runs 5, 4, 3, 2 and stops once i reaches size
                                    // - 5 = 1.
                                    for (int i = knowledgeGroupListVideo.size()-1; i > knowledgeGroupListVideo.size()-5; i--) {
                                        knowledgeGroupListTemp.add(knowledgeGroupListVideo.get(i));
                                    }
                                    goodAdapter = new GoodClassAdapter(CourseVideoHomeActivity.this, knowledgeGroupListTemp, R.layout.item_new_course_type);
                                }else{
                                    goodAdapter = new GoodClassAdapter(CourseVideoHomeActivity.this, knowledgeGroupListVideo, R.layout.item_new_course_type);
                                }
                                gv2.setAdapter(goodAdapter);
                            }
                        }
                        break;
                }
            }
        });
    }
    /**
     * Requests the video tag tree from the server.
     */
    private void queryVideoTag() {
        JSONObject json = new JSONObject();
        json.put("treeView", true);
        OkHttpManager.sendLe(CourseVideoHomeActivity.this, json, "QueryKnowledgeTag", new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case OkHttpManager.ok_success:

                        // A successful reply replaces treeTagBean and children with the freshly
                        // parsed tree.
                        treeTagBean = gson.fromJson("" + msg.obj, VideoTreeTagBean.class);
                        if (treeTagBean != null && treeTagBean.getResultCode() == 0) {
                            List<VideoTreeTagBean.TagListBean> tagList = treeTagBean.getTagList();
                            if (tagList != null && tagList.size() > 0) {
                                children = tagList.get(0).getChildren();
                                if (children != null && children.size() > 0) {
                                    if(children.size() >8){
                                        ArrayList<VideoTreeTagBean.TagListBean.ChildrenBean> tempTagList = new ArrayList<>();
                                        for (int i=0;i<7;i++){
                                            tempTagList.add(children.get(i));
                                        }
                                        VideoTreeTagBean.TagListBean.ChildrenBean childrenBean = new VideoTreeTagBean.TagListBean.ChildrenBean();
                                        childrenBean.setName("更多");
                                        tempTagList.add(childrenBean);
                                        gv1.setAdapter(videoTag);
                                    }else{
                                        gv1.setAdapter(videoTag);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            setGoodClass(childrenBean);
        }
    }
    /**
     * Fills each upper-grid cell with the tag name and an icon chosen by comparing that name
     * against fixed labels. A name with no match, including a null name, gets the foreign-exchange
     * icon. A null name is shown as the text "null" because it is concatenated to an empty string.
     */
    class VideoTagAdapter extends CommAdapter<VideoTreeTagBean.TagListBean.ChildrenBean>{
        private int[] icon;
        public VideoTagAdapter(Context context, List<VideoTreeTagBean.TagListBean.ChildrenBean> mDatas, int layoutId,int[] icon) {
            super(context, mDatas, layoutId);
            this.icon=icon;
        }
        @Override
        public void convert(ViewHolder holder, VideoTreeTagBean.TagListBean.ChildrenBean childrenBean, int position) {
            TextView title_tag = holder.getView(R.id.tv_video_tag_title);
            ImageView iv_icon = holder.getView(R.id.iv_icon_video_first_tag);
            String name = childrenBean.getName();
            title_tag.setText(""+name);
            if(TextUtils.equals(name,"外汇")){
                iv_icon.setImageResource(R.mipmap.icon_foreign_exchange);
            }else if(TextUtils.equals(name,"商品")){
                iv_icon.setImageResource(R.mipmap.iocn_commodity);
            }else if(TextUtils.equals(name,"贵金属")){
                iv_icon.setImageResource(R.mipmap.icon_precious_metals);
            }else if(TextUtils.equals(name,"期货")){
                iv_icon.setImageResource(R.mipmap.icon_qihuo);
            }else if(TextUtils.equals(name,"证券")){
                iv_icon.setImageResource(R.mipmap.icon_securities);
            }else if(TextUtils.equals(name,"基金")){
                iv_icon.setImageResource(R.mipmap.icon_fund);
            }else if(TextUtils.equals(name,"金融谈资")){
                iv_icon.setImageResource(R.mipmap.icon_financial_talks);
            }else if(TextUtils.equals(name,"更多")){
                iv_icon.setImageResource(R.mipmap.icon_more_video_tag);
            }else if(TextUtils.equals(name,"保险")){
                iv_icon.setImageResource(R.mipmap.icon_insurance);
            }else if(TextUtils.equals(name,"文化")){
                iv_icon.setImageResource(R.mipmap.icon_culture);
            }else if(TextUtils.equals(name,"理财")){
                iv_icon.setImageResource(R.mipmap.icon_financial_management);
            }else if(TextUtils.equals(name,"贷款")){
                iv_icon.setImageResource(R.mipmap.icon_loan);
            }else{
                iv_icon.setImageResource(R.mipmap.icon_foreign_exchange);
            }
        }
    }
    /**
     * Fills each lower-grid cell with the group's cover image, title, buy-reward value and price.
     */
    class GoodClassAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean>{
        public GoodClassAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, int position) {
            ImageView   icon  = holder.getView(R.id.iv_course_new_pre);
            TextView    title = holder.getView(R.id.tv_course_new_title);
            TextView    score = holder.getView(R.id.tv_course_new_score);
            TextView    price = holder.getView(R.id.tv_course_new_price);
             // The cover loads through Glide with full disk caching and a placeholder image while
             // loading. All corners are rounded with a radius of 30 and no margin.
             Glide.with(context)
                    .load(knowledgeGroupListBean.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            score.setText(knowledgeGroupListBean.getBuyReward()+"");
            // The price is held in hundredths and divided as a float. For example, 1990 shows as
            // ¥19.9 and 2000 shows as ¥20.0.
            price.setText("¥"+knowledgeGroupListBean.getPrice()/100f);
        }
    }

}
