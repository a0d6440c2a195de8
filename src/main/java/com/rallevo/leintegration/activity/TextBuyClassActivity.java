/*
 * Lists course groups for purchase, one pager tab per matching grade, and keeps a cart in the
 * static MyApplication collections select, idSelect and stateAll, which other screens can also
 * change. onCreate empties that cart, binds the views, then queries the grades to build tabs and
 * pages. CourseDetailBuyEvent and the bottom sheet's delete buttons change the cart, and update
 * recomputes the count, total and confirm state, then posts a refresh event. Confirm runs
 * createOrder, then payForWX, which sets flag after handing the request to WeChat. onResume then
 * calls checkOrder to query the payment state until it reports success.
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
import com.rallevo.leintegration.bean.CourseGroupGrade;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.bean.PayQueryStateBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.event.CourseBuyEvent;
import com.rallevo.leintegration.event.CourseDetailBuyEvent;
import com.rallevo.leintegration.fragment.course.NewClassBuyFragmentItem;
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

/**
 * 课程Activity
 */
public class TextBuyClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab strip kept in step with vp in both directions: the tab listener in initData moves the
     * pager, and the TabLayoutOnPageChangeListener added after the grade query moves the tab.
     */
    private TabLayout tab;
    private ViewPager vp;

    private BottomSheetLayout bottomSheetLayout;
    private View bottomSheet;
    private ListView selectListView;
    private BottomAdatper testAdatper;
    private ImageView car; //购物车
    public TextView tvCount, total, num, confirm;
    private ViewGroup anim_mask_layout;//动画层
    private RelativeLayout loading;
    /**
     * Window location of anim_mask_layout, filled in by addViewToAnimLayout and read by
     * createAnim, so the view must be added before the animator is built, as setAnim does.
     */
    private int[] loc;
    private TextView right;

    private NumberFormat nf;
    private ImageView img;
    private Handler mHandler;

    private int position;//fragmentPosition
    private String classifyId;//分类ID值
    private ArrayList<String> title = new ArrayList<>();
    public List<String> positionList = new ArrayList<>(); //fragment位置

    /**
     * WeChat SDK handle created in onCreate; payForWX uses it to check that the app is installed
     * and to send the PayReq.
     */
    private IWXAPI msgApi;
    /**
     * Payment fields copied from the LePay response just before being put into the PayReq.
     */
    private String prepayid;
    private String noncestr;
    private String partnerid; //商家号
    private String sign;
    private String timestamp;
    private String pkg;
    /**
     * Order number from CreateKnowledgeGroupOrder, reused by checkOrder when querying the payment
     * state.
     */
    private String orderNo;

    private String[][] intro = {{"课程从外汇币种、种类、制度等方面讲解外汇投资世界。",
            "课程从外汇币种、种类、制度等方面讲解外汇投资世界。",
            "课程从外汇币种、种类、制度等方面讲解外汇投资世界。", "111", "", "", "", ""},
            {"课程对黄金、白银的属性及多种投资形态进行介绍，带你市场掘金。",
                    "本课程带你学会初级贵金属投资。高保值的贵金属投资门道多，本课程带你市场掘金。",
                    "本课程带你学会初级贵金属投资。高保值的贵金属投资门道多，本课程带你市场掘金。", "111", "", "", "", ""},
            {"课程以原油投资为例教你如何从商品投资市场赢利。",
                    "本课程带你学会初级商品投资。课程以原油投资为例教你如何从商品投资市场赢利。",
                    "本课程带你学会初级商品投资。课程以原油投资为例教你如何从商品投资市场赢利。", "1111", "", "", "", ""},};

    private ArrayList<HomeBean.ClassifyListBean> tabTitle;
    private MyPagerAdapter myPagerAdapter;

    private List<CourseGroupGrade.GradeListBean> gradeList;
    /**
     * Only grades whose names appear in textList are copied in here, in server order, and this
     * same list backs the pager adapter.
     */
    private List<CourseGroupGrade.GradeListBean> gradeListTemp = new ArrayList<>();
    private ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData;
    /**
     * Set to true once a pay request has gone to WeChat; while true, each onResume queries the
     * payment state. It is cleared on success state 0 or by a reset in NotifyUI.
     */
    private Boolean flag = false;

    private HomeBean homeBean;
    private ArrayList<CourseGroupClassifyBean.ClassifyListBean> sucessTab;
    List<HomeBean.ClassifyListBean> tempList = new ArrayList<>();

    /**
     * Exact grade names to keep; a server grade whose name differs gets no tab.
     */
    ArrayList<String> textList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created and registered before any payment can be attempted,
        // since payForWX depends on it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // Registered here and unregistered in onDestroy, so the two @Subscribe methods only
        // receive events while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buy_class);
        // Currency formatter for prices kept as whole cents; for example 1990 cents is formatted
        // as 19.90 with the locale's currency symbol.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mHandler = new Handler(getMainLooper());
        Intent intent = getIntent();
        String coursePosition = intent.getStringExtra("coursePosition");

        // Parsed only when present; a non-numeric extra makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(coursePosition)) {
            position = Integer.parseInt(coursePosition);
        }
        classifyId = intent.getStringExtra("classifyId");
        // Empties the shared cart collections so each opening of this screen starts with nothing
        // selected.
        MyApplication.idSelect.clear();
        MyApplication.select.clear();
        MyApplication.stateAll.clear();
        // initView must run first, because initData attaches listeners to tab and vp and the grade
        // query adds tabs.
        initView();
        initData();
    }


    private void initData() {
        // These names are the filter in queryExpapndHeader; for example, server grades [初级课程, X,
        // 中级课程] give two tabs.
        textList.add("初级课程");
        textList.add("中级课程");
        textList.add("高级课程");
        queryExpapndHeader();
        // Selecting a tab moves the pager and closes an open cart sheet. bottomSheet is non-null
        // only after showBottomSheet has run at least once.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                //BottomSheet关闭
                if (bottomSheet!=null&&bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps up to three pages on each side alive, so the grade fragments are not destroyed
        // when the user switches tabs.
        vp.setOffscreenPageLimit(3);
    }

    private void queryExpapndHeader() {
        JSONObject json = new JSONObject();
        json.put("gradeId", "");
        // The Handler is created on the main thread during onCreate, so every result case runs on
        // the UI thread and may touch views.
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroupGrade", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On failure only a toast is shown, and no tabs or pages are created.
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(TextBuyClassActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(TextBuyClassActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        // msg.obj is turned into a string and parsed with fastjson into
                        // CourseGroupGrade.
                        CourseGroupGrade bean = JSONObject.parseObject(msg.obj + "", CourseGroupGrade.class);
                        if (bean != null) {
                            gradeList = bean.getGradeList();
                            childData = new ArrayList<>();
                            if (gradeList != null && gradeList.size() > 0) {
                                for (CourseGroupGrade.GradeListBean gradeListBean : gradeList) {
                                    // A copy holding only the name and id is stored, and a tab is
                                    // added in the same order, so tab index and list index match.
                                    if (textList.contains(gradeListBean.getName())) {
                                        CourseGroupGrade.GradeListBean gradeCopy = new CourseGroupGrade.GradeListBean();
                                        gradeCopy.setName(gradeListBean.getName());
                                        gradeCopy.setId(gradeListBean.getId());
                                        gradeListTemp.add(gradeCopy);
                                        tab.addTab(tab.newTab().setText(gradeCopy.getName()));
                                    }
                                }

                                // The adapter is attached only after the tabs exist; an empty or
                                // missing gradeList leaves the pager with no adapter.
                                vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), gradeListTemp));
                                vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

                            }
                        }
                        break;
                }
            }
        });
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
        // Confirm starts disabled; update turns it on only when the cart holds at least one item.
        confirm.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; a bus that still held this activity would keep
        // delivering events to it after it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_buy_class_confirm://确定
                // The login flag is read from preferences; without a login the user is sent to the
                // login screen and no order is created.
                Boolean loginStatus = SpUtils.getBoolean(this,"sp_login_status", "loginStatus");
                if(loginStatus){
                    // Disabling confirm and showing the spinner blocks a second order while one is
                    // in flight; the handlers of createOrder and payForWX undo both.
                    confirm.setClickable(false);
                    loading.setVisibility(View.VISIBLE);
                    createOrder();
                    SpUtils.setString(TextBuyClassActivity.this,"buy_button_flag","buy_button_flag","course_buy");
                }else{
                    Intent intent = new Intent(TextBuyClassActivity.this, NewLoginActivity.class);
                    // This string is also one of the ids that NotifyUI treats as a full cart
                    // reset.
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY","NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }

                break;
            case R.id.iv_course_bottom_car://购物车
                showBottomSheet();
                break;

            case R.id.title_right://我的学习
                Boolean loginStatus1 = SpUtils.getBoolean(TextBuyClassActivity.this,"sp_login_status", "loginStatus");
                if(loginStatus1){
                    Intent intent = new Intent(TextBuyClassActivity.this, NewLearnActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(TextBuyClassActivity.this, NewLoginActivity.class);
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY","NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 微信支付
     */
    private void payForWX(String orderNo, int totalPrice, int totalBuyReward, final String orderInfo) {
        // Builds the LePay request from the order number and the total price, passed as a string
        // in the integer unit the order returned. The success case fills a PayReq only when
        // resultCode is 0 and prepayid is non-empty.
        JSONObject json = new JSONObject();
        json.put("orderId", orderNo);
        json.put("name","乐积分课程");
        json.put("catCode", "1");
        json.put("device", "2");
        json.put("payType", "2");
        json.put("amount", totalPrice + "");
        json.put("clientIP", "");
        OkHttpManager.sendLePay(this, json, "LePay", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(TextBuyClassActivity.this, "数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:
                        LePayBean payBean = JSONObject.parseObject(msg.obj + "", LePayBean.class);
                        // Each branch below hides the spinner itself; only the not-installed
                        // branch skips the shared re-enable at the end of this case.
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepayid sends nothing to WeChat and leaves flag
                                    // unchanged, so no state query follows.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        if(!msgApi.isWXAppInstalled()){
                                            ToastUtil.showShort(TextBuyClassActivity.this,"未安装微信,请安装微信支付");
                                            loading.setVisibility(View.GONE);
                                            confirm.setClickable(true);
                                            // This break leaves the switch, which skips the
                                            // setClickable(true) at the end of the success case,
                                            // so confirm is re-enabled here explicitly.
                                            break;
                                        }else{
                                            PayReq req = new PayReq();
                                            req.appId = "YOUR_WECHAT_APP_ID";
                                            req.partnerId = partnerid;
                                            req.prepayId = prepayid;
                                            req.packageValue = pkg;
                                            req.nonceStr = noncestr;
                                            req.timeStamp = timestamp;
                                            req.sign = sign;
                                            // The WeChat app takes over, and the activity is
                                            // resumed afterwards; setting flag makes that onResume
                                            // call checkOrder.
                                            msgApi.sendReq(req);
                                            flag=true;
                                            // The raw order JSON and the order number are stored
                                            // in preferences under these keys.
                                            SpUtils.setString(TextBuyClassActivity.this, "orderInfo", "orderInfo", orderInfo);
                                            SpUtils.setString(TextBuyClassActivity.this, "orderNo", "orderNo", orderNo);
                                            OutputUtil<String> outputUtil = new OutputUtil<>();
                                            // positionList is written to the SD card under the
                                            // name "unlearn_child".
                                            outputUtil.writeListIntoSDcard("unlearn_child", positionList);
                                            loading.setVisibility(View.GONE);
                                        }

                                    } else {
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception thrown while reading the response or sending
                                    // the request is shown in a toast, and confirm is re-enabled
                                    // after the try block.
                                    Toast.makeText(TextBuyClassActivity.this, "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }

                            } else {
                                ToastUtil.showShort(TextBuyClassActivity.this, payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Runs after every success-case branch except the not-installed one, which
                        // has already left the switch.
                        confirm.setClickable(true);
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
     * 创建订单
     */
    private void createOrder() {

        // The cart's id collection is sent as knowledgeGroupIds; fastjson serializes the
        // collection as a JSON array.
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds", MyApplication.idSelect);
        OkHttpManager.sendLe(this, json, "CreateKnowledgeGroupOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(TextBuyClassActivity.this, "数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject(msg.obj + "", KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                // The whole response string is passed on as orderInfo, so payForWX
                                // can store it after the pay request is sent.
                                payForWX(orderNo, totalPrice, totalBuyReward, msg.obj + "");
                            } else {
                                ToastUtil.showShort(TextBuyClassActivity.this, orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Skipped on the success path, where payForWX's handler turns confirm back
                        // on once LePay answers; loading stays up until that handler hides it.
                        if (orderBean == null || orderBean.getResultCode() != 0) {
                            confirm.setClickable(true);
                        }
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
        // Also runs on first start, when flag is false and nothing is sent.
        checkOrder();
    }

    /**
     * 查询支付状态，状态 0 为成功
     */
    private void checkOrder() {
        // Queries only after a pay request was sent; the state field of the reply decides the next
        // step.
        if(flag){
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
                        // Only ok_fail and ok_success are handled here; error and network-error
                        // replies are ignored, and flag stays set.
                        case OkHttpManager.ok_fail:
                            ToastUtil.showShort(TextBuyClassActivity.this, "数据异常，请稍后重试！");
                            break;
                        case OkHttpManager.ok_success:
                            PayQueryStateBean stateBean = JSONObject.parseObject(msg.obj + "", PayQueryStateBean.class);
                            if (stateBean != null) {

                                int state = stateBean.getState();

                                // State 0 opens the success screen and clears flag so later
                                // resumes do not open it again. Any other state leaves flag set,
                                // so the next resume queries again.
                                if(state==0){
                                    Intent intent = new Intent(TextBuyClassActivity.this, CoursePaySuccessActivity.class);
                                    startActivity(intent);
                                    flag = false;
                                }
                            }
                            break;
                    }
                }
            });
        }

    }


    /**
     * Creates one NewClassBuyFragmentItem per kept grade, giving it the grade id as groupId and
     * the classifyId received from the intent.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list object as gradeListTemp, so getCount follows its size.
         */
        public List<CourseGroupGrade.GradeListBean> list;


        public MyPagerAdapter(FragmentManager fm, List<CourseGroupGrade.GradeListBean> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for positions whose fragment is not already
            // in the manager, so each grade gets one fragment instance per manager.
            Fragment fg = new NewClassBuyFragmentItem();
            Bundle bundle = new Bundle();
            bundle.putString("groupId", list.get(position).getId());
            bundle.putString("classifyId", classifyId);
            fg.setArguments(bundle);

            return fg;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * The decor view supplies layout params, but attachToRoot is false, so the sheet library
     * attaches the view. The adapter wraps MyApplication.select directly, so changes to the cart
     * show after notifyDataSetChanged.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_bottom_sheet_course, (ViewGroup) getWindow().getDecorView(), false);

        selectListView = (ListView) view.findViewById(R.id.course_selectListView);
        testAdatper = new BottomAdatper(this, MyApplication.select, R.layout.item_course_select);
        testAdatper.setActivity(this);
        selectListView.setAdapter(testAdatper);
        return view;
    }

    private void showBottomSheet() {

        // A fresh sheet view is built on every tap, then the sheet is toggled; an empty cart never
        // opens it.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (MyApplication.select.size() != 0) {
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }

    }


    /**
     * Cart rows: cover, title, intro and formatted price, plus a delete button that removes the
     * item from the cart.
     */
    class BottomAdatper extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean> {
        TextBuyClassActivity activity;

        public BottomAdatper(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        /**
         * Must be called before rows are bound, because the delete handler and Glide use activity;
         * createBottomSheetView calls it right after construction.
         */
        public void setActivity(TextBuyClassActivity activity) {
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, final CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, final int rowPosition) {
            ImageView delete = holder.getView(R.id.iv_course_buy_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = knowledgeGroupListBean.getId();
                    // The delete handler removes the row's item from select and stateAll through
                    // remove, then drops its id from idSelect and posts a CourseBuyEvent with the
                    // bean.
                    activity.remove(MyApplication.select.get(rowPosition),true);//更新Activity底layout
                    MyApplication.idSelect.remove(id);
                    EventBus.getDefault().post(new CourseBuyEvent(knowledgeGroupListBean));
                }
            });
            ImageView cover = holder.getView(R.id.iv_course_buy_couver);
            TextView title = holder.getView(R.id.tv_course_buy_title);

            TextView desc = holder.getView(R.id.tv_course_buy_desc);
            TextView price = holder.getView(R.id.tv_course_buy_price);
            // Any exception while binding is printed, and the fields after the failing step keep
            // their recycled values.
            try {
                Glide.with(activity).load(knowledgeGroupListBean.getCover()).placeholder(R.mipmap.yujiazai_bg).into(cover);
                title.setText(knowledgeGroupListBean.getTitle());
                desc.setText(knowledgeGroupListBean.getIntro());
                // Prices are in cents; for example 4900 is shown as 49.00 in the locale currency.
                price.setText(nf.format(knowledgeGroupListBean.getPrice() / 100.00));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //添加到购物车
    public void  add(CourseGroupChild.KnowledgeGroupListBean course,boolean refreshGoodList) {
        // Only recomputes the totals; the caller must already have put the course into select, as
        // NotifyCar does.
        update(refreshGoodList);
    }

    public void remove(CourseGroupChild.KnowledgeGroupListBean course,boolean refreshGoodList) {
        // List.remove(Object) removes the first element equal to course, and stateAll loses the
        // id; idSelect is left to the caller.
        MyApplication.select.remove(course);
        MyApplication.stateAll.remove(course.getId());
        update(refreshGoodList);
        // The sheet is closed once its last row is gone, so an empty list is never left open.
        if (bottomSheetLayout.isSheetShowing() && MyApplication.select.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }
    }

    private void update(boolean refreshGoodList) {
        // Sums prices in cents over select, and count ends equal to its size; for example, items
        // of 1990 and 2990 give count 2 and cost 4980, shown as 49.80.
        double cost = 0.0;
        int count = 0;
        int size = MyApplication.select.size();
        for (int i = 0; i < size; i++) {
            int price = MyApplication.select.get(i).getPrice();
            count++;
            cost += price;
        }
        // An empty cart greys out the cart icon and disables confirm; any item turns confirm
        // orange and clickable.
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
        tvCount.setText(String.valueOf(count));
        num.setText("共" + count + "套课程");
        total.setText(nf.format(cost / 100.00));
        if (testAdatper != null) {
            testAdatper.notifyDataSetChanged();
        }
        // Every recompute posts NOTIFYEXPAND so listeners can redraw their selection marks.
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));//刷新Fragment列表

    }

    /**
     * start_location is a window coordinate pair; a fresh icon view is created there for each call
     * and flown to the cart.
     */
    public void playAnimation(int[] start_location) {

        img = new ImageView(this);
        img.setImageResource(R.mipmap.cion_chosen_3x);
        setAnim(img, start_location);
    }

    private void setAnim(final View v, int[] start_location) {
        // Adding the view first sets loc, which createAnim reads for its vertical offsets.
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animator set = createAnim(start_location[0], start_location[1]);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying icon is removed 50 ms after the animation ends, through the
                // main-looper handler.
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
     * 创建飞入购物车的组合动画
     *
     * @return 组合动画
     */
    private Animator createAnim(int startX, int startY) {
        int[] des = new int[2];
        // The cart icon's position in the window gives the end point of the flight.
        car.getLocationInWindow(des); //购物车图标在窗口中的坐标
        //移动动画
        ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(img, "translationX", startX, des[0]);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setDuration(500);
        // The Y values subtract the mask layout's window top; for example, a start at y 800, a
        // layout top at 200 and the cart at y 1500 give 600 to 1300.
        ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(img, "translationY", startY - loc[1], des[1] - loc[1]);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setDuration(500);
        //透明度变更
        ObjectAnimator alhpa = ObjectAnimator.ofFloat(img, "alpha", 1.0f, 0.5f);
        alhpa.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators run together for 500 ms; linear X with accelerating Y gives a curved
        // fall into the cart.
        animatorSet.play(translateAnimationY).with(translateAnimationX).with(alhpa);
        return animatorSet;
    }

    private void addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        loc = new int[2];
        vg.getLocationInWindow(loc);
        view.setX(x);
        // The view is placed in the mask layout's coordinates, with the layout's window top
        // subtracted from y.
        view.setY(y - loc[1]);
        vg.addView(view);

    }

    //car animation
    public void setCarAnimation() {

        // The cart icon pulses 500 ms later, when the flying icon arrives: it jumps to 1.2 scale,
        // then springs back to 1.0 over 300 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                car.setScaleX(1.2f);
                car.setScaleY(1.2f);
                // 开始动画
                ViewCompat
                        .animate(car)
                        .setDuration(300)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
            }
        }, 500);

    }

    //立刻购买后更新Activity和Fragment列表
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        // POSTING mode runs this on the posting thread, so posters must be on the main thread
        // because views are updated.
        String id = event.id;
        String flushCar = event.flushCar;
        // Either reset id clears flag and all three cart collections, refreshes the totals and
        // closes the sheet; flush_car only refreshes the totals.
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)||TextUtils.equals("DetailCourseActivity", id)) {
            flag=false;
            MyApplication.select.clear();
            MyApplication.stateAll.clear();
            MyApplication.idSelect.clear();
            update(true);
            bottomSheetLayout.dismissSheet();
        } else if(TextUtils.equals("flush_car", flushCar)){
            //刷新购物车
            update(true);
        }
    }

    //更新底布局item
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyCar(CourseDetailBuyEvent event) {
        // The event carries the item and whether it became selected; stateAll, select and idSelect
        // are updated, then the totals are redrawn.
        boolean selected = event.flag;
        CourseGroupChild.KnowledgeGroupListBean data = event.data;
        String id = data.getId();
        if (selected) {
            MyApplication.stateAll.put(id,true);
            // Checking idSelect first keeps the same id from being added to select twice.
            if(!MyApplication.idSelect.contains(id)){
                MyApplication.select.add(data);
            }
            MyApplication.idSelect.add(id);
            add(data,true);//刷新shop car

        } else {
            if (MyApplication.select != null && MyApplication.select.size() > 0) {
                // Removing during the for-each is followed at once by break, so the iterator never
                // advances after the change and no ConcurrentModificationException occurs.
                for (CourseGroupChild.KnowledgeGroupListBean listBean : MyApplication.select) {
                    String cId = listBean.getId();
                    if (TextUtils.equals(cId, id)) {
                        MyApplication.select.remove(listBean);
                        break;
                    }

                }
            }
            MyApplication.idSelect.remove(id);
            // remove(data) tries select.remove again, which does nothing if the item is already
            // gone, then clears the stateAll entry and refreshes the totals.
            remove(data,true);
        }
        //刷新列表
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));
    }
}
