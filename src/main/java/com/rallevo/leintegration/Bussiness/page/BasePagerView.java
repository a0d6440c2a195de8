package com.rallevo.leintegration.Bussiness.page;

import android.view.View;

/**
 * 一页内容：子类在构造时建好自己的 View，由 getView 交给宿主
 */
public abstract class BasePagerView {

    public abstract View getView();
}
