/*
 * Builds a four-tab learning screen in which every tab is a course list page, told apart only by
 * its position. onCreate binds the views, then initData creates the tabs and the pager and links
 * them so swiping and tapping stay in step. A bottom text view opens the investment school screen.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.fragment.course.NewCourseLeanrFragment;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NewLearnActivity extends BaseActivity {


    @Bind(R.id.title1)
    TitleBar title1;
    @Bind(R.id.learn_tablayout)
    TabLayout tab;
    @Bind(R.id.viewPager_learn_class)
    ViewPager vp;
    @Bind(R.id.activity_new_learn)
    AutoLinearLayout activityNewLearn;
    @Bind(R.id.tv_new_learn_bottom)
    TextView goBuy;
    private ArrayList<String> title;
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_learn);
        // Binding must happen before initData and initListener, since both use the bound tab,
        // pager and bottom view.
        ButterKnife.bind(this);
        initData();
        initListener();

    }

    private void initListener() {
        goBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLearnActivity.this, InvestmentSchoolActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        title = new ArrayList<String>();
        title.add("全部");
        title.add("知识学堂");
        title.add("视频学堂");
        title.add("学习计划");

        // Tabs are added by hand from the same list the adapter counts, so tab index i always
        // matches page i.
        for (String tabTitle : title) {
            tab.addTab(tab.newTab().setText(tabTitle));
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), title);
        vp.setAdapter(myPagerAdapter);
        // This listener moves the tab indicator as the pager is swiped, and the tab listener below
        // moves the pager when a tab is tapped.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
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

        // With four pages, a limit of 4 on each side keeps every page's fragment alive, so
        // switching tabs does not rebuild their views.
        vp.setOffscreenPageLimit(4);
        // Passing false jumps to the first page without a scroll animation.
        vp.setCurrentItem(0,false);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Only the size of this list is used; the titles themselves are shown through the tabs,
         * not through this adapter.
         */
        public List<String> list;

        public MyPagerAdapter(FragmentManager fm,List<String> list) {
            super(fm);
            this.list = list;
        }

        /**
         * Each page is a new course fragment that learns its tab from the "position" argument, for
         * example 2 for the third tab. FragmentPagerAdapter calls this only when the fragment for
         * that position is not already in the FragmentManager.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fg =  new NewCourseLeanrFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    // Replaced at runtime by the listener set in initListener()
    @OnClick(R.id.tv_new_learn_bottom)
    public void onClick() {
    }
}
