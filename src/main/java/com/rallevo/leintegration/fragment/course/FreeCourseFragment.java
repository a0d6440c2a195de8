/*
 * Lists the courses of one classify id, taken from the freeCourseId argument, and opens
 * CourseActivity for a tapped course. initData first shows any JSON cached under the classify id
 * plus "freeCourse", then always calls queryCourse, whose success response replaces the adapter
 * and overwrites that cache entry. freeCourseAdapter is the shared state: the click listener reads
 * items from whichever adapter was set last. initView must run before initData because initData
 * uses listview.
 */
package com.rallevo.leintegration.fragment.course;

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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.activity.FreeCourseActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.CourseClassify;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeCourseFragment extends BaseFragment {

    private View view;
    private LinearLayout empty;
    /**
     * Host activity; the cast in initData throws ClassCastException if the fragment sits in any
     * other activity.
     */
    private FreeCourseActivity activity;
    private ListView listview;
    private ArrayList<String> list = new ArrayList<>();
    private String classifyId;
    /**
     * Set from the cache or the network; the click listener reads tapped items from it.
     */
    private FreeCourseAdapter freeCourseAdapter;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_fres_course, null);
        return view;
    }

    @Override
    public void initFunction() {
        initView();
        initData();
    }

    private void initData() {
        activity = (FreeCourseActivity) getActivity();
        Bundle arguments = getArguments();
        classifyId = (String) arguments.get("freeCourseId");//分类ID

        //先从缓存里面匹配
        String jsonCache = LRCCacheUtil.from(activity).getJsonLruCache(classifyId + "freeCourse");
        if (!TextUtils.isEmpty(jsonCache)) {
            //解析
            CourseClassify classify = JSONObject.parseObject(jsonCache, CourseClassify.class);
            if (classify != null) {
                List<CourseClassify.KnowledgeListBean> knowledgeList = classify.getKnowledgeList();
                // An empty or missing cached list sets no adapter, so the list stays as it was
                // until queryCourse answers.
                if (knowledgeList != null && knowledgeList.size() > 0) {
                    freeCourseAdapter = new FreeCourseAdapter(getActivity(), knowledgeList, R.layout.item_course_learned);
                    listview.setAdapter(freeCourseAdapter);
                }
            }
        }
        queryCourse();
    }

    //查询分类下的课程
    private void queryCourse() {
        JSONObject object = new JSONObject();
        object.put("classifyId", classifyId);
        // Only success is handled below; on other results the list keeps the cached content, if
        // any.
        object.put("queryType", 1);
        OkHttpManager.sendLe(activity, object, "QueryClassifyKnowledge", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        String data = "" + msg.obj;
                        CourseClassify classify = JSONObject.parseObject(data, CourseClassify.class);
                        if (classify != null) {
                            //添加缓存
                            LRCCacheUtil.from(activity).addJsonLruCache(classifyId + "freeCourse", data);
                            List<CourseClassify.KnowledgeListBean> knowledgeList = classify.getKnowledgeList();
                            List<CourseClassify.KnowledgeListBean> tempList = new ArrayList<>();
                            // A null or empty list still sets an adapter, over an empty copy, so
                            // the empty layout replaces any cached courses.
                            if (knowledgeList != null && knowledgeList.size() > 0) {
                                tempList.addAll(knowledgeList);
                            }
                            freeCourseAdapter = new FreeCourseAdapter(getActivity(), tempList, R.layout.item_course_learned);
                            listview.setAdapter(freeCourseAdapter);
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        listview = (ListView) view.findViewById(R.id.lv_free_course);
        empty = (LinearLayout) view.findViewById(R.id.ll_course_free_empty);
        listview.setEmptyView(empty);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击查看课程详情
                Intent intent = new Intent(activity, CourseActivity.class);
                // The tapped position indexes freeCourseAdapter; its id, title and study flag go
                // to CourseActivity as extras.
                intent.putExtra("id", freeCourseAdapter.getItem(position).getId());
                intent.putExtra("title", freeCourseAdapter.getItem(position).getTitle());
                intent.putExtra("isStudy", freeCourseAdapter.getItem(position).isHasStudy());
                startActivity(intent);
            }
        });
    }

    class FreeCourseAdapter extends CommAdapter<CourseClassify.KnowledgeListBean> {

        private Context context;

        public FreeCourseAdapter(Context context, List<CourseClassify.KnowledgeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, CourseClassify.KnowledgeListBean knowledgeListBean, int option) {
            ImageView cover = (ImageView) holder.getView(R.id.iv_course_learn_cover);
            TextView title = (TextView) holder.getView(R.id.tv_course_learn_title);
            TextView desc = (TextView) holder.getView(R.id.tv_course_learn_desc);
            TextView sorce = (TextView) holder.getView(R.id.tv_course_learn_sorce);
            // Glide shows the placeholder image until the cover loads, and caches the result on
            // disk.
            Glide.with(context).load(knowledgeListBean.getCover()).placeholder(R.mipmap.yujiazai_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
            title.setText(knowledgeListBean.getTitle());
            desc.setText(knowledgeListBean.getIntro());
            // Shows the total points for studying the course, e.g. 50 gives "学习可获取50积分".
            sorce.setText("学习可获取" + knowledgeListBean.getTotalReward() + "积分");
        }
    }
}
