/*
 * Template fragment. onCreateView returns whatever makeView builds, without using the inflater or
 * container. initFunction then runs in onActivityCreated, once the host activity's creation is
 * done, so setup code can use both the view and the activity.
 */
package com.rallevo.leintegration.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return makeView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFunction();
    }



    public abstract void initFunction();

    public abstract View makeView();
}
