/*
 * Builds a contract detail screen from intent extras: the title gets the name and a text view gets
 * the code. When an id is present, a three-page pager of K-line charts and an introduction view
 * are added. The tabs and the pager stay in step both ways: a tab click moves the pager, and a
 * page change recolours the tabs. With no id the chart area is hidden and setup stops, so neither
 * the adapter nor the tab listeners are attached.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallevo.leintegration.Bussiness.fragment.K15_Fragment;
import com.rallevo.leintegration.Bussiness.fragment.K30_Fragment;
import com.rallevo.leintegration.Bussiness.fragment.K5_Fragment;
import com.rallevo.leintegration.Bussiness.page.IntroducePager;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.view.TitleBar;

/**
 * 合约详情：名称、代码，5/15/30 分钟 K 线和合约介绍。
 * 行情列表传 ID（合约 id）、name、code，持仓列表传 ID、name、openCode。
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String id = getIntent().getStringExtra("ID");
        String code = getIntent().getStringExtra("code");
        // The market list sends "code" and the position list sends "openCode"; if both are missing
        // the code view receives null and shows nothing.
        if (code == null) {
            code = getIntent().getStringExtra("openCode");
        }

        TitleBar title = (TitleBar) findViewById(R.id.detail_title);
        title.setTextTitle(getIntent().getStringExtra("name"));
        title.setBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.detail_code)).setText(code);

        tabs = new TextView[]{(TextView) findViewById(R.id.detail_tab_k5),
                (TextView) findViewById(R.id.detail_tab_k15), (TextView) findViewById(R.id.detail_tab_k30)};
        pager = (ViewPager) findViewById(R.id.detail_pager);
        // 持仓里找不到对应合约时没有 ID，只显示名称和代码
        if (TextUtils.isEmpty(id)) {
            findViewById(R.id.detail_charts).setVisibility(View.GONE);
            return;
        }
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none of the
        // chart fragments is destroyed while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new ChartAdapter(getSupportFragmentManager(), id));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager does not report its starting page through onPageSelected, so the first tab is
        // coloured here by hand.
        selectTab(0);

        FrameLayout intro = (FrameLayout) findViewById(R.id.detail_intro);
        intro.addView(new IntroducePager(this, id).getView());
    }

    @Override
    public void onClick(View v) {
        // Tab order k5, k15, k30 equals the adapter positions 0, 1, 2, so the clicked tab's index
        // is the page to show; false switches without the scroll animation.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                pager.setCurrentItem(i, false);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#D9271D") : Color.parseColor("#666666"));
        }
    }

    /**
     * 三个 K 线页，参数 "id" 为合约 id
     */
    private static class ChartAdapter extends FragmentPagerAdapter {
        private final String id;

        ChartAdapter(FragmentManager fm, String id) {
            super(fm);
            this.id = id;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg;
            // getCount is 3, so the final branch only receives position 2 and builds the 30-minute
            // chart.
            if (position == 0) {
                fg = new K5_Fragment();
            } else if (position == 1) {
                fg = new K15_Fragment();
            } else {
                fg = new K30_Fragment();
            }
            // Every chart fragment gets the same contract id under "id"; FragmentPagerAdapter
            // calls getItem only when it has no fragment for that position yet.
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
