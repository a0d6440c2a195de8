/*
 * Shows two course pages, one per tab, in a ViewPager kept in step with a tab bar. initData adds
 * the two tab titles, backs the pager with MyPagerAdapter, and links the two views both ways:
 * paging moves the tab selection, and selecting a tab moves the pager. Before inflating the
 * layout, onCreate also creates and registers a WXAPI instance.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupClassifyBean;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.fragment.course.NewEasyBuyFragment;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.autolayout.AutoTabLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class NewEasyBuyActivity extends BaseActivity {

    @Bind(R.id.vp_easy_buy)
    ViewPager vp;
    @Bind(R.id.easy_buy_tablayout)
    AutoTabLayout tab;
    @Bind(R.id.title1)
    TitleBar title1;

    private ArrayList<HomeBean.ClassifyListBean> tabTitle;
    private ArrayList<String> title;
    private Boolean flag = false;
    private HomeBean homeBean;

    private String noncestr;
    private String pkg;
    private String sign;
    private String timestamp;
    private String partnerid;
    private String orderNo;
    private IWXAPI msgApi;
    private ArrayList<CourseGroupClassifyBean.ClassifyListBean> sucessTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_new_easy_buy);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        title = new ArrayList<>();
        title.add("初级课程");
        title.add("进阶课程");
        // Tabs are added in list order, so tab index i matches pager page i and the fragment's
        // positionTag.
        for (String s : title) {
            tab.addTab(tab.newTab().setText(s));
        }

        MyPagerAdapter myPagerAdapter= new MyPagerAdapter(getSupportFragmentManager(), title);
        vp.setAdapter(myPagerAdapter);
        // Swiping the pager updates the selected tab.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        // Selecting a tab moves the pager to the same index. Together with the page-change
        // listener above, this keeps both views on one index.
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
        // With only two pages, a limit of 2 keeps both fragments alive once the first is shown.
        vp.setOffscreenPageLimit(2);
        vp.setCurrentItem(0);

    }


    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<String> list;

        public MyPagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);

            this.list = list;
        }


        @Override
        public Fragment getItem(int position) {


            // Creates a new fragment on each call, and positionTag 0 or 1 tells it which tab it
            // belongs to. FragmentPagerAdapter calls this only when it has no fragment for that
            // position yet.
            Fragment fg = new NewEasyBuyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("positionTag",position);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // The page count follows the title list, which holds two entries here.
            return list.size();
        }


    }


}
