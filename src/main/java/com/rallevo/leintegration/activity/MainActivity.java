/*
 * Runs the home screen: a sliding side menu, a list with an image-carousel header, and
 * pull-to-refresh, filled from three server queries (home content, carousel ads, user info) and a
 * paged news query. Replies arrive as Messages on main-thread Handlers, keyed by OkHttpManager
 * result codes. Home and carousel JSON are cached and shown on the next launch before the network
 * answers. The user-info reply sets loginStatus, which gates most menu taps: a logged-out tap
 * opens login for a result, and onActivityResult reopens the chosen screen from the request code.
 * Two broadcast receivers refresh login state and handle the version-update check.
 */
package com.rallevo.leintegration.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.rallevo.leintegration.Bussiness.activity.BussnessActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.MainAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.BannerBean;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.manager.ActivityManager;
import com.rallevo.leintegration.slidingmenu.SlidingMenu;
import com.rallevo.leintegration.update.UpdateReceiver;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.AutoNumber;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    private MainAdapter adapter;
    public SlidingMenu menu;
    private LinearLayout icon_menu;
    private LinearLayout icon_bussness;
    private List<NewsBean.InformationListBean> beans = new ArrayList<>();
    private SwipeRefreshLayout refresh_layout = null;
    private TextView coreIn;
    private TextView coreOut;
    private TextView allCore;
    private TextView canCore;
    private TextView setting;
    private TextView order;
    private TextView invite;
    private TextView coreInto;
    private TextView tv_learned_course;//已学课程
    private RelativeLayout rlT;//登陆注册整体


    private ListView listView;
    /**
     * Side menu width in pixels, set once in initDragLayout to 80% of the screen width; it is also
     * the divisor for the menu icon's fade.
     */
    private int leftWidth;
    private AutoNumber addCore;
    private ImageView addCore1;
    private ImageView addCore2;
    private TextView tv_add_core_;
    private TextView haveCore;
    private TextView needCore;
    private TextView head;
    /**
     * Set only by the QueryUserInfo reply. It stays false until then, so taps made before that
     * reply go to login.
     */
    private boolean loginStatus = false;
    private HomeBean homeBean;
    private BannerBean bannerBean;
    /**
     * Cache key for the raw QueryHome JSON; carousel JSON is cached under "banner" instead.
     */
    private String tag = "NMainActivity_";
    /**
     * Retry counters for QueryHome, QueryUserInfo and QueryAdvertisment failures, in that order;
     * each starts at 1 and goes back to 1 only on a success.
     */
    private int getDataCount = 1;
    private int getDataCount2 = 1;
    private int getDataCount3 = 1;
    private ConvenientBanner banner;

    private LoginModifyDynamic loginModifyDynamic;

    private UpdateReceiver mUpdateReceiver;
    private IntentFilter mIntentFilter;
    private ActivityManager activityManager;
    /**
     * Image URLs the carousel pages over, rebuilt from each non-empty ad list.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    /**
     * Backing rows for the news part of the list: QueryHome replaces them and QueryInformation
     * pages append to them.
     */
    private List<NewsBean.InformationListBean> list = new ArrayList<NewsBean.InformationListBean>();
    /**
     * Offset of the next news page. It moves up by fetchSize (4) per load-more and back down by 4
     * when a page comes back empty, e.g. 0 → 4 → 0.
     */
    private int startIndex = 0;
    private int fetchSize = 4;
    /**
     * The "no more news" footer, kept so it can be removed before another is added or before a
     * reload or page load starts.
     */
    private TextView textView;
    private LoginBean loginBean;
    /**
     * Static, so the double-back flag is shared across instances; a Timer thread clears it.
     */
    private static Boolean isExit = false;

    /**
     * Local message codes posted to the activity handler, for paging and for a full reload.
     */
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;

    /**
     * Created on the main thread during field initialization, so every message it gets, including
     * LOADRE posted from a worker thread, is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OkHttpManager.ok_fail:
                    // With the counter starting at 1, the first two failures retry (counter
                    // becomes 2, then 3) and the third only shows the toast, so there are at most
                    // three attempts. The counter is not reset here, so a later failure toasts at
                    // once until a success resets it.
                    if (getDataCount > 2) {
                        ToastUtil.showShort(MainActivity.this, "数据异常，请稍后重试！");
                        break;
                    }
                    getDataCount++;
                    initData();
                    break;
                case LOADMORE://加载更多
                    if (textView != null) {
                        listView.removeFooterView(textView);
                    }
                    // Advance one page before requesting, e.g. startIndex 0 becomes 4 with
                    // fetchSize 4; getData steps back if that page is empty.
                    startIndex = startIndex + fetchSize;
                    getData();
                    break;
                case OkHttpManager.ok_success://获取主模块数据以及适配器的填充
                    // A success resets the QueryHome retry budget.
                    getDataCount = 1;
                    homeBean = JSONObject.parseObject(msg.obj + "", HomeBean.class);
                    if (homeBean != null) {
                        if (homeBean.getInformationList() != null) {
                            // Replace rather than append, so a refresh does not duplicate rows
                            // paged in earlier.
                            list.clear();
                            list.addAll(homeBean.getInformationList());
                            adapter.notifyDataSetChanged();
                        }

                        // Goods and classify lists go to the adapter separately from the news
                        // rows.
                        if (homeBean.getGoodsList() != null) {
                            adapter.setGoods(homeBean.getGoodsList());
                        }
                        if (homeBean.getClassifyList() != null) {
                            adapter.setNews(homeBean.getClassifyList());
                        }
                        // Store the raw reply so onCreate can show it on the next launch before
                        // any request returns.
                        LRCCacheUtil.from(MainActivity.this).addJsonLruCache(tag, msg.obj + "");
                    }

                    // Stop the pull-to-refresh spinner whether or not parsing produced data.
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }

                    break;
                // On a network error only the spinner is cleared; this path does not retry.
                case OkHttpManager.ok_error:
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }
                    break;
                case LOADRE://下拉刷新
                    if (textView != null) {
                        listView.removeFooterView(textView);
                    }
                    // Restart paging from the top and reload user, home and carousel data. The
                    // footer is dropped first so paging can resume.
                    startIndex = 0;
                    isLogining();
                    initData();
                    initBannerData();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main);
        // Order matters here. initDragLayout creates menu, which initUI and initModifyUI look up
        // views in. addListViewHeader must create banner before initOldData calls initBanner.
        initDragLayout();
        initUI();
        initModifyUI();

        initBannerData();
        addListViewHeader();
        update();//app版本更新

        // If either cached reply exists it is shown at once; otherwise the spinner is turned on
        // and a full reload is triggered.
        String log = LRCCacheUtil.from(MainActivity.this).getJsonLruCache(tag);
        String bannerLog = LRCCacheUtil.from(MainActivity.this).getJsonLruCache("banner");
        if (!StringUtils.isEmpty(log) || !StringUtils.isEmpty(bannerLog)) {
            initOldData(log, bannerLog);
        } else {
            // post defers setRefreshing until the view's message queue runs it.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            onRefresh();
        }
        // These run in either branch. With no cache, QueryHome and QueryUserInfo are sent here and
        // again when the LOADRE message from onRefresh is handled.
        initData();
        isLogining();
        onScrollListener();
        boundReceiver();
    }

    private void initBannerData() {
        JSONObject json = new JSONObject();
        json.put("position", 1);
        OkHttpManager.sendLe(this, json, "QueryAdvertisment", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        // Same three-attempt rule as the main handler, counted separately in
                        // getDataCount3.
                        if (getDataCount3 > 2) {
                            ToastUtil.showShort(MainActivity.this, "数据异常，请稍后重试！");
                            break;
                        }
                        getDataCount3++;
                        initBannerData();
                        break;
                    case OkHttpManager.ok_success:
                        getDataCount3 = 1;
                        bannerBean = JSONObject.parseObject(msg.obj + "", BannerBean.class);
                        if (bannerBean != null) {
                            List<BannerBean.AdvertismentListBean> adList = bannerBean.getAdvertismentList();
                            // An empty or missing ad list leaves the earlier images and cache
                            // untouched.
                            if (adList != null && adList.size() > 0) {
                                imgList.clear();
                                for (int i = 0; i < adList.size(); i++) {
                                    imgList.add(adList.get(i).getImageUrl());
                                    initBanner();
                                }
                                // Cached under the "banner" key that onCreate reads.
                                LRCCacheUtil.from(MainActivity.this).addJsonLruCache("banner", msg.obj + "");
                            }
                        }
                        break;
                    case OkHttpManager.ok_error:
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        // Unlike the home query, a network error here also shows a toast.
                        Toast.makeText(MainActivity.this, "网络请求错误,请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void onScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {

                    // Load-more fires when scrolling stops with the last visible position equal to
                    // the adapter count. With the banner header at position 0, that is the
                    // position of the adapter's last row.
                    if (view.getLastVisiblePosition() == adapter.getCount()) {
                        handler.sendEmptyMessage(LOADMORE);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initOldData(String log, String bannerLog) {
        // Cached data is shown only if both texts parse to objects. Unlike the network path, rows
        // are appended without clearing list first.
        homeBean = JSONObject.parseObject(log, HomeBean.class);
        bannerBean = JSONObject.parseObject(bannerLog, BannerBean.class);
        if (homeBean != null && bannerBean != null) {
            if (homeBean.getInformationList() != null) {
                list.addAll(homeBean.getInformationList());
            }
            if (homeBean.getGoodsList() != null) {
                adapter.setGoods(homeBean.getGoodsList());
            }
            if (homeBean.getClassifyList() != null) {
                adapter.setNews(homeBean.getClassifyList());
            }
            if (bannerBean.getAdvertismentList() != null) {
                List<BannerBean.AdvertismentListBean> adList = bannerBean.getAdvertismentList();
                if (adList != null && adList.size() > 0) {
                    imgList.clear();
                    for (int i = 0; i < adList.size(); i++) {
                        imgList.add(adList.get(i).getImageUrl());
                        initBanner();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    private void addListViewHeader() {
        banner = new ConvenientBanner(this);
        // The banner becomes the list's first header row, with its height taken from the y90
        // dimension.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.y90));
        //添加headerView
        banner.setLayoutParams(params);
        listView.addHeaderView(banner);
    }

    private void initBanner() {
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        banner.setPages(new CBViewHolderCreator() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        },
                imgList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的ViewPager,不设置的话
                // 可以使用默认的, 如果不喜欢默认的图片，也可以通过 ConvenientBanner 来自定义图片

                .setCanLoop(true)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000);
        // Two indicator images: one for unselected pages, one for the focused page.
        banner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});

        //设置点击监听事件
        banner.setOnItemClickListener(this);
        // Notifies the list adapter after the header's pages are set.
        adapter.notifyDataSetChanged();
    }

    private void initModifyUI() {
        // haveCore and needCore live in the side-menu layout, so menu must already exist; the
        // other views come from the activity layout.
        haveCore = (TextView) menu.findViewById(R.id.tv_have_core);
        needCore = (TextView) menu.findViewById(R.id.tv_need_core);
        addCore1 = (ImageView) findViewById(R.id.img_add_core);
        addCore2 = (ImageView) findViewById(R.id.img_add_core1);
        //未登录，提示登陆的TextView
        tv_add_core_ = (TextView) findViewById(R.id.tv_add_core_);

    }

    /**
     * app版本更新的接口
     */
    private void update() {
        // A standalone OkHttp client, separate from OkHttpManager. The call is asynchronous and
        // failures are ignored.
        OkHttpClient client = new OkHttpClient();
        Request request2 = new Request.Builder().url("https://update.example/mobile/android/last-version?packageName=com.rallevo.leintegration").build();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on OkHttp's background thread. The whole body is stored as a string under
                // "up" in the "update" preferences.
                String info = response.body().string();
                try {
                    SharedPreferences sp = getSharedPreferences("update", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("up", info);
                    // commit writes synchronously, so the stored text is in place before the
                    // broadcast below is sent.
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This action matches the filter in registerBroadcast, so the UpdateReceiver
                // registered there receives it.
                sendBroadcast(new Intent("LePoint_auto_update"));
            }
        });
    }

    private void registerBroadcast() {
        //注册广播
        mUpdateReceiver = new UpdateReceiver(false);
        mIntentFilter = new IntentFilter("LePoint_auto_update");
        registerReceiver(mUpdateReceiver, mIntentFilter);
    }

    private void unRegisterBroadcast() {
        //解注册,或者会导致Activity泻露的
        try {
            // The try also covers unregistering a receiver that is not currently registered, which
            // Android reports with an exception.
            if (mUpdateReceiver != null) {
                unregisterReceiver(mUpdateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        JSONObject jsonObject = new JSONObject();
        // Empty request body; replies go to the activity handler's ok_success, ok_fail and
        // ok_error cases.
        OkHttpManager.sendLe(this, jsonObject, "QueryHome", handler);
    }

    private void getData() {
        JSONObject json = new JSONObject();
        // Paging window sent to QueryInformation: page size fetchSize at offset startIndex.
        json.put("fetchSize", fetchSize);
        json.put("startIndex", startIndex);

        OkHttpManager.sendLe(this, json, "QueryInformation", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        NewsBean bean = JSONObject.parseObject(msg.obj + "", NewsBean.class);
                        // A non-empty page is appended; an empty or missing list marks the end and
                        // adds the footer instead.
                        if (bean.getInformationList() != null && bean.getInformationList().size() > 0) {
                            list.addAll(bean.getInformationList());
                        } else {
                            //数据走光了之后，添加FooterView
                            startIndex = startIndex - fetchSize;
                            // Remove any earlier footer so only one is attached.
                            if (textView != null) {
                                listView.removeFooterView(textView);
                            }
                            textView = new TextView(MainActivity.this);
                            textView.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
                            textView.setPadding(0, 8, 0, 8);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText("没有更多资讯了");
                            textView.setClickable(false);
                            listView.addFooterView(textView);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(MainActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(MainActivity.this, "获取资讯信息失败");
                        break;
                }
            }
        });
    }

    /**
     * Queries the current user. Result code 0 in the reply means logged in: the menu's point
     * values and account name are filled in. Any other code shows placeholders and the login
     * prompt.
     */
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        getDataCount2 = 1;
                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);

                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            haveCore.setText(loginBean.getTotalJfAmount() + "");//拥有积分
                            needCore.setText(loginBean.getJfAmount() + "");//需核积分
                            // Logged in: show the point counter and hide the logged-out prompt and
                            // its image.
                            addCore.setVisibility(View.VISIBLE);
                            //加积分显示的时候，未登录提示的TextView要消去
                            tv_add_core_.setVisibility(View.GONE);
                            addCore.setText(handler, loginBean.getTotalJfAmount());//显示的积分总数
                            // Text size is applied in raw pixels from the question_size dimension.
                            addCore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.question_size));
                            addCore1.setVisibility(View.GONE);
                            addCore2.setVisibility(View.VISIBLE);
                            head.setText(loginBean.getAccountName());
                        } else {
                            loginStatus = false;
                            haveCore.setText("------");
                            needCore.setText("------");
                            addCore.setVisibility(View.GONE);
                            tv_add_core_.setVisibility(View.VISIBLE);
                            addCore1.setVisibility(View.VISIBLE);
                            addCore2.setVisibility(View.GONE);
                            head.setText("登录/注册");
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        // Same three-attempt retry as the other queries, counted in getDataCount2.
                        if (getDataCount2 > 2) {
                            ToastUtil.showShort(MainActivity.this, "数据异常，请稍后重试！");
                            break;
                        }
                        getDataCount2++;
                        isLogining();
                        break;
                }
            }
        });
    }

    private void initDragLayout() {

        // Built with the application context and attached to this activity with SLIDING_CONTENT,
        // so only the content view slides.
        menu = new SlidingMenu(getApplicationContext());
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //阴影
        menu.setShadowWidthRes(R.dimen.main_padding);
        menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        /**
         * SLIDING_WINDOW will include the Title/ActionBar in the content
         * section of the SlidingMenu, while SLIDING_CONTENT does not.
         */
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        //为侧滑菜单设置布局
        menu.setMenu(R.layout.left_view_layout);

        // Menu width is 80% of the screen, e.g. 864 px on a 1080 px screen; the same value is the
        // divisor for the fade below.
        leftWidth = (int) (DeviceUtils.getScreenWidth(this) * 0.8);
        menu.setBehindWidth(leftWidth);
        menu.setOnScroll(new SlidingMenu.OnScrollListener() {
            @Override
            public void onScroll(int x) {
                // Alpha is (leftWidth + x) / leftWidth. With leftWidth 800, x = 0 gives 1 and x =
                // -400 gives 0.5.
                ViewHelper.setAlpha(icon_menu, (float) (leftWidth + x) / leftWidth);
            }
        });
    }

    private void initUI() {
        // Singleton that exitBy2Click uses to close every activity.
        activityManager = ActivityManager.getInstance();
        //打开菜单
        icon_menu = (LinearLayout) findViewById(R.id.icon_menu);
        icon_menu.setOnClickListener(this);
        //打开营销界面
        icon_bussness = (LinearLayout) findViewById(R.id.icon_menu_right);
        icon_bussness.setOnClickListener(this);


        listView = (ListView) findViewById(R.id.lv_main);

        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refresh_layout.setColorSchemeResources(R.color.h5_king);
        //加积分
        addCore = (AutoNumber) findViewById(R.id.tv_add_core);
        /**
         * 左边菜单栏
         */
        coreInto = (TextView) menu.findViewById(R.id.tv_core1);
        rlT = (RelativeLayout) menu.findViewById(R.id.rl_tt);
        order = (TextView) menu.findViewById(R.id.core_order);
        head = (TextView) menu.findViewById(R.id.img_xx);
        coreIn = (TextView) menu.findViewById(R.id.core_in);
        coreOut = (TextView) menu.findViewById(R.id.core_out);
        setting = (TextView) menu.findViewById(R.id.tv_setting);
        allCore = (TextView) menu.findViewById(R.id.tv_bus_level1);
        canCore = (TextView) menu.findViewById(R.id.tv_bus_level2);
        invite = (TextView) menu.findViewById(R.id.tv_yq);
        tv_learned_course = (TextView) menu.findViewById(R.id.tv_learned_course);


        setting.setOnClickListener(this);
        coreIn.setOnClickListener(this);
        invite.setOnClickListener(this);
        allCore.setOnClickListener(this);
        canCore.setOnClickListener(this);
        coreOut.setOnClickListener(this);
        head.setOnClickListener(this);
        order.setOnClickListener(this);
        coreInto.setOnClickListener(this);
        rlT.setOnClickListener(this);
        tv_learned_course.setOnClickListener(this);

        // Pull-to-refresh gestures call onRefresh on this activity.
        refresh_layout.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each login-gated item has its own request code, and onActivityResult maps it back to the
        // same screen and extras. rl_tt and img_xx only open login and expect no result.
        switch (v.getId()) {
            case R.id.tv_learned_course://已学课程
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 25);
                } else {
                    Intent intent = new Intent(this, LearnedCourseActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.icon_menu://打开侧边栏
                menu.showMenu();
                break;

            case R.id.icon_menu_right://打开营销界面
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 22);
                } else {
                    Intent intent = new Intent(this, BussnessActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_tt://跳转登陆
                if (!loginStatus) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_xx:
                if (!loginStatus) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;


            case R.id.core_in:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 3);
                } else {
                    Intent intent = new Intent(this, CoreIntoPart1Activity.class);
                    intent.putExtra("action", 1);
                    startActivity(intent);
                }
                break;
            case R.id.core_out:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 4);
                } else {
                    Intent intent = new Intent(this, CoreIntoPart1Activity.class);
                    intent.putExtra("action", 0);
                    startActivity(intent);
                }
                break;

            case R.id.tv_bus_level1:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 23);
                } else {
                    // gameId "1" is stored before PrimaryActivity opens; the level-2 item stores
                    // "2".
                    SpUtils.setString(this, "gameId", "gameId", "1");
                    startActivity(new Intent(this, PrimaryActivity.class));
                }


                break;
            case R.id.tv_bus_level2:

                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 24);
                } else {
                    SpUtils.setString(this, "gameId", "gameId", "2");
                    startActivity(new Intent(this, PrimaryActivity.class));
                }


                break;
            case R.id.core_order:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                } else {
                    Intent intent = new Intent(this, CoreOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_core1:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    Intent intent = new Intent(this, CoreLogActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_yq:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 11);
                } else {
                    Intent intent = new Intent(this, InviteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_setting:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                } else {
                    Intent intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 continues. The request code then picks the screen that was tapped
        // before login, with the same extras and gameId values as onClick.
        if (resultCode == 0) {
            if (requestCode == 0) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            } else if (requestCode == 1) {
                Intent intent = new Intent(this, CoreLogActivity.class);
                startActivity(intent);
            } else if (requestCode == 2) {
                Intent intent = new Intent(this, CoreOrderActivity.class);
                startActivity(intent);
            } else if (requestCode == 3) {
                Intent intent = new Intent(this, CoreIntoPart1Activity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
            } else if (requestCode == 4) {
                Intent intent = new Intent(this, CoreIntoPart1Activity.class);
                intent.putExtra("action", 0);
                startActivity(intent);
            } else if (requestCode == 11) {
                Intent intent = new Intent(this, InviteActivity.class);
                startActivity(intent);
            } else if (requestCode == 22) {
                Intent intent = new Intent(this, BussnessActivity.class);
                startActivity(intent);
            } else if (requestCode == 23) {
                SpUtils.setString(this, "gameId", "gameId", "1");
                startActivity(new Intent(this, PrimaryActivity.class));
            } else if (requestCode == 24) {
                SpUtils.setString(this, "gameId", "gameId", "2");
                startActivity(new Intent(this, PrimaryActivity.class));
            } else if (requestCode == 25) {
                Intent intent = new Intent(this, LearnedCourseActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onResume() {
        // Close the side menu without animation whenever the screen comes back.
        menu.showContent(false);
        super.onResume();
        // Restart the carousel turning that onPause stopped.
        banner.startTurning(3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open menu first; only with both menus closed does it count toward the
            // double-press exit.
            if (!menu.isMenuShowing() && !menu.isSecondaryMenuShowing()) {
                exitBy2Click();
            } else {
                menu.showContent();
            }
        }


        // Returns true only for the menu key. The superclass is never called, so back is handled
        // entirely above.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    /**
     * 双击'退出'按钮推出应用
     */
    private void exitBy2Click() {
        // The first press arms isExit and shows the toast. A second press before the 2000 ms timer
        // clears it closes all activities through ActivityManager.
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出乐积分", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancel the timer once it has fired, so its thread ends.
                    tExit.cancel();
                }
            }, 2000);
        } else {
            //销毁所有activity
            activityManager.close();
        }
    }


    /**
     * 广播绑定
     */
    private void boundReceiver() {
        //收到退出登录的广播，设置程序状态
        loginModifyDynamic = new LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter(
                "loginStatusChanged");
        // Priority only affects ordered broadcasts of loginStatusChanged.
        intentDynamicFilter.setPriority(3);
        try {
            // Unregister first in case a receiver is already registered. The exception thrown when
            // none is gets logged, and finally always registers the new one.
            unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
        // Same remove-then-add step for the update receiver.
        unRegisterBroadcast();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in boundReceiver are removed here.
        unRegisterBroadcast();
        try {
            unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        }
    }

    /**
     * Re-queries user info on each loginStatusChanged broadcast, which refreshes loginStatus and
     * the menu.
     */
    private class LoginModifyDynamic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新界面
            if (intent.getAction().equals("loginStatusChanged")) {
                isLogining();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onRefresh() {
        // Posts LOADRE from a new thread; the handler processes it on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }

    /**
     * 轮播点击事件
     */
    @Override
    public void onItemClick(int position) {
        // position indexes the same ad list that built imgList, so the link and remark match the
        // tapped image.
        if (bannerBean != null) {

            List<BannerBean.AdvertismentListBean> adList = bannerBean.getAdvertismentList();
            if (adList != null && adList.size() > 0) {
                String link = adList.get(position).getLinkAddr();//点击轮播图以后跳转的地址
                String mark = adList.get(position).getRemark();
                Intent intent = new Intent(MainActivity.this, BannerDetailActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("mark", mark);
                startActivity(intent);
            }
        }
    }

    /**
     * Carousel page holder: createView builds one full-width ImageView, and UpdateUI loads that
     * position's URL into it.
     */
    class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // FIT_XY stretches each image to fill the view in both directions.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide gets the application context, so loads are not tied to this activity's
            // lifecycle.
            Glide.with(MyApplication.getContext()).load(data).into(imageView);
        }
    }


}
