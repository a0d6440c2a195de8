/*
 * Wires a BusinessUserInfo screen to its layout: bind looks up each view by resource id, casts it
 * to the type of the matching field on the target and stores it there, and attaches click
 * forwarding to the four views that open dialogs or screens. unbind clears those same fields
 * again, so bind must run before any of the fields are used. Between the two calls the target
 * holds direct references to the views found in the source.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The type parameter lets the same binder fill a BusinessUserInfo or any subclass of it, since it
 * only touches fields and the onClick method declared there.
 */
public class BusinessUserInfo$$ViewBinder<T extends BusinessUserInfo> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs each lookup in a fixed order. The first id that cannot be found stops binding with an
     * error that quotes the description string, so fields earlier in the list may already be set
     * when that happens.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener below is attached to the view
        // found just before it. A listener must therefore stay directly after its own lookup.
        View view;
        view = finder.findRequiredView(source, R.id.tv_total_score, "field 'tvTotalScore'");
        target.tvTotalScore = finder.castView(view, R.id.tv_total_score, "field 'tvTotalScore'");
        view = finder.findRequiredView(source, R.id.tv_avilable_score, "field 'tvAvilableScore'");
        target.tvAvilableScore = finder.castView(view, R.id.tv_avilable_score, "field 'tvAvilableScore'");
        // The description also names the onClick method because this view gets a listener below.
        // That text appears in the error if the view is missing.
        view = finder.findRequiredView(source, R.id.tv_domestic_open, "field 'tvDomesticOpen' and method 'onClick'");
        target.tvDomesticOpen = finder.castView(view, R.id.tv_domestic_open, "field 'tvDomesticOpen'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap does not open two dialogs. doClick passes the clicked view
        // on to target.onClick, which tells the four sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_domestic_allcount, "field 'tvDomesticAllcount'");
        target.tvDomesticAllcount = finder.castView(view, R.id.tv_domestic_allcount, "field 'tvDomesticAllcount'");
        view = finder.findRequiredView(source, R.id.tv_domestic_initmargin, "field 'tvDomesticInitmargin'");
        target.tvDomesticInitmargin = finder.castView(view, R.id.tv_domestic_initmargin, "field 'tvDomesticInitmargin'");
        view = finder.findRequiredView(source, R.id.tv_domestic_avilable, "field 'tvDomesticAvilable'");
        target.tvDomesticAvilable = finder.castView(view, R.id.tv_domestic_avilable, "field 'tvDomesticAvilable'");
        view = finder.findRequiredView(source, R.id.tv_domestic_tranform, "field 'tvDomesticTranform'");
        target.tvDomesticTranform = finder.castView(view, R.id.tv_domestic_tranform, "field 'tvDomesticTranform'");
        view = finder.findRequiredView(source, R.id.tv_intenational_open, "field 'tvIntenationalOpen' and method 'onClick'");
        target.tvIntenationalOpen = finder.castView(view, R.id.tv_intenational_open, "field 'tvIntenationalOpen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_international_allcount, "field 'tvInternationalAllcount'");
        target.tvInternationalAllcount = finder.castView(view, R.id.tv_international_allcount, "field 'tvInternationalAllcount'");
        view = finder.findRequiredView(source, R.id.tv_international_initmargin, "field 'tvInternationalInitmargin'");
        target.tvInternationalInitmargin = finder.castView(view, R.id.tv_international_initmargin, "field 'tvInternationalInitmargin'");
        view = finder.findRequiredView(source, R.id.tv_international_avilable, "field 'tvInternationalAvilable'");
        target.tvInternationalAvilable = finder.castView(view, R.id.tv_international_avilable, "field 'tvInternationalAvilable'");
        view = finder.findRequiredView(source, R.id.tv_international_tranform, "field 'tvInternationalTranform'");
        target.tvInternationalTranform = finder.castView(view, R.id.tv_international_tranform, "field 'tvInternationalTranform'");
        // The field name differs from the id here: the list with id lv_business_info_record is
        // stored in lv_core_log.
        view = finder.findRequiredView(source, R.id.lv_business_info_record, "field 'lv_core_log'");
        target.lv_core_log = finder.castView(view, R.id.lv_business_info_record, "field 'lv_core_log'");
        view = finder.findRequiredView(source, R.id.activity_business_user_info, "field 'activityBusinessUserInfo'");
        target.activityBusinessUserInfo = finder.castView(view, R.id.activity_business_user_info, "field 'activityBusinessUserInfo'");
        // The target later gives this swipe layout a refresh listener and shows or hides it, so it
        // must be bound before the target's own setup runs.
        view = finder.findRequiredView(source, R.id.srf_business_userinfo, "field 'refresh_layout'");
        target.refresh_layout = finder.castView(view, R.id.srf_business_userinfo, "field 'refresh_layout'");
        view = finder.findRequiredView(source, R.id.tv_domestic_profit, "field 'tvDomesticProfit'");
        target.tvDomesticProfit = finder.castView(view, R.id.tv_domestic_profit, "field 'tvDomesticProfit'");
        view = finder.findRequiredView(source, R.id.ll_domestic_profit, "field 'llDomesticProfit'");
        target.llDomesticProfit = finder.castView(view, R.id.ll_domestic_profit, "field 'llDomesticProfit'");
        view = finder.findRequiredView(source, R.id.tv_international_profit, "field 'tvInternationalProfit'");
        target.tvInternationalProfit = finder.castView(view, R.id.tv_international_profit, "field 'tvInternationalProfit'");
        view = finder.findRequiredView(source, R.id.ll_international_profit, "field 'llInternationalProfit'");
        target.llInternationalProfit = finder.castView(view, R.id.ll_international_profit, "field 'llInternationalProfit'");
        // Both row containers and both open labels share the same onClick target. The id passed in
        // decides between opening a dialog and opening a new screen.
        view = finder.findRequiredView(source, R.id.arl_into_domestic, "field 'arlIntoDomestic' and method 'onClick'");
        target.arlIntoDomestic = finder.castView(view, R.id.arl_into_domestic, "field 'arlIntoDomestic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.arl_into_intenational, "field 'arlIntoIntenational' and method 'onClick'");
        target.arlIntoIntenational = finder.castView(view, R.id.arl_into_intenational, "field 'arlIntoIntenational'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the fields assigned in bind, so after this call the target keeps no view
     * references. Listeners already set on the views are left in place, and any field read after
     * unbinding sees null.
     */
    @Override
    public void unbind(T target) {
        target.tvTotalScore = null;
        target.tvAvilableScore = null;
        target.tvDomesticOpen = null;
        target.tvDomesticAllcount = null;
        target.tvDomesticInitmargin = null;
        target.tvDomesticAvilable = null;
        target.tvDomesticTranform = null;
        target.tvIntenationalOpen = null;
        target.tvInternationalAllcount = null;
        target.tvInternationalInitmargin = null;
        target.tvInternationalAvilable = null;
        target.tvInternationalTranform = null;
        target.lv_core_log = null;
        target.activityBusinessUserInfo = null;
        target.refresh_layout = null;
        target.tvDomesticProfit = null;
        target.llDomesticProfit = null;
        target.tvInternationalProfit = null;
        target.llInternationalProfit = null;
        target.arlIntoDomestic = null;
        target.arlIntoIntenational = null;
    }
}
