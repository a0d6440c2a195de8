/*
 * Shows a course-purchase screen where a left-hand list of course grades drives a paged area of
 * per-grade fragments. When lazy loading fires, loadData binds the views first and then reads the
 * fragment arguments and requests the grade list from the "QueryKnowledgeGroupGrade" service. On
 * success, only grades whose names appear in textList are copied into gradeListTemp. That list
 * then backs both the left FirstAdapter and the MyPagerAdapter, so row N and page N refer to the
 * same grade. Tapping a row moves the pager to the same index.
 */
package com.rallevo.leintegration.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BuyClassActivity;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseGroupGrade;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyLazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewClassBuyFragment extends BaseLazyFragment {

    private View view;
    private ListView listview;
    private BuyClassActivity activity;
    private MyLazyViewPager vp;
    private FirstAdapter firstAdapter;

    private String classifyId;
    private String postion;
    private List<CourseGroupChild.KnowledgeGroupListBean> allList;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedList;

    private ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData;
    private LinearLayout all, loading;

    private int[] img = {R.mipmap.icon_chuji, R.mipmap.icon_zhongji, R.mipmap.icon_gaoji, R.mipmap.icon_video, R.mipmap.icon_zhongji, R.mipmap.icon_gaoji};
    private String[] intros;
    private List<CourseGroupChild.KnowledgeGroupListBean> tempList = new ArrayList<>();
    private List<CourseGroupGrade.GradeListBean> gradeList;
    private List<CourseGroupGrade.GradeListBean> gradeListTemp = new ArrayList<>();
    private ArrayList<String> textList = new ArrayList<>();

    @Override
    public View makeView() {
        // The view is inflated only once and then reused, so later calls return the same hierarchy
        // that initView already bound.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.frag_new_class_buy, null);
        }
        return view;
    }

    @Override
    protected void loadData() {
        // initView must run first because the network callback started from initData writes to
        // listview, loading, all and vp.
        initView();
        initData();
    }


    private void initView() {
        listview = (ListView) view.findViewById(R.id.lv_vp_new_class_buy);
        all = (LinearLayout) view.findViewById(R.id.class_buy_all);
        loading = (LinearLayout) view.findViewById(R.id.class_buy_loading);
        vp = (MyLazyViewPager) view.findViewById(R.id.vp_buy_class);
        // Keeps up to three pages on each side of the current one alive, so the three grade pages
        // are not rebuilt while the user switches between them.
        vp.setOffscreenPageLimit(3);

        // 左侧菜单条目点击时切换对应页面
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row index equals page index because both adapters are built from gradeListTemp
                // in the same order.
                vp.setCurrentItem(position);
            }
        });
        // 设置单选模式
        listview.setItemsCanFocus(true);
        // Single-choice mode lets the checked row stay highlighted, starting with the row set by
        // setItemChecked after data arrives.
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void initData() {
        activity = (BuyClassActivity) getActivity();
        Bundle arguments = getArguments();
        // This fragment's "groupId" argument is kept as classifyId and is later passed to each
        // page under the "classifyId" key.
        classifyId = (String) arguments.get("groupId");
        postion = (String) arguments.get("position");
        intros = (String[]) arguments.get("intro");
        // These three names act as a whitelist: grades returned by the server with any other name
        // are dropped.
        textList.add("初级课程");
        textList.add("中级课程");
        textList.add("高级课程");
        queryExpapndHeader();
    }

    private void queryExpapndHeader() {
        JSONObject json = new JSONObject();
        // An empty gradeId is sent to request grades without narrowing to a single one.
        json.put("gradeId", "");
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeGroupGrade", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //失败1
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                        break;
                    //失败2
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                        break;
                    //成功
                    case OkHttpManager.ok_success:
                        // The raw response is turned into a String by concatenation before
                        // fastjson parses it into CourseGroupGrade.
                        CourseGroupGrade gradeBean = JSONObject.parseObject("" + msg.obj, CourseGroupGrade.class);
                        if (gradeBean != null) {
                            gradeList = gradeBean.getGradeList();
                            childData = new ArrayList<>();
                            if (gradeList != null && gradeList.size() > 0) {
                                for (CourseGroupGrade.GradeListBean bean : gradeList) {
                                    // The name and id are copied into a new bean, so the order of
                                    // gradeListTemp follows the server's order, not the order of
                                    // textList.
                                    if (textList.contains(bean.getName())) {
                                        CourseGroupGrade.GradeListBean grade = new CourseGroupGrade.GradeListBean();
                                        grade.setName(bean.getName());
                                        grade.setId(bean.getId());
                                        gradeListTemp.add(grade);
                                    }
                                }
                                //自定义适配器
                                firstAdapter = new FirstAdapter(activity, gradeListTemp, R.layout.item_new_class_buy_left);
                                listview.setAdapter(firstAdapter);
                                listview.setItemChecked(0, true);
                                //隐藏等待、显示所有
                                loading.setVisibility(View.GONE);
                                all.setVisibility(View.VISIBLE);
                                //viewpage的适配
                                vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(), gradeListTemp));
                            }
                        }
                        break;
                }
            }
        });

    }

    class FirstAdapter extends CommAdapter<CourseGroupGrade.GradeListBean> {

        public FirstAdapter(Context context, List<CourseGroupGrade.GradeListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CourseGroupGrade.GradeListBean bean, int position) {
            TextView view = (TextView) holder.getView(R.id.item_tv_new_class_left_title);
            ImageView icon = (ImageView) holder.getView(R.id.item_iv_new_class_left_icon);
            view.setText(bean.getName());
            // Icons are picked by row position from img, which holds six entries, so row 0 uses
            // the first icon, row 1 the second, and so on.
            icon.setImageResource(img[position]);
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list instance given to FirstAdapter, so both adapters report the same
         * count.
         */
        public List<CourseGroupGrade.GradeListBean> gradeList;

        public MyPagerAdapter(FragmentManager fm, List<CourseGroupGrade.GradeListBean> gradeList) {
            super(fm);
            this.gradeList = gradeList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = new NewClassBuyFragmentItem();

            Bundle bundle = new Bundle();
            bundle.putString("classifyId", classifyId);
            // For example, page 1 gets the id of the second filtered grade as "groupId", along
            // with the outer classifyId.
            bundle.putString("groupId", gradeList.get(position).getId());
            bundle.putString("position", postion);
            // intros is indexed by page position, so the "intro" argument array needs at least as
            // many entries as there are filtered grades.
            bundle.putString("intro", intros[position]);
            // Stores the page index as a string, for example "2" for the third page.
            bundle.putString("positionTag", position + "");

            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return gradeList.size();
        }
    }

}
