/*
 * Shows free courses as tabs over a ViewPager, with one page per category taken from the cached
 * home JSON stored under "homeQuery". onCreate binds the views with ButterKnife, then initData
 * parses the cache into a HomeBean, adds one tab per category and installs an adapter. The adapter
 * builds a FreeCourseFragment for each category, carrying that category's id. Tab taps move the
 * pager and swipes move the tab indicator, which keeps the two in step. The tv_free_course link
 * opens InvestmentSchoolActivity.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.fragment.course.FreeCourseFragment;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FreeCourseActivity extends BaseActivity {
    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.free_tablayout)
    TabLayout tab;
    @Bind(R.id.vp_free_course)
    ViewPager vp;
    @Bind(R.id.tv_free_course)
    TextView tvFreeCourse;
    private HomeBean homeBean;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<HomeBean.ClassifyListBean> tabTitlefree;
    private ArrayList<String> title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_course);
        // Binding must follow setContentView because the bound ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        String home = SpUtils.getString(this, "homeQuery", "homeQuery");
        // If the cached text is empty or null, no tabs are added and the pager gets no adapter,
        // though the listeners below are still set.
        if (!TextUtils.isEmpty(home)) {
            homeBean = JSONObject.parseObject(home, HomeBean.class);
            List<HomeBean.ClassifyListBean> classifyList = homeBean.getClassifyList();
            if (classifyList != null && classifyList.size() > 0) {
                // More than six categories switch to scrolling tabs. For example, 7 categories
                // scroll while 6 share the width in fixed mode.
                if (classifyList.size() > 6) {
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tab.setTabMode(TabLayout.MODE_FIXED);
                }
                for (HomeBean.ClassifyListBean classify : classifyList) {
                    tab.addTab(tab.newTab().setText(classify.getName()));
                    // The adapter receives the whole classifyList, so its page count matches the
                    // number of tabs added.
                    myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), classifyList);
                    vp.setAdapter(myPagerAdapter);
                    vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
                }
            }
        }

        // This listener covers the tab-to-pager direction. The TabLayoutOnPageChangeListener added
        // above covers the other direction.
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
        // Up to two pages on each side of the current one stay alive, so nearby pages are not
        // recreated when the user swipes back.
        vp.setOffscreenPageLimit(2);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<HomeBean.ClassifyListBean> list;
        public MyPagerAdapter(FragmentManager fm, List<HomeBean.ClassifyListBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment yet
            // for the position. The category id travels in the arguments under "freeCourseId".
            Fragment fg = new FreeCourseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("freeCourseId", list.get(position).getId());
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // list is never null here, because the adapter is only built once classifyList is
            // known to be non-null and non-empty.
            return list.size();
        }

    }

    @OnClick(R.id.tv_free_course)
    public void onClick() {
        // Each tap starts a new InvestmentSchoolActivity. No extras are passed.
        Intent intent = new Intent(this, InvestmentSchoolActivity.class);
        startActivity(intent);
    }
}
