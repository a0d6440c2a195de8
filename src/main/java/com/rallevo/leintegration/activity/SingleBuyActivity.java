/*
 * Shows one course group and lets a logged-in user buy it through WeChat Pay. onCreate binds the
 * views, then initData reads the group id from the intent and calls queryKnowleadgeRecord, whose
 * response fills the header through setUI and the lesson list through ListAdapter. Tapping confirm
 * runs createOrder, whose success handler calls payForWX, which builds a PayReq and hands it to
 * the WeChat app. The confirm button is disabled and the loading overlay shown before the request
 * chain starts, and each exit from either handler undoes both. The record query reruns after login
 * returns (request code 201) and when a matching CourseBuyActivityEvent arrives.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.CommAdapter;
import com.rallevo.leintegration.adpter.ViewHolder;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.KnowledgeRecordBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyScrollVListView;
import com.rallevo.leintegration.view.TitleBar;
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
 * Serves as the click listener for both the lesson list (onItemClick) and the confirm button
 * (onClick).
 */
public class SingleBuyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private String tag = "DetailCourseActivity";

    private boolean flag = true;
    @Bind(R.id.bottomSheetLayout_detail)
    BottomSheetLayout bottomSheetLayout;
    @Bind(R.id.tv_buy_class_total_detail)
    TextView total;
    @Bind(R.id.tv_buy_class_num_detail)
    TextView num;
    @Bind(R.id.tv_buy_class_confirm_detail)
    TextView confirm;
    @Bind(R.id.iv_course_bottom_car_detail)
    ImageView car;


    private ListView selectListView;
    private DetailCourseActivity.BottomAdatper testAdatper;

    private NumberFormat nf;
    private MyScrollVListView listview;
    private ListAdapter listAdapter;
    private RelativeLayout anim_mask_layout;
    private int[] loc;
    private boolean hasStudy;
    private String groupID;
    private String knowledgeId;
    private List<KnowledgeRecordBean.KnowledgeListBean> knowledgeList;
    private boolean purchased;
    private Handler mHandler;
    private String orderNo;
    private IWXAPI msgApi;
    /**
     * These six WeChat payment parameters are filled only from a successful LePay response in
     * payForWX and copied straight into the PayReq.
     */
    private String prepayid;
    private String noncestr;
    private String partnerid;
    private String sign;
    private String timestamp;
    private String pkg;
    private Gson gson;
    private KnowledgeRecordBean knowledgeRecordBean;
    private String idData;
    private CourseGroupChild.KnowledgeGroupListBean childData;
    private KnowledgeRecordBean.KnowledgeListBean knowledgeListBean;
    @Bind(R.id.tvCount_course_detail)
    TextView tvCount;
    /**
     * Holds only the group id added in initData; createOrder sends this list as knowledgeGroupIds,
     * so one order always covers this one group.
     */
    private ArrayList<String> orderList = new ArrayList<>();
    @Bind(R.id.title_details_course_buy)
    TitleBar titleBar;
    private String positionTag;
    private View bottomSheet;
    private RelativeLayout loading;
    private TextView title,price,desc,reward;
    private ImageView add,buy_log,img,cover;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered before any pay request, so payForWX can check
        // isWXAppInstalled and send PayReq through it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_single_buy);
        // Must run before initView, which sets listeners on the bound confirm and titleBar fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // The currency format uses the device's default locale for its symbol; at most two
        // fraction digits are kept when prices are shown.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        initView();
        initData();
    }

    private void initView() {
        listview = (MyScrollVListView) findViewById(R.id.lv_detail_course_buy_list);

        cover = (ImageView) findViewById(R.id.iv_deatial_course_buy_cover);
        title = (TextView) findViewById(R.id.tv_detail_course_buy_title);
        price = (TextView) findViewById(R.id.tv_detail_course_buy_price);
        desc = (TextView) findViewById(R.id.tv_detail_course_buy_desc);
        reward = (TextView) findViewById(R.id.tv_detail_course_buy_reward);
        add = (ImageView) findViewById(R.id.iv_detail_add_car);
        buy_log = (ImageView) findViewById(R.id.iv_detail_buyed);
        loading = (RelativeLayout) findViewById(R.id.rl_loading_course);
        anim_mask_layout = (RelativeLayout) findViewById(R.id.containerLayout_detail);
        // Setting the listener also makes confirm clickable; a purchased response later turns this
        // off, so that ordering keeps bought groups from being ordered again.
        confirm.setOnClickListener(this);
        // The share action hangs off the title bar's right image, found inside the bound TitleBar.
        titleBar.findViewById(R.id.img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });

    }

    /**
     * Opens the ShareSDK one-key share sheet with fixed title, text, image and links for this
     * screen.
     */
    private void showShare() {
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();

    oks.setTitle("课程分享");
    oks.setTitleUrl("www.baidu.com");
    oks.setText("乐积分投课程分享");
    oks.setImageUrl("http://m.share.example/view/shareimg/icon_share_game_k.png");
    oks.setUrl("www.baidu.com");
    oks.setComment("我是测试评论文本");
    oks.setSite("乐积分Lepoint");
    oks.setSiteUrl("www.baidu.com");
    // 启动分享GUI
    oks.show(this);
    }

    /**
     * Reads the parent group id, child data and position tag from the launching intent; only
     * groupID drives the requests that follow.
     */
    private void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        childData = intent.getParcelableExtra("childData");
        groupID = intent.getStringExtra("groupID");
        positionTag = intent.getStringExtra("positionTag");
        // Added once per activity instance; reruns of the record query do not touch orderList.
        orderList.add(groupID);

        queryKnowleadgeRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the group's record by groupID; it runs at start, after the login screen returns, and
     * on the refresh event.
     */
    private void queryKnowleadgeRecord() {
        JSONObject json = new JSONObject();
        json.put("groupID",groupID);
        // new Handler() binds to the calling thread's Looper, so the callback runs on the thread
        // that made the request (here the UI thread) and may touch views.
        OkHttpManager.sendLe(this, json,"QueryGroupStudyRecord",new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case OkHttpManager.ok_success : {
                        // msg.obj is turned into a string before parsing; a JSON null parses to a
                        // null bean, which the check below skips.
                        knowledgeRecordBean = gson.fromJson(msg.obj+"", KnowledgeRecordBean.class);
                        if (knowledgeRecordBean != null && knowledgeRecordBean.getResultCode() == 0) {
                            purchased = knowledgeRecordBean.isPurchased();


                            // Once bought, confirm is greyed, relabelled and made unclickable, so
                            // onClick cannot start a second order.
                            if(purchased){
                                confirm.setClickable(false);
                                confirm.setBackgroundColor(Color.parseColor("#b8b8b8"));
                                confirm.setText("已购买");
                            }

                            knowledgeList = knowledgeRecordBean.getKnowledgeList();

                            // An empty or missing list leaves the ListView without an adapter; the
                            // guard also keeps setItemChecked(0) from pointing at a row that does
                            // not exist.
                            if (knowledgeList != null && knowledgeList.size()>0)
                            {
                                listAdapter = new ListAdapter(SingleBuyActivity.this, knowledgeList, R.layout.item_detail_course_buy,purchased);
                                listview.setAdapter(listAdapter);
                                listview.setItemsCanFocus(true);//item 可以获取焦点
                                listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                // Single-choice mode with row 0 checked marks the first lesson as
                                // selected when the list first appears.
                                listview.setItemChecked(0,true);
                                listview.setOnItemClickListener(SingleBuyActivity.this);
                            }

                            // Runs whenever the result code is 0, even with no lessons, so the
                            // header still fills.
                            setUI();
                        }

                    }
                    break;
                }

            }
        });
    }

    /**
     * Fills the cover, title, intro, price and reward from knowledgeRecordBean, so it must only
     * run after a successful query has set that field.
     */
    private void setUI() {
        boolean buy = knowledgeRecordBean.isPurchased();
        if(buy) {
            confirm.setBackgroundColor(Color.parseColor("#b8b8b8"));
        }
        try {

            // Glide shows the placeholder until the cover loads and caches both the source and the
            // resized image on disk.
            Glide.with(this)
                    .load(knowledgeRecordBean.getCover())
                    .placeholder(R.mipmap.yujiazai_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(cover);
            title.setText(knowledgeRecordBean.getTitle());
            desc.setText(knowledgeRecordBean.getIntro());

            // The price arrives in hundredths and is divided by 100 before formatting; for
            // example, 1990 becomes 19.9 and is shown with the locale's currency symbol.
            price.setText(nf.format((knowledgeRecordBean.getPrice() / 100.00)));
            reward.setText("含"+knowledgeRecordBean.getBuyReward()+"积分");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调取微信支付
     */
    private void payForWX(final String orderNo,int totalPrice,int totalBuyReward,final String orderInfo) {
        // Sends the new order number and total to the LePay endpoint; the response supplies the
        // signed parameters that WeChat needs to open its payment screen.
        JSONObject json = new JSONObject();
        json.put("orderId",orderNo);
        json.put("name","乐积分课程");
        json.put("catCode","1");
        json.put("device","2");
        json.put("payType","2");
        // The amount is sent as the string form of createOrder's integer total, without
        // conversion.
        json.put("amount",totalPrice+"");
        json.put("clientIP","");
        OkHttpManager.sendLePay(this,json,"LePay",new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success: {
                        // Parsed with fastjson, unlike the record query, which uses Gson.
                        LePayBean payBean = JSONObject.parseObject(msg.obj+"", LePayBean.class);
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepay id ends the flow quietly: the overlay hides
                                    // and, further down, confirm is turned back on.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        if (!msgApi.isWXAppInstalled()) {
                                            ToastUtil.showShort(SingleBuyActivity.this, "未安装微信,请安装微信支付");
                                            loading.setVisibility(View.GONE);
                                            confirm.setClickable(true);
                                            // This break leaves the whole switch and skips the
                                            // setClickable(true) after the if-chain, which is why
                                            // this branch turns confirm back on itself.
                                            break;
                                        } else {
                                            PayReq req = new PayReq();
                                            req.appId = "YOUR_WECHAT_APP_ID";
                                            req.partnerId = partnerid;
                                            req.prepayId = prepayid;
                                            req.packageValue = pkg;
                                            req.nonceStr = noncestr;
                                            req.timeStamp = timestamp;
                                            req.sign = sign;
                                            // sendReq only hands the request to the WeChat app;
                                            // the result of the payment is not handled in this
                                            // activity.
                                            msgApi.sendReq(req);
                                            // The raw order response and order number are saved
                                            // only after a request was actually sent, so a failed
                                            // attempt leaves the earlier saved values in place.
                                            SpUtils.setString(SingleBuyActivity.this,"orderInfo","orderInfo",orderInfo);
                                            SpUtils.setString(SingleBuyActivity.this,"orderNo","orderNo",orderNo);
                                            loading.setVisibility(View.GONE);

                                        }
                                    }else {
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception while building or sending the request is shown
                                    // in a toast with the exception text, and the flow stops.
                                    Toast.makeText(SingleBuyActivity.this, "异常:" + e, Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showShort(SingleBuyActivity.this,payBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Reached by every success-case path except the not-installed break, so
                        // confirm is usable again whether the pay request was sent or rejected.
                        confirm.setClickable(true);
                    }
                    break;
                    case OkHttpManager.ok_error: {//失败
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                    }
                    break;
                    case OkHttpManager.ok_fail: {//数据异常
                        ToastUtil.showShort(SingleBuyActivity.this,"数据异常，请稍后重试！");
                        loading.setVisibility(View.GONE);
                        confirm.setClickable(true);
                    }
                    break;
                    case OkHttpManager.ok_neterror: {
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        });

    }

    /**
     * First step of a purchase: asks the server to create an order for the groups in orderList,
     * and on success passes the order number and total straight to payForWX.
     */
    private void createOrder(){
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds",orderList);
        OkHttpManager.sendLe(this, json,"CreateKnowledgeGroupOrder",new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success: {
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject(msg.obj + "", KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();

                                // The unparsed response string is passed on as orderInfo, which
                                // payForWX stores after sending the pay request.
                                payForWX(orderNo,totalPrice,totalBuyReward,msg.obj+"");
                            } else {
                                ToastUtil.showShort(SingleBuyActivity.this,orderBean.getMessage());
                                loading.setVisibility(View.GONE);
                            }
                        } else {
                            loading.setVisibility(View.GONE);
                        }
                        // Skipped on the success path, where payForWX's handler turns confirm back on.
                        if (orderBean == null || orderBean.getResultCode() != 0) {
                            confirm.setClickable(true);
                        }
                    }
                    break;
                    case OkHttpManager.ok_error: {//失败
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                    }
                    break;
                    case OkHttpManager.ok_fail: {//数据异常
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                        ToastUtil.showShort(SingleBuyActivity.this,"数据异常，请稍后重试！");

                    }
                    break;
                    case OkHttpManager.ok_neterror: {
                        confirm.setClickable(true);
                        loading.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Login state comes from shared preferences; a logged-out tap goes to the login screen
        // with request code 201 instead of opening a lesson.
        Boolean loginStatus = SpUtils.getBoolean(this,"sp_login_status","loginStatus");
        if(loginStatus){
            if (purchased) {
                // A lesson with no video id opens CourseActivity; one with a video id opens
                // CourseVideoActivity.
                final String videoID = knowledgeList.get(position).getVideoID();
                if(TextUtils.isEmpty(videoID)){
                    knowledgeListBean = knowledgeList.get(position);
                    knowledgeId = knowledgeListBean.getId();
                    String title = knowledgeListBean.getTitle();
                    hasStudy = knowledgeListBean.isHasStudy();

                    Intent intent = new Intent(SingleBuyActivity.this, CourseActivity.class);
                    intent.putExtra("id", knowledgeId);
                    intent.putExtra("title", title);
                    intent.putExtra("key_detail_course", "key_detail_course");
                    intent.putExtra("position", position);
                    intent.putExtra("groupId", groupID);
                // isStudy is only added when true, so CourseActivity sees it as absent for lessons
                // not yet studied.
                if (hasStudy) {
                    intent.putExtra("isStudy", true);
                }
                    startActivity(intent);

            }else{
                    knowledgeListBean = knowledgeList.get(position);
                    knowledgeId = knowledgeListBean.getId();

                    Intent intent = new Intent(SingleBuyActivity.this, CourseVideoActivity.class);
                    intent.putExtra("id", knowledgeId);
                    intent.putExtra("vid",videoID);
                    intent.putExtra("groupID", groupID);
                    intent.putExtra("listPosition", position);
                    // The cast needs knowledgeList to really be an ArrayList of Parcelable beans;
                    // otherwise it throws ClassCastException before the activity starts.
                    intent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) knowledgeList);

                    startActivity(intent);

                }

            } else {
                // Lessons can only be opened once the group is bought.
                ToastUtil.showShort(this,"课程已购买才能查看哦！！！");
            }
        }else{
            Intent intent = new Intent(this,NewLoginActivity.class);
            startActivityForResult(intent,201);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so the record is also reloaded when the user leaves login
        // with back, not only after a login that returns 0.
        if(requestCode == 201 && resultCode == 0){
            queryKnowleadgeRecord();
        }
    }

    @Override
    public void onClick(View v) {

        // Only a logged-in user can order; otherwise the login screen opens with the same request
        // code 201 that onActivityResult checks.
        Boolean loginStatus = SpUtils.getBoolean(this,"sp_login_status","loginStatus");
        if(loginStatus) {
            // Disabling confirm and showing the overlay before the request stops double submits;
            // every exit path in createOrder or payForWX reverses both.
            confirm.setClickable(false);
            loading.setVisibility(View.VISIBLE);
            createOrder();
            // The flag is written as soon as ordering starts, before the server has answered.
            SpUtils.setString(this,"buy_button_flag","buy_button_flag","single_buy");
        }else{
            Intent intent = new Intent(this,NewLoginActivity.class);
            startActivityForResult(intent,201);
        }

    }

    /**
     * Binds each lesson's title and total reward into item_detail_course_buy rows through the
     * shared CommAdapter view holder.
     */
    class ListAdapter extends CommAdapter<KnowledgeRecordBean.KnowledgeListBean>{
        private Context context;

        public ListAdapter(Context context, List<KnowledgeRecordBean.KnowledgeListBean> mDatas, int layoutId,boolean canjump) {
            super(context, mDatas, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, KnowledgeRecordBean.KnowledgeListBean knowledgeListBean, int position) {
           ImageView view = holder.getView(R.id.iv_details_course_jump);
            TextView title = holder.getView(R.id.tv_item_detail_course_title);
            TextView socre = holder.getView(R.id.tv_item_detail_course_price);
            title.setText(knowledgeListBean.getTitle()+"");
            socre.setText("含"+knowledgeListBean.getTotalReward()+"积分");
        }
    }

    /**
     * POSTING runs this on the thread that posts the event, and queryKnowleadgeRecord creates a
     * Handler there, so the event has to be posted from a thread with a Looper.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        String id = event.id;
        // Only the id NOTIFYCOURSEBUYACTIVITY triggers a reload; other ids on the same event type
        // are ignored.
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            queryKnowleadgeRecord();
        }
    }
}
