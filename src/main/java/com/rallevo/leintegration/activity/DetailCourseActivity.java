/*
 * Shows one knowledge group (cover, title, price, reward points, chapter list) and lets the user
 * toggle it in a cart held in MyApplication's shared select, stateAll and idSelect collections,
 * then buy the cart through an order request followed by a WeChat payment request. onCreate binds
 * views, initView wires the clicks, and initData fills the screen from the childData intent extra.
 * Every cart change ends in update, which recomputes count and total from MyApplication.select and
 * posts an event so other lists refresh. EventBus subscribers mark chapters studied, clear the
 * cart and reload the group.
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
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.event.CourseBuyEvent;
import com.rallevo.leintegration.event.CourseDetailBuyEvent;
import com.rallevo.leintegration.event.CourseDetailsEvent;
import com.rallevo.leintegration.event.NotifyCourseDetailEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyScrollVListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own chapter-row listener and as the click listener for the cart icon and the confirm
 * button; the add button gets a separate anonymous listener in initView.
 */
public class DetailCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    @Bind(R.id.bottomSheetLayout_detail)BottomSheetLayout bottomSheetLayout;
    @Bind(R.id.tv_buy_class_total_detail)TextView total;//总共价格
    @Bind(R.id.tv_buy_class_num_detail)TextView num;//几节课程
    @Bind(R.id.tv_buy_class_confirm_detail)TextView confirm;//确认
    @Bind(R.id.iv_course_bottom_car_detail)ImageView car;//车
    @Bind(R.id.tvCount_course_detail)TextView tvCount;//总数

    /**
     * Currency format capped at two fraction digits; prices arrive as integers and are divided by
     * 100.0 before formatting.
     */
    private NumberFormat nf;
    private View bottomSheet;
    private ListAdapter listAdapter;
    private String tag = "DetailCourseActivity";
    private CourseGroupChild.KnowledgeGroupListBean childData;
    /**
     * Cart sheet adapter; null until showBottomSheet first runs and replaced on each later call,
     * so update only refreshes the most recent one.
     */
    private BottomAdatper testAdatper;
    private String idData;//外面传进来的id(知识小组ID)
    private String knowledgeId;//知识单节ID
    private String orderNo;//订单号
    /**
     * Window position of anim_mask_layout, written by addViewToAnimLayout and read by createAnim,
     * so the view must be added before the animator is built.
     */
    private int[] loc;
    private RelativeLayout loading;
    private boolean hasStudy;//知识是否已被查看
    private ListView selectListView;//选中商品
    private MyScrollVListView listview;//章节listview
    private RelativeLayout anim_mask_layout;//动画容器
    private String positionTag;//外面传进来的位置
    private ImageView img;
    private Handler mHandler;
    private ArrayList<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList;
    private CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean knowledgeListBean;
    private ImageView cover,add,buy_log;//专栏图片
    private TextView title,desc,price,reward;
    private boolean purchased;//购买没购买
    /**
     * true means the next tap on the add button adds this group, false means it removes it;
     * initData, the cart delete button and NotifyCourseDetail also set it.
     */
    private boolean flag = true;//判断添加
    private String groupID;//知识小组ID
    private  String prepayid,noncestr,partnerid,sign,timestamp,pkg;
    private IWXAPI msgApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id registered here is put into every PayReq built in payForWX.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_detail_course);
        // Binding must happen before initView, which attaches listeners to the bound car and
        // confirm views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Created before initData, which formats the group price with it.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        // Main-looper handler used to delay the cart bounce and the removal of the flying icon.
        mHandler = new Handler(getMainLooper());
        initView();
        initData();
    }
    private void initData() {
        // When the intent has no childData, nothing is filled, no adapter is set and update is not
        // run.
        Intent intent = getIntent();
        childData = intent.getParcelableExtra("childData");
        if (childData != null){
            groupID = intent.getStringExtra("groupID");
            positionTag = intent.getStringExtra("positionTag");
            idData = childData.getId();
            knowledgeList = (ArrayList<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean>) childData.getKnowledgeList();
            purchased = childData.isPurchased();
            Glide.with(this).load(childData.getCover()).placeholder(R.mipmap.yujiazai_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
            title.setText(childData.getTitle());
            desc.setText(childData.getIntro());
            // Example: a price of 1990 becomes 19.90 and is shown in the device's currency format.
            price.setText(nf.format(childData.getPrice()/100.0));
            reward.setText("含"+childData.getBuyReward()+"积分");
            listAdapter = new ListAdapter(this,knowledgeList,R.layout.item_detail_course_buy,purchased);
            listview.setAdapter(listAdapter);
            listview.setItemsCanFocus(true);
            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Single choice mode with the first row pre-checked.
            listview.setItemChecked(0,true);
            listview.setOnItemClickListener(this);//选中某个item
            // stateAll is keyed by group id. A group already in the cart shows the chosen icon and
            // clears flag so the next tap removes it. Otherwise a purchased group hides the add
            // button and shows the purchased mark; the else branch applies the same purchased rule
            // when the map is empty.
            if (MyApplication.stateAll!=null && MyApplication.stateAll.size() > 0){
                if (MyApplication.stateAll.containsKey(idData)){
                    add.setImageResource(R.mipmap.cion_chosen_3x);
                    flag = false;
                }else if (purchased){
                    add.setVisibility(View.GONE);
                    buy_log.setVisibility(View.VISIBLE);
                }
            }else {
                if (purchased){
                    add.setVisibility(View.GONE);
                    buy_log.setVisibility(View.VISIBLE);
                }
            }
            // Totals come from the shared cart, so groups added on other screens are counted here
            // too.
            update(true);
        }
    }
    /**
     * Looks up the views ButterKnife does not bind and wires the click handlers; it must run
     * before initData, which writes into these fields.
     */
    private void initView() {
        listview = (MyScrollVListView) findViewById(R.id.lv_detail_course_buy_list);
        cover = (ImageView) findViewById(R.id.iv_deatial_course_buy_cover);
        title = (TextView) findViewById(R.id.tv_detail_course_buy_title);
        price = (TextView) findViewById(R.id.tv_detail_course_buy_price);
        desc = (TextView) findViewById(R.id.tv_detail_course_buy_desc);
        reward = (TextView) findViewById(R.id.tv_detail_course_buy_reward);
        add = (ImageView) findViewById(R.id.iv_detail_add_car);
        buy_log = (ImageView) findViewById(R.id.iv_detail_buyed);
        loading = (RelativeLayout)findViewById(R.id.rl_loading_course);
        anim_mask_layout = (RelativeLayout)findViewById(R.id.containerLayout_detail);
        car.setOnClickListener(this);
        confirm.setOnClickListener(this);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries flag before the toggle: true while adding, false while
                // removing, and is posted before add or remove recomputes the totals.
                EventBus.getDefault().post(new CourseDetailBuyEvent(flag,childData));
                add.setImageResource(flag?R.mipmap.cion_chosen_3x:R.mipmap.cion_addto_3x);
                if (flag){
                    // add only recomputes the totals from MyApplication.select; it does not insert
                    // childData itself.
                    add(childData, true);
                    setCarAnimation();
                    // The button's own window position becomes the start point of the flying icon.
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    playAnimation(loc);
                }else {
                    remove(childData, true);
                }
                flag = !flag;
            }
        });
    }
    /**
     * Chapters open only for a logged-in user of a purchased group. A chapter with an empty
     * videoID opens CourseActivity, any other opens CourseVideoActivity with the whole chapter
     * list. A user who is not logged in goes to NewLoginActivity with the tag as a marker extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Boolean loginStatus = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
        if (loginStatus){
            if (purchased){//已购买
                String videoID = knowledgeList.get(position).getVideoID();
                if (TextUtils.isEmpty(videoID)){
                    knowledgeListBean = knowledgeList.get(position);
                    knowledgeId = knowledgeListBean.getId();
                    String title = knowledgeListBean.getTitle();
                    hasStudy = knowledgeListBean.isHasStudy();
                    Intent intent = new Intent(this,CourseActivity.class);
                    intent.putExtra("id",knowledgeId);//章节id
                    intent.putExtra("title",title);
                    intent.putExtra("key_detail_course","key_detail_course");
                    intent.putExtra("position",position);//listview位置
                    intent.putExtra("groupId",groupID);
                    // isStudy is put only for studied chapters; otherwise the extra is absent.
                    if (hasStudy){//学习过了
                        intent.putExtra("isStudy",true);
                    }
                    startActivity(intent);
                }else {//微课堂
                    knowledgeListBean = knowledgeList.get(position);
                    knowledgeId = knowledgeListBean.getId();
                    Intent intent = new Intent(this,CourseVideoActivity.class);
                    intent.putExtra("id",knowledgeId);//章节id
                    intent.putExtra("vid",videoID);
                    intent.putExtra("groupID",groupID);
                    intent.putExtra("listPosition",position);
                    intent.putParcelableArrayListExtra("videoList", knowledgeList); //注意这里和bundle不同的是后面是List
                    startActivity(intent);
                }
            }else {
                ToastUtil.showShort(this,"课程已购买才能查看哦！！！");
            }
        }else{
            Intent intent = new Intent(this,NewLoginActivity.class);
            intent.putExtra(tag,tag);
            startActivity(intent);
        }

    }
    @Override
    public void onClick(View v) {
        // Both ids are the only cases handled; other views fall through unchanged.
        switch (v.getId()){
            case R.id.iv_course_bottom_car_detail:
                showBottomSheet();
                break;
            case R.id.tv_buy_class_confirm_detail://购买
                Boolean loginStatus = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
                if (loginStatus){
                    // Confirm stays disabled and the loading cover visible until the order or
                    // payment handler answers, so repeated taps cannot create extra orders.
                    confirm.setClickable(false);
                    loading.setVisibility(View.VISIBLE);
                    createOrder();
                    //记录购买入口
                    SpUtils.setString(this,"buy_button_flag","buy_button_flag","course_detail");
                }else {
                    // These extras carry the same two ids that NotifyUI reacts to by clearing the
                    // cart.
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY","NOTIFYCOURSEBUYACTIVITY");
                    intent.putExtra(tag,tag);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示购物车
     */
    private void showBottomSheet() {
        // A fresh sheet view and adapter are built on every call, even one that only dismisses; an
        // empty cart opens nothing.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (MyApplication.select.size() != 0){
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }
    /**
     * 改变状态
     */
    public void add(CourseGroupChild.KnowledgeGroupListBean course, boolean refreshGoodList) {
        // course is not read; only the totals are refreshed.
        update(refreshGoodList);
    }
    /**
     * 改变状态
     */
    public void remove(CourseGroupChild.KnowledgeGroupListBean course, boolean refreshGoodList) {
        // Drops the group from the cart list and its id from stateAll, then closes the sheet if
        // the cart became empty.
        MyApplication.select.remove(course);
        MyApplication.stateAll.remove(course.getId());
        update(refreshGoodList);
        if (bottomSheetLayout.isSheetShowing() && MyApplication.select.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }
    }
    private void update(boolean refreshGoodList) {
        // Counts MyApplication.select and sums its prices; refreshGoodList is not read. Example:
        // groups priced 990 and 1500 give count 2, badge "2", "共2套课程" and a total of 24.90 in
        // currency format.
        double cost = 0;
        int count = 0;
        for (int i = 0; i <  MyApplication.select.size(); i++) {
            CourseGroupChild.KnowledgeGroupListBean course =  MyApplication.select.get(i);
            count++;
            int price = course.getPrice();
            cost += price;
        }
        // An empty cart hides the badge, swaps the car icon and disables confirm with its disabled
        // background; a non-empty cart reverses all three.
        if (count<1){
            tvCount.setVisibility(View.GONE);
            car.setImageResource(R.mipmap.cion_gray_shopping3x);
            confirm.setBackgroundColor(Color.parseColor("#b8b8b8"));
            confirm.setClickable(false);
        }else {
            tvCount.setVisibility(View.VISIBLE);
            car.setImageResource(R.mipmap.cion_shopping3x);
            confirm.setBackgroundColor(Color.parseColor("#ff9900"));
            confirm.setClickable(true);
        }
        tvCount.setText(String.valueOf(count));
        num.setText("共"+count+"套课程");
        total.setText(nf.format(cost/100.0));
        if (testAdatper != null){
            testAdatper.notifyDataSetChanged();
        }
        // Posted on every update so adapters elsewhere re-read the cart state.
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));//通知adapter更新状态
    }
    private View createBottomSheetView() {
        // The decor view is passed only for layout params (attachToRoot false); the bottom sheet
        // attaches the view itself.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_bottom_sheet_course,
                        (ViewGroup) getWindow().getDecorView(), false);
        selectListView = (ListView) view.findViewById(R.id.course_selectListView);

        // The adapter wraps MyApplication.select directly, so cart changes show once
        // notifyDataSetChanged runs.
        testAdatper = new BottomAdatper(this, MyApplication.select, R.layout.item_course_select);
        testAdatper.setActivity(this);
        selectListView.setAdapter(testAdatper);
        return view;
    }
    /**
     * 购买：创建订单
     */
    private void createOrder() {
        JSONObject json = new JSONObject();
        // The order covers every id in MyApplication.idSelect, not just this screen's group.
        json.put("knowledgeGroupIds",MyApplication.idSelect);
        // new Handler() binds to the calling thread's looper; createOrder runs from a click, so
        // replies are handled on the main thread.
        OkHttpManager.sendLe(this, json, "CreateKnowledgeGroupOrder", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(DetailCourseActivity.this,"数据异常，请稍后重试！");
                        break;
                    case OkHttpManager.ok_success:
                        //解析订单
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject("" + msg.obj, KnowledgeGroupOrderBean.class);
                        // On resultCode 0 the order number and total go to payForWX, and the
                        // loading cover and disabled confirm stay until that request answers. Any
                        // other code shows the server message.
                        if (orderBean != null){
                            if (orderBean.getResultCode() == 0){
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                payForWX(orderNo,totalPrice,totalBuyReward,""+msg.obj);
                            }else {
                                ToastUtil.showShort(DetailCourseActivity.this,orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        }else {
                            loading.setVisibility(View.GONE);
                        }
                        // Re-enables confirm only when no payment request follows.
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

    /**
     * 调入购物车动画
     */
    public void playAnimation(int[] start_location) {
        // A new icon view is made for each flight and removed after its animation ends.
        img = new ImageView(this);
        img.setImageResource(R.mipmap.cion_chosen_3x);
        setAnim(img, start_location);
    }

    /**
     * 动画实现方法
     */
    private void setAnim(final View v, int[] start_location) {
        // Must run before createAnim, because it sets loc, which createAnim reads.
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animator set = createAnim(start_location[0], start_location[1]);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is removed 50 ms after the end callback rather than inside it.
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
        });
        set.start();
    }
    /**
     * 创建插值器的动画
     */
    private Animator createAnim(int startX, int startY) {
        // Example: start (600, 900), mask layout top at window y 100, car at (40, 1700). X runs
        // from 600 to 40 linearly and Y from 800 to 1600 accelerating, both over 500 ms while
        // alpha drops to 0.5.
        int[] des = new int[2];
        car.getLocationInWindow(des);
        // 计算位移
        ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(img, "translationX",
                new float[] { startX, des[0]});
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setDuration(500);// 动画时间
        // Only Y is shifted by the layout's window top, because the icon sits inside
        // anim_mask_layout.
        ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(img, "translationY",
                new float[] { startY-loc[1], des[1]-loc[1] });
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setDuration(500);
        ObjectAnimator alhpa = ObjectAnimator.ofFloat(img, "alpha", 1.0f, 0.5f);//透明度变化动画
        alhpa.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.play(translateAnimationY).with(translateAnimationX).with(alhpa);
        return animatorSet;
    }
    /**
     * 用于添加到anim_mask_layout的View
     */
    private void addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        loc = new int[2];
        vg.getLocationInWindow(loc);
        // x is used as given; y is converted from window coordinates to the layout's own.
        view.setX(x);
        view.setY(y-loc[1]);
        vg.addView(view);
    }
    /**
     * 购物车缩放动画
     */
    public void setCarAnimation() {
        // The 500 ms delay matches the flight time, so the car bounces as the icon arrives: it
        // jumps to 1.2 scale and overshoots back to 1.0 in 300 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                car.setScaleX(1.2f);
                car.setScaleY(1.2f);
                ViewCompat.animate(car).setDuration(300).scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).start();
            }
        }, 500);
    }
    /**
     * 调用微信支付
     */
    private void payForWX(String orderNo,int totalPrice,int totalBuyReward,String orderInfo) {
        // amount is the order's totalPrice sent as text, in the same integer units as the prices.
        JSONObject json = new JSONObject();
        json.put("orderId",orderNo);
        json.put("name","乐积分课程");
        json.put("catCode","1");
        json.put("device","2");
        json.put("payType","2");
        json.put("amount",totalPrice+"");
        json.put("clientIP","");
        // Like createOrder's handler, this one runs on the main thread because it was created
        // there.
        OkHttpManager.sendLePay(this, json, "LePay", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(DetailCourseActivity.this,"数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_success:
                        LePayBean payBean = JSONObject.parseObject("" + msg.obj, LePayBean.class);
                        if (payBean != null){
                            if (payBean.getResultCode() == 0){//请求成功
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepayid only hides the loading cover; no payment
                                    // is started.
                                    if(!TextUtils.isEmpty(prepayid)){
                                        // This return skips the shared re-enable below, so confirm
                                        // is re-enabled here first.
                                        if(!msgApi.isWXAppInstalled()){
                                            ToastUtil.showShort(DetailCourseActivity.this,"未安装微信,请安装微信支付");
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
                                        // After the request is sent, the raw order response and
                                        // the order number are stored under orderInfo and orderNo.
                                        SpUtils.setString(DetailCourseActivity.this,"orderInfo","orderInfo",orderInfo);
                                        SpUtils.setString(DetailCourseActivity.this,"orderNo","orderNo",orderNo);//存入订单号
                                        loading.setVisibility(View.GONE);
                                    }else {
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(DetailCourseActivity.this,"异常:"+e,Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }
                            }else {
                                ToastUtil.showShort(DetailCourseActivity.this,payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        }else {
                            loading.setVisibility(View.GONE);
                        }
                        // Reached by every success reply except the not-installed return, so
                        // confirm is usable again after any payment attempt.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Binds each chapter row to its title and its reward points as "含N积分".
     */
    class ListAdapter extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean>{
        private Context context;
        private List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> list;
        private boolean canJump;

        public ListAdapter(Context context, List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> mDatas, int layoutId,boolean canJump) {
            super(context, mDatas, layoutId);
            this.list = mDatas;
            this.canJump = canJump;
        }

        @Override
        public void convert(final ViewHolder holder, CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean knowledgeListBean, int position) {
            ImageView view = (ImageView) holder.getView(R.id.iv_details_course_jump);
            TextView title = (TextView) holder.getView(R.id.tv_item_detail_course_title);
            TextView socre = (TextView) holder.getView(R.id.tv_item_detail_course_price);
            title.setText(""+knowledgeListBean.getTitle());
            socre.setText("含"+knowledgeListBean.getTotalReward()+"积分");
        }
    }
    /**
     * Cart rows in the bottom sheet with cover, title, intro, formatted price and a delete button.
     * setActivity must be called before rows are drawn, since remove and Glide both go through
     * activity.
     */
    class BottomAdatper  extends CommAdapter<CourseGroupChild.KnowledgeGroupListBean>{
        DetailCourseActivity activity;
        public BottomAdatper(Context context, List<CourseGroupChild.KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }
        public void setActivity(DetailCourseActivity activity) {
            this.activity = activity;
        }
        @Override
        public void convert(final ViewHolder holder, final CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean, final int position) {
            ImageView delete = (ImageView) holder.getView(R.id.iv_course_buy_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = knowledgeGroupListBean.getId();
                    // The row position indexes MyApplication.select, the same list this adapter
                    // shows.
                    activity.remove( MyApplication.select.get(position), true);
                    // Deleting this screen's own group resets the add button so the next tap adds
                    // it again.
                    if (TextUtils.equals(id,idData)){
                        add.setImageResource(R.mipmap.cion_addto_3x);
                        flag = true;
                    }
                    // Also trims idSelect, the id list createOrder sends.
                    MyApplication.idSelect.remove(id);
                    EventBus.getDefault().post(new CourseBuyEvent(knowledgeGroupListBean));
                    // The id is empty, so this activity's own NotifyUI leaves the cart intact on
                    // this event.
                    EventBus.getDefault().post(new CourseBuyActivityEvent("","flush_car"));//刷新购物车
                }
            });
            ImageView cover = (ImageView) holder.getView(R.id.iv_course_buy_couver);
            TextView title = (TextView) holder.getView(R.id.tv_course_buy_title);
            TextView desc = (TextView) holder.getView(R.id.tv_course_buy_desc);
            TextView price = (TextView) holder.getView(R.id.tv_course_buy_price);
            // Any binding failure is printed and the row is left partly filled.
            try {
                Glide.with(activity).load(knowledgeGroupListBean.getCover()).placeholder(R.mipmap.yujiazai_bg).into(cover);
                title.setText(knowledgeGroupListBean.getTitle());
                desc.setText(knowledgeGroupListBean.getIntro());
                price.setText(nf.format(knowledgeGroupListBean.getPrice()/100.0));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 将对应章节标记为已学习
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void notifyFlag(CourseDetailsEvent event){
        // Runs on the posting thread (POSTING). It replaces the chapter at event.position with a
        // new bean marked studied that carries over id, title and total reward, so the list keeps
        // its length and order. The position must be a valid index into knowledgeList.
        int position = event.position;
        CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean knowledgeListBean = knowledgeList.get(position);
        String id = knowledgeListBean.getId();
        String title = knowledgeListBean.getTitle();
        int totalReward = knowledgeListBean.getTotalReward();
        knowledgeList.remove(position);

        CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean bean = new CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean();
        bean.setId(id);
        bean.setHasStudy(true);
        bean.setTitle(title);
        bean.setTotalReward(totalReward);
        knowledgeList.add(position,bean);
    }
    /**
     * When the event id is one of the two markers this activity puts on its login intents, it
     * clears all three shared cart collections, refreshes the totals and closes the sheet; other
     * ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event){
        String id = event.id;
        String flushCar = event.flushCar;
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY",id) ||TextUtils.equals("DetailCourseActivity",id)){
            MyApplication.select.clear();
            MyApplication.stateAll.clear();
            MyApplication.idSelect.clear();
            update(true);
            bottomSheetLayout.dismissSheet();
        }
    }
    /**
     * For the notifyCourseDetail tag, reloads the group from the event. A purchased group shows
     * the purchased mark; otherwise the add button returns to its add state with flag true.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyCourseDetail(NotifyCourseDetailEvent event){
        String tag = event.tag;
        if (TextUtils.equals("notifyCourseDetail",tag)){
            childData = event.data;
            knowledgeList = (ArrayList<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean>) childData.getKnowledgeList();
            idData = childData.getId();
            purchased = childData.isPurchased();
            if (purchased){
                add.setVisibility(View.GONE);
                buy_log.setVisibility(View.VISIBLE);
            }else {
                flag = true;
                add.setVisibility(View.VISIBLE);
                add.setImageResource(R.mipmap.cion_addto_3x);
                buy_log.setVisibility(View.GONE);
            }
        }
    }
}
