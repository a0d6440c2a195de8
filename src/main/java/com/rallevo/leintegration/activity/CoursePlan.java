/*
 * Shows one course package as a video player above a tab pager of intro and catalogue pages, with
 * a buy bar at the bottom. On start it queries the package from the server and positions playback
 * at the last studied item. It then builds the player and, on the first load only, the pager; each
 * later query (after login or a purchase event) rebuilds the player and reposts the fresh data
 * over EventBus. Buying runs a login check, order creation and a payment request in sequence, each
 * step started from the previous step's Handler. When a video finishes, a study record is sent and
 * playback moves to the next catalogue item that has a video; positionFlag, lastContentId, videoID
 * and playtime hold that shared position.
 */
package com.rallevo.leintegration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseSaveBean;
import com.rallevo.leintegration.bean.KnowledgeGroupOrderBean;
import com.rallevo.leintegration.bean.LePayBean;
import com.rallevo.leintegration.bean.VideoTreeTagBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.CoursePlanEvent;
import com.rallevo.leintegration.fragment.coursePlan.PlanContentFragment;
import com.rallevo.leintegration.fragment.coursePlan.PlanIntroFragment;
import com.rallevo.leintegration.fragment.coursePlan.PlanStatusFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MediaController;
import com.rallevo.leintegration.view.PolyvPlayerFirstStartView;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.VideoViewContainer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements PlanContentFragment.CallBack so the catalogue page can report the picked item through
 * getKnowledge.
 */
public class CoursePlan extends BaseActivity implements PlanContentFragment.CallBack {
    /**
     * Log tag for the gesture callbacks in left_Right_touch.
     */
    private static final String TAG = "IjkVideoActicity";
    /**
     * These fields are filled by CoursePlan$$ViewBinder when ButterKnife.bind runs in onCreate, so
     * they are null before that call.
     */
    @Bind(R.id.videoview)
    public IjkVideoView videoView;
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.loadingprogress)
    ProgressBar progressBar;
    @Bind(R.id.rl)
    VideoViewContainer rl;
    @Bind(R.id.tab_course_plan)
    TabLayout tab;
    @Bind(R.id.mvp_course_plan)
    ViewPager mvp;
    @Bind(R.id.confirm_course_plan)
    TextView confirm;
    @Bind(R.id.all_course_plan_confirm)
    AutoRelativeLayout allCoursePlanConfirm;
    @Bind(R.id.title_course_plan)
    TitleBar titleCoursePlan;
    @Bind(R.id.bottom_all)
    AutoLinearLayout bottomAll;
    @Bind(R.id.empty_position)
    View emptyPosition;
    /**
     * Target position built up during a horizontal swipe: taken from the current position at the
     * first callback and reset to 0 when the swipe ends.
     */
    private int fastForwardPos = 0;
    /**
     * True between the first and the end callback of a swipe; both swipe directions share it.
     */
    private boolean isSwiping = false;
    private boolean isPlay = false;
    /**
     * Vid to load into the player, taken from the last studied item or, failing that, the first
     * catalogue item.
     */
    public String videoID;
    private boolean startNow = false;//直接播放
    /**
     * Stays true until the user taps start on the overlay; while true and startNow is false, each
     * prepared video is paused behind the overlay.
     */
    private boolean firstTime = true;
    /**
     * Mirrors the player's last play/pause callback so onPrepared can keep a paused player paused.
     */
    private boolean isPause = false;
    private PlanContentFragment planContentFragment;
    /**
     * Id of the current catalogue item; written into study records and sent as lastContentID.
     */
    private String lastContentId;
    /**
     * Index into knowledgeList of the current item; a last-studied match, a catalogue pick or a
     * completion moves it.
     */
    private int positionFlag = 0;
    /**
     * Parsed with Long.parseLong in onPrepared and cleared after one seek, and again at each
     * completion.
     */
    private String playtime;//播放的时间点
    private PlanIntroFragment planIntroFragment;
    private PlanStatusFragment planStatusFragment;

    private MediaController mediaController;

    private PolyvPlayerFirstStartView playerFirstStartView;
    /**
     * Group ids to order; rebuilt holding just the loaded group's id on each buy click.
     */
    private ArrayList<String> orderList;
    /**
     * Order number from CreateKnowledgeGroupOrder, passed on to payForWX.
     */
    private String orderNo;
    private Gson gson;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragments;
    /**
     * Holds the raw JSON text of the last QueryKnowledgeGroup response, passed to the fragments
     * through arguments and CoursePlanEvent.
     */
    private String knowledge;//课程包含的目录
    private String extratitle;//课程包标题
    private String groupId;
    private String videoTagList;//动态传递里面包含的信息

    /**
     * These payment fields are copied from the LePay response into the PayReq.
     */
    private String prepayid;
    private String noncestr;
    private String pkg;
    private String partnerid;

    private String sign;
    private String timestamp;
    /**
     * Payment app API created in onCreate; payForWX uses it to check the app is installed and to
     * send the PayReq.
     */
    private IWXAPI msgApi;

    /**
     * Intent extra; the value HJTD switches the query to a tag-based lookup.
     */
    private String tagXXJH;
    /**
     * Items of the first loaded group in catalogue order; null until a successful query returns a
     * group.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> knowledgeList;
    /**
     * First group of the last query; its id and purchased flag drive the buy button.
     */
    private CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean;
    /**
     * Copied from the group on each query; greys out the button and gates the start overlay.
     */
    private boolean purchased;
    private String tagid;
    /**
     * Study records gathered in this session; each completion appends one and the whole list is
     * resent.
     */
    private ArrayList<CourseSaveBean> ContentList = null;
    private VideoTreeTagBean videoTreeTagBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set; the same app id is used again for the PayReq in
        // payForWX.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // setContentView must come before ButterKnife.bind, and bind before initData, which reads
        // titleCoursePlan and confirm.
        setContentView(R.layout.activity_course_plan);
        //广播注册
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // onRestart pairs with this by calling ScreenTool.reSetStatusBar.
        ScreenTool.setHideStatusBarListener(this, 2000L);
        //设置数据
        initData();
    }

    /**
     * Reads the intent extras, starts the first catalogue query and wires the buy button.
     */
    private void initData() {

        gson = new Gson();
        Intent intent = getIntent();

        videoTagList = intent.getStringExtra("videoTagList");
        ContentList = new ArrayList<>();
        tagXXJH = intent.getStringExtra("tagXXJH");
        groupId = intent.getStringExtra("groupId");
        extratitle = intent.getStringExtra("title");

        titleCoursePlan.setTextTitle(extratitle);

        // buyflag false here, so this first response is the one that builds the pager.
        queryKnowledgeData(false);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from shared preferences on every click rather than cached.
                Boolean loginStatus = SpUtils.getBoolean(CoursePlan.this, "sp_login_status", "loginStatus");

                if (loginStatus) {
                    // A click before the first query has loaded a group, or for a group already
                    // purchased, does nothing.
                    if (knowledgeGroupListBean != null) {
                        String id = knowledgeGroupListBean.getId();
                        boolean purchased = knowledgeGroupListBean.isPurchased();
                        if (!purchased) {
                            orderList = new ArrayList<String>();
                            orderList.add(id);
                            // Disabled to block duplicate orders while the request runs; every
                            // result case handled in createOrder turns it back on.
                            confirm.setClickable(false);
                            createOrder();
                        }
                    }
                } else {
                    // Request code 200 ties the return from the login screen to onActivityResult.
                    Intent intent = new Intent(CoursePlan.this, NewLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the login screen returns with result code 0 under request 200, the group is queried
        // again with buyflag true, refreshing purchase state and the player without rebuilding the
        // pager.
        if ((requestCode == 200) && (resultCode == 0)) {
            queryKnowledgeData(true);
        }
    }

    /**
     * Asks the LePay endpoint for payment parameters for orderNo. A zero result code with a
     * non-empty prepay id hands a PayReq to the payment app and stores orderInfo and orderNo in
     * preferences under those keys; totalPrice is sent as the amount.
     */
    private void payForWX(final String orderNo, int totalPrice, int totalBuyReward, final String orderInfo) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderNo);
        json.put("name", "乐积分课程");
        json.put("catCode", "1");
        json.put("device", "2");
        json.put("payType", "2");
        // amount is the decimal text of totalPrice, e.g. 1990 becomes "1990".
        json.put("amount", "" + totalPrice);
        json.put("clientIP", "");
        OkHttpManager.sendLePay(this, json, "LePay", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The response body arrives in msg.obj and is turned into text before
                        // fastjson parses it.
                        LePayBean payBean = JSONObject.parseObject("" + msg.obj, LePayBean.class);
                        if (payBean != null) {
                            if (payBean.getResultCode() == 0) {
                                try {
                                    prepayid = payBean.getPrepayid();
                                    noncestr = payBean.getNoncestr();
                                    partnerid = payBean.getPartnerid();
                                    sign = payBean.getSign();
                                    timestamp = payBean.getTimestamp();
                                    pkg = payBean.getPkg();
                                    // An empty prepay id sends nothing; the flow only re-enables
                                    // the button.
                                    if (!TextUtils.isEmpty(prepayid)) {
                                        if (!msgApi.isWXAppInstalled()) {
                                            ToastUtil.showShort(CoursePlan.this, "未安装微信,请安装微信支付");
                                            break;
                                        }
                                        PayReq req = new PayReq();
                                        req.appId = "YOUR_WX_APP_ID";
                                        req.partnerId = partnerid;
                                        req.prepayId = prepayid;
                                        req.packageValue = pkg;
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.sign = sign;
                                        // Preferences are written after the request is handed to
                                        // the payment app, so they hold the last order passed on.
                                        msgApi.sendReq(req);
                                        SpUtils.setString(CoursePlan.this, "orderInfo", "orderInfo", orderInfo);
                                        SpUtils.setString(CoursePlan.this, "orderNo", "orderNo", orderNo);
                                    }
                                } catch (Exception e) {
                                    // Any exception while reading the response or sending the
                                    // request is shown in a toast instead of propagating.
                                    Toast.makeText(CoursePlan.this, "异常:" + e, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastUtil.showShort(CoursePlan.this, payBean.getMessage());
                            }
                        }
                        // Re-enabled both after a request was sent and after a non-zero result
                        // code shows the server message.
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_neterror:
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(CoursePlan.this, "数据异常，请稍后重试！");
                        confirm.setClickable(true);
                        break;
                }
            }
        });

    }

    /**
     * Posts orderList to CreateKnowledgeGroupOrder. A zero result code chains into payForWX with
     * the order number, total price, reward and the raw response text as orderInfo.
     */
    private void createOrder() {
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupIds", orderList);
        OkHttpManager.sendLe(this, json, "CreateKnowledgeGroupOrder", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        KnowledgeGroupOrderBean orderBean = JSONObject.parseObject("" + msg.obj, KnowledgeGroupOrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.getResultCode() == 0) {
                                orderNo = orderBean.getOrderNo();
                                int totalPrice = orderBean.getTotalPrice();
                                int totalBuyReward = orderBean.getTotalBuyReward();
                                orderBean.getKnowledgeGroupList();
                                payForWX(orderNo, totalPrice, totalBuyReward, "" + msg.obj);
                            } else {
                                ToastUtil.showShort(CoursePlan.this, orderBean.getMessage());
                            }
                        }
                        // Re-enabled as soon as the order response is handled, while the payment
                        // request started just above is still pending.
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_error:
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_neterror:
                        confirm.setClickable(true);
                        break;
                    case OkHttpManager.ok_fail:
                        confirm.setClickable(true);
                        ToastUtil.showShort(CoursePlan.this, "数据异常，请稍后重试！");
                        break;
                }
            }
        });

    }

    /**
     * Configures the player for the current position. Runs after every successful query, so it
     * creates a new MediaController and sets all listeners again each time.
     */
    public void initVideoPlayer() {

        /**
         * 如果购买了显示已购买，不能在点击按钮了
         */
        if (purchased) {
            // Only the purchased branch changes the button here; an unpurchased group leaves it as
            // it is.
            confirm.setBackgroundColor(Color.parseColor("#b8b8b8"));
            confirm.setText("已购买");
            confirm.setClickable(false);
        }
        /**
         * 设置播放器视频view
         */
        videoView.setMediaBufferingIndicator(progressBar);
        //需要手势滑动
        videoView.setNeedGestureDetector(true);

        /**
         * 设置视频控制器包括前一首，暂停，缓冲，下一首，进度和当前时间（图层在视频上面）
         */
        mediaController = new MediaController(this, false);
        // The controller drives videoView and is anchored to it so its overlay sits on the video.
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        mediaController.setInstantSeeking(false);
        videoView.setMediaController(mediaController);
        /**
         * 设置播放vid信息，没有记录时播放第一个视频
         */
        if (!TextUtils.isEmpty(videoID)) {
            // Example: a last-studied match at index 2 set videoID from item 2; with no match and
            // positionFlag 0, item 0's vid is used. An empty but non-null videoID loads nothing
            // here.
            videoView.setVid(videoID);
        } else if ((positionFlag == 0) && (videoID == null) && (knowledgeList != null) && !knowledgeList.isEmpty()) {
            videoID = "" + knowledgeList.get(0).getVideoID();
            videoView.setVid(videoID);
        }
        /**
         * 设置上一首下一首点击事件
         */
        mediaController.setOnPreNextListener(new MediaController.OnPreNextListener() {
            @Override
            public void onPreviou() {

            }

            @Override
            public void onNext() {

            }
        });
        /**
         * 初始化视频界面（也就是播放之前的界面）
         */
        if (startNow) {
            // startNow keeps its false initial value in this class, so the overlay path is taken;
            // the overlay is built once and reused on later calls.
            videoView.start();
        } else {
            if (playerFirstStartView == null) {
                playerFirstStartView = new PolyvPlayerFirstStartView(this);
                playerFirstStartView.setCallback(new PolyvPlayerFirstStartView.Callback() {
                    @Override
                    public void onClickStart() {
                        // Starting is allowed only for a purchased group; setting firstTime false
                        // makes later prepared videos start directly.
                        if (purchased) {
                            videoView.start();
                            firstTime = false;
                            playerFirstStartView.hide();
                        } else {
                            ToastUtil.showShort(CoursePlan.this, "你暂未购买，请购买以后观看！");
                        }
                    }
                });
            }
        }

        /**
         * 设置视频准备好以后的监听器
         */
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                /**
                 * 监听播放准备完成,准备完成播放视频之前视图的变化
                 */
                videoView.setVideoLayout(3);
                // Until the user has pressed start, each prepared video is paused and the overlay
                // is shown over rl with the current vid.
                if (!startNow && firstTime) {//需要开启后点击按钮才能播放
                    /**
                     * 切换到视频播放开始之前的初始化图层
                     */
                    videoView.pause(true);
                    playerFirstStartView.show(rl, videoID);
                } else {
                    /**
                     * 切换到视频开始播放
                     */
                    if (!TextUtils.isEmpty(playtime)) {
                        // A saved resume point is applied once and cleared, so the following video
                        // starts from the beginning.
                        videoView.seekTo(Long.parseLong(playtime));
                        playtime = null;
                    }
                    videoView.start();
                }
                // Checked after either branch: if the last callback was a pause, the freshly
                // prepared video is paused again.
                if (isPause) {
                    videoView.pause(true);
                }
            }
        });
        videoErrorListener();
        /**
         * 设置视频播放，暂停，播放完成时候的监听器
         */
        videoView.setOnPlayPauseListener(new PolyvVideoView.OnPlayPauseListener() {

            @Override
            public void onPlay() {
                isPause = false;
            }

            @Override
            public void onPause() {
                isPause = true;
            }

            @Override
            public void onCompletion() {

                // On completion the finished item is recorded and uploaded, then playback advances
                // to the next item with a video.
                mediaController.setProgressMax();
                //记录基本信息
                CourseSaveBean courseSaveBean = new CourseSaveBean();
                courseSaveBean.setContentID(lastContentId);
                courseSaveBean.setEndPlay(true);
                courseSaveBean.setPlayTime("" + videoView.getCurrentPosition());
                ContentList.add(courseSaveBean);
                // ContentList is sent in full each time, so records from earlier videos go out
                // again.
                updateGroupStudyRecord();


                // Clearing playtime stops the next video from seeking to the old resume point.
                playtime = null;
                // Scans from the next index for the first item with a non-empty vid. Example:
                // finishing index 1 where item 2 has no video and item 3 has one leaves
                // positionFlag at 3. If none remains, positionFlag stops on the last index and no
                // new vid is set.
                positionFlag++;  //为点击listview position
                if (positionFlag < knowledgeList.size()) {
                    for (int i = positionFlag; i < knowledgeList.size(); i++) {
                        final String videoID = knowledgeList.get(i).getVideoID();//获取videoID
                        if (!TextUtils.isEmpty(videoID)) {
                            positionFlag = i;
                            lastContentId = knowledgeList.get(i).getId();
                            // Needs planContentFragment, which setViewpager creates, and its list
                            // view to exist.
                            planContentFragment.lv.setItemChecked(i, true);//目录列表选中下一个有视频的位置
                            // post queues setVid on the view's message queue so it runs after this
                            // completion callback returns.
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setVid(videoID);
                                }
                            });
                            break;
                        } else {
                            positionFlag = i;
                        }
                    }
                }
            }
        });
        /**
         * 点击视频时切换控制器的显示
         */
        videoView.setClick(new PolyvVideoView.Click() {
            @Override
            public void callback(boolean isPlay, boolean start) {
                // A tap on the video shows or hides the controller.
                mediaController.toggleVisiblity();
            }
        });
        /**
         * 滑动事件
         */
        left_Right_touch();
        /**
         * 视频横向或者纵向的监听器
         */
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            // This callback hides the title, tabs, pager and both bottom bars and requests
            // landscape; onLandscape below restores them and requests portrait.
            @Override
            public void onPortrait() {
                mediaController.hide();
                titleCoursePlan.setVisibility(View.GONE);
                tab.setVisibility(View.GONE);
                mvp.setVisibility(View.GONE);
                allCoursePlanConfirm.setVisibility(View.GONE);
                bottomAll.setVisibility(View.GONE);
                // The spacer is hidden only when the third tab is selected, the one case in which
                // onTabSelected made it visible.
                if (tab.getSelectedTabPosition() == 2) {
                    emptyPosition.setVisibility(View.GONE);
                }
                changeToLandscape();
            }

            @Override
            public void onLandscape() {
                mediaController.hide();
                tab.setVisibility(View.VISIBLE);
                titleCoursePlan.setVisibility(View.VISIBLE);
                mvp.setVisibility(View.VISIBLE);
                bottomAll.setVisibility(View.VISIBLE);
                if (tab.getSelectedTabPosition() == 2) {
                    allCoursePlanConfirm.setVisibility(View.GONE);
                    emptyPosition.setVisibility(View.VISIBLE);
                } else {
                    allCoursePlanConfirm.setVisibility(View.VISIBLE);
                }
                changeToPortrait();
            }
        });
    }

    /**
     * 记录课程播放记录
     */

    private void updateGroupStudyRecord() {
        // Sends group id, current item id and all collected records; every response case is
        // ignored, so a failed upload is not retried.
        JSONObject json = new JSONObject();
        json.put("groupID", groupId);
        json.put("lastContentID", lastContentId);
        json.put("contentStatusList", ContentList);
        OkHttpManager.sendLe(CoursePlan.this, json, "UpdateGroupStudyRecord", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:

                        break;
                    case OkHttpManager.ok_neterror:
                        break;
                    case OkHttpManager.ok_fail:
                        break;
                    case OkHttpManager.ok_error:
                        break;
                }
            }
        });
    }

    /**
     * Maps the player's gesture callbacks: left side up/down steps brightness by 5, right side
     * steps volume by 10, both clamped to 0..100, and horizontal swipes move the seek target by
     * 10000 per callback.
     */
    private void left_Right_touch() {
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {
            @Override
            public void callback(boolean upArea, boolean up) {
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", upArea, up,
                        videoView.getBrightness()));
                // Example: brightness 97 plus 5 gives 102, clamped to 100.
                int brightness = videoView.getBrightness() + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                videoView.setBrightness(brightness);
            }
        });

        videoView.setLeftDown(new PolyvVideoView.LeftDown() {
            @Override
            public void callback(boolean downArea, boolean down) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", downArea, down,
                        videoView.getBrightness()));
                // Example: brightness 3 minus 5 gives -2, clamped to 0.
                int brightness = videoView.getBrightness() - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                videoView.setBrightness(brightness);
            }
        });

        videoView.setRightUp(new PolyvVideoView.RightUp() {
            @Override
            public void callback(boolean upArea, boolean up) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", upArea, up,
                        videoView.getVolume()));
                // Example: volume 95 plus 10 gives 105, clamped to 100.
                int volume = videoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                videoView.setVolume(volume);
            }
        });

        videoView.setRightDown(new PolyvVideoView.RightDown() {
            @Override
            public void callback(boolean downArea, boolean down) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", downArea, down,
                        videoView.getVolume()));
                // Example: volume 4 minus 10 gives -6, clamped to 0.
                int volume = videoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }
                videoView.setVolume(volume);
            }
        });

        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            @Override
            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("SwipeLeft %b %b", start, end));
                // isSwiping is false when no swipe is in progress, so the first callback of a
                // swipe captures the current position.
                if (!isSwiping) {
                    fastForwardPos = videoView.getCurrentPosition();
                    isSwiping = true;
                }
                // The end callback does not step again; it seeks to the accumulated target,
                // clamped at 0. Example: starting at 30000 with two moving callbacks gives 20000
                // then 10000, and the end seeks to 10000.
                if (end) {
                    if (fastForwardPos < 0)
                        fastForwardPos = 0;
                    videoView.seekTo(fastForwardPos);
                    fastForwardPos = 0;
                    isSwiping = false;
                } else {
                    fastForwardPos -= 10000;
                }
            }
        });

        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            @Override
            public void callback(boolean start, boolean end) {
                Log.d(TAG, String.format("SwipeRight %b %b", start, end));
                // Mirrors the left swipe but steps forward and clamps to getDuration(); e.g. 50000
                // plus three steps in a 60000 video reaches 80000 and is clamped to 60000.
                if (!isSwiping) {
                    fastForwardPos = videoView.getCurrentPosition();
                    isSwiping = true;
                }
                if (end) {
                    if (fastForwardPos > videoView.getDuration())
                        fastForwardPos = videoView.getDuration();
                    videoView.seekTo(fastForwardPos);
                    fastForwardPos = 0;
                    isSwiping = false;
                } else {
                    fastForwardPos += 10000;
                }
            }
        });
    }

    /**
     * Called from onPortrait; onLandscape calls changeToPortrait.
     */
    public void changeToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void changeToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 视频播出监听异常
     */
    private void videoErrorListener() {
        // Translates each listed SDK error type into a message for the dialog; types not listed
        // show nothing, and true is returned in every case.
        videoView.setOnVideoPlayErrorLisener(new PolyvVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorType) {
                switch (errorType.getType()) {
                    case BITRATE_ERROR:
                        sendMessage("设置的码率错误");
                        break;
                    case CAN_NOT_CHANGE_BITRATE:
                        sendMessage("未开始播放视频不能切换码率");
                        break;
                    case CAN_NOT_CHANGE_HLS_SPEED:
                        sendMessage("未开始播放视频不能切换播放速度");
                        break;
                    case CHANGE_EQUAL_BITRATE:
                        sendMessage("切换码率相同");
                        break;
                    case CHANGE_EQUAL_HLS_SPEED:
                        sendMessage("切换播放速度相同");
                        break;
                    case HLS_15X_URL_ERROR:
                        sendMessage("1.5倍当前码率视频正在编码中");
                        break;
                    case HLS_15X_ERROR:
                        sendMessage("视频不支持1.5倍当前码率播放");
                        break;
                    case HLS_15X_INDEX_EMPTY:
                        sendMessage("视频不支持1.5倍自动码率播放");
                        break;
                    case HLS_SPEED_TYPE_NULL:
                        sendMessage("请设置播放速度");
                        break;
                    case LOCAL_VIEWO_ERROR:
                        sendMessage("本地视频文件损坏");
                        break;
                    case M3U8_15X_LINK_NUM_ERROR:
                        sendMessage("HLS 1.5倍播放地址服务器数据错误");
                        break;
                    case M3U8_LINK_NUM_ERROR:
                        sendMessage("HLS 播放地址服务器数据错误");
                        break;
                    case MP4_LINK_NUM_ERROR:
                        sendMessage("MP4 播放地址服务器数据错误");
                        break;
                    case NETWORK_DENIED:
                        sendMessage("无法连接网络");
                        break;
                    case NOT_LOCAL_VIDEO:
                        sendMessage("找不到本地下载的视频文件，请连网后重新下载或播放");
                        break;
                    case NOT_PERMISSION:
                        sendMessage("没有权限，不能播放该视频");
                        break;
                    case OUT_FLOW:
                        sendMessage("流量超标");
                        break;
                    case QUESTION_JSON_ERROR:
                        sendMessage("问答数据加载为空");
                        break;
                    case QUESTION_JSON_PARSE_ERROR:
                        sendMessage("问答数据格式化错误");
                        break;
                    case LOADING_VIDEO_ERROR:
                        sendMessage("视频信息加载过程中出错");
                        break;
                    case START_ERROR:
                        sendMessage("开始播放视频错误，请重试");
                        break;
                    case TIMEOUT_FLOW:
                        sendMessage("账号过期");
                        break;
                    case USER_TOKEN_ERROR:
                        sendMessage("没有设置用户数据");
                        break;
                    case VIDEO_NULL:
                        sendMessage("视频信息为空");
                        break;
                    case VIDEO_STATUS_ERROR:
                        sendMessage("视频状态错误");
                        break;
                    case VID_ERROR:
                        sendMessage("设置的vid错误");
                        break;
                }
                return true;
            }
        });
        // Any low-level player error shows one generic message, whatever what and extra are.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) { //播放错误提示
                sendMessage("播放异常，请稍后再试");
                return true;
            }
        });
    }

    /**
     * Wraps the text under the key msg in a Message so the dialog is built inside handler on that
     * handler's thread.
     */
    private void sendMessage(String info) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("msg", info);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Created with the default constructor while the activity is constructed, so it runs on the
     * main thread's looper; each message shows a dialog with a single confirm button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CoursePlan.this);
            builder.setTitle("提示");
            builder.setMessage(msg.getData().getString("msg"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // Not cancellable, so only the button closes it.
            builder.setCancelable(false);
            builder.show();
        }

    };


    /**
     * 设置viewpager
     */
    private void setViewpager() {
        // Keeps up to 3 pages on each side of the current one alive, so fragments are not torn
        // down while switching tabs.
        mvp.setOffscreenPageLimit(3);//fragment间加载
        //设置数据源
        title = new ArrayList<>();
        fragments = new ArrayList<>();
        title.add("简介");
        title.add("目录");
        // Clears earlier tabs before the two titles are added.
        tab.removeAllTabs();
        for (String s : title) {
            tab.addTab(tab.newTab().setText(s));
        }
        //设置Fragment
        initFragment();
        // Tab position doubles as pager index, so the fragment order from initFragment must match
        // the title order.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mvp.setAdapter(myPagerAdapter);
        // 给TabLayout添加事件
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //当tab被选择的时候触发
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 2 hides the buy bar and shows the spacer; every other tab shows the bar
                // and hides the spacer.
                mvp.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    allCoursePlanConfirm.setVisibility(View.GONE);
                    emptyPosition.setVisibility(View.VISIBLE);
                } else {
                    allCoursePlanConfirm.setVisibility(View.VISIBLE);
                    emptyPosition.setVisibility(View.GONE);
                }
            }

            //当tab的select状态被取消的时候触发
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            //当一个tab已经被选中，并且再次被选中的时候回调
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //处理ViewPager切换的时候 联动到Tablayout
        mvp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

    }

    /**
     * Fetches the package and fixes the playback position; buyflag false builds the pager, true
     * marks a refresh after login or purchase.
     */
    private void queryKnowledgeData(final boolean buyflag) {

        JSONObject json = new JSONObject();
        json.put("classifyId", "");
        json.put("gradeId", "");
        json.put("haveVideo", "");
        // For the HJTD tag the lookup is by tag with an empty group id; otherwise it is by
        // groupId.
        if (!TextUtils.isEmpty(tagXXJH) && TextUtils.equals(tagXXJH, "HJTD")) {
            json.put("tagIds", "HJTD");
            json.put("knowledgeGroupId", "");
        } else {
            json.put("tagIds", "");
            json.put("knowledgeGroupId", groupId);
        }
        OkHttpManager.sendLe(this, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only the success case is handled; other outcomes leave the screen unchanged.
                    case OkHttpManager.ok_success:
                        knowledge = "" + msg.obj;
                        CourseGroupChild courseGroupChild = gson.fromJson(knowledge, CourseGroupChild.class);
                        if (courseGroupChild != null) {
                            if (courseGroupChild.getResultCode() == 0) {
                                List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList = courseGroupChild.getKnowledgeGroupList();
                                // Only the first returned group is used.
                                if (knowledgeGroupList != null && knowledgeGroupList.size() > 0) {
                                    knowledgeGroupListBean = knowledgeGroupList.get(0);
                                    purchased = knowledgeGroupListBean.isPurchased();
                                    knowledgeList = knowledgeGroupListBean.getKnowledgeList();
                                    // Example: lastContentID matching item 2 sets positionFlag 2
                                    // and takes that item's vid and playtime; with no match they
                                    // stay as they were, which on a first load means item 0.
                                    String lastContentID = knowledgeGroupListBean.getLastContentID();
                                    // 定位到上次学习的内容
                                    if (!TextUtils.isEmpty(lastContentID)) {
                                        for (int i = 0; i < knowledgeList.size(); i++) {
                                            if (TextUtils.equals(knowledgeList.get(i).getId(), lastContentID)) {
                                                positionFlag = i;
                                                videoID = knowledgeList.get(i).getVideoID();
                                                playtime = knowledgeList.get(i).getPlaytime();
                                                lastContentId = lastContentID;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs for any success response that was parsed, even with a non-zero
                        // result code or no groups.
                        initVideoPlayer();//先加载播放器后设置viewpager
                        if (!buyflag) {
                            setViewpager();//设置viewpager
                        }
                        // Posted after the player is rebuilt, carrying the same raw JSON and
                        // position that the pager arguments hold.
                        EventBus.getDefault().post(new CoursePlanEvent(buyflag, knowledge, positionFlag));
                        break;
                }
            }
        });
    }

    /**
     * 通用 初始化 Fragment
     */
    private void initFragment() {
        // Creates all three fragments, but only intro and catalogue go into the list, matching the
        // two tab titles; onCompletion later reaches into planContentFragment.
        planContentFragment = new PlanContentFragment();
        planIntroFragment = new PlanIntroFragment();
        planStatusFragment = new PlanStatusFragment();

        fragments.add(planIntroFragment);
        fragments.add(planContentFragment);

    }

    //将按键事件传至控制器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees key events first; if it does not consume one, or throws, the
        // activity's default handling runs.
        boolean value = false;
        try {
            if (mediaController != null)
                value = mediaController.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the player is destroyed and the overlay hidden; onDestroy repeats
        // both steps.
        super.onBackPressed();
        if (videoView != null)
            videoView.destroy();
        if (playerFirstStartView != null) {
            playerFirstStartView.hide(); //隐藏播放前界面
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Remembers whether playback was running and pauses it when the activity leaves the
        // screen.
        if (videoView != null && videoView.isPlayState()) {
            isPlay = true;
            videoView.pause();
        } else
            isPlay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (videoView != null)
            videoView.destroy();
        if (playerFirstStartView != null) {
            playerFirstStartView.hide(); //隐藏播放前界面
        }
    }

    @Override
    protected void onRestart() {
        // Restores the status bar that the ScreenTool listener set in onCreate hides.
        super.onRestart();
        // 重新设置状态栏
        ScreenTool.reSetStatusBar(this);
    }

    @Override
    public void getKnowledge(List<CourseGroupChild.KnowledgeGroupListBean.KnowledgeListBean> list, int position) {
        // Called by the catalogue page when an item is picked; stores its id and index so the next
        // completion advances from there. position must be a valid index into list, and videoID is
        // not changed here.
        if ((list != null) && (list.size() > 0)) {
            lastContentId = list.get(position).getId();
            positionFlag = position;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void NotifyUI(CourseBuyActivityEvent event) {
        // POSTING runs this on the thread that posted the event; the NOTIFYCOURSEBUYACTIVITY id
        // triggers a refresh that keeps the existing pager.
        String id = event.id;
        if (TextUtils.equals("NOTIFYCOURSEBUYACTIVITY", id)) {
            queryKnowledgeData(true);
        }
    }

    /**
     * Serves the prebuilt fragments in list order.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> list; //fragment集合
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
            this.fm = fm;
        }

        /**
         * FragmentPagerAdapter calls this only when a page's fragment is first needed, so the
         * arguments capture knowledge and positionFlag as they were then; later updates are posted
         * as CoursePlanEvent.
         */
        @Override
        public Fragment getItem(int position) {
            //保存有关fragment的初始化信息
            Fragment fg = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("knowledge", knowledge); //通用
            bundle.putInt("listPosition", positionFlag);//通用
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            // Follows the fragments list, which initFragment fills with two pages.
            return list.size();
        }
    }
}
