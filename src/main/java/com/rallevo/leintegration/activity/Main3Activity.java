/*
 * Hosts the main screen of the app: a four-page lazy view pager driven by a radio group, plus a
 * fifth "learning" button that opens a bottom dialog instead of a page. onCreate binds views,
 * builds the pager, starts async requests and registers receivers. Those requests cover the login
 * state, a quote list, a version check and, when no first-run guide is pending, a chain of advert
 * popups. The radio group and pager keep each other in sync through radioLog and onPageSelected.
 * Login state lives in the static loginStatus, refreshed whenever a "loginStatusChanged" broadcast
 * arrives. Back handling is shared with the treasure page's web view and a two-press exit guard.
 */
package com.rallevo.leintegration.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListActivity;
import com.rallevo.leintegration.Bussiness.activity.GameSlectActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.MainVpAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.BannerBean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.event.MainMallEvent;
import com.rallevo.leintegration.event.MallEvent;
import com.rallevo.leintegration.fragment.home.HomeFragment;
import com.rallevo.leintegration.fragment.home.MallFragment;
import com.rallevo.leintegration.fragment.home.MallFragmentTest;
import com.rallevo.leintegration.fragment.home.NewsClassfyFragment;
import com.rallevo.leintegration.fragment.home.TheNewUserFragment;
import com.rallevo.leintegration.fragment.home.TradeFragment;
import com.rallevo.leintegration.fragment.home.TreasureFragment;
import com.rallevo.leintegration.fragment.home.NewUserFragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.manager.ActivityManager;
import com.rallevo.leintegration.slidingmenu.SlidingMenu;
import com.rallevo.leintegration.update.UpdateReceiver;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.LazyViewPager;
import com.rallevo.leintegration.view.MyLazyViewPager;
import com.rallevo.leintegration.view.MyRadioButton;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * These bound fields are filled by the view binder during ButterKnife.bind in onCreate and
     * nulled by its unbind. They stay package-private so that binder can assign them.
     */
    @Bind(R.id.rb_home)
    MyRadioButton rbHome;
    @Bind(R.id.rb_mall)
    MyRadioButton rbMall;
    @Bind(R.id.rb_trade)
    MyRadioButton rbTrade;
    @Bind(R.id.rb_user)
    MyRadioButton rbUser;
    @Bind(R.id.rb_learning)
    MyRadioButton rbLearning;
    @Bind(R.id.rg_radio_group)
    RadioGroup rgRadioGroup;
    @Bind(R.id.iv_home_guide1)
    ImageView ivHomeGuide1;
    @Bind(R.id.iv_home_guide2)
    ImageView ivHomeGuide2;
    @Bind(R.id.iv_home_guide3)
    ImageView ivHomeGuide3;
    @Bind(R.id.iv_home_learn_area)
    ImageView ivHomeLearnArea;

    /**
     * Counts consecutive QueryUserInfo failures for the retry in isLogining; reset to 0 on a
     * successful response.
     */
    private int getDataCount2 = 0;
    /**
     * Index (0 to 3) of the last content tab chosen. Selecting rb_learning never changes it, so
     * radioCheckMethod can use it to restore the previous tab.
     */
    public int radioLog = 0;
    private LoginModifyDynamic loginModifyDynamic;
    /**
     * Static, so the last known login result is visible after this instance is gone; written only
     * by isLogining.
     */
    public static boolean loginStatus = false;
    /**
     * Preferences file holding the "isFirstHome" flag that gates the guide overlay.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_home";
    public SlidingMenu menu;
    private int leftWidth;
    public MyLazyViewPager vp_main;
    public MallFragment mallFragment;

    public HomeFragment homeFragment;
    private MallFragmentTest mallFragmentTest;
    public LoginBean loginBean;
    private TextView foreignCore;
    /**
     * Page order in this list fixes the pager indices used by the radio listener, radioCheckMethod
     * and onPageSelected.
     */
    private ArrayList<Fragment> fragmentList;
    private TheNewUserFragment newUserFragment;
    private NewsClassfyFragment newsClassfyFragment;
    private TradeFragment tradeFragment;
    private NewUserFragment userFragment;
    private TreasureFragment treasureFragment;
    /**
     * Number of adverts still to pop up; decremented as each popup is shown, so it also tells the
     * click handlers which advert is on screen.
     */
    private int adSize;
    private List<BannerBean.AdvertismentListBean> advertismentList;
    private ActivityManager activityManager;
    private ImageView home_learn_area;
    private UpdateReceiver mUpdateReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Raw text of the last successful ExchQueryHQList response; static and public so it outlives
     * this activity and other classes can read it.
     */
    public static String hqJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initUI, because initUI
        // sets listeners on the bound guide images.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        ButterKnife.bind(this);

        // initUI assigns vp_main, which initViewpager uses right after; swapping them would fail
        // on a null pager.
        initUI();
        initViewpager();
        rgRadioGroup.setOnCheckedChangeListener(listener);
        // Paired with the unregister in onDestroy; needed for the getMallId subscription.
        EventBus.getDefault().register(this);
        update();
        isLogining();
        MyApplication.launchFlag = true;
        // Registered after update() starts its request; that request completes asynchronously, and
        // its result is delivered to the receiver set up here.
        boundReceiver();
        isFirstIn();
        networkHQ();
    }

    private void networkHQ() {
        JSONObject json = new JSONObject();
        // The Handler is created on the main thread inside onCreate, so handleMessage runs there;
        // only the success case is handled and failures leave hqJson unchanged.
        OkHttpManager.sendLeOptional(this, json, "ExchQueryHQList", "https://quote.vendor.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // String concatenation turns a null payload into the text "null" instead
                        // of throwing.
                        hqJson = "" + msg.obj;
                        break;
                }
            }
        });
    }
    //设置极光别名集合
    private void setJPushAlias(String alias) {
        // Skips empty aliases; otherwise the alias sent to JPush is the user id with a "RELEASE_"
        // prefix, e.g. id 42 gives "RELEASE_42".
        if (!TextUtils.isEmpty(alias)) {
            JPushInterface.setAliasAndTags(getApplicationContext(), "RELEASE_" + alias, null, mTagsCallback);
        }
    }
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };

    private void isFirstIn() {
        // A true flag shows the first guide image; the flag is cleared when the third guide or
        // either entry-dialog button is tapped.
        Boolean isFirstHome = SpUtils.getBoolean(this, SHAREDPREFERENCES_NAME, "isFirstHome");
        if (isFirstHome) {
            ivHomeGuide1.setVisibility(View.VISIBLE);
        } else {
            // Advert popups are requested only when the guide overlay is not shown, so the two
            // never appear together.
            queryDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (android.text.TextUtils.equals(intent.getStringExtra("bannerMall"), "bannerMall")){
        }
    }

    private void initViewpager() {
        // Fragments must exist before the list is built, or the adapter would receive null pages.
        initFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(treasureFragment);
        fragmentList.add(newsClassfyFragment);
        fragmentList.add(newUserFragment);
        vp_main.setAdapter(new MainVpAdapter(getSupportFragmentManager(), fragmentList));
        vp_main.setCurrentItem(0, false);
        vp_main.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 4 covers the other three pages, so none of the four pages is dropped when
        // switching tabs.
        vp_main.setOffscreenPageLimit(4);
        vp_main.setScrollble(false);
    }

    private void initUI() {
        vp_main = (MyLazyViewPager) findViewById(R.id.vp_main);
        home_learn_area = (ImageView) findViewById(R.id.iv_home_learn_area);
        activityManager = ActivityManager.getInstance();
        ivHomeGuide1.setOnClickListener(this);
        ivHomeGuide2.setOnClickListener(this);
        ivHomeGuide3.setOnClickListener(this);
        home_learn_area.setOnClickListener(this);
    }

    //首页指引图弹窗
    private void showHomeEntryDialog() {
        // A modal guide dialog: outside touches and the first back press are ignored, so it closes
        // only through its two images, both of which clear the "isFirstHome" flag.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.diglog_home_entry, null);
        ImageView exit_icon = (ImageView) view.findViewById(R.id.home_exit);
        ImageView home_entry = (ImageView) view.findViewById(R.id.home_entry);
        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the initial back press (repeat count 0); returning false lets
                // other keys and repeats through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {//默认返回 false
                    return false;
                }
            }
        });

        exit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setBoolean(Main3Activity.this, SHAREDPREFERENCES_NAME, "isFirstHome", false);
                dialog.dismiss();
            }
        });

        home_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setBoolean(Main3Activity.this, SHAREDPREFERENCES_NAME, "isFirstHome", false);
                // Opens the course plan screen with a fixed tag and title as extras before
                // dismissing.
                Intent intent = new Intent(Main3Activity.this, CoursePlan.class);
                intent.putExtra("tagXXJH", "HJTD");
                intent.putExtra("title", "全国黄金交易从业水平考试");
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows one advert popup and arms a chain. Dismissing it via either image shows the next
     * advert while adSize is above 0. Example: with 3 adverts, index 2 is shown and adSize becomes
     * 2. A click then shows index 1 and adSize becomes 1, then index 0 and adSize becomes 0, after
     * which the chain stops.
     */
    private void showHomeInviteDialog(String imgUrl) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.diglog_home_invite, null);
        ImageView exit_icon = (ImageView) view.findViewById(R.id.home_exit);
        ImageView home_entry = (ImageView) view.findViewById(R.id.home_entry_invite);
        try {
            // Image load errors are swallowed so the dialog still opens without a picture.
            Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(home_entry);
        } catch (Exception e) {
        }
        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        exit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // adSize was already decremented when this popup opened, so adSize - 1 is the next
                // advert to show.
                if (adSize != 0) {
                    showHomeInviteDialog(advertismentList.get(adSize - 1).getImageUrl());
                }
            }
        });

        home_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Because of that decrement, index adSize here is the advert currently on
                    // screen; any lookup or jump failure is ignored and the dialog still closes.
                    String linkAddr = advertismentList.get(adSize).getLinkAddr();
                    String remark = advertismentList.get(adSize).getRemark();
                    if (!TextUtils.isEmpty(linkAddr)) {
                        JumpMethod(linkAddr, remark);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                if (adSize != 0) {
                    showHomeInviteDialog(advertismentList.get(adSize - 1).getImageUrl());
                }
            }
        });
        // Decremented after the listeners are set; they read adSize when clicked, not now.
        adSize--;
    }

    //轮播图点击跳转方法
    private void JumpMethod(String linkAddr, String name) {
        if (linkAddr.contains("jump://module=class")) {
            startActivity(new Intent(this, InvestmentSchoolActivity.class));
        } else if (linkAddr.equals("jump://module=xxjh")) {
            Intent intent = new Intent(this, CoursePlanShowActivity.class);
            startActivity(intent);
        } else if (linkAddr.contains("jump://module=invite")) {
            // Uses the static loginStatus; when false the user is sent to login instead of the
            // invite screen.
            if (loginStatus) {
                Intent intent = new Intent(this, InviteActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
            }
        } else if (linkAddr.contains("jump://module=practiceOfDuobao")) {
            startActivity(new Intent(this, GameDuoBaoActivity.class));
        } else if (linkAddr.contains("jump://module=register")) {
            startActivity(new Intent(this, NewLoginActivity.class));
        } else if (linkAddr.contains("jump://module=practiceOfK")) {
            startActivity(new Intent(this, GameKTypeNewActivity.class));
        } else if (linkAddr.contains("jump://module=practiceOfDay")) {
            startActivity(new Intent(this, GameMoNiActivity.class));
        } else if (linkAddr.contains("jump://module=freeLesson")) {
            startActivity(new Intent(this, NewFreeCourseActivity.class));
        } else if (linkAddr.contains("jump://module=domesticField")) {
            // Writes the game id into the "gameId" preferences before starting PrimaryActivity, so
            // the value is stored when that screen opens; the international branch writes "3"
            // instead.
            SpUtils.setString(this, "gameId", "gameId", "2");
            startActivity(new Intent(this, PrimaryActivity.class));
        } else if (linkAddr.contains("jump://module=internationalField")) {
            SpUtils.setString(this, "gameId", "gameId", "3");
            startActivity(new Intent(this, PrimaryActivity.class));
        } else if (linkAddr.contains("jump://module=mall")) {
            startActivity(new Intent(this, MallActivity.class));
        } else if (linkAddr.contains("jump://module=qiandao")) {
            startActivity(new Intent(this, SignInActivity.class));
        } else if (linkAddr.contains("jump://module=live")) {
            startActivity(new Intent(this, LiveListActivity.class));
        } else if (linkAddr.contains("jump://module=fivePlayer")) {
            startActivity(new Intent(this, GameMultiKListActivity.class));
        } else {
            // Fallback passes the raw link and the advert remark as extras.
            Intent intent = new Intent(this, BannerDetailActivity.class);
            intent.putExtra("link", linkAddr);
            intent.putExtra("mark", name);
            startActivity(intent);
        }
    }

    private void queryDialog() {
        JSONObject json = new JSONObject();
        // Requests the adverts for position 3; any parse or list error is swallowed and no popup
        // appears.
        json.put("position", 3);
        OkHttpManager.sendLe(this, json, "QueryAdvertisment", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            BannerBean bannerBean = JSONObject.parseObject("" + msg.obj, BannerBean.class);
                            if (bannerBean != null && bannerBean.getResultCode() == 0) {
                                advertismentList = bannerBean.getAdvertismentList();
                                // Reversing and then showing from the end keeps the server order.
                                // Example: [A,B,C] becomes [C,B,A], and popups then show A, B, C.
                                Collections.reverse(advertismentList);
                                if (advertismentList != null && advertismentList.size() > 0) {
                                    adSize = advertismentList.size();
                                    String imageUrl = advertismentList.get(adSize - 1).getImageUrl();
                                    showHomeInviteDialog(imageUrl);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    private void initFragment() {
        homeFragment = new HomeFragment();
        newsClassfyFragment = new NewsClassfyFragment();
        newUserFragment = new TheNewUserFragment();
        treasureFragment = new TreasureFragment();
    }

    public void changeFragment(Fragment frag){
        FragmentManager fm =  getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, frag);
        transaction.commit();
    }

    private void update() {
        // Fetches the latest version info for this package; network failures are ignored.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://appjk.vendor.example/mobile/android/last-version?packageName=com.rallevo.leintegration").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on the HTTP client's background thread; the body is stored unparsed under
                // key "up" in the "update" preferences.
                String info = response.body().string();
                try {
                    SharedPreferences sp = getSharedPreferences("update", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("up", info);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Notifies the UpdateReceiver registered in registerBroadcast that fresh version
                // data has been stored.
                Main3Activity.this.sendBroadcast(new Intent("LePoint_auto_update"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three guide images form a chain: tapping guide 1 shows guide 2, tapping guide 2
        // shows guide 3.
        switch (v.getId()) {
            case R.id.iv_home_learn_area:
                showHomeDialog();
                break;
            case R.id.iv_home_guide1:
                ivHomeGuide1.setVisibility(View.GONE);
                ivHomeGuide2.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_home_guide2:
                ivHomeGuide2.setVisibility(View.GONE);
                ivHomeGuide3.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_home_guide3:
                ivHomeGuide3.setVisibility(View.GONE);
                // Only the last guide clears the flag, so leaving midway shows the guide again on
                // the next launch.
                SpUtils.setBoolean(this, SHAREDPREFERENCES_NAME, "isFirstHome", false);

                break;
        }
    }

    //学习专区弹窗
    private void showHomeDialog() {
        // Bottom sheet opened by the learning button or the learn-area image. Every exit path
        // calls radioCheckMethod so the radio group goes back from rb_learning to the previous
        // content tab.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.dialog_home_learn_area, null);
        AutoLinearLayout course = (AutoLinearLayout)view.findViewById(R.id.home_course);
        AutoLinearLayout game = (AutoLinearLayout)view.findViewById(R.id.home_game);
        AutoLinearLayout dialog_all = (AutoLinearLayout)view.findViewById(R.id.ll_home_learn_area_all);
        view.setPadding(0, 0, 0, 0);
        //将布局设置给Dialog
        dialog.setContentView(view);
        // Padding is cleared on both the content and the decor view and the width set to
        // MATCH_PARENT, so the sheet spans the full screen width at the bottom.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and the dialog stays open, so the radio group
                // keeps rb_learning checked until the dialog closes.
                if (loginStatus){
                    Intent intent = new Intent(Main3Activity.this, NewLearnActivity.class);
                    startActivity(intent);
                    radioCheckMethod();
                    dialog.dismiss();
                }else{
                    Intent intent = new Intent(Main3Activity.this, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main3Activity.this, GameSlectActivity.class);
                startActivity(intent);
                radioCheckMethod();
                dialog.dismiss();
            }
        });

        // Tapping the sheet's outer area closes it like a cancel.
        dialog_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioCheckMethod();
                dialog.dismiss();
            }
        });

        // Covers back presses and outside touches; dismiss() from the click handlers does not fire
        // this, which is why they call radioCheckMethod themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                radioCheckMethod();
            }
        });
    }

    /**
     * Checking a button fires the group listener, which moves the pager to the same index; any
     * radioLog outside 0 to 3 does nothing.
     */
    private void radioCheckMethod() {
        switch (radioLog){
            case 0:
                rbHome.setChecked(true);
                break;
            case 1:
                rbMall.setChecked(true);
                break;
            case 2:
                rbTrade.setChecked(true);
                break;
            case 3:
                rbUser.setChecked(true);
                break;
        }
    }

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button to a pager index and records it in radioLog. For example,
            // rb_trade moves to page 2 and sets radioLog to 2.
            switch (checkedId) {
                case R.id.rb_home:
                    vp_main.setCurrentItem(0, false);
                    radioLog = 0;
                    break;
                case R.id.rb_mall:
                    vp_main.setCurrentItem(1, false);
                    radioLog = 1;
                    break;
                case R.id.rb_trade:
                    vp_main.setCurrentItem(2, false);
                    radioLog = 2;
                    break;
                case R.id.rb_user:
                    vp_main.setCurrentItem(3, false);
                    radioLog = 3;
                    break;
                // Leaves the pager and radioLog untouched, so the previous tab can be restored
                // when the dialog closes.
                case R.id.rb_learning:
                    showHomeDialog();
                    break;
            }
        }
    };

    private class MyOnPageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio group in step when the page changes; pages beyond 3 leave the
            // selection alone.
            switch (position) {
                case 0:
                    rbHome.setChecked(true);
                    break;
                case 1:
                    rbMall.setChecked(true);
                    break;
                case 2:
                    rbTrade.setChecked(true);
                    break;
                case 3:
                    rbUser.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Queries the user info and updates loginStatus. Each failure retries at once while the
     * counter is 2 or less, so four requests run before the error toast. The counter is not reset
     * after the toast, so a later failure toasts without retrying until a success resets it.
     */
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        if (getDataCount2 > 2) {
                            ToastUtil.showShort(Main3Activity.this, "数据异常，请稍后重试！");
                            break;
                        }
                        getDataCount2++;
                        isLogining();
                        break;
                    case OkHttpManager.ok_success:
                        try {
                            getDataCount2 = 0;
                            loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                            // Any non-zero result code means not logged in; a parse failure leaves
                            // loginStatus as it was.
                            if (loginBean.getResultCode() == 0) {
                                loginStatus = true;
                            } else {
                                loginStatus = false;
                            }
                            // Concatenation turns the user id into text for the alias, including
                            // for a logged-out result.
                            setJPushAlias(""+loginBean.getUserId());
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Registers the login-change receiver with priority 3 and re-registers the update receiver.
     * Unregistering a fresh receiver first throws because it was never registered; the exception
     * is logged and the finally block still registers it.
     */
    private void boundReceiver() {
        loginModifyDynamic = new LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
        intentDynamicFilter.setPriority(3);
        try {
            this.unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            this.registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
        // Removing the previous update receiver first keeps a repeat call from leaving two
        // registered.
        unRegisterBroadcast();
        registerBroadcast();

    }
    private void registerBroadcast() {
        mUpdateReceiver = new UpdateReceiver(false);
        mIntentFilter = new IntentFilter("LePoint_auto_update");
        registerReceiver(mUpdateReceiver, mIntentFilter);
    }

    private void unRegisterBroadcast() {
        try {
            // Null until registerBroadcast has run once; errors from unregistering are only
            // printed.
            if (mUpdateReceiver != null) {
                this.unregisterReceiver(mUpdateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the mall tab, back is first offered to the treasure page's web view. At its home URL,
        // or with no history, back falls through to the two-press exit check instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (radioLog == 1){
                if (treasureFragment !=null && treasureFragment.webview != null){
                    if (android.text.TextUtils.equals(treasureFragment.url_in, treasureFragment.homeUrlTag)){
                        exitBy2Click();
                    }else if (treasureFragment.webview.canGoBack()) {
                        treasureFragment.webview.goBack();
                        // Consumes the key so the activity ignores this press.
                        return true;
                    } else {
                        exitBy2Click();
                    }
                }else{
                    exitBy2Click();
                }
            }else {
                exitBy2Click();
            }
        }

        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    /**
     * Static, so the two-press window is shared by all instances; reset by a timer task 2000 ms
     * after the first press.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {

        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出乐积分", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The timer runs the reset on its own background thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键,则启动定时器取消掉刚才执行的任务

        } else {
            // A second press inside the window clears the launch flag and closes the activities
            // tracked by ActivityManager.
            MyApplication.launchFlag = false;
            activityManager.close();
        }

    }

    @SuppressWarnings("Annotator")
    private class LoginModifyDynamic extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-queries the user info on each matching broadcast, so loginStatus follows logins
            // and logouts made elsewhere.
            if (intent.getAction().equals("loginStatusChanged")) {
                isLogining();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterBroadcast();
        unregisterReceiver(loginModifyDynamic);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMallId(MainMallEvent mallEvent) {
        String id = mallEvent.id;
        if (!TextUtils.isEmpty(id)) {
            vp_main.setCurrentItem(1, false);
            EventBus.getDefault().post(new MallEvent(mallEvent.id));
        }
    }
}
