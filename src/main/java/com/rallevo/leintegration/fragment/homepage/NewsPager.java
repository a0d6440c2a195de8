/*
 * Inflates the news layout as this fragment's view and keeps it in a field. initFunction has
 * nothing to set up.
 */
package com.rallevo.leintegration.fragment.homepage;

import android.view.View;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseFragment;

public class NewsPager extends BaseFragment {
    private View view;
    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.viewpager_news, null);
        return view;
    }

    @Override
    public void initFunction() {

    }
}
