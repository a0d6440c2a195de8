/*
 * Shows a list of free courses fetched from the server and opens a course screen when a row is
 * tapped. onCreate binds the views, subscribes to the event bus and starts the first query. Each
 * successful response replaces the list adapter. A learn/unlearn event with a matching flag
 * repeats the query so the list reflects new study state. The adapter field is shared between the
 * network callback, which sets it, and the item click listener, which reads the tapped row from
 * it.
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
import android.widget.ListView;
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
import com.rallevo.leintegration.bean.CourseClassify;
import com.rallevo.leintegration.bean.CourseClassify.KnowledgeListBean;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFreeCourseActivity extends BaseActivity {

    @Bind(R.id.ll_course_free_empty)
    LinearLayout llCourseFreeEmpty;
    @Bind(R.id.tv_free_course)
    TextView tvFreeCourse;
    @Bind(R.id.lv_free_course)
    ListView listview;
    private FreeCourseAdapter freeCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_free_course);
        // Registering here must be paired with the unregister in onDestroy, or the bus keeps this
        // activity alive and keeps delivering events to it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The empty layout is shown while the list has no adapter or an empty one, so it is
        // visible until the first response with courses arrives.
        listview.setEmptyView(llCourseFreeEmpty);
        initData();
    }

    private void initData() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewFreeCourseActivity.this, CourseActivity.class);
                // The course screen gets three extras for the tapped row: its id, its title and
                // whether it has already been studied.
                intent.putExtra("id", freeCourseAdapter.getItem(position).getId());
                intent.putExtra("title", freeCourseAdapter.getItem(position).getTitle());
                intent.putExtra("isStudy", freeCourseAdapter.getItem(position).isHasStudy());
                startActivity(intent);
            }
        });

        queryCourse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void queryCourse() {
        JSONObject json = new JSONObject();
        // An empty classify id with query type 1 asks for the free course list rather than one
        // category.
        json.put("classifyId","");
        json.put("queryType",1);
        // A Handler built with no Looper argument uses the calling thread's Looper, so on the main
        // thread handleMessage runs there and may touch the views.
        OkHttpManager.sendLe(this,json,"QueryClassifyKnowledge",new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only the success code is handled, so on any other result the list keeps
                    // whatever it showed before.
                    case OkHttpManager.ok_success:
                        CourseClassify courseClassify = JSONObject.parseObject(msg.obj + "", CourseClassify.class);
                        if (courseClassify != null) {
                            List<KnowledgeListBean> knowledgeList = courseClassify.getKnowledgeList();
                            // Copying into a fresh list means a null or empty course list still
                            // gives the adapter a non-null, empty list, which shows the empty
                            // layout.
                            List<KnowledgeListBean> tempList = new ArrayList<>();

                            if (knowledgeList != null && knowledgeList.size() > 0) {
                                tempList.addAll(knowledgeList);
                            }
                            // Each response builds a new adapter rather than updating the old one,
                            // and the click listener picks up the new one through the field.
                            freeCourseAdapter = new FreeCourseAdapter(NewFreeCourseActivity.this, tempList, R.layout.item_course_learned);
                            listview.setAdapter(freeCourseAdapter);
                        }
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tv_free_course)
    public void onClick() {
        Intent intent = new Intent(this,InvestmentSchoolActivity.class);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void notifyAdapter(CourseLeanrUnLearnEvent event){
        // TextUtils.equals accepts a null flag, so an event without a flag does not throw and just
        // causes no refresh.
        if(TextUtils.equals(event.flag,"notifylearnunlearnui")){
            queryCourse();
        }
    }



    /**
     * Maps each course bean onto a row of the learned course layout, filling cover, title, intro
     * and reward text.
     */
    class FreeCourseAdapter extends CommAdapter<KnowledgeListBean> {

        /**
         * Kept so convert can hand Glide the context the adapter was built with.
         */
        private Context context;

        public FreeCourseAdapter(Context context, List<KnowledgeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, KnowledgeListBean knowledgeListBean,int position) {
            ImageView cover = holder.getView(R.id.iv_course_learn_cover);
            TextView title = holder.getView(R.id.tv_course_learn_title);
            TextView desc = holder.getView(R.id.tv_course_learn_desc);
            TextView sorce = holder.getView(R.id.tv_course_learn_sorce);
            // The placeholder shows until the cover loads, and caching with ALL keeps both the
            // downloaded and the resized image on disk.
            Glide.with(context)
                    .load(knowledgeListBean.getCover())
                    .placeholder(R.mipmap.yujiazai_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(cover);
            title.setText(knowledgeListBean.getTitle());
            desc.setText(knowledgeListBean.getIntro());
            // The reward total sits between a fixed prefix and suffix, so a total of 20 shows as
            // the prefix, then 20, then the suffix.
            sorce.setText("学习可获取"+knowledgeListBean.getTotalReward()+"积分");
        }
    }
}
