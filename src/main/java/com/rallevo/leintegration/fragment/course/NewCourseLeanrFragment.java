/*
 * Shows one tab of a list of bought courses, picked by the integer "position" argument (0 to 3),
 * and opens a detail screen when a row is tapped. When the lazy base class calls loadData, the
 * views are bound, the tab index is read, a QueryHaveBoughtKnowledgeGroup request is sent with the
 * type and tagId filters for that tab, and its Handler parses the reply with Gson into groupList
 * and binds a new LearnAdapter. The click listener reads the same groupList by row position, so it
 * routes each tap by tab index and by that row's data. EventBus events with known flag strings
 * send the query again for the tabs they affect.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CoursePlan;
import com.rallevo.leintegration.activity.CourseTextActivity;
import com.rallevo.leintegration.activity.CourseVideoActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.LearnKnowledgeBean;
import com.rallevo.leintegration.event.CourseLeanrUnLearnEvent;
import com.rallevo.leintegration.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部、图文、视频、学习计划（已学）的fragment
 */

public class NewCourseLeanrFragment extends BaseLazyFragment {


    /**
     * Holds the last reply that parsed; the handler uses it only when it is non-null and its
     * resultCode is 0.
     */
    private LearnKnowledgeBean learnKnowledgeBean;
    private ListView lv;
    private LearnAdapter learnAdapter;
    private LinearLayout loading;
    private ImageView empty;
    /**
     * Rows bound to the list, replaced on each good reply and indexed by click position, so it
     * must stay the same list the adapter shows.
     */
    private List<LearnKnowledgeBean.KnowledgeGroupListBean> groupList;
    /**
     * Shared empty list, bound when a good reply has no rows, so the ListView falls back to its
     * empty image.
     */
    private List<LearnKnowledgeBean.KnowledgeGroupListBean> emptyList = new ArrayList<>();
    /**
     * Stays -1 until loadData reads the argument; a value outside 0 to 3 sends an empty filter
     * object and makes taps do nothing.
     */
    private int positionTag = -1;
    /**
     * Root from makeView; initView finds its children in it, so makeView must run before loadData.
     */
    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_new_course_learn,null);
        return view;
    }

    @Override
    protected void loadData() {
        // Views are bound before the query so the handler can use lv and loading, and the tab
        // index is read before queryData because the filters depend on it.
        initView();
        positionTag = getArguments().getInt("position");
        queryData();
        initListener();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tab 0 mixes all kinds: a group whose tagIDs contains "XXJH" opens CoursePlan,
                // else type "1" opens the text screen and type "2" the video screen, and any other
                // type does nothing.
                if (positionTag == 0){
                    String groupId = groupList.get(position).getId();
                    String title = groupList.get(position).getTitle();
                    String tagIDs = groupList.get(position).getTagIDs();
                    String type = groupList.get(position).getType();
                    if (tagIDs!= null&&tagIDs.contains("XXJH")){
                        Intent intent = new Intent(getActivity(), CoursePlan.class);
                        // CoursePlan gets the key "groupId" while the text and video screens get
                        // "groupID"; the keys differ only in case, so copy the key of the branch
                        // you extend.
                        intent.putExtra("title",title);
                        intent.putExtra("groupId",groupId);
                        startActivity(intent);
                    }else {
                        if (TextUtils.equals(type,"1")){
                            Intent intent = new Intent(getActivity(), CourseTextActivity.class);
                            intent.putExtra("groupID",groupId);
                            startActivity(intent);
                        }else if (TextUtils.equals(type,"2")){
                            Intent intent = new Intent(getActivity(), CourseVideoActivity.class);
                            intent.putExtra("groupID",groupId);
                            startActivity(intent);
                        }
                    }
                }else if (positionTag ==1){
                    String groupId = groupList.get(position).getId();
                    Intent intent = new Intent(getActivity(), CourseTextActivity.class);
                    intent.putExtra("groupID",groupId);
                    startActivity(intent);
                }else if (positionTag == 2){
                    String groupId = groupList.get(position).getId();
                    Intent intent = new Intent(getActivity(), CourseVideoActivity.class);
                    intent.putExtra("groupID",groupId);
                    startActivity(intent);
                }else if (positionTag == 3){
                    String groupId = groupList.get(position).getId();
                    String title = groupList.get(position).getTitle();
                    Intent intent = new Intent(getActivity(), CoursePlan.class);
                    intent.putExtra("title",title);
                    intent.putExtra("groupId",groupId);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        lv = (ListView) view.findViewById(R.id.lv_new_course_learn);
        loading = (LinearLayout) view.findViewById(R.id.loading_class_buy);
        empty = (ImageView) view.findViewById(R.id.empty_listview);
        // With the empty view set, binding an adapter over emptyList shows the empty image in
        // place of rows.
        lv.setEmptyView(empty);
    }


    private void queryData() {
        JSONObject json = new JSONObject();
        // The tagId sent for tab 3 is the same "XXJH" string the tab 0 click handler looks for in
        // tagIDs, so rows from both tabs with that tag lead to CoursePlan.
        if (positionTag == 0){
            json.put("type", "");
        }else if (positionTag == 1){
            json.put("type", "1");
            json.put("tagId", "");
        }else if (positionTag == 2){
            json.put("type", "2");
            json.put("tagId", "SPXT");
        }else if (positionTag == 3){
            json.put("type", "2");
            json.put("tagId", "XXJH");
        }
        // The reply comes back through this Handler; only ok_success is handled, so other message
        // codes leave the loading view showing.
        OkHttpManager.sendLe(getActivity(), json, "QueryHaveBoughtKnowledgeGroup",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case OkHttpManager.ok_success:

                                Gson gson = new Gson();
                                try {
                                    // Joining with an empty string turns msg.obj into text; a
                                    // parse exception is printed and learnKnowledgeBean keeps the
                                    // value it held before.
                                    learnKnowledgeBean = gson.fromJson("" + msg.obj, LearnKnowledgeBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A reply that fails this check only hides the loading view, so
                                // the adapter bound earlier stays on screen.
                                if (learnKnowledgeBean != null && learnKnowledgeBean.getResultCode() == 0) {
                                    groupList = learnKnowledgeBean.getKnowledgeGroupList();
                                    if (groupList != null && groupList.size() > 0) {
                                        // A new adapter is built for each reply, so the list it
                                        // shows is the same groupList object the click listener
                                        // indexes.
                                        learnAdapter = new LearnAdapter(getActivity(),groupList,R.layout.item_new_course_leanr);
                                        lv.setAdapter(learnAdapter);
                                        loading.setVisibility(View.GONE);
                                        lv.setVisibility(View.VISIBLE);
                                    } else {

                                        // Binding an empty adapter instead of keeping the old one
                                        // clears rows left from an earlier reply when a refresh
                                        // returns none.
                                        learnAdapter = new LearnAdapter(getActivity(),emptyList,R.layout.item_new_course_leanr);
                                        lv.setAdapter(learnAdapter);
                                        loading.setVisibility(View.GONE);
                                        lv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    try {
                                        // An exception from hiding the view is printed, not
                                        // thrown, so the handler still returns normally.
                                        loading.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                break;
                        }
                    }

                });
    }

    /**
     * POSTING runs this on the thread that posts the event. The flag "notifylearnunlearnui"
     * refreshes tabs 0 and 1, "notifyunlearnvideoui" refreshes tabs 0 and 2, and tab 3 or any
     * other flag causes no query.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void notifyAdapter(CourseLeanrUnLearnEvent event) {
        String flag = event.flag;
        if (TextUtils.equals(flag,"notifylearnunlearnui")){
            if (positionTag == 0||positionTag == 1){
                queryData();
            }
        }else if (TextUtils.equals(flag,"notifyunlearnvideoui")){
            if (positionTag == 0||positionTag == 2){
                queryData();
            }
        }

    }

    /**
     * 适配器
     */

    class LearnAdapter extends CommAdapter<LearnKnowledgeBean.KnowledgeGroupListBean> {
        private  Context context;
        /**
         * The context is kept because convert builds each row's Glide request from it.
         */
        public LearnAdapter(Context context,List<LearnKnowledgeBean.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context,mDatas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, LearnKnowledgeBean.KnowledgeGroupListBean knowledgeGroupListBean,int option) {
            ImageView  icon = (ImageView) holder.getView(R.id.iv_new_course_learn_cover);
            TextView  title = (TextView) holder.getView(R.id.tv_new_course_learn_title);
            TextView  intro = (TextView) holder.getView(R.id.tv_new_course_learn_intro);
            TextView  percent = (TextView) holder.getView(R.id.tv_new_course_learn_percent);
            // Full disk caching reuses covers across rebinds, and the placeholder shows until each
            // image loads.
            Glide.with(context)
                    .load(knowledgeGroupListBean.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.yujiazai_bg)
                    .into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            intro.setText(knowledgeGroupListBean.getIntro());

            //进度的改变
            List<LearnKnowledgeBean.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList =  knowledgeGroupListBean.getKnowledgeList();
            // This counts the studied items. For example, 3 studied out of 8 shows "已学习3/8课", and
            // 0 studied shows "从未开始学习". When the list is null or empty, the percent text is
            // cleared.
            int studiedCount = 0;
            if (knowledgeList != null&&knowledgeList.size()>0){
                for (LearnKnowledgeBean.KnowledgeGroupListBean.KnowledgeListBean listBean : knowledgeList) {
                    boolean hasStudy = listBean.isHasStudy();
                    if (hasStudy){
                        studiedCount++;
                    }
                }

                if (studiedCount != 0){
                    // The denominator is the full size of knowledgeList, counting unstudied items
                    // as well.
                    percent.setText("已学习"+studiedCount+"/"+knowledgeList.size()+"课");
                }else {
                    percent.setText("从未开始学习");
                }
            }else {
                percent.setText("");
            }
        }
    }
}
