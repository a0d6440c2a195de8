/*
 * Inflates the account layout in makeView and leaves initFunction empty, so the page shows only
 * what the layout itself holds.
 */
package com.rallevo.leintegration.fragment;

import android.view.View;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseFragment;

/**
 * BusinessPager 的第二页（我的账户）
 */
public class MyAccountFragment extends BaseFragment {

    @Override
    public View makeView() {
        return View.inflate(getActivity(), R.layout.frag_my_account, null);
    }

    @Override
    public void initFunction() {

    }
}
