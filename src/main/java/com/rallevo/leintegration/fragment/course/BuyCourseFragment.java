/*
 * Shows purchasable courses as a two-level list: grades are the groups and knowledge groups
 * (courses) are the children. On setup it reads the category id, phone number and position from
 * its arguments. If cached grade and course JSON are both present it draws them first, then always
 * asks the server for the grades and, after that succeeds, for all courses in the category.
 * Courses are bucketed by grade id, with unpurchased ones before purchased ones, into childData,
 * and a new CourseBuyAdapter is built from the grade list and childData. EventBus events let the
 * adapter request a redraw and the hosting activity request a full reload.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BuyClassActivity;
import com.rallevo.leintegration.activity.DetailCourseActivity;
import com.rallevo.leintegration.adpter.CourseBuyAdapter;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseGroupGrade;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyCourseFragment extends BaseFragment {

    /**
     * Inflated once and kept, so makeView returns the same root every time it is called.
     */
    private View view;
    private PinnedHeaderExpandableListView listview;
    /**
     * Index i holds the courses of grade i in the grade list given to the adapter; the child-click
     * handler and the pinned header both rely on this alignment.
     */
    private ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData;
    /**
     * Stays null until setExbandAdapter runs; NotifyAdapter checks for null before touching it.
     */
    public CourseBuyAdapter courseBuyAdapter;
    /**
     * Assigned by casting getActivity(), so the fragment must be hosted by BuyClassActivity or
     * initData throws ClassCastException.
     */
    private BuyClassActivity activity;
    private LinearLayout empty;
    /**
     * Not used here except to be passed unchanged to every CourseBuyAdapter.
     */
    private String postion;
    private String phoneNum;
    private String classifyId;

    @Override
    public View makeView() {
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_buy_course, null);
        }
        return view;
    }

    @Override
    public void initFunction() {
        // initView must run first, because initData installs listeners on listview.
        initView();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so both subscriber methods below receive
        // events during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        activity = (BuyClassActivity) getActivity();
        //分类id，根据分类id去各自查询年级获得子项
        Bundle arguments = getArguments();
        // getArguments() must be non-null and hold String values under these three keys.
        classifyId = (String) arguments.get("groupId");
        phoneNum = (String) arguments.get("phoneNum");
        postion = (String) arguments.get("position");
        //取出缓存
        String gradeCatch = LRCCacheUtil.from(getActivity()).getJsonLruCache(classifyId + "grade" + phoneNum);
        // Cached data is drawn only when both entries are non-empty; the empty strings written
        // after empty server replies make this path skip.
        if (!TextUtils.isEmpty(gradeCatch)){
            String cacheChild = LRCCacheUtil.from(getActivity()).getJsonLruCache(classifyId + "child" + phoneNum);
            if (!TextUtils.isEmpty(cacheChild)) {
                initOldData(gradeCatch,cacheChild);
            }
        }
        //查询年级分类并显示
        queryExpapndHeader();
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                //获得分组的数量
                int count = listview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        listview.collapseGroup(i);
                    }
                }
            }
        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(activity,DetailCourseActivity.class);
                // The indices map straight into childData because the adapter was built from the
                // same lists.
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = childData.get(groupPosition).get(childPosition);
                intent.putExtra("childData",knowledgeGroupListBean);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
    /**
     * Scratch lists reused for each grade; new instances are made on every pass because allList
     * itself is stored in childData.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> tempList;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> allList;
    /**
     * Builds the same grade-to-course grouping as queryExpapndChild, but from the cached JSON
     * strings.
     */
    private void initOldData(String gradeJson, String childJson) {
        CourseGroupGrade courseGroupGrade = JSONObject.parseObject(gradeJson, CourseGroupGrade.class);
        if (courseGroupGrade != null) {
            List<CourseGroupGrade.GradeListBean> gradeList = courseGroupGrade.getGradeList();
            // Reset before the checks, so an empty grade list leaves childData empty and no
            // adapter is set.
            childData = new ArrayList<>();
            if (gradeList != null && gradeList.size() > 0) {
                CourseGroupChild courseGroupChild = JSONObject.parseObject(childJson, CourseGroupChild.class);
                if (courseGroupChild != null) {
                    List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                    if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                        //循环年级集合，根据年级id填充子项数据
                        for (int i = 0; i < gradeList.size(); i++) {
                            CourseGroupGrade.GradeListBean gradeListBean = gradeList.get(i);
                            String gradeId = gradeListBean.getId();
                            tempList = new ArrayList<>();
                            purchasedList = new ArrayList<>();
                            unpurchasedList = new ArrayList<>();
                            allList = new ArrayList<>();
                            // TextUtils.equals also matches two null ids; a course whose grade id
                            // matches no grade is left out.
                            for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                                String itemGradeId = knowledgeGroupListBean.getGradeId();
                                knowledgeGroupListBean.isPurchased();
                                if (TextUtils.equals(gradeId, itemGradeId)) {
                                    tempList.add(knowledgeGroupListBean);
                                }
                            }
                            for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : tempList) {
                                boolean purchased = knowledgeGroupListBean.isPurchased();
                                if (purchased) {
                                    purchasedList.add(knowledgeGroupListBean);
                                } else {
                                    unpurchasedList.add(knowledgeGroupListBean);
                                }
                            }
                            // Unpurchased courses come first and purchased ones after, each group
                            // keeping the order the server returned.
                            allList.addAll(unpurchasedList);
                            allList.addAll(purchasedList);
                            childData.add(allList);
                        }
                        if (gradeList != null && gradeList.size() > 0) {
                            //填充适配器，显示数据
                            setExbandAdapter(gradeList);
                        }
                    }
                }
            }
        }
    }

    //查询年级分类并显示
    private void queryExpapndHeader() {
        JSONObject json = new JSONObject();
        // An empty gradeId asks for every grade.
        json.put("gradeId", "");//不传参数，查询全部年级
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeGroupGrade", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case OkHttpManager.ok_fail: {
                        // On failure the current adapter, whether from cache or an earlier load,
                        // stays on screen.
                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                        break;
                    }
                    case OkHttpManager.ok_success: {
                        // Concatenating with "" turns msg.obj into a String before it is parsed.
                        CourseGroupGrade courseGroupGrade = JSONObject.parseObject(msg.obj + "", CourseGroupGrade.class);
                        if (courseGroupGrade != null) {
                            List<CourseGroupGrade.GradeListBean> gradeList = courseGroupGrade.getGradeList();
                            if (gradeList != null && gradeList.size() > 0) {
                                // The raw response is cached only for a non-empty grade list, so
                                // initData can draw it on the next launch.
                                LRCCacheUtil.from(getActivity()).addJsonLruCache(classifyId + "grade" + phoneNum,(msg.obj+""));
                                // The course query is chained here and receives this gradeList, so
                                // the courses are grouped against the freshly loaded grades.
                                queryExpapndChild(gradeList);
                            } else {
                                // Storing "" makes initData's isEmpty check skip the cache next
                                // time; the adapter with null lists leaves no groups, so the empty
                                // view appears.
                                LRCCacheUtil.from(getActivity()).addJsonLruCache(classifyId + "grade" + phoneNum,"");
                                listview.setAdapter(new CourseBuyAdapter(activity,activity,null,null,postion));
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    //查询年级下的子项数据
    private void queryExpapndChild(List<CourseGroupGrade.GradeListBean> gradeList) {
        JSONObject json = new JSONObject();
        // Empty knowledgeGroupId and gradeId leave those filters open; only classifyId narrows the
        // result to this category.
        json.put("knowledgeGroupId", "");//不传参数，查询全部
        json.put("classifyId", classifyId);
        json.put("gradeId", "");
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail: {
                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                        break;
                    }
                    case OkHttpManager.ok_success: {
                        CourseGroupChild courseGroupChild = JSONObject.parseObject(msg.obj + "", CourseGroupChild.class);
                        if (courseGroupChild != null) {
                            List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                            if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                                // Cached only when at least one course came back, mirroring the
                                // grade cache rule.
                                LRCCacheUtil.from(getActivity()).addJsonLruCache(classifyId + "child" + phoneNum,(msg.obj+""));
                                // A new list replaces the old one; the previous adapter keeps its
                                // own reference until setExbandAdapter installs a new adapter.
                                childData = new ArrayList<>();
                                //循环年级集合，根据年级id填充子项数据
                                for (int i = 0; i < gradeList.size(); i++) {
                                    CourseGroupGrade.GradeListBean gradeListBean = gradeList.get(i);
                                    String gradeId = gradeListBean.getId();
                                    tempList = new ArrayList<>();
                                    purchasedList = new ArrayList<>();
                                    unpurchasedList = new ArrayList<>();
                                    allList = new ArrayList<>();
                                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                                        String itemGradeId = knowledgeGroupListBean.getGradeId();
                                        knowledgeGroupListBean.isPurchased();
                                        if (TextUtils.equals(gradeId, itemGradeId)) {
                                            tempList.add(knowledgeGroupListBean);
                                        }
                                    }
                                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : tempList) {
                                        boolean purchased = knowledgeGroupListBean.isPurchased();
                                        if (purchased) {
                                            purchasedList.add(knowledgeGroupListBean);
                                        } else {
                                            unpurchasedList.add(knowledgeGroupListBean);
                                        }
                                    }
                                    allList.addAll(unpurchasedList);
                                    allList.addAll(purchasedList);
                                    childData.add(allList);
                                }
                                // gradeList is non-empty here, because this query only starts
                                // after a non-empty grade list.
                                if (gradeList != null && gradeList.size() > 0) {
                                    //填充适配器，显示数据
                                    setExbandAdapter(gradeList);
                                }
                            } else {
                                // Clearing the course cache stops initData from drawing stale
                                // courses, since both cache entries must be non-empty.
                                LRCCacheUtil.from(getActivity()).addJsonLruCache(classifyId + "child" + phoneNum,"");
                                listview.setAdapter(new CourseBuyAdapter(activity,activity,null,null,postion));
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    private void setExbandAdapter(List<CourseGroupGrade.GradeListBean> gradeList) {
        // A new adapter is built on every load and replaces the field, so NotifyAdapter and the
        // pinned header always use the latest one.
        courseBuyAdapter = new CourseBuyAdapter(activity,activity,gradeList, childData,postion);
        listview.setAdapter(courseBuyAdapter);
        // Opening group 0 needs at least one grade, which both callers ensure; it also fires the
        // expand listener, which collapses the others.
        listview.expandGroup(0);
        listview.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // The pinned header reuses the group row layout so that it looks like the group it
                // covers.
                ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.item_buy_course_group, null);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                RelativeLayout relativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_item_head_group);
                TextView tv_title = (TextView) headerView.findViewById(R.id.tv_course_group_title);
                TextView tv_desp = (TextView) headerView.findViewById(R.id.tv_course_group_desp);
                ImageView iv_flag = (ImageView) headerView.findViewById(R.id.iv_course_group_flag);
                // The title comes from the adapter's gradeList at the first visible group
                // position, and the count from that group's childData size, e.g. three courses
                // shows "共3套课程".
                tv_title.setText(courseBuyAdapter.gradeList.get(firstVisibleGroupPos).getName());
                tv_desp.setText("共" + courseBuyAdapter.childData.get(firstVisibleGroupPos).size() + "套课程");

                // The adapter's expand map is keyed by group position; without an entry for this
                // position the icon is left as it was.
                HashMap<Integer, Boolean> expand = courseBuyAdapter.expand;
                Boolean expanded = expand.get(firstVisibleGroupPos);
                if (expanded != null) {
                    if (expanded) {
                        iv_flag.setImageResource(R.mipmap.cion_up_3x);
                    } else {
                        iv_flag.setImageResource(R.mipmap.cion_down_3x);
                    }
                }
            }
        });
    }

    private void initView() {
        listview = (PinnedHeaderExpandableListView) view.findViewById(R.id.pex_listview);
        empty = (LinearLayout) view.findViewById(R.id.expand_empty);
        // Removing the default indicator leaves iv_flag in each header as the only expand/collapse
        // mark.
        listview.setGroupIndicator(null);
        // The empty view appears whenever the adapter reports zero groups, for example after an
        // empty server reply.
        listview.setEmptyView(empty);
    }

    //适配器点击事件，刷新页面
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyAdapter(CourseBuyAdapterEvent event) {
        // POSTING runs the handler on the thread that posted the event.
        String id = event.id;
        // Only the NOTIFYEXPAND id triggers a redraw; other ids on this event type are ignored.
        if (TextUtils.equals(id, Constant.NOTIFYEXPAND) && courseBuyAdapter != null) {
            courseBuyAdapter.notifyDataSetChanged();
        }
    }

    //收到activity的刷新消息，重新查询数据
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        // This literal id starts the full chain again: grades first, then courses, then a new
        // adapter.
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            queryExpapndHeader();
        }
    }
}
