/*
 * Shows a two-page ViewPager, with business and account fragments, under a RadioGroup of two
 * buttons, and keeps the two in sync both ways. Checking a button moves the pager, and selecting a
 * page checks its button. makeView inflates the layout into the view field, and initFunction then
 * finds the widgets in that view and builds the pages, so makeView must have run first.
 */
package com.rallevo.leintegration.fragment.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.fragment.BusinessFragment;
import com.rallevo.leintegration.fragment.MyAccountFragment;

import java.util.ArrayList;

public class BusinessPager extends BaseFragment {

    private ViewPager mPager;
    /**
     * Backs the adapter. Index 0 must stay the business page and index 1 the account page, because
     * both listeners hard-code that mapping.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BusinessFragment businessFragment;
    private MyAccountFragment myAccountFragment;
    private RadioGroup rg;
    private RadioButton rb1, rb2;
    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.viewpager_business, null);
        return view;
    }

    private void initPager() {
        mPager = (ViewPager) view.findViewById(R.id.pager_business);
        mPager.setCurrentItem(0);
        rb1 = (RadioButton) view.findViewById(R.id.rb_business);
        rb2 = (RadioButton) view.findViewById(R.id.rb_account);
        rg = (RadioGroup) view.findViewById(R.id.rg_business);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button id to page index. Any other id is ignored.
                switch (checkedId) {
                    case R.id.rb_business:
                        mPager.setCurrentItem(0);
                        break;
                    case R.id.rb_account:
                        mPager.setCurrentItem(1);
                        break;
                }
            }
        });
        businessFragment = new BusinessFragment();
        myAccountFragment = new MyAccountFragment();
        fragments.add(businessFragment);
        fragments.add(myAccountFragment);
        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager rather than the activity's.
        mPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void initFunction() {
        initPager();
    }

    /**
     * Serves pages straight from the fragments list, so the page order and the page count follow
     * the list as it was filled in initPager.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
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

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page index to button. Checking the button fires onCheckedChanged, which sets the
            // pager to the page it is already on.
            switch (position) {
                case 0:
                    rb1.setChecked(true);
                    break;
                case 1:
                    rb2.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
