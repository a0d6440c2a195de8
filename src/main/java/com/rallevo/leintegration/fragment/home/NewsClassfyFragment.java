/*
 * Shows news categories as tabs over a ViewPager, with one NewsFragmentItem page per category.
 * loadData binds the views and, if a reply was cached under tag, builds tabs and pages from it at
 * once. It then always asks the server for the category list. The handler caches the raw reply and
 * rebuilds tabs and pager from it. The pager and tabs follow each other through two listeners:
 * swipes move the tab indicator, and tab taps move the pager.
 */
package com.rallevo.leintegration.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.basic.BaseLazyFragment;
import com.rallevo.leintegration.bean.QueryClassifyInfoBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.autolayout.AutoTabLayout;

import java.util.List;

public class NewsClassfyFragment extends BaseLazyFragment {

    private Main3Activity activity;
    private TabLayout mTab;
    private ViewPager vp_news;
    private View view;
    private QueryClassifyInfoBean infoBean;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Cache key under which the raw category reply is stored and read back.
     */
    private String tag = "NewsFragmentItem";


    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_news_classify,null);
        return view;
    }

    @Override
    protected void loadData() {
        // initView has to run before the cached data or the handler touch mTab and vp_news, or
        // both would be null.
        activity= (Main3Activity) getActivity();
        initView();
        String cachedJson = LRCCacheUtil.from(activity).getJsonLruCache(tag);
        // Cached categories are shown first so tabs appear before the network answers; getNetData
        // still runs, and its reply replaces them.
        if (!StringUtils.isEmpty(cachedJson)){
            initOldData(cachedJson);
        }
        getNetData();
    }

    /**
     * A reply that parses to null or has an empty category list adds nothing, so the tabs stay
     * empty until the network reply arrives.
     */
    private void initOldData(String cachedJson) {
        QueryClassifyInfoBean queryClassifyInfoBean = JSONObject.parseObject(cachedJson, QueryClassifyInfoBean.class);
        if (queryClassifyInfoBean!=null){
            listOld = queryClassifyInfoBean.getInformationClassfyList();
            if (listOld !=null&& listOld.size()>0){
                for (int i = 0; i < listOld.size(); i++) {
                    mTab.addTab(mTab.newTab().setText(listOld.get(i).getName()));
                }
                // The adapter holds the parsed list itself, so page count and page arguments come
                // from the same list as the tab titles.
                myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),this.listOld);
                vp_news.setAdapter(myPagerAdapter);
                vp_news.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));
                mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        vp_news.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });
            }
        }
    }

    private List<QueryClassifyInfoBean.InformationClassfyListBean> listOld;

    private void getNetData() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object; the result comes back on handler as ok_success
        // with the reply text in msg.obj, or as ok_error or ok_fail.
        OkHttpManager.sendLe(activity,jsonObject,"QueryInformationClassify",handler);
    }

 /**
  * The no-argument Handler runs handleMessage on the looper of the thread that creates the
  * fragment, so the tab and pager updates below happen on that thread.
  */
 private Handler handler = new Handler() {
        private List<QueryClassifyInfoBean.InformationClassfyListBean> list;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OkHttpManager.ok_error://失败
                    ToastUtil.showShort(activity, "获取资讯信息失败");
                    break;
                case OkHttpManager.ok_success://成功
                    infoBean = JSONObject.parseObject(msg.obj + "", QueryClassifyInfoBean.class);
                    // The raw reply is cached before the isAdded check, so a later load can show
                    // it even if this fragment is already gone.
                    LRCCacheUtil.from(activity).addJsonLruCache(tag,msg.obj + "");
                    // A reply that comes after the fragment has left its screen has no tabs to fill.
                    if (infoBean != null && isAdded()) {
                        list = infoBean.getInformationClassfyList();
                        if (list != null && list.size() > 0) {
                            // Clears any tabs built from the cache so they are not listed twice;
                            // an empty or missing list skips this and leaves the cached tabs in
                            // place.
                            mTab.removeAllTabs();
                            for (int i = 0; i < list.size(); i++) {
                                mTab.addTab(mTab.newTab().setText(list.get(i).getName()));
                            }
                            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),list);
                            vp_news.setAdapter(myPagerAdapter);
                            vp_news.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));
                            mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    vp_news.setCurrentItem(tab.getPosition());
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {}

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {}
                            });
                        }
                    }
                    break;
                case OkHttpManager.ok_fail://数据异常
                    ToastUtil.showShort(activity, "数据异常，请稍后重试！");
                    break;
            }
        }
    };

    /**
     * Turns each category in list into one page, in list order; position i here matches tab i.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<QueryClassifyInfoBean.InformationClassfyListBean> list;

        public MyPagerAdapter(FragmentManager fm, List<QueryClassifyInfoBean.InformationClassfyListBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The three arguments are read back by NewsFragmentItem.initFunction: the id picks the
            // category and cache key, the name is compared with 全部, and the position picks the row
            // layout.
            Fragment fg = new NewsFragmentItem();
            Bundle bundle = new Bundle();
            bundle.putString("newsFrag", list.get(position).getId());
            bundle.putString("newsName", list.get(position).getName());
            bundle.putInt("positionTag", position);
            fg.setArguments(bundle);
            return fg;
        }

        /** Pages are kept by their category, so a new category list gets its own pages. */
        @Override
        public long getItemId(int position) {
            // Expects a non-null id; two categories whose ids have the same hashCode would get the
            // same item id.
            return list.get(position).getId().hashCode();
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private void initView() {
        // The layout's tabLayout view must be an AutoTabLayout, or this cast throws.
        mTab = (AutoTabLayout) view.findViewById(R.id.tabLayout);
        vp_news = (ViewPager) view.findViewById(R.id.viewPager_news);
    }

}
