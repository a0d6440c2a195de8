/*
 * Shows the lessons of one course group as a single-choice list and reacts to taps on them. The
 * group data comes as a JSON string, either from the arguments read in initFunction or later from
 * a CoursePlanEvent posted on EventBus. Both paths go through setContentData, which parses the
 * JSON with Gson, builds the adapter, restores the checked row and installs the click listener. A
 * tap on a purchased group does one of two things: a lesson without a video ID opens
 * CourseActivity, and a lesson with one switches the video in the hosting CoursePlan activity.
 * initView must run before any parsing because setContentData writes to lv.
 */
package com.rallevo.leintegration.fragment.coursePlan;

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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.event.CoursePlanEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanContentFragment extends com.rallevo.leintegration.basic.BaseFragment {

    /**
     * Starts false, so taps only show the toast until a parsed group reports itself as purchased.
     */
    boolean purchased=false;
    private CallBack callBack;

    /**
     * The hosting activity; the cast in initFunction means this fragment throws ClassCastException
     * in any other host.
     */
    private com.rallevo.leintegration.activity.CoursePlan activity;
    private CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean;
    private CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean knowledgeListBean;

    private List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList;
    private String knowledge;
    /**
     * Index of the lesson to check and scroll to; Bundle.getInt returns 0 when the argument is
     * absent, so the first row is the default.
     */
    private int listPosition;

    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_course_plan_content, null);
        return view;
    }

    @Override
    public void initFunction() {
        activity = (com.rallevo.leintegration.activity.CoursePlan) getActivity();

        // initView comes first so lv exists before initData can call setContentData.
        initView();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    private Gson gson;
    /**
     * Holds the flag from the last CoursePlanEvent; only a true flag makes NotifyContent rebuild
     * the list.
     */
    boolean tag=false;

    private void initData() {
        gson=new Gson();
        Bundle arguments = getArguments();
        knowledge = arguments.getString("knowledge");
        listPosition = arguments.getInt("listPosition");
        // An empty or null string skips parsing, leaving the list without an adapter or click
        // listener.
        if(!TextUtils.isEmpty(knowledge)){
            setContentData(knowledge);
        }
    }

    /**
     * Only the first group in knowledgeGroupList is shown. If it has no lessons, the current
     * adapter and knowledgeList stay as they were. A new click listener replaces the old one on
     * every call.
     */
    private void setContentData(String knowledge) {
        CourseGroupChild courseGroupChild = gson.fromJson(knowledge, CourseGroupChild.class);
        List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
        if(knowledgeGroupList!=null&&knowledgeGroupList.size()>0){
            knowledgeGroupListBean = knowledgeGroupList.get(0);
            List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> lessons = knowledgeGroupListBean.getKnowledgeList();
            if(lessons!=null&&lessons.size()>0){
                knowledgeList = lessons;
                ContentAdapter contentAdapter = new ContentAdapter(getActivity(),knowledgeList,R.layout.item_video_list);
                lv.setAdapter(contentAdapter);
                // CHOICE_MODE_SINGLE from initView lets setItemChecked highlight exactly one row,
                // and setSelection scrolls to it. For example, listPosition 3 checks the fourth
                // row and brings it to the top.
                lv.setItemChecked(listPosition,true);
                lv.setSelection(listPosition);
            }
        }
        // If the new JSON has no group, purchased keeps the value taken from the group parsed
        // earlier.
        if(knowledgeGroupListBean!=null){
            purchased = knowledgeGroupListBean.isPurchased();
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String videoID = knowledgeList.get(position).getVideoID();
                final String groupId = knowledgeGroupListBean.getId();
                // Purchase is checked per group, not per lesson, so every row in the list shares
                // one answer.
                if(purchased) {
                    // A lesson with no video ID is opened in CourseActivity. Its id, title, row
                    // position and group id go in the extras, and isStudy is added only when the
                    // lesson is already studied.
                    if (TextUtils.isEmpty(videoID)) {
                        knowledgeListBean = knowledgeList.get(position);
                        final String lessonId = knowledgeListBean.getId();
                        final String title = knowledgeListBean.getTitle();
                        final boolean hasStudy = knowledgeListBean.isHasStudy();
                        Intent intent = new Intent(getActivity(), CourseActivity.class);
                        intent.putExtra("id", lessonId);
                        intent.putExtra("title", title);
                        intent.putExtra("key_detail_course", "key_detail_course");
                        intent.putExtra("position",position);
                        intent.putExtra("groupId",groupId);
                        if(hasStudy) {
                            intent.putExtra("isStudy",true);
                        }
                        startActivity(intent);
                    } else {
                        // A lesson with a video plays in place: the host's videoID field and
                        // player are updated, the row is checked, and the full list with the index
                        // goes to the host's getKnowledge.
                        activity.videoID = videoID;
                        activity.videoView.setVid(videoID);
                        lv.setItemChecked(position,true);
                        activity.getKnowledge(knowledgeList,position);
                    }
                }else{
                    ToastUtil.showShort(getActivity(), "您暂未购买，请购买后使用!");
                }
            }
        });
    }

    private void queryData() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", "");
        json.put("tagIds", "HJTD3");

        OkHttpManager.sendLe(getActivity(), json, "QueryKnowledgeGroup",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case OkHttpManager.ok_success:
                                System.out.println("课程组信息"+msg.obj);
                                CourseGroupChild courseGroupChild = JSONObject.parseObject(msg.obj + "", CourseGroupChild.class);
                                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = courseGroupChild.getKnowledgeGroupList().get(1);
                                List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList = knowledgeGroupListBean.getKnowledgeList();
                                break;
                        }
                    }
                });
    }

    public ListView lv;

    private void initView() {
        lv = (ListView)view.findViewById(R.id.lv_course_plan_content);
        // Single choice mode is what makes the setItemChecked calls highlight a row.
        lv.setItemsCanFocus(true);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    /**
     * Fills rows of item_video_list, reading each item from mDatas by position.
     */
    class ContentAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> {

        public ContentAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean knowledgeListBean, int position) {
            TextView title = (TextView) holder.getView(R.id.tv_title_video);
            TextView state = (TextView) holder.getView(R.id.tv_state_video);
            ImageView icon = (ImageView) holder.getView(R.id.iv_icon_video);
            ImageView doc = (ImageView) holder.getView(R.id.iv_icon_document);

            title.setText(mDatas.get(position).getTitle() + "");


            String playtime = mDatas.get(position).getPlaytime();
            String videoTime = mDatas.get(position).getVideoTime();
            // Rows with a video time show that time and the video icon. Rows without one get an
            // empty status text and the document icon instead.
            if(!TextUtils.isEmpty(videoTime)) {
                state.setText(videoTime+"");
                icon.setVisibility(View.VISIBLE);
                doc.setVisibility(View.GONE);
            }else{
                state.setText("");
                icon.setVisibility(View.GONE);
                doc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * POSTING delivers the event on the poster's thread. All three fields are overwritten even
     * when the tag is false.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyContent(CoursePlanEvent event){
        tag = event.tag;
        knowledge = event.data;
        listPosition = event.listPosition;

        if(tag) {
            if (!TextUtils.isEmpty(knowledge)) {
                setContentData(knowledge);
            }
        }
    }

    public void getKnowledgeList(int position) {
        callBack.getKnowledge(knowledgeList,position);
    }

    public interface CallBack{
        public void getKnowledge(List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList,int position);
    }
}
