/*
 * Builds a tab strip and a pager with one page per course classify. The classify list comes from
 * the JSON stored under "homeQuery" by SpUtils. Each page is an ItemCourseLearnFragment given that
 * classify's id and this fragment's own "courseType" argument. initFunction resolves the views
 * first and then fills them, so initView must stay before initData.
 */
package com.rallevo.leintegration.fragment.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewCourseActivity;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.util.SpUtils;

import java.util.List;

public class LearnedCourseFragment extends BaseFragment {


    private View view;
    private NewCourseActivity activity;
    private TabLayout tab;
    private HomeBean homeBean;
    private MyPagerAdapter myPagerAdapter;
    private ViewPager vp;

    private String courseType;
    private String position_flag;
    private String bundle;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_course_learned, null);
        return view;
    }

    @Override
    public void initFunction() {
        activity = (NewCourseActivity) getActivity();
        initView();
        initData();

    }

    private void initData() {
        Bundle arguments = getArguments();
        this.courseType = (String) arguments.get("courseType");
        this.position_flag = (String) arguments.get("position_flag");
        // When nothing is stored, no tabs or pages are built, but the rest of initData still runs.
        String homeQuery = SpUtils.getString(getActivity(), "homeQuery", "homeQuery");
        if (!TextUtils.isEmpty(homeQuery)) {
            homeBean = JSONObject.parseObject(homeQuery, HomeBean.class);
            List<HomeBean.ClassifyListBean> list = homeBean.getClassifyList();
            if (list != null && list.size() > 0) {
                // Up to 6 classifies share the width as fixed tabs; 7 or more make the strip
                // scrollable.
                if (list.size() > 6) {
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tab.setTabMode(TabLayout.MODE_FIXED);
                }
                for (HomeBean.ClassifyListBean classifyListBean : list) {
                    tab.addTab(tab.newTab().setText(classifyListBean.getName()));
                    myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), list);
                    vp.setAdapter(myPagerAdapter);
                    vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
                }
            }
        }
        // The initial page is taken from position_flag only when both arguments are present; a
        // value that is not an integer makes parseInt throw.
        if (courseType != null && position_flag != null) {
            vp.setCurrentItem(Integer.parseInt(position_flag), false);
        }
        // Keeps up to 5 pages on each side of the current one alive, so their loaded lists survive
        // switching tabs.
        vp.setOffscreenPageLimit(5);
        // Together with the page-change listener above, this keeps tab and pager in step in both
        // directions.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        tab = (TabLayout) view.findViewById(R.id.course_tablayout);
        vp = (ViewPager) view.findViewById(R.id.vp_learn_course);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public List<HomeBean.ClassifyListBean> list;

        public MyPagerAdapter(FragmentManager fm, List<HomeBean.ClassifyListBean> list) {
            super(fm);
            this.list = list;

        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for
            // the position yet, so each page's classify id is fixed when the page is first built.
            Fragment fg = new ItemCourseLearnFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classifyId", list.get(position).getId());
            bundle.putString("courseType", courseType);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
