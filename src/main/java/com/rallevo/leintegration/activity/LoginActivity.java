package com.rallevo.leintegration.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallevo.leintegration.Manifest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.adpter.MyViewPagerAdapter;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.fragment.LoginFragment;
import com.rallevo.leintegration.fragment.RegisterFragment;
import com.rallevo.leintegration.fragment.RegisterPart2ragment;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.LoginViewPager;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    private TextView login, register;
    /**
     * Copied from the launching intent in onCreate; each is null when its extra is absent.
     */
    public  String mallId, gameId, coursePosition, freeCourse;
    public String notify_course_buy, detailCourseActivity, notify_primary;
    LoginViewPager mPager;
    /**
     * Left margin that centres the cursor image under a tab, computed in InitImageView.
     */
    private int offset = 0;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView cursor;//滑动痕迹
    /**
     * Page the cursor was last animated to; selecting page 2 never updates it.
     */
    private int currIndex = 0;
    private int bmpW;
    Fragment loginFragment, registerFragment, registerPart2Fragment;
    /**
     * Static, so the value outlives this activity and is shared by every instance and every caller
     * of the setters.
     */
    public static String pwd;
    private MyViewPagerAdapter adapter;
    public static String code;
    public static String phone;
    public static String step;
    private LinearLayout mParent;
    private ImageView banner;
    private UserModifyDynamic userModifyDynamic;
    private UserModifyDynamic userModifyDynamic2;
    private boolean isMove;

    public static String getPwd() {
        return pwd;
    }

    public static void setPwd(String pwd) {
        LoginActivity.pwd = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        Intent intent = getIntent();
        mallId = intent.getStringExtra("mallId");
        gameId = intent.getStringExtra("gameId");
        coursePosition = intent.getStringExtra("coursePosition");
        freeCourse = intent.getStringExtra("FreeCourse");
        notify_course_buy = intent.getStringExtra("NOTIFYCOURSEBUYACTIVITY");
        detailCourseActivity = intent.getStringExtra("DetailCourseActivity");
        notify_primary = intent.getStringExtra("notify_primary");
        // InitImageView must run before initStatic, because the page listener created there reads
        // offset and bmpW when it is constructed.
        InitImageView();
        initStatic();
        boundReceiver();
    }

    private void initStatic() {
        login = (TextView) findViewById(R.id.tv_login);
        register = (TextView) findViewById(R.id.tv_register);
        mParent = (LinearLayout) findViewById(R.id.ll_login);
        banner = (ImageView) findViewById(R.id.img_banner);
        login.setOnClickListener(new MyOnClickListener(0));
        register.setOnClickListener(new MyOnClickListener(1));
        mPager = (LoginViewPager) findViewById(R.id.login_viewpager);
        mPager.setCurrentItem(0);
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        // Created now, but added to the pager only when the first "intoRegisterNext" broadcast
        // arrives.
        registerPart2Fragment = new RegisterPart2ragment();
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The cursor width comes from the bitmap resource, not from the laid-out view.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.upj).getWidth();
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor within one half of the screen. For example, width 1080 and bitmap 100
        // give (540 - 100) / 2 = 220.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量


        Matrix matrix = new Matrix();
        // Places the cursor under the first tab before any page change.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    public static String getCode() {
        return code;
    }

    public static void setCode(String code) {
        LoginActivity.code = code;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        LoginActivity.phone = phone;
    }

    public static String getStep() {
        return step;
    }

    public static void setStep(String step) {
        LoginActivity.step = step;
    }

    private void boundReceiver() {
        userModifyDynamic = new UserModifyDynamic();
        userModifyDynamic2 = new UserModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter("intoRegisterNext");
        IntentFilter intentDynamicFilter2 = new IntentFilter("toDoRegisterOrLogin");
        intentDynamicFilter.setPriority(3);
        intentDynamicFilter2.setPriority(3);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so on
        // first registration the catch only logs it; the finally block registers in every case.
        // With the permission given, only senders holding LOGIN_STEP reach the receiver. Priority
        // matters only for ordered broadcasts.
        try {
            unregisterReceiver(userModifyDynamic);
        } catch (Exception ex) {
            Log.d("boundReceiver", ex.getMessage());
        } finally {
            registerReceiver(userModifyDynamic, intentDynamicFilter, Manifest.permission.LOGIN_STEP, null);
        }
        try {
            unregisterReceiver(userModifyDynamic2);
        } catch (Exception ex) {
            Log.d("boundReceiver2", ex.getMessage());
        } finally {
            registerReceiver(userModifyDynamic2, intentDynamicFilter2, Manifest.permission.LOGIN_STEP, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregister is wrapped separately, so a failure on the first does not leave the
        // second registered.
        try {
            unregisterReceiver(userModifyDynamic);
        } catch (Exception ex) {
            Log.d("boundReceiver", ex.getMessage());
        }
        try {
            unregisterReceiver(userModifyDynamic2);
        } catch (Exception ex) {
            Log.d("boundReceiver2", ex.getMessage());
        }
    }

    /**
     * One class serves both receivers and branches on the action; with no scheduler given,
     * onReceive runs on the main thread.
     */
    private class UserModifyDynamic extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("intoRegisterNext")) {

                // The page count records the step. Two pages means the first broadcast, which adds
                // the second registration page and moves to it. Any later broadcast carries the
                // password and logs in with it and the phone stored here earlier. Each broadcast
                // must carry extras.
                if(fragments.size()==2){//第一种注册方式
                    fragments.add(registerPart2Fragment);
                    adapter.notifyDataSetChanged();
                    mPager.setCurrentItem(2);
                    LoginActivity.setCode(intent.getExtras().getString("code"));
                    LoginActivity.setPhone(intent.getExtras().getString("phone"));
                }else{//第二种注册方式
                    LoginActivity.setPwd(intent.getExtras().getString("pwd"));
                    doLogin();
                }
            } else if (intent.getAction().equals("toDoRegisterOrLogin")) {

                if (!isMove) {
                    Log.e("到广播里了","动画执行前");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Slides the whole form up by the banner's current height over 500 ms.
                            // The banner must already be laid out; otherwise its height is 0 and
                            // nothing moves.
                            int start = banner.getHeight();
                            ObjectAnimator oa = ObjectAnimator.ofFloat(mParent, "translationY", 0, -start);
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(oa);
                            set.setDuration(500);
                            set.start();
                            isMove = true;
                        }
                    });

                }
            }
        }
    }

    private void doLogin() {
        JSONObject json = new JSONObject();
        // Uses the phone stored by the first "intoRegisterNext" broadcast, so this request depends
        // on that earlier step.
        json.put("mobile", getPhone());
        json.put("password", getPwd());
        OkHttpManager.sendLe(this, json, "Login", handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_success:
                    // The server message is shown whether or not login succeeded. Only resultCode
                    // 0 broadcasts "loginStatusChanged", returns result 0 and closes the screen.
                    LoginBean bean = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                    Log.e("loginInfo", msg.obj + "");
                    ToastUtil.showShort(LoginActivity.this, bean.getMessage());
                    if (bean.getResultCode() == 0) {
                        sendLoginBoard("loginStatusChanged");
                        setResult(0);
                        finish();
                    }
                    break;
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(LoginActivity.this, "登录失败");
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(LoginActivity.this, "数据异常，请稍后重试！");
                    break;

            }
        }
    };

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between tab positions: two margins plus the cursor width, e.g. 220 * 2 + 100 =
         * 540, half the screen width. It is fixed when the listener is constructed.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page 0 highlights the login tab; pages 1 and 2 both highlight the register tab.
            if (position == 0) {
                login.setAlpha(1.0F);
                register.setAlpha(0.5F);
            } else {
                register.setAlpha(1.0F);
                login.setAlpha(0.5F);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position != 2) {//注册第二部分页面不需要做动画
                // Animates from the last cursor spot to the selected tab; page 0 to 1 moves from 0
                // to 540 pixels. Fill-after keeps the cursor there, since a view animation does
                // not move the view itself.
                Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result 111 and closes the screen; the event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * Each tab's listener carries its page index: 0 for login, 1 for register.
         */
        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
