/*
 * Lets the user pick unpurchased video courses from a server list into a cart, then creates an
 * order and starts an in-app payment through the IWXAPI client. queryKnowledgeData loads the
 * courses and builds allList, with unpurchased courses first, to back ListViewAdapter. Row check
 * taps, the select-all box, bottom-sheet delete buttons and EventBus events from other screens all
 * edit the shared MyApplication collections select, idSelect and stateAll, then call add or
 * remove. Those run update, which recomputes count and price and posts CourseBuyAdapterEvent so
 * NotifyAdapter redraws rows and syncs select-all. Confirm runs createOrder with idSelect, then
 * payForWX with the returned order number and price.
 */
package com.rallevo.leintegration.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.rallevo.leintegration.bean.CourseGroupChild.KnowledgeGroupListBean;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CourseBuyAdapterEvent;
import com.rallevo.leintegration.event.CourseBuyEvent;
import com.rallevo.leintegration.event.CourseDetailBuyEvent;
import com.rallevo.leintegration.event.NotifyCourseDetailEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The sheet view is inflated again on every showBottomSheet call and kept here.
     */
    private BottomSheetLayout bottomSheetLayout;
    private View bottomSheet;

    //底部菜单相关控件
    private ImageView car;
    /**
     * Badge on the cart icon showing how many courses are selected; hidden by update when the
     * count is zero.
     */
    public TextView tvCount;
    /**
     * Overlay shown while an order or payment request is in flight.
     */
    private RelativeLayout loading;
    /**
     * Container that temporarily holds the image flown toward the cart by setAnim.
     */
    private RelativeLayout anim_mask_layout;
    public TextView total, num, confirm;
    private ListView listView;
    /**
     * Raw list from the last successful query, null until then; the select-all and changeCB
     * handlers iterate it.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList;
    /**
     * Currency formatter capped at two fraction digits; prices are divided by 100 before
     * formatting.
     */
    private NumberFormat nf;
    /**
     * Image for the fly-to-cart animation; playAnimation replaces it on each add and createAnim
     * animates whatever it holds.
     */
    private ImageView img;
    /**
     * Stays null until the bottom sheet is first built, which is why update checks it before
     * notifying.
     */
    private BottomAdatper testAdatper;
    private CheckBox check_all;
    /**
     * Bound to the main looper, so its delayed runnables touch views on the UI thread.
     */
    private Handler mHandler;
    private ListView selectListView;
    private IWXAPI msgApi;
    private ListViewAdapter lvAdapter;
    /**
     * Id of the last CourseBuyActivityEvent; the query handler checks it to decide whether to send
     * the refreshed course back to the detail screen.
     */
    private String id_course_buy;
    /**
     * Order number from createOrder; payForWX also receives it as a parameter and stores that
     * value in preferences.
     */
    private String orderNo;
    private String prepayid;
    private String noncestr;
    private String partnerid;
    private String sign;
    private String timestamp;
    private String pkg;
    private TextView right;
    private String tag_id;
    /**
     * Set true once a payment request has been handed to the client, and reset when NotifyUI_Video
     * clears the cart.
     */
    private Boolean flag = false;
    private LinearLayout loadingContent;
    private LinearLayout content;
    /**
     * Built fresh from knowledgeGroupList on each successful query, split by isPurchased.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedList;
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedList;
    /**
     * Courses selected from this screen by row taps or select-all; emptied on requery and when
     * select-all is unchecked.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> unpurchasedListTemp = new ArrayList<>();
    private List<CourseGroupChild.KnowledgeGroupListBean> emptyList = new ArrayList<>();
    /**
     * Rebuilt from the adapter data on each row add.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> purchasedListTemp;
    /**
     * Ids of the unpurchased courses; NotifyAdapter checks select-all only when every one of them
     * is in idSelect.
     */
    private List<String> unpurchaseIDList;
    /**
     * Unpurchased courses followed by purchased ones, in the same order the list adapter shows
     * them, so a row position indexes it directly.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> allList;
    /**
     * Id of the course row last opened, used after a requery triggered from the detail screen to
     * find that course again.
     */
    private String idFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id given to createWXAPI and registerApp must match the appId set on each PayReq
        // in payForWX.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registered before the layout and data exist, so subscriber methods must tolerate fields
        // such as lvAdapter or knowledgeGroupList still being null.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_course_buy);
        // For example, a price of 1999 becomes 19.99 and is shown in the device locale's currency
        // format.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mHandler = new Handler(getMainLooper());
        // The cart lives in application-wide collections, so a new instance starts with an empty
        // cart; they are not cleared on destroy.
        MyApplication.idSelect.clear();
        MyApplication.select.clear();
        MyApplication.stateAll.clear();
        // initView must run first because initData and initListtener use the views it looks up;
        // the query in initData answers later through its Handler.
        initView();
        initData();
        initListtener();
    }

    private void initView() {
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        car = (ImageView) findViewById(R.id.iv_course_bottom_car);
        total = (TextView) findViewById(R.id.tv_buy_class_total);
        num = (TextView) findViewById(R.id.tv_buy_class_num);
        confirm = (TextView) findViewById(R.id.tv_buy_class_confirm);
        tvCount = (TextView) findViewById(R.id.tvCount_course);
        anim_mask_layout = (RelativeLayout) findViewById(R.id.containerLayout);
        loading = (RelativeLayout) findViewById(R.id.rl_loading_course);
        right = (TextView) findViewById(R.id.title_right);
        listView = (ListView) findViewById(R.id.lv_course_video_buy);
        check_all = (CheckBox) findViewById(R.id.cb_header_new_course_buy);
        content = (LinearLayout) findViewById(R.id.ll_content_video_list);
        loadingContent = (LinearLayout) findViewById(R.id.loading_video_list);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon has no size; here it is 40 by 40 pixels.
        Drawable drawable = getResources().getDrawable(R.drawable.course_buy_checkbox_style);
        drawable.setBounds(0, 0, 40, 40);
        check_all.setCompoundDrawables(drawable, null, null, null);

        right.setOnClickListener(this);
        car.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Confirm stays disabled until update sees at least one selected course.
        confirm.setClickable(false);
    }

    private void initData() {
        tag_id = getIntent().getStringExtra("tag_id");
        queryKnowledgeData();
        // The adapter is set on allList, so position maps straight to the tapped course; the id is
        // kept in idFlag for a later refresh from the detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoCourseBuyActivity.this, DetailCourseActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = allList.get(position);
                idFlag = knowledgeGroupListBean.getId();
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", idFlag);
                startActivity(intent);
            }
        });
    }

    private void initListtener() {
        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs, the box has already toggled, so isChecked is the
                // new state.
                boolean checked = check_all.isChecked();
                if (checked) {
                    // Checking selects every unpurchased course, using contains checks so repeated
                    // select-all taps add no duplicates; purchased courses are skipped.
                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                        String courseId = knowledgeGroupListBean.getId();
                        boolean purchased = knowledgeGroupListBean.isPurchased();
                        if (!purchased) {
                            if (!MyApplication.stateAll.containsKey(knowledgeGroupListBean.getId())) {
                                MyApplication.stateAll.put(knowledgeGroupListBean.getId(), true);
                            }
                            if (!MyApplication.idSelect.contains(courseId)) {
                                MyApplication.idSelect.add(courseId);
                                MyApplication.select.add(knowledgeGroupListBean);
                            }
                            // update runs once per unpurchased course, so the totals shown after
                            // the loop reflect the full selection.
                            add(knowledgeGroupListBean, true);
                            if (!unpurchasedListTemp.contains(knowledgeGroupListBean)) {
                                unpurchasedListTemp.add(knowledgeGroupListBean);
                            }
                        }
                    }
                    // Redraws the rows so their check icons follow the new stateAll entries.
                    lvAdapter.notifyDataSetChanged();
                } else {
                    // Unchecking clears every listed course, purchased or not, from the three
                    // shared collections and recomputes totals.
                    for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                        String courseId = knowledgeGroupListBean.getId();
                        MyApplication.stateAll.remove(knowledgeGroupListBean.getId());
                        MyApplication.idSelect.remove(courseId);
                        // Removing from the list being iterated is followed at once by break, so
                        // the iterator never advances after the change and no
                        // ConcurrentModificationException is raised.
                        for (CourseGroupChild.KnowledgeGroupListBean bean : MyApplication.select) {
                            if (TextUtils.equals(bean.getId(), knowledgeGroupListBean.getId())) {
                                MyApplication.select.remove(bean);
                                break;
                            }
                        }
                        // remove then removes the same bean by object, dismisses the sheet once
                        // the cart is empty and posts the list refresh event.
                        remove(knowledgeGroupListBean, true);
                        // Clearing inside the loop leaves the list empty once the loop ends, since
                        // no course stays selected.
                        unpurchasedListTemp.clear();
                    }
                    lvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests the courses tagged with tag_id that have video, sending empty ids and haveBuy
     * false. The new Handler binds to the looper of the thread making the call, and the response
     * is read in its handleMessage.
     */
    private void queryKnowledgeData() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", true);
        json.put("tagIds", tag_id);
        json.put("haveBuy", false);
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Failure hides the spinner and shows a toast; the content view stays hidden.
                    case OkHttpManager.ok_fail:
                        loadingContent.setVisibility(View.GONE);
                        ToastUtil.showShort(VideoCourseBuyActivity.this, "数据异常");
                        break;
                    case OkHttpManager.ok_success:
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        //数据返回正常
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                            purchasedList = new ArrayList<>();
                            unpurchasedList = new ArrayList<>();
                            allList = new ArrayList<>();
                            // For example, [A bought, B, C] gives unpurchased [B, C], purchased
                            // [A] and allList [B, C, A].
                            for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : knowledgeGroupList) {
                                boolean purchased = knowledgeGroupListBean.isPurchased();
                                if (purchased) {
                                    purchasedList.add(knowledgeGroupListBean);
                                } else {
                                    unpurchasedList.add(knowledgeGroupListBean);
                                }
                            }
                            // Rebuilt on every success, so select-all matching always uses the
                            // latest purchase state.
                            unpurchaseIDList = new ArrayList<>();
                            if (unpurchasedList != null && unpurchasedList.size() > 0) {
                                for (CourseGroupChild.KnowledgeGroupListBean bean : unpurchasedList) {
                                    unpurchaseIDList.add(bean.getId());
                                }
                            }
                            allList.addAll(unpurchasedList);
                            allList.addAll(purchasedList);
                            // A new adapter per query keeps row positions in step with the fresh
                            // allList.
                            lvAdapter = new ListViewAdapter(VideoCourseBuyActivity.this, allList, R.layout.item_course_buy);
                            listView.setAdapter(lvAdapter);
                            //是由课程详情页面跳转而来进行数据更新
                            if (TextUtils.equals(id_course_buy, "DetailCourseActivity")) {
                                for (CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean : allList) {
                                    String id = knowledgeGroupListBean.getId();
                                    if (TextUtils.equals(id, idFlag)) {
                                        EventBus.getDefault().post(new NotifyCourseDetailEvent("notifyCourseDetail", knowledgeGroupListBean));
                                        return;
                                    }
                                }
                            }

                        } else {
                            check_all.setVisibility(View.GONE);
                        }
                        // Reached on success and on a nonzero result code.
                        loadingContent.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        break;
                    // Handled like ok_fail: the spinner goes away and a toast is shown.
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(VideoCourseBuyActivity.this, "数据异常");
                        loadingContent.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_class_confirm:
                // Login state is read from shared preferences on every tap.
                Boolean loginStatus = SpUtils.getBoolean(VideoCourseBuyActivity.this, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    // Disabling confirm before the request blocks a second order while one is
                    // pending. Each response code handled in createOrder and payForWX enables it
                    // again.
                    confirm.setClickable(false);
                    loading.setVisibility(View.VISIBLE);
                    createOrder();
                    // Written right after the order request starts, whatever its outcome turns out
                    // to be.
                    SpUtils.setString(VideoCourseBuyActivity.this, "buy_button_flag", "buy_button_flag", "course_buy");
                } else {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    // The extra uses the same string that NotifyUI and NotifyUI_Video match as an
                    // event id.
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY", "NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }
                break;
            case R.id.iv_course_bottom_car:
                // Opens the sheet when closed and the cart is not empty, otherwise closes it.
                showBottomSheet();
                break;
            case R.id.title_right:
                Boolean loginStates = SpUtils.getBoolean(this, "sp_login_status", "loginStatus");
                if (loginStates) {
                    Intent intent = new Intent(this, NewLearnActivity.class);
                    intent.putExtra("sucess_unlearned", "sucess_unlearned");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    intent.putExtra("NOTIFYCOURSEBUYACTIVITY", "NOTIFYCOURSEBUYACTIVITY");
                    startActivity(intent);
                }
                break;
        }
    }

    //创建订单
    private void createOrder() {
        JSONObject json = new JSONObject();
        // Sends the whole idSelect list as the ids to order.
        json.put("knowledgeGroupIds", MyApplication.idSelect);
        OkHttpManager.sendLe(this, json, "CreateKnowledgeGroupOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(VideoCourseBuyActivity.this, "数据异常，请稍后重试！");

                        break;
                    case OkHttpManager.ok_success:
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject("" + msg.obj, KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                //调用支付
                                orderNo = orderBean.getOrderNo();
                                // The price is passed on unchanged as the payment amount.
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                // The raw response text is passed along so payForWX can save it
                                // once the payment request is sent.
                                payForWX(orderNo, totalPrice, totalBuyReward, "" + msg.obj);
                            } else {
                                ToastUtil.showShort(VideoCourseBuyActivity.this, orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // On success confirm stays disabled and the spinner stays up until the
                        // payForWX response arrives.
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

    //微信支付
    private void payForWX(String orderNo, int totalPrice, int totalBuyReward, String orderInfo) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderNo);
        json.put("name", "乐积分课程");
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
                        ToastUtil.showShort(VideoCourseBuyActivity.this, "数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_success:
                        LePayBean payBean = JSONObject.parseObject("" + msg.obj, LePayBean.class);
                        // A missing body or a nonzero result code ends the flow with the spinner
                        // hidden; confirm is enabled again at the end of this case.
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                //调用支付
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // Without a prepay id no request is sent; only the spinner is
                                    // hidden here.
                                    if (TextUtils.isEmpty(prepayid)) {
                                        loading.setVisibility(View.GONE);
                                    } else {
                                        // This return leaves the handler before the common
                                        // re-enable at the end, so confirm is enabled here as
                                        // well.
                                        if (!msgApi.isWXAppInstalled()) {
                                            ToastUtil.showShort(VideoCourseBuyActivity.this, "未安装微信,请安装微信支付");
                                            loading.setVisibility(View.GONE);
                                            confirm.setClickable(true);
                                            return;
                                        } else {
                                            // Every PayReq field except appId comes from the
                                            // server response.
                                            PayReq req = new PayReq();
                                            req.appId = "YOUR_WECHAT_APP_ID";
                                            req.partnerId = partnerid;
                                            req.prepayId = prepayid;
                                            req.packageValue = pkg;
                                            req.nonceStr = noncestr;
                                            req.timeStamp = timestamp;
                                            req.sign = sign;
                                            msgApi.sendReq(req);
                                            // Order details are saved only after the request has
                                            // been handed off.
                                            flag = true;
                                            SpUtils.setString(VideoCourseBuyActivity.this, "orderInfo", "orderInfo", orderInfo);
                                            SpUtils.setString(VideoCourseBuyActivity.this, "orderNo", "orderNo", orderNo);
                                            loading.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(VideoCourseBuyActivity.this, "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }

                            } else {
                                ToastUtil.showShort(VideoCourseBuyActivity.this, payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Reached by every success path except the not-installed return.
                        confirm.setClickable(true);

                        break;
                    case OkHttpManager.ok_neterror:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    //展开或收起BottomSheet
    private void showBottomSheet() {
        // A new sheet view is built even when the call only dismisses the sheet; an empty cart
        // never opens it.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else if (MyApplication.select.size() != 0) {
            bottomSheetLayout.showWithSheetView(bottomSheet);
        }
    }

    private View createBottomSheetView() {
        // The decor view supplies layout parameters only; attachToRoot is false and the sheet
        // layout attaches the view.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_bottom_sheet_course, (ViewGroup) getWindow().getDecorView(), false);
        selectListView = (ListView) view.findViewById(R.id.course_selectListView);
        // The sheet adapter receives MyApplication.select as its data; update notifies it after
        // each change.
        testAdatper = new BottomAdatper(this, MyApplication.select, R.layout.item_course_select);
        // The constructor does not set the activity, so this call is needed before rows bind or
        // delete buttons are tapped.
        testAdatper.setActivity(this);
        selectListView.setAdapter(testAdatper);
        return view;
    }

    /**
     * The course argument is not read: callers must put the course into select themselves before
     * calling, and this call only refreshes totals and views.
     */
    public void add(KnowledgeGroupListBean course, boolean refreshGoodList) {
        update(refreshGoodList);
    }

    /**
     * Removes the given bean by equality from select, drops its stateAll entry and refreshes;
     * callers remove idSelect themselves. The sheet is closed once the last course is gone.
     */
    public void remove(KnowledgeGroupListBean course, boolean refreshGoodList) {
        MyApplication.select.remove(course);
        MyApplication.stateAll.remove(course.getId());
        update(refreshGoodList);
        if (bottomSheetLayout.isSheetShowing()) {
            if (MyApplication.select.size() < 1) bottomSheetLayout.dismissSheet();
        }
    }

    /**
     * Sums getPrice over select. For example, prices 1999 and 2500 give count 2 and cost 4499,
     * shown as 44.99 in the currency format.
     */
    private void update(boolean refreshGoodList) {
        int size = MyApplication.select.size();
        int count = 0;
        double cost = 0;
        for (int i = 0; i < size; i++) {
            int price = MyApplication.select.get(i).getPrice();
            count += 1;
            cost += price;
        }
        // An empty cart grays the cart and confirm and disables confirm.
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
        total.setText(nf.format(cost / 100));
        if (testAdatper != null) testAdatper.notifyDataSetChanged();

        // With POSTING delivery, NotifyAdapter runs inside this post call, redrawing the rows and
        // syncing select-all before update returns.
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));
    }

    /**
     * Each added course gets its own image view, stored in img so createAnim animates it.
     */
    public void playAnimation(int[] start_location) {
        img = new ImageView(this);
        img.setImageResource(R.mipmap.cion_chosen_3x);
        setAnim(img, start_location);
    }

    /**
     * Window position of the animation container; addViewToAnimLayout sets it and createAnim reads
     * it, so they must run in that order.
     */
    private int[] loc;

    private void setAnim(final View v, int[] start_location) {

        // Must come before createAnim because it fills loc.
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        Animator set = createAnim(start_location[0], start_location[1]);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flown image is removed 50 ms after the animation ends.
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
     * Moves img from the start point to the cart's window position over 500 ms. Y values are
     * shifted by the container's window top: a start y of 800, container top 200 and cart y 1500
     * animate translationY from 600 to 1300, accelerating, while X moves linearly and alpha fades
     * from 1 to 0.5.
     */
    private Animator createAnim(int startX, int startY) {
        int[] des = new int[2];
        car.getLocationInWindow(des);
        // 动画
        ObjectAnimator mAnimatorX = ObjectAnimator.ofFloat(img, "translationX", startX, des[0]);
        mAnimatorX.setInterpolator(new LinearInterpolator());
        mAnimatorX.setDuration(500);
        ObjectAnimator mAnimatorY = ObjectAnimator.ofFloat(img, "translationY", startY - loc[1], des[1] - loc[1]);
        mAnimatorY.setInterpolator(new AccelerateInterpolator());
        mAnimatorY.setDuration(500);
        ObjectAnimator alhpa = ObjectAnimator.ofFloat(img, "alpha", 1f, 0.5f);
        alhpa.setDuration(500);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // All three animators run together.
        mAnimatorSet.play(mAnimatorY).with(mAnimatorX).with(alhpa);
        return mAnimatorSet;
    }

    /**
     * Places the view at the given window point; y is made relative to the container's top before
     * adding it.
     */
    private void addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        loc = new int[2];
        vg.getLocationInWindow(loc);
        view.setX(x);
        view.setY(y - loc[1]);
        vg.addView(view);
    }

    /**
     * Waits 500 ms, the length of the fly animation, then pops the cart to 1.2 scale and settles
     * it back to 1 over 300 ms with an overshoot.
     */
    public void setCarAnimation() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                car.setScaleX(1.2f);
                car.setScaleY(1.2f);
                ViewCompat.animate(car).setDuration(300).scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).start();
            }

        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity; the shared cart collections
        // are left as they are.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyAdapter(CourseBuyAdapterEvent event) {
        String id = event.id;
        if (TextUtils.equals(id, Constant.NOTIFYEXPAND)) {
            if (lvAdapter != null) {
                lvAdapter.notifyDataSetChanged();
                boolean isMatched = true;
                for (String s : unpurchaseIDList) {
                    if (!MyApplication.idSelect.contains(s)) {
                        isMatched = false;
                        break;
                    }
                }
                if (isMatched) {
                    check_all.setChecked(true);
                } else {
                    check_all.setChecked(false);
                }
            }
        }
    }

    /**
     * Binds one course row and toggles that course in the shared cart when its check icon is
     * tapped.
     */
    class ListViewAdapter extends CommAdapter<KnowledgeGroupListBean> {
        private Context context;

        public ListViewAdapter(Context context, List<KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, final KnowledgeGroupListBean knowledgeGroupListBean, final int position) {

            boolean purchased = knowledgeGroupListBean.isPurchased();
            final String courseId = knowledgeGroupListBean.getId();
            ImageView icon = holder.getView(R.id.iv_course_buy_couver);
            TextView title = holder.getView(R.id.tv_course_buy_title);
            TextView desc = holder.getView(R.id.tv_course_buy_desc);
            TextView price = holder.getView(R.id.tv_course_buy_price);
            final ImageView check = holder.getView(R.id.iv_course_buy_check);
            ImageView flag = holder.getView(R.id.iv_coursr_buy_log);
            // Glide caches covers on disk and shows a placeholder until the image loads.
            Glide.with(VideoCourseBuyActivity.this).load(knowledgeGroupListBean.getCover())
                    .placeholder(R.mipmap.yujiazai_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            title.setText(knowledgeGroupListBean.getTitle());
            desc.setText(knowledgeGroupListBean.getIntro());
            // Dividing by 100.0 keeps cents, so 1999 shows as 19.99.
            price.setText(nf.format(knowledgeGroupListBean.getPrice() / 100.0));
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is read from stateAll at tap time, not when the row was bound, so
                    // it reflects changes made elsewhere.
                    boolean checked = check_all.isChecked();
                    boolean flag = false;
                    if (MyApplication.stateAll != null) {
                        if (MyApplication.stateAll.containsKey(courseId)) {
                            flag = MyApplication.stateAll.get(courseId);
                        }
                    }
                    // Deselect path: drops the first select entry with this id, lets remove
                    // refresh totals, clears the other two collections and unchecks select-all.
                    if (flag) {
                        if (MyApplication.select != null && MyApplication.select.size() > 0) {
                            for (KnowledgeGroupListBean listBean : MyApplication.select) {
                                if (TextUtils.equals(listBean.getId(), courseId)) {
                                    MyApplication.select.remove(listBean);
                                    break;
                                }
                            }
                        }
                        VideoCourseBuyActivity.this.remove(knowledgeGroupListBean, true);
                        MyApplication.stateAll.remove(courseId);
                        MyApplication.idSelect.remove(courseId);
                        if (checked) {
                            check_all.setChecked(false);
                        }
                        if (unpurchasedListTemp.contains(knowledgeGroupListBean)) {
                            unpurchasedListTemp.remove(knowledgeGroupListBean);
                        }

                    } else {
                        // Select path: the course goes into select and idSelect before add, so the
                        // check in NotifyAdapter, run from update, already sees it; stateAll is
                        // marked after that.
                        MyApplication.select.add(knowledgeGroupListBean);
                        MyApplication.idSelect.add(courseId);
                        VideoCourseBuyActivity.this.add(knowledgeGroupListBean, true);
                        MyApplication.stateAll.put(courseId, true);
                        purchasedListTemp = new ArrayList<>();
                        unpurchasedListTemp.add(knowledgeGroupListBean);
                        // mDatas is the data list held by CommAdapter.
                        for (KnowledgeGroupListBean mData : mDatas) {
                            boolean purchasedTemp = mData.isPurchased();
                            if (purchasedTemp) {
                                purchasedListTemp.add(mData);
                            }
                        }
                        // The cart pulse and the fly-in both start from the tapped icon's window
                        // position.
                        setCarAnimation();
                        int[] loc = new int[2];
                        v.getLocationInWindow(loc);
                        playAnimation(loc);
                    }
                    // An absent stateAll entry means not selected and shows the add icon.
                    check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);
                }
            });

            // Set on every bind so a recycled row never keeps another course's icon.
            check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);
            // Purchased rows are grayed, show the purchased mark and hide the check icon, so they
            // cannot be tapped into the cart.
            if (purchased) {
                title.setTextColor(Color.GRAY);
                desc.setTextColor(Color.GRAY);
                flag.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                title.setTextColor(Color.BLACK);
                desc.setTextColor(Color.BLACK);
                flag.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        id_course_buy = event.id;
        //重新查询课程
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id_course_buy)) {
            queryKnowledgeData();
            unpurchasedListTemp.clear();
            if (check_all.isChecked()) {
                check_all.setChecked(false);
            }
        } else if (TextUtils.equals(id_course_buy, "DetailCourseActivity")) {
            queryKnowledgeData();
            unpurchasedListTemp.clear();
            if (check_all.isChecked()) {
                check_all.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI_Video(CourseBuyActivityEvent event) {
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

    //从购物车删除后取消全选按钮
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeCB(CourseBuyEvent event) {
        KnowledgeGroupListBean course = event.course;
        String courseId = course.getId();
        if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
            for (KnowledgeGroupListBean bean : knowledgeGroupList) {
                String beanId = bean.getId();
                if (TextUtils.equals(beanId, courseId)) {
                    check_all.setChecked(false);
                    break;
                }
            }
        }
        if (unpurchasedListTemp != null && unpurchasedListTemp.size() > 0) {
            for (KnowledgeGroupListBean bean : unpurchasedListTemp) {
                String beanId = bean.getId();
                if (TextUtils.equals(courseId, beanId)) {
                    // Removal is followed at once by break, so the loop never continues on a
                    // changed list.
                    unpurchasedListTemp.remove(bean);
                    break;
                }
            }
        }
    }

    //课程详情页面加入或移出购物车
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyCar(CourseDetailBuyEvent event) {
        boolean selected = event.flag;
        KnowledgeGroupListBean data = event.data;
        String id = data.getId();
        if (selected) {
            MyApplication.stateAll.put(id, true);
            // select gets the course only when its id is not yet in idSelect, which keeps the cart
            // free of duplicates.
            if (!MyApplication.idSelect.contains(id)) {
                MyApplication.select.add(data);
            }
            MyApplication.idSelect.add(id);
            add(data, true);
        } else {
            if (MyApplication.select != null && MyApplication.select.size() > 0) {
                for (KnowledgeGroupListBean listBean : MyApplication.select) {
                    if (TextUtils.equals(listBean.getId(), id)) {
                        MyApplication.select.remove(listBean);
                        break;
                    }
                }
            }
            MyApplication.idSelect.remove(id);
            // remove also drops the stateAll entry and closes the sheet if the cart is now empty.
            remove(data, true);
        }
        //更新列表的状态
        EventBus.getDefault().post(new CourseBuyAdapterEvent(Constant.NOTIFYEXPAND));
    }

    /**
     * Binds the courses shown in the bottom sheet; its delete button takes a course out of the
     * cart.
     */
    class BottomAdatper extends CommAdapter<KnowledgeGroupListBean> {
        VideoCourseBuyActivity activity;

        /**
         * The activity field stays null until setActivity is called.
         */
        public BottomAdatper(Context context, List<KnowledgeGroupListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        public void setActivity(VideoCourseBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, final KnowledgeGroupListBean knowledgeGroupListBean, final int position) {
            ImageView delete = holder.getView(R.id.iv_course_buy_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = knowledgeGroupListBean.getId();
                    // position indexes MyApplication.select, since that list backs this adapter. The
                    // id is read first so it can also be removed from idSelect. The posted event
                    // lets changeCB uncheck select-all.
                    activity.remove(MyApplication.select.get(position), true);
                    MyApplication.idSelect.remove(id);
                    //点击删除后通知列表，刷新状态
                    EventBus.getDefault().post(new CourseBuyEvent(knowledgeGroupListBean));
                }
            });
            ImageView cover = holder.getView(R.id.iv_course_buy_couver);
            TextView title = holder.getView(R.id.tv_course_buy_title);
            TextView desc = holder.getView(R.id.tv_course_buy_desc);
            TextView price = holder.getView(R.id.tv_course_buy_price);
            // Any exception while binding is printed and the row stays partly filled.
            try {
                Glide.with(activity).load(knowledgeGroupListBean.getCover()).placeholder(R.mipmap.yujiazai_bg).into(cover);
                title.setText(knowledgeGroupListBean.getTitle());
                desc.setText(knowledgeGroupListBean.getIntro());
                // Uses the activity's formatter, so prices match the main list, for example 2500
                // shown as 25.00.
                price.setText(nf.format(knowledgeGroupListBean.getPrice() / 100.0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
