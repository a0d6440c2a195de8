/*
 * Two flags drive the deferred load: isPrepared is raised once the activity is created and cleared
 * with the view, and isLoaded stops a second call. Both onActivityCreated and visibility changes
 * go through lazyLoad, which loads only when all three conditions hold.
 */
package com.rallevo.leintegration.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载：makeView 建视图，视图建好且页面第一次对用户可见时才调用一次 loadData。
 * 视图销毁后再建，会在再次可见时重新 loadData。
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean isPrepared;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are ignored; subclasses build the whole view themselves in
        // makeView.
        return makeView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Raised here rather than in onCreateView, so loadData runs only after the activity is
        // created and the view is in place.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this can arrive before the view exists; lazyLoad then does nothing, and
        // onActivityCreated checks again later.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so that a recreated view loads its data again when it next becomes
        // visible.
        isPrepared = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            // Set before loadData, so a visibility change that arrives while loading cannot start
            // a second load.
            isLoaded = true;
            loadData();
        }
    }

    public abstract View makeView();

    protected abstract void loadData();
}
