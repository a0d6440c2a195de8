/*
 * Shows course categories as tabs over a pager of course-list fragments, keeps a cart of chosen
 * courses in static collections on MyApplication (the bean list select, the id list idSelect and
 * the id-to-checked map stateAll), and drives payment. Cart changes arrive as EventBus events or
 * from the bottom sheet's delete buttons; each change ends in update, which recounts the cart and
 * redraws the bottom bar. Tapping confirm runs createOrder, whose success reply feeds payForWX,
 * which hands a pay request to the WeChat SDK and sets flag. The next onResume sees flag and calls
 * checkOrder, which asks the server for the payment state and opens the success screen when it is
 * 0. initView must run before initData, because initData uses the tab and pager views.
 */
package com.rallevo.leintegration.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseGroupClassifyBean;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.bean.PayQueryStateBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.event.CourseBuyEvent;
import com.rallevo.leintegration.event.CourseDetailBuyEvent;
import com.rallevo.leintegration.fragment.course.NewClassBuyFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.OutputUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyClassActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> title = new ArrayList<>();
    /**
     * Three rows of eight strings. getItem picks a row by the category name's index in TextList,
     * so row i must stay in line with the i-th name added to TextList, and each row is passed
     * whole to the fragment under the "intro" key.
     */
    private String[][] intro = new String[][]{
            {"课程从外汇币种、种类、制度等方面讲解外汇投资世界。", "课程从外汇币种、种类、制度等方面讲解外汇投资世界。", "课程从外汇币种、种类、制度等方面讲解外汇投资世界。", "111", "", "", "", ""},
            {"课程对黄金、白银的属性及多种投资形态进行介绍，带你市场掘金。", "本课程带你学会初级贵金属投资。高保值的贵金属投资门道多，本课程带你市场掘金。", "本课程带你学会初级贵金属投资。高保值的贵金属投资门道多，本课程带你市场掘金。", "111", "", "", "", ""},
            {"课程以原油投资为例教你如何从商品投资市场赢利。", "本课程带你学会初级商品投资。课程以原油投资为例教你如何从商品投资市场赢利。", "本课程带你学会初级商品投资。课程以原油投资为例教你如何从商品投资市场赢利。", "1111", "", "", "", ""}};

    private ViewPager vp;
    private TabLayout tab;
    private MyPagerAdapter myPagerAdapter;
    private BottomSheetLayout bottomSheetLayout;
    private ImageView car;
    public TextView total;
    public TextView confirm;
    private BottomAdatper testAdatper;
    public TextView num;
    private NumberFormat nf;
    private View bottomSheet;
    public TextView tvCount;
    private ViewGroup anim_mask_layout;
    /**
     * Window position of anim_mask_layout. addViewToAnimLayout writes it and createAnim reads it,
     * so the view must be added before the animation is built, which is the order setAnim uses.
     */
    private int[] loc;
    private ImageView img;
    /**
     * Bound to the main looper and used only for delayed work: removing the flying icon and
     * bouncing the cart icon.
     */
    private Handler mHandler;
    private ListView selectListView;
    private RelativeLayout loading;
    private String pkg;
    private IWXAPI msgApi;
    /**
     * Kept after createOrder succeeds so that checkOrder can query the payment state of the same
     * order later.
     */
    private String orderNo;
    /**
     * These six fields hold the pay parameters from the LePay reply and are copied into the PayReq
     * in the same handler.
     */
    private String prepayid;
    private String noncestr;
    private String sign;
    private String partnerid;
    private String timestamp;
    private TextView right;
    private HomeBean homeBean;
    private ArrayList<CourseGroupClassifyBean.ClassifyListBean> sucessTab;
    private ArrayList<HomeBean.ClassifyListBean> tabTitle;
    /**
     * This class only reads this list, writing it to storage under "unlearn_child" after a pay
     * request has been sent.
     */
    public List<String> positionList = new ArrayList<>();
    /**
     * Index of the page to open first. It comes from the "coursePosition" extra and stays 0 when
     * the extra is missing or empty.
     */
    private int position;
    private String ip;
    /**
     * Set to true only after a pay request reaches the WeChat SDK. While it is true, every
     * onResume queries the payment state. It is cleared when that query returns state 0 or when
     * NotifyUI resets the cart.
     */
    private Boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object must be created and registered before payForWX can check for the app and
        // send a PayReq through it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registered before the views exist and unregistered in onDestroy. Events posted in
        // between reach NotifyUI and NotifyCar, which use bottomSheetLayout, tvCount and the other
        // views.
        EventBus.getDefault().register(BuyClassActivity.this);
        setContentView(R.layout.activity_buy_class);
        // Currency format for the default locale, capped at two fraction digits. Both the cart
        // total and each row price use it.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mHandler = new Handler(getMainLooper());
        String coursePosition = getIntent().getStringExtra("coursePosition");
        if (!TextUtils.isEmpty(coursePosition)) {
            // parseInt throws NumberFormatException if the extra is not a plain integer, which
            // would end onCreate.
            position = Integer.parseInt(coursePosition);
        }
        initView();
        initData();
        // These static collections outlive this screen, so they are cleared on every onCreate to
        // start with an empty cart. The bottom bar is not redrawn here; it starts in its empty
        // state because confirm was made unclickable in initView.
        MyApplication.idSelect.clear();
        MyApplication.select.clear();
        MyApplication.stateAll.clear();
    }

    /**
     * Filtered categories in server order. The same list object backs MyPagerAdapter, so its size
     * is the page count.
     */
    List<HomeBean.ClassifyListBean> tempList = new ArrayList<>();
    /**
     * Names a category needs in order to get a tab. Its order sets which intro row each one gets.
     */
    ArrayList<String> TextList = new ArrayList<>();

    private void initData() {
        // Reads the home data cached in preferences. When it is empty, or the list inside it is
        // empty, no tabs, pages or adapter are created.
        String home = SpUtils.getString(BuyClassActivity.this, "homeQuery", "homeQuery");
        TextList.add("外汇学堂");
        TextList.add("贵金属学堂");
        TextList.add("商品学堂");
        if (!TextUtils.isEmpty(home)) {
            homeBean = JSONObject.parseObject(home, HomeBean.class);
            List<HomeBean.ClassifyListBean> classifyList = homeBean.getClassifyList();
            if (classifyList != null && classifyList.size() > 0) {
                // Only categories named in TextList are kept. Tab order follows the server list,
                // not TextList; intro rows are picked by category name, in TextList order.
                for (int i = 0; i < classifyList.size(); i++) {
                    String name = classifyList.get(i).getName();
                    boolean contains = TextList.contains(name);
                    if (contains) {
                        HomeBean.ClassifyListBean classifyListBean = new HomeBean.ClassifyListBean();
                        classifyListBean.setId(classifyList.get(i).getId());
                        classifyListBean.setName(name);
                        tempList.add(classifyListBean);
                    }
                }

                // More than six tabs scroll sideways; six or fewer share the width equally.
                if (tempList.size() > 6) {
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tab.setTabMode(TabLayout.MODE_FIXED);
                }
                for (HomeBean.ClassifyListBean classifyListBean : tempList) {

                    tab.addTab(tab.newTab().setText(classifyListBean.getName()));
                }
                myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tempList);
                vp.setAdapter(myPagerAdapter);
                // Page swipes update the tab strip. The listener below does the reverse, so tabs
                // and pages stay in step both ways.
                vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));


            }
        }
        // A tab selection moves the pager and closes the cart sheet if it is open. bottomSheet
        // stays null until the cart has been opened once, so the sheet is only checked after that.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                if (bottomSheet != null) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps up to five pages on each side alive, so moving between tabs does not rebuild their
        // fragments and their checked state.
        vp.setOffscreenPageLimit(5);
        // Applied after the adapter is set so the page from coursePosition is the first one shown.
        vp.setCurrentItem(position);
    }

    private void initView() {
        tab = (TabLayout) findViewById(R.id.buy_tablayout);
        vp = (ViewPager) findViewById(R.id.viewPager_buy_class);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        car = (ImageView) findViewById(R.id.iv_course_bottom_car);
        total = (TextView) findViewById(R.id.tv_buy_class_total);
        num = (TextView) findViewById(R.id.tv_buy_class_num);
        confirm = (TextView) findViewById(R.id.tv_buy_class_confirm);
        tvCount = (TextView) findViewById(R.id.tvCount_course);
        anim_mask_layout = (RelativeLayout) findViewById(R.id.containerLayout);
        loading = (RelativeLayout) findViewById(R.id.rl_loading_course);
        right = (TextView) findViewById(R.id.title_right);

        right.setOnClickListener(this);
        car.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Confirm stays disabled until update finds at least one course in the cart.
        confirm.setClickable(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(BuyClassActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_class_confirm:
                // When the user is not logged in, confirm opens the login screen instead of
                // ordering. The extra carries the same marker string that NotifyUI treats as a
                // full cart reset.
                Boolean loginStatus = SpUtils.getBoolean(BuyClassActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // Disabled while the order request is running so repeated taps cannot create
                    // several orders; every final reply branch in createOrder or payForWX turns it back on.
                    confirm.setClickable(false);
                    loading.setVisibility(View.VISIBLE);
                    createOrder();
                    // This is stored as soon as the order request starts, before any reply comes
                    // back.
                    SpUtils.setString(this, "buy_button_flag", "buy_button_flag", "course_buy");

                } else {
                    Intent intent = new Intent(BuyClassActivity.this, NewLoginActivity.class);
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY", "NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }
                break;
            case R.id.iv_course_bottom_car:
                // Toggles the cart sheet. showBottomSheet opens it only when the cart is not
                // empty.
                showBottomSheet();
                break;
            case R.id.title_right:
                Boolean loginStatus2 = SpUtils.getBoolean(BuyClassActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus2) {
                    Intent intent = new Intent(BuyClassActivity.this, NewLearnActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BuyClassActivity.this, NewLoginActivity.class);
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY", "NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Asks the LePay service for prepay parameters for an order created by createOrder. On result
     * code 0 with a non-empty prepay id, it sends a PayReq to the installed WeChat app, sets flag,
     * stores the order reply and number in preferences, and writes positionList. Any other result
     * only hides the spinner and re-enables confirm. The handler is created on the main thread
     * (this runs inside createOrder's reply), so replies can update views directly.
     */
    private void payForWX(final String orderNo, int totalPrice, int totalBuyReward, final String orderInfo) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderNo);
        json.put("name", "乐积分课程");
        json.put("catCode", "1");
        json.put("device", "2");
        json.put("payType", "2");
        // The amount is the order's integer total turned into a string. For example, a totalPrice
        // of 4980 is sent as "4980".
        json.put("amount", "" + totalPrice);
        json.put("clientIP", "");
        OkHttpManager.sendLePay(this, json, "LePay", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        LePayBean payBean = JSONObject.parseObject(msg.obj + "", LePayBean.class);
                        if (payBean != null) {
                            // A result code of 0 means success here. Any other code shows the
                            // server's message.
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepay id only hides the spinner, with no message.
                                    // Confirm is turned back on by the shared line after the
                                    // if-chain.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        // This branch returns early and skips the shared re-enable
                                        // line below, so it has to hide the spinner and re-enable
                                        // confirm itself.
                                        if (!msgApi.isWXAppInstalled()) {
                                            ToastUtil.showShort(BuyClassActivity.this, "未安装微信,请安装微信支付");
                                            loading.setVisibility(View.GONE);
                                            confirm.setClickable(true);
                                            return;
                                        }
                                        PayReq req = new PayReq();
                                        req.appId = "YOUR_WECHAT_APP_ID";
                                        req.partnerId = partnerid;
                                        req.prepayId = prepayid;
                                        req.packageValue = pkg;
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.sign = sign;
                                        msgApi.sendReq(req);
                                        // Set only after the request is handed to the SDK. When
                                        // the user comes back from paying, onResume calls
                                        // checkOrder with the orderNo field.
                                        flag = true;
                                        // The raw order reply and order number are kept in
                                        // preferences, so they last after this activity is gone.
                                        SpUtils.setString(BuyClassActivity.this, "orderInfo", "orderInfo", orderInfo);
                                        SpUtils.setString(BuyClassActivity.this, "orderNo", "orderNo", orderNo);

                                        new OutputUtil<>().writeListIntoSDcard("unlearn_child", positionList);
                                        loading.setVisibility(View.GONE);

                                    } else {
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(BuyClassActivity.this, "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showShort(BuyClassActivity.this, payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Reached by every success-message branch except the not-installed early
                        // return, which does the same work itself.
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(BuyClassActivity.this, "数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        confirm.setClickable(true);
                        break;
                    // Error and network-error replies reset the button and spinner without showing
                    // a message.
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_neterror:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Sends the cart's ids (idSelect, serialised by fastjson) to create one order for all of them.
     * On result code 0 it stores the order number and chains straight into payForWX with the total
     * price, the reward and the raw reply text. Every other outcome re-enables confirm and hides
     * the spinner, so the user can try again.
     */
    private void createOrder() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds", MyApplication.idSelect);
        OkHttpManager.sendLe(this, json, "CreateKnowledgeGroupOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject(msg.obj + "", KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                // Stored in the field as well as passed on, because checkOrder
                                // reads the field on a later resume.
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                // The raw reply text is passed through so that payForWX can save
                                // it in preferences as orderInfo.
                                payForWX(orderNo, totalPrice, totalBuyReward, msg.obj + "");
                            } else {
                                ToastUtil.showShort(BuyClassActivity.this, orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                                confirm.setClickable(true);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                            confirm.setClickable(true);
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(BuyClassActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_neterror:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, but checkOrder does nothing unless a pay
        // request was sent earlier.
        checkOrder();

    }

    /**
     * Polls the payment state of orderNo. State 0 opens the success screen and clears flag. Any
     * other state leaves flag set, so the next resume asks again. For example, if the user returns
     * before payment completes and the reply is not 0, nothing is shown, and the query repeats the
     * next time the screen resumes. Only ok_fail shows a message; other reply kinds are ignored.
     */
    private void checkOrder() {
        if (flag) {
            JSONObject json = new JSONObject();
            json.put("orderId", orderNo);
            json.put("catCode", "1");
            json.put("device", "2");
            json.put("payType", "2");
            OkHttpManager.sendLePay(this, json, "LePayQueryState", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case OkHttpManager.ok_success:
                            PayQueryStateBean stateBean = JSONObject.parseObject(msg.obj + "", PayQueryStateBean.class);

                            if (stateBean != null) {
                                int state = stateBean.getState();
                                if (state == 0) {
                                    Intent intent = new Intent(BuyClassActivity.this, CoursePaySuccessActivity.class);
                                    startActivity(intent);
                                    flag = false;
                                }
                            }
                            break;
                        case OkHttpManager.ok_fail:
                            ToastUtil.showShort(BuyClassActivity.this, "数据异常，请稍后重试！");
                            break;
                    }
                }
            });
        }
    }

    /**
     * The decor view is passed only to supply layout params; with attachToRoot set to false,
     * BottomSheetLayout does the attaching. The adapter is built on the live MyApplication.select
     * list, so notifyDataSetChanged in update shows cart changes without rebuilding the list.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_course,
                (ViewGroup) getWindow().getDecorView(), false);
        selectListView = (ListView) view.findViewById(R.id.course_selectListView);
        testAdatper = new BottomAdatper(this, MyApplication.select, R.layout.item_course_select);
        // Must come before setAdapter, because convert uses the activity for Glide and for remove
        // as soon as rows are bound.
        testAdatper.setActivity(this);
        selectListView.setAdapter(testAdatper);
        return view;
    }

    private void showBottomSheet() {
        // A new sheet view and adapter are made on every tap, even when the tap only closes the
        // sheet.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else if (MyApplication.select.size() != 0) {
            bottomSheetLayout.showWithSheetView(bottomSheet);
        }
    }

    /**
     * Only recalculates. NotifyCar has already put the course into the shared collections before
     * calling this.
     */
    public void add(CourseGroupChild.KnowledgeGroupListBean course, boolean refreshGoodList) {
        update(refreshGoodList);
    }

    /**
     * Takes the bean out of select (by equality) and its id out of stateAll, but not out of
     * idSelect. Both callers remove the id from idSelect themselves. The open sheet closes once
     * the last course is gone.
     */
    public void remove(CourseGroupChild.KnowledgeGroupListBean course, boolean refreshGoodList) {
        MyApplication.select.remove(course);
        MyApplication.stateAll.remove(course.getId());
        update(refreshGoodList);
        if (bottomSheetLayout.isSheetShowing()) {
            if (MyApplication.select.size() < 1) {
                bottomSheetLayout.dismissSheet();
            }
        }
    }

    /**
     * Recounts the cart from scratch on each call, summing integer prices in cents. For example,
     * two courses priced 1990 and 2990 give count 2 and cost 4980, shown through nf as 49.80 in
     * the default locale's currency. An empty cart greys out the icon and button and disables
     * confirm.
     */
    private void update(boolean refreshGoodList) {
        double cost = 0;
        int count = 0;

        int size = MyApplication.select.size();
        for (int i = 0; i < size; i++) {
            int price = MyApplication.select.get(i).getPrice();
            count += 1;
            cost += price;
        }

        if (count < 1) {
            tvCount.setVisibility(View.GONE);
            car.setImageResource(R.mipmap.cion_gray_shopping3x);
            confirm.setBackgroundColor(Color.parseColor("#b8b8b8"));
            confirm.setClickable(false);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            car.setImageResource(R.mipmap.cion_shopping3x);
            confirm.setBackgroundColor(Color.parseColor("#ff9900"));
            confirm.setClickable(true);
        }
        // The count text is set even when the badge is hidden, so it shows 0 the next time it
        // becomes visible only if it is redrawn here first.
        tvCount.setText(String.valueOf(count));
        num.setText("共" + count + "套课程");
        // prices are in cents
        double CostValue = cost / 100;

        total.setText(nf.format(CostValue));

        // The adapter exists only after the cart sheet has been opened once.
        if (testAdatper != null) {
            testAdatper.notifyDataSetChanged();
        }
        // Posts NOTIFYEXPAND so that other subscribers can refresh their own views after each cart
        // change.
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));
    }

    /**
     * start_location is a window position, the same space that getLocationInWindow uses. A new
     * icon is created on each call and stored in img, which createAnim animates.
     */
    public void playAnimation(int[] start_location) {
        img = new ImageView(this);
        img.setImageResource(R.mipmap.cion_chosen_3x);
        setAnim(img, start_location);
    }


    /**
     * Adds the icon at the start point, then flies it to the cart icon. The icon is removed from
     * the mask layout 50 ms after the animation ends, so repeated taps do not leave icons behind.
     */
    private void setAnim(final View v, int[] start_location) {
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animator set = createAnim(start_location[0], start_location[1]);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anim_mask_layout.removeView(v);
                    }
                }, 50);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
        set.start();
    }

    /**
     * X moves linearly from startX to the cart's window x. Y accelerates and is shifted by the
     * mask layout's top, so the path curves downward. For example, with a start y of 800, a mask
     * top of 100 and a cart y of 1700, translationY runs from 700 to 1600. Alpha fades from 1 to
     * 0.5, and all three animations last 500 ms together.
     */
    private Animator createAnim(int startX, int startY) {
        int[] des = new int[2];
        car.getLocationInWindow(des);
        ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(img, "translationX", startX, des[0]);
        mAnimatorTranslateX.setInterpolator(new LinearInterpolator());

        mAnimatorTranslateX.setDuration(500);

        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(img, "translationY", startY - loc[1], des[1] - loc[1]);
        mAnimatorTranslateY.setInterpolator(new AccelerateInterpolator());

        mAnimatorTranslateY.setDuration(500);


        ObjectAnimator alhpa = ObjectAnimator.ofFloat(img, "alpha", 1.00f, 0.50f);
        alhpa.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mAnimatorTranslateY).with(mAnimatorTranslateX).with(alhpa);
        return animatorSet;
    }

    private void addViewToAnimLayout(final ViewGroup vg, final View view,
                                     final int[] location) {

        int x = location[0];
        int y = location[1];
        loc = new int[2];
        // Only the vertical offset is removed; x is used exactly as given in window coordinates.
        vg.getLocationInWindow(loc);
        view.setX(x);
        view.setY(y - loc[1]);

        vg.addView(view);
    }

    /**
     * Waits 500 ms, the flight time in createAnim, then sets the cart icon to 1.2× and lets it
     * overshoot back to normal size over 300 ms.
     */
    public void setCarAnimation() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                car.setScaleX(1.2f);
                car.setScaleY(1.2f);
                ViewCompat.animate(car)
                        .setDuration(300)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
            }
        }, 500);

    }

    /**
     * Cart rows in the bottom sheet. Its data list is the shared MyApplication.select list itself,
     * and setActivity must be called before rows are bound.
     */
    class BottomAdatper extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {
        BuyClassActivity activity;

        public void setActivity(BuyClassActivity activity) {
            this.activity = activity;
        }

        public BottomAdatper(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }


        /**
         * The delete button removes the row's course through activity.remove (which also updates
         * the totals), takes its id out of idSelect, and posts CourseBuyEvent so other subscribers
         * can clear that course's check. rowPosition indexes MyApplication.select, the adapter's
         * own list.
         */
        @Override
        public void convert(ViewHolder holder, final CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, final int rowPosition) {
            ImageView delete = holder.getView(R.id.iv_course_buy_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = knowledgeGroupListBean.getId();
                    activity.remove(MyApplication.select.get(rowPosition), true);
                    MyApplication.idSelect.remove(id);
                    EventBus.getDefault().post(new CourseBuyEvent(knowledgeGroupListBean));
                }
            });
            ImageView cover = holder.getView(R.id.iv_course_buy_couver);
            TextView title = holder.getView(R.id.tv_course_buy_title);
            TextView desc = holder.getView(R.id.tv_course_buy_desc);
            TextView price = holder.getView(R.id.tv_course_buy_price);
            // If binding throws, the stack trace is printed and the row keeps whatever fields were
            // already set.
            try {
                Glide.with(activity).load(knowledgeGroupListBean.getCover()).placeholder(R.mipmap.yujiazai_bg).into(cover);
                title.setText(knowledgeGroupListBean.getTitle());
                desc.setText(knowledgeGroupListBean.getIntro());
                // Prices are in cents; dividing by 100.0 gives a double, so 1990 is shown as
                // 19.90.
                price.setText(nf.format(knowledgeGroupListBean.getPrice() / 100.0));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Makes one NewClassBuyFragment per kept category. FragmentPagerAdapter calls getItem only for
     * positions it has not created yet.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<HomeBean.ClassifyListBean> list;

        public MyPagerAdapter(FragmentManager fm, List<HomeBean.ClassifyListBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = new NewClassBuyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("groupId", list.get(position).getId());
            bundle.putString("position", "" + position);
            // The intro row is chosen by the category name's index in TextList.
            bundle.putStringArray("intro", intro[TextList.indexOf(list.get(position).getName())]);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * POSTING mode runs this on the poster's thread, so views are updated on that thread. The two
     * marker ids clear all shared cart state and flag (which stops payment polling) and close the
     * sheet. "flush_car" only recomputes the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        String flushCar = event.flushCar;
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id) || TextUtils.equals("DetailCourseActivity", id)) {
            flag = false;
            MyApplication.select.clear();
            MyApplication.stateAll.clear();
            MyApplication.idSelect.clear();
            update(true);
            bottomSheetLayout.dismissSheet();
        } else if (TextUtils.equals("flush_car", flushCar)) {
            update(true);
        }
    }

    /**
     * When checked is true, the course is added to select only if its id is not already in
     * idSelect, so the sheet does not list it twice; stateAll and idSelect are updated either way.
     * When it is false, the first bean with a matching id is removed and the loop stops right
     * away, so the iterator is not advanced after the list has changed. remove then drops the
     * stateAll entry and recounts.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyCar(CourseDetailBuyEvent event) {
        boolean checked = event.flag;
        CourseGroupChild.KnowledgeGroupListBean data = event.data;
        String id = data.getId();
        if (checked) {

            MyApplication.stateAll.put(id, true);
            if (!MyApplication.idSelect.contains(id)){
                MyApplication.select.add(data);
            }
            MyApplication.idSelect.add(id);
            add(data, true);
        } else {

            if (MyApplication.select != null && MyApplication.select.size() > 0) {
                Iterator<CourseGroupChild.KnowledgeGroupListBean> iterator = MyApplication.select.iterator();
                while (iterator.hasNext()) {
                    CourseGroupChild.KnowledgeGroupListBean listBean = iterator.next();
                    if (TextUtils.equals(listBean.getId(), id)) {
                        MyApplication.select.remove(listBean);
                        break;
                    }
                }
            }
            MyApplication.idSelect.remove(id);
            remove(data, true);

        }
        // Posted again after the cart update, in addition to the post that update makes.
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));
    }

}
