/*
 * Runs a screen made of a FrameLayout whose fragment a radio group swaps, plus a left sliding menu
 * whose entries open other screens. onCreate binds views and builds the fragments and the menu,
 * then looks up menu children, shows the home tab, requests version info, queries login state and
 * registers two receivers. The loginStatus flag, set only from the QueryUserInfo reply, decides
 * whether most tabs and menu entries open their target directly or first open LoginActivity with a
 * request code that onActivityResult maps back to that target. Back closes an open menu, or on a
 * second press within two seconds calls activityManager.close().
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.BussnessActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.fragment.home.HomeFragment;
import com.rallevo.leintegration.fragment.home.MallFragment;
import com.rallevo.leintegration.fragment.home.TradeFragment;
import com.rallevo.leintegration.fragment.home.NewUserFragment;
import com.rallevo.leintegration.fragment.homepage.BusinessPager;
import com.rallevo.leintegration.fragment.homepage.PersonPager;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.manager.ActivityManager;
import com.rallevo.leintegration.slidingmenu.SlidingMenu;
import com.rallevo.leintegration.update.UpdateReceiver;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.MyRadioButton;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Main2Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.rb_home)
    MyRadioButton rbHome;
    @Bind(R.id.rb_mall)
    MyRadioButton rbMall;
    @Bind(R.id.rb_trade)
    MyRadioButton rbTrade;
    @Bind(R.id.rb_user)
    MyRadioButton rbUser;
    @Bind(R.id.rg_radio_group)
    RadioGroup rgRadioGroup;
    private BusinessPager businessPager;
    private PersonPager personPager;
    //首頁頁面
    private HomeFragment homeFragment;
    private MallFragment mallFragment;
    private TradeFragment tradeFragment;
    private NewUserFragment userFragment;
    //返回起點
    private ActivityManager activityManager;
    //侧边栏的控件
    private TextView head, coreInto, coreIn, coreOut, order, canCore, allCore, invite, setting;
    /**
     * Created in initSlidingMenu. initUI, initModifyUI, onResume and onKeyDown all dereference it,
     * so it must exist before any of them runs.
     */
    public SlidingMenu menu;
    private int leftWidth;
    private LoginBean loginBean;
    private RelativeLayout rlT;
    /**
     * Starts false and changes only when a QueryUserInfo reply arrives, so until the first reply
     * every guarded entry goes through LoginActivity.
     */
    private boolean loginStatus = false;
    /**
     * Counts consecutive failed QueryUserInfo attempts and limits the retries in isLogining.
     */
    private int getDataCount2 = 0;
    private int previous = 0;
    private TextView tv_learned_course;
    //更新广播
    private UpdateReceiver mUpdateReceiver;
    private IntentFilter mIntentFilter;
    //修改登录状态的广播
    private LoginModifyDynamic loginModifyDynamic;
    private TextView haveCore, needCore;
    private ImageView addCore1, addCore2;
    private TextView tv_add_core_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Must follow setContentView and come before the next line, which uses rgRadioGroup that
        // bind fills.
        ButterKnife.bind(this);
        rgRadioGroup.setOnCheckedChangeListener(listener);
        //初始化Fragment
        initFragment();
        //SlidingMenu初始设置
        initSlidingMenu();
        // initUI and initModifyUI search inside menu, so initSlidingMenu has to run first or menu
        // is still null here.
        initUI();
        //我的积分明细界面
        initModifyUI();
        //当前页面
        changeFragment(homeFragment);
        //版本更新
        update();
        //判断登录状态
        isLogining();
        //广播
        boundReceiver();
    }

    /**
     * Caches the menu's text views and makes this activity their click handler, so each tap
     * reaches onClick keyed by view id. rlT is looked up but gets no listener here.
     */
    private void initUI() {
        // Kept for exitBy2Click, which calls close on it on the second back press.
        activityManager = ActivityManager.getInstance();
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
        tv_learned_course.setOnClickListener(this);
    }

    /**
     * haveCore and needCore come from the menu layout and are rewritten by isLogining. The other
     * three views are looked up with the activity's own findViewById instead of menu.findViewById.
     */
    private void initModifyUI() {
        haveCore = (TextView) menu.findViewById(R.id.tv_have_core);
        needCore = (TextView) menu.findViewById(R.id.tv_need_core);

        addCore1 = (ImageView) findViewById(R.id.img_add_core);
        addCore2 = (ImageView) findViewById(R.id.img_add_core1);
        tv_add_core_ = (TextView) findViewById(R.id.tv_add_core_);

    }

    /**
     * Creates one instance of each tab fragment up front, so every tab switch reuses the same
     * object instead of building a new one per tap.
     */
    private void initFragment() {
        personPager = new PersonPager();
        homeFragment = new HomeFragment();
        mallFragment = new MallFragment();
        tradeFragment = new TradeFragment();
        userFragment = new NewUserFragment();
    }

    /**
     * SlidingMenu初始设置
     */
    private void initSlidingMenu() {
        // attachToActivity inserts the menu into this activity, and setMenu then inflates the left
        // layout that initUI and initModifyUI search.
        menu = new SlidingMenu(getApplicationContext());
        //侧滑菜单模式
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 设置阴影宽度
        menu.setShadowWidthRes(R.dimen.main_padding);
        // 菜单的阴影图片
        menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        // 设置滑动时菜单的偏移量
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 淡入渐出
        menu.setFadeDegree(0.35f);
        //将menu设置到Activity上
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.left_view_layout);
        // The menu takes 80% of the screen width, truncated to int. For example, a width of 1080
        // gives (int)(1080 * .8) = 864.
        leftWidth = (int) (DeviceUtils.getScreenWidth(this) * .8);
        menu.setBehindWidth(leftWidth);
    }

    /**
     * Maps each checked tab to its fragment. The user tab shows its fragment only when loginStatus
     * is true; otherwise it opens LoginActivity with request code 41, which onActivityResult
     * handles.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_home:
                    changeFragment(homeFragment);
                    break;
                case R.id.rb_mall:
                    changeFragment(mallFragment);
                    break;
                case R.id.rb_trade:
                    changeFragment(tradeFragment);
                    break;
                case R.id.rb_user:
                    if (loginStatus) {
                        changeFragment(userFragment);
                    } else {
                        Intent intent = new Intent(Main2Activity.this, LoginActivity.class);
                        startActivityForResult(intent, 41);
                    }
                    break;
            }
        }
    };

    /**
     * Activity - frameLayout替换碎片!
     * 更换碎片
     */
    public void changeFragment(Fragment frag) {
        // replace removes whatever fragment fl_content holds before adding frag, so only one tab
        // fragment is attached at a time. commit schedules the transaction instead of running it
        // immediately.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content, frag);
        ft.commit();
    }

    /**
     * OkHttp获取更新
     */
    private void update() {
        // Fetches version info asynchronously. onResponse runs on OkHttp's worker thread, stores
        // the raw body under key up in the private "update" preferences, then broadcasts
        // LePoint_auto_update, which the UpdateReceiver from registerBroadcast listens for.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("https://api.example/mobile/android/last-version?packageName=com.rallevo.leintegration").build();
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String info = response.body().string();

                SharedPreferences sp;
                try {
                    sp = getSharedPreferences("update", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("up", info);
                    // commit writes synchronously, so the body is saved before the broadcast below
                    // and a receiver that reads key up sees it.
                    edit.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent("LePoint_auto_update"));
            }
        });
    }

    /**
     * Most entries follow one pattern. When logged out, they open LoginActivity for a result with
     * a request code unique to that entry, and onActivityResult repeats the entry's action for
     * that code. rl_tt and img_xx instead start LoginActivity without a result, and icon_menu
     * skips the login check.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_learned_course:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 25);
                } else {
                    Intent intent2 = new Intent(this, LearnedCourseActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.icon_menu:
                menu.showMenu();
                break;
            case R.id.icon_menu_right:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 22);
                } else {
                    intent = new Intent(this, BussnessActivity.class);
                    startActivity(intent);
                }
                break;
            //我的积分
            case R.id.rl_tt:
                // When logged in this entry does nothing. When logged out, LoginActivity opens
                // without a request code, so no follow-up runs after login.
                if (loginStatus) {
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            //我的
            case R.id.img_xx:
                if (loginStatus) {
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            //核心转入
            case R.id.core_in:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 3);
                } else {
                    intent = new Intent(this, CoreIntoPart1Activity.class);
                    // core_in passes action 1 and core_out passes action 0 to the same
                    // CoreIntoPart1Activity. onActivityResult codes 3 and 4 pass the same two
                    // values.
                    intent.putExtra("action", 1);
                    startActivity(intent);
                }
                break;
            //核心转出
            case R.id.core_out:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 4);
                } else {
                    intent = new Intent(this, CoreIntoPart1Activity.class);
                    intent.putExtra("action", 0);
                    startActivity(intent);
                }
                break;
            //一级商家
            case R.id.tv_bus_level1:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 23);
                } else {
                    // The two merchant-level entries differ only in the gameId value, 1 or 2, that
                    // SpUtils writes before PrimaryActivity starts. Codes 23 and 24 in
                    // onActivityResult repeat this.
                    SpUtils.setString(this, "gameId", "gameId", "1");
                    startActivity(new Intent(this, PrimaryActivity.class));
                }
                break;
            //二级商家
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
                    intent = new Intent(this, CoreOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_core1:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    intent = new Intent(this, CoreLogActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_yq:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 11);
                } else {
                    intent = new Intent(this, InviteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_setting:
                if (!loginStatus) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                } else {
                    intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }



    /*
     * 该方法体内是判断是否在登录状态，根据不同的状态修改不同的界面
     */
    private void isLogining() {
        // Sends an empty JSON object as the QueryUserInfo request. The Handler attaches to the
        // calling thread's Looper, so handleMessage, and with it the view updates and the retry
        // call, run on that thread.
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(this, json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // msg.obj is turned into a string by concatenation before parsing. Result
                        // code 0 counts as logged in and fills the menu with two point amounts and
                        // the account name. Any other code clears loginStatus and shows
                        // placeholders.
                        loginBean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                        if (loginBean.getResultCode() == 0) {
                            loginStatus = true;
                            haveCore.setText(loginBean.getTotalJfAmount() + "");
                            needCore.setText(loginBean.getJfAmount() + "");
                            head.setText(loginBean.getAccountName());
                        } else {
                            loginStatus = false;
                            //未登录状态
                            haveCore.setText("------");
                            needCore.setText("------");
                            head.setText("登录/注册");
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        // Retries until the counter passes 2. A failure at count 0, 1 or 2
                        // increments it and calls again, so the first call plus three retries can
                        // fail. The fourth consecutive failure shows the toast and resets the
                        // counter to 0 without another call.
                        if (getDataCount2 > 2) {
                            ToastUtil.showShort(Main2Activity.this, "数据异常，请稍后重试！");
                            getDataCount2 = 0;
                            break;
                        }
                        getDataCount2++;
                        isLogining();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            Intent intent;
            if (requestCode == 0) {
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            } else if (requestCode == 1) {
                intent = new Intent(this, CoreLogActivity.class);
                startActivity(intent);
            } else if (requestCode == 2) {
                intent = new Intent(this, CoreOrderActivity.class);
                startActivity(intent);
            } else if (requestCode == 3) {
                intent = new Intent(this, CoreIntoPart1Activity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
            } else if (requestCode == 4) {
                intent = new Intent(this, CoreIntoPart1Activity.class);
                intent.putExtra("action", 0);
                startActivity(intent);
            } else if (requestCode == 11) {
                intent = new Intent(this, InviteActivity.class);
                startActivity(intent);
            } else if (requestCode == 22) {
                intent = new Intent(this, BussnessActivity.class);
                startActivity(intent);
            } else if (requestCode == 23) {
                SpUtils.setString(this, "gameId", "gameId", "1");
                startActivity(new Intent(this, PrimaryActivity.class));
            } else if (requestCode == 24) {
                SpUtils.setString(this, "gameId", "gameId", "2");
                startActivity(new Intent(this, PrimaryActivity.class));
            } else if (requestCode == 25) {
                intent = new Intent(this, LearnedCourseActivity.class);
                startActivity(intent);
            } else if (requestCode == 41) {
                // Code 41 comes from the user tab. The fragment appears only if loginStatus is
                // already true here, and only a QueryUserInfo reply, such as one triggered by a
                // loginStatusChanged broadcast, can set it.
                if (loginStatus) {
                    changeFragment(userFragment);
                    System.out.println();
                }
            }
        }
    }

    /**
     * 广播
     */
    private void boundReceiver() {
        // Registers the login receiver for loginStatusChanged with priority 3, then swaps in a
        // fresh update receiver.
        loginModifyDynamic = new LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
        intentDynamicFilter.setPriority(3);
        try {
            // The receiver was just created and is not yet registered, so unregisterReceiver
            // throws for it. The catch only logs, and finally registers it either way.
            unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
        // Unregisters any earlier mUpdateReceiver before registerBroadcast overwrites the field
        // with a new one.
        unRegisterBroadcast();
        registerBroadcast();
    }

    private void registerBroadcast() {
        mUpdateReceiver = new UpdateReceiver(false);
        mIntentFilter = new IntentFilter("LePoint_auto_update");
        registerReceiver(mUpdateReceiver, mIntentFilter);
    }

    private void unRegisterBroadcast() {
        // Any exception from unregistering, for example for a receiver that is no longer
        // registered, is printed and ignored, so callers never see it.
        try {
            if (mUpdateReceiver != null) {
                this.unregisterReceiver(mUpdateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the menu without animation each time the activity resumes, so returning from
        // another screen always shows the content.
        menu.showContent(false);

    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers before super.onDestroy. The login receiver has no try/catch
        // here, so this relies on boundReceiver having registered it in onCreate.
        unregisterReceiver(loginModifyDynamic);
        unRegisterBroadcast();
        super.onDestroy();
    }

    private class LoginModifyDynamic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each loginStatusChanged broadcast re-runs isLogining, which refreshes loginStatus
            // and the menu texts from the server reply.
            if (intent.getAction().equals("loginStatusChanged")) {
                isLogining();
            }
        }
    }

    /**
     * Static, so the pending-exit flag is shared by every instance of this activity and outlives
     * any single one.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu, and goes to the double-press exit only when both menus
        // are closed. The menu key returns true; every other key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing() || menu.isSecondaryMenuShowing()) {
                menu.showContent();
            } else {
                exitBy2Click();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    private void exitBy2Click() {
        final Timer tExit;
        // The first press sets isExit and starts a 2000 ms timer that clears it; a press before
        // the timer fires closes. For example, presses 1.5 s apart close, while presses 2.5 s
        // apart just show the toast twice.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出乐积分", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. cancel ends that thread after this single
                    // task, so each first press creates and then releases one Timer.
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            activityManager.close();
        }
    }
}
