/*
 * Shows a static marketing page by inflating its layout in makeView; initFunction is empty, so the
 * page adds no behaviour.
 */
package com.rallevo.leintegration.fragment;

import android.view.View;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseFragment;

/**
 * BusinessPager 的第一页（营销）
 */
public class BusinessFragment extends BaseFragment {

    @Override
    public View makeView() {
        return View.inflate(getActivity(), R.layout.frag_business, null);
    }

    @Override
    public void initFunction() {

    }
}
