/*
 * Supplies no view, because makeView returns null, and initFunction does nothing.
 */
package com.rallevo.leintegration.fragment.homepage;

import android.view.View;

import com.rallevo.leintegration.basic.BaseFragment;

public class TestFragment extends BaseFragment {
    @Override
    public View makeView() {
        return null;
    }

    @Override
    public void initFunction() {

    }
}
