package com.rallevo.leintegration.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 登录页的页卡适配器：页面就是传入的碎片列表
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so a fragment added to the caller's list shows up after
     * notifyDataSetChanged.
     */
    private List<Fragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
