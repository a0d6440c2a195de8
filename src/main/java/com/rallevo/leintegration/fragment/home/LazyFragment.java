/*
 * Calls lazyLoad every time setUserVisibleHint reports the fragment visible, so subclasses must
 * tolerate repeated calls and calls before their views exist.
 */
package com.rallevo.leintegration.fragment.home;

import android.support.v4.app.Fragment;

/**
 * 懒加载：页面对用户可见时才调用 lazyLoad
 */
public abstract class LazyFragment extends Fragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
