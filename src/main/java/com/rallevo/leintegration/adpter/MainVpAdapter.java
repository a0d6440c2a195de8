/*
 * Pager adapter that serves fragments straight from a supplied list, where the page index equals
 * the list index.
 */
package com.rallevo.leintegration.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面四个标签页的适配器，页面顺序即列表顺序
 */
public class MainVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public MainVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached for the position yet,
        // so the list must already hold one for each page.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
