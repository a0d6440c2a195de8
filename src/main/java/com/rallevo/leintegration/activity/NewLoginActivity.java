/*
 * Runs the sign-in screen, which offers a phone-and-password login sent to the server's "Login"
 * call, or QQ and WeChat sign-in through ShareSDK whose token and open id then go to "QQLogin" or
 * "WXLogin". Each request reports back as an OkHttpManager Handler message whose what is ok_error,
 * ok_fail or ok_success, and the handlers reset the loading views and the login button. Extras
 * read from the launching Intent decide what follows a password login: which screen opens next and
 * which EventBus events are posted. The screen finishes with result 0 after a login and 111 when
 * the user backs out. A third-party account that needs a phone number is sent to
 * BindPhone1Activity, and that screen's result 0 finishes this one as well.
 */
package com.rallevo.leintegration.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.ThirdLoginBean;
import com.rallevo.leintegration.event.CourseBuyActivityEvent;
import com.rallevo.leintegration.event.MainMallEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.EasyProgress;
import com.rallevo.leintegration.view.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class NewLoginActivity extends BaseActivity {
    @Bind(R.id.et_login_phone)
    EditText phone;
    @Bind(R.id.et_login_code)
    EditText pwd;
    @Bind(R.id.btn_login)
    TextView login;
    @Bind(R.id.img_loading)
    EasyProgress progress;
    @Bind(R.id.login_loading)
    AutoLinearLayout loginLoading;
    @Bind(R.id.icon_login_qq)
    ImageView iconLoginQq;
    @Bind(R.id.icon_login_wexin)
    ImageView iconLoginWexin;
    /**
     * Any non-empty value makes a successful password login open BuyClassActivity with this value
     * passed on under the same key.
     */
    public String coursePosition;//点击购买 进入登录页的标记
    /**
     * Only the exact value "FreeCourse" opens FreeCourseActivity after a password login.
     */
    public String freeCourse;//点击体验课跳转登录；
    public String gameId;//赛事Id
    /**
     * A CourseBuyActivityEvent is posted after login only when this holds its own key string
     * "NOTIFYCOURSEBUYACTIVITY".
     */
    public String notify_course_buy;//课程购买成功之后,跳回详情activity;
    public String mallId;//商城Id
    public String notify_primary;
    /**
     * Created in initData during onCreate, so it is set before a QQLogin or WeChatLogin reply can
     * be parsed with it.
     */
    private Gson gson;
    /**
     * When this equals "DetailCourseActivity", that value itself is sent in a
     * CourseBuyActivityEvent after a password login.
     */
    public String detailCourseActivity;
    @Bind(R.id.activity_new_login)
    AutoLinearLayout activityNewLogin;
    @Bind(R.id.tv_forget)
    TextView tvForget;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.title_login)
    TitleBar titleLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // Must follow setContentView, because every bound view is required and is looked up in the
        // inflated layout; the field uses just below depend on it.
        ButterKnife.bind(this);
        // Html.fromHtml turns the u tags into underline spans, so both text links show underlined.
        tvForget.setText(Html.fromHtml("<u>忘记密码</u>"));
        tvRegister.setText(Html.fromHtml("<u>注册</u>"));
        // The title bar's back view gives the same result 111 as the hardware back key in
        // onKeyDown, so callers see one code for leaving without a login.
        titleLogin.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(111);
                finish();
            }
        });
        initData();
        initListener();
    }

    private void initListener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test counts characters, not digits. "13800138000" has 11 and gets the ready
                // background, while 10 or 12 characters get the other one. Only the look changes:
                // the button's clickability is not touched here.
                int length = s.toString().length();
                if (length == 11) {
                    login.setBackgroundResource(R.drawable.btn_bg_gray_dologin);
                } else {
                    login.setBackgroundResource(R.drawable.btn_bg_gray_unlogin);
                }
            }
        });
    }

    private void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        mallId = intent.getStringExtra("mallId");
        gameId = intent.getStringExtra("gameId");
        coursePosition = intent.getStringExtra("coursePosition");
        freeCourse = intent.getStringExtra("FreeCourse");
        notify_course_buy = intent.getStringExtra("NOTIFYCOURSEBUYACTIVITY");
        detailCourseActivity = intent.getStringExtra("DetailCourseActivity");
        notify_primary = intent.getStringExtra("notify_primary");
    }

    @OnClick({R.id.btn_login, R.id.tv_forget, R.id.tv_register, R.id.icon_login_qq, R.id.icon_login_wexin})
    public synchronized void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (StringUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.showShort(this, "账号不能为空！");
                } else if (StringUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtil.showShort(this, "密码不能为空！");
                } else {
                    doLogin();
                }
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, NewRegisterActivity.class));
                break;
            // Both third-party entries go through ShareSDK; loginLoading appears only after
            // authorization completes, not on the tap itself.
            case R.id.icon_login_qq:
                QLogin();
                break;
            case R.id.icon_login_wexin:
                weChatLogin();
                break;
        }
    }

    private void doLogin() {
        // The button stays unclickable until handler gets a -1, 0 or 1 reply, which stops repeated
        // submissions while a request is in flight.
        login.setClickable(false);
        progress.setVisibility(View.VISIBLE);
        // The body carries the raw field text as "mobile" and "password", with no check here
        // beyond the emptiness test in onClick.
        JSONObject param = new JSONObject();
        param.put("mobile", phone.getText().toString());
        param.put("password", pwd.getText().toString());
        // The reply is delivered to the handler field, so everything that follows the request
        // happens in its handleMessage.
        OkHttpManager.sendLe(this, param, "Login", handler);
    }

    //极光alias
    private void setJiGuangAlias(String userId) {
        // Empty ids are skipped. Otherwise the alias is the id with a "RELEASE_" prefix, so id
        // 1024 becomes "RELEASE_1024", and the tags argument is passed as null.
        if (!TextUtils.isEmpty(userId)) {
            JPushInterface.setAliasAndTags(this, "RELEASE_" + userId, null, mTagsCallback);
        }
    }

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };

    /**
     * Built in a field initializer with no Looper argument, so it attaches to the looper of the
     * thread that constructs the activity, the main thread, and handleMessage may change views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OkHttpManager.ok_error:
                    ToastUtil.showShort(NewLoginActivity.this, "登录失败");
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    login.setClickable(true);
                    break;
                case OkHttpManager.ok_fail:
                    ToastUtil.showShort(NewLoginActivity.this, "数据异常，请稍后重试！");
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    login.setClickable(true);
                    break;
                case OkHttpManager.ok_success:
                    // msg.obj is turned into text with + "" before fastjson parses it, and the
                    // toast shows the server's message whatever the result code is.
                    LoginBean data = JSONObject.parseObject(msg.obj + "", LoginBean.class);
                    ToastUtil.showShort(NewLoginActivity.this, data.getMessage());
                    // Only result code 0 counts as a login. Any other code leaves the screen open
                    // with the server message shown, and the form is made usable again below.
                    if (data.getResultCode() == 0) {
                        // The id is stored as text, so id 57 is saved as "57", and the same text
                        // becomes the push alias.
                        SpUtils.setString(NewLoginActivity.this, "phoneNum", "phone", data.getUserId() + "");
                        setJiGuangAlias(data.getUserId() + "");
                        sendLoginBoard("loginStatusChanged");
                        // Result 0 is set before any follow-up screen starts. MainMallEvent
                        // carries mallId even when that extra was absent.
                        setResult(0);
                        EventBus.getDefault().post(new MainMallEvent(mallId));
                        // The four checks below are independent, so a single login can trigger
                        // several of them, in the order written. finish then closes this screen
                        // after any activity it started.
                        if (!TextUtils.isEmpty(coursePosition)) {
                            Intent courseBuy = new Intent(NewLoginActivity.this, BuyClassActivity.class);
                            courseBuy.putExtra("coursePosition", coursePosition);
                            startActivity(courseBuy);
                        }
                        if (TextUtils.equals("FreeCourse", freeCourse)) {
                            Intent free = new Intent(NewLoginActivity.this, FreeCourseActivity.class);
                            startActivity(free);
                        }
                        if (TextUtils.equals(notify_course_buy, "NOTIFYCOURSEBUYACTIVITY")) {
                            EventBus.getDefault().post(new CourseBuyActivityEvent("NOTIFYCOURSEBUYACTIVITY", ""));
                        }
                        if (TextUtils.equals(detailCourseActivity, "DetailCourseActivity")) {
                            EventBus.getDefault().post(new CourseBuyActivityEvent(detailCourseActivity, ""));
                        }
                        finish();
                    }
                    // These resets also run for a non-zero result code, which is what restores the
                    // form after a rejected password login.
                    progress.clearAnimation();
                    progress.setVisibility(View.GONE);
                    login.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    //qq登录
    public void QLogin() {
        // authorize starts the QQ sign-in. Its outcome reaches the listener set just after, which
        // passes the token and open id on to QQLogin.
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.authorize();
        plat.setPlatformActionListener(new PlatformActionListener() {
            // Every callback wraps its work in runOnUiThread because it shows toasts or changes
            // loginLoading.
            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                //登录失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginLoading.setVisibility(View.GONE);
                        ToastUtil.showShort(NewLoginActivity.this, "第三方登录失败");
                    }
                });
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                //登录成功
                PlatformDb platDB = platform.getDb();// 获取数据库对象
                // Only the open id and token go on to the server. They are final so the Runnable
                // can capture them.
                final String OPEN_ID = platDB.getUserId();//获取用户账号
                String NAME = platDB.getUserName();//获取用户名字
                final String LOGIN_TOKEN = platDB.getToken();// 获取用户token
                String ICON = platDB.getUserIcon();//获取用户头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginLoading.setVisibility(View.VISIBLE);
                        // QQLogin takes the token first and the open id second, the reverse of
                        // WeChatLogin's parameter order.
                        QQLogin(LOGIN_TOKEN, OPEN_ID);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(NewLoginActivity.this, "您已取消第三方登录");
                    }
                });
            }
        });
    }

    //微信登录(该授权登录入口)
    public void weChatLogin() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        boolean valid = plat.isValid();
        plat.authorize();
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                //登录失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(NewLoginActivity.this, "第三方登录失败");
                        loginLoading.setVisibility(View.GONE);
                    }
                });
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                //登录成功
                PlatformDb platDB = platform.getDb();// 获取数据库对象
                final String OPEN_ID = platDB.getUserId();//获取用户账号
                String NAME = platDB.getUserName();//获取用户名字
                final String LOGIN_TOKEN = platDB.getToken();// 获取用户token
                String ICON = platDB.getUserIcon();//获取用户头像
                String expiresTime = platDB.getExpiresTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginLoading.setVisibility(View.VISIBLE);
                        // WeChatLogin takes the open id first and the token second.
                        WeChatLogin(OPEN_ID, LOGIN_TOKEN);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(NewLoginActivity.this, "您已取消第三方登录");
                    }
                });
            }
        });
    }

    /**
     * Sends the token and open id as "qqAccessToken" and "openid" to "QQLogin". The anonymous
     * Handler is created inside the onComplete Runnable on the main thread, so its replies are
     * handled there.
     */
    private void QQLogin(String qq_token, String qq_openId) {
        JSONObject param = new JSONObject();
        param.put("qqAccessToken", qq_token);
        param.put("openid", qq_openId);
        OkHttpManager.sendLe(this, param, "QQLogin", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A network error and a failed reply are treated alike: a toast, loginLoading
                    // hidden, and no retry.
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(NewLoginActivity.this, "数据异常");
                        loginLoading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(NewLoginActivity.this, "数据异常");
                        loginLoading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:
                        // Parsed with Gson here, while the password reply is parsed with fastjson.
                        ThirdLoginBean thirdLoginBean = gson.fromJson(msg.obj + "", ThirdLoginBean.class);
                        if (thirdLoginBean != null && thirdLoginBean.getResultCode() == 0) {
                            // Status 0 ends the screen with result 0. Status 1 opens
                            // BindPhone1Activity with the binding token and thirdPart 2, and its
                            // answer returns through onActivityResult under request code 101.
                            if (thirdLoginBean.getStatus() == 0) {
                                //登录成功
                                sendLoginBoard("loginStatusChanged");
                                setResult(0);
                                finish();
                            } else if (thirdLoginBean.getStatus() == 1) {
                                //需要绑定手机号
                                Intent intent = new Intent(NewLoginActivity.this, BindPhone1Activity.class);
                                intent.putExtra("bindToken", thirdLoginBean.getBindingToken());
                                intent.putExtra("thirdPart", 2);
                                startActivityForResult(intent, 101);
                            }
                        } else {
                            // A non-zero result code shows the server message and hides
                            // loginLoading.
                            if (thirdLoginBean != null) {
                                ToastUtil.showShort(NewLoginActivity.this, thirdLoginBean.getMessage() + "");
                                loginLoading.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        });
    }

    private void WeChatLogin(String wx_openId, String wx_token) {
        JSONObject param = new JSONObject();
        param.put("openId", wx_openId);
        param.put("wxAccessToken", wx_token);
        OkHttpManager.sendLe(this, param, "WXLogin", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_error:
                        ToastUtil.showShort(NewLoginActivity.this, "数据异常");
                        loginLoading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_fail:
                        ToastUtil.showShort(NewLoginActivity.this, "数据异常");
                        loginLoading.setVisibility(View.GONE);
                        break;
                    case OkHttpManager.ok_success:
                        ThirdLoginBean thirdLoginBean = gson.fromJson(msg.obj + "", ThirdLoginBean.class);
                        if (thirdLoginBean != null && thirdLoginBean.getResultCode() == 0) {
                            if (thirdLoginBean.getStatus() == 0) {
                                //登录成功
                                sendLoginBoard("loginStatusChanged");
                                setResult(0);
                                finish();
                            } else if (thirdLoginBean.getStatus() == 1) {
                                //需要绑定手机号
                                Intent intent = new Intent(NewLoginActivity.this, BindPhone1Activity.class);
                                intent.putExtra("bindToken", thirdLoginBean.getBindingToken());
                                // This value, 1, is the only extra that differs from the QQ
                                // branch, which passes 2.
                                intent.putExtra("thirdPart", 1);
                                startActivityForResult(intent, 101);
                            }
                        } else {
                            if (thirdLoginBean != null) {
                                loginLoading.setVisibility(View.GONE);
                                ToastUtil.showShort(NewLoginActivity.this, thirdLoginBean.getMessage() + "");
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result 111 and finishes before super handles the key, so a caller can tell
        // backing out (111) from a completed login (0).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 returning result 0 from the binding screen ends this screen with result
        // 0. Anything else, including leaving the binding screen another way, keeps this screen
        // open.
        if (requestCode == 101 && resultCode == 0) {
            setResult(0);
            finish();
        } else {
            // INVISIBLE hides loginLoading but, unlike GONE, keeps its space in the layout.
            loginLoading.setVisibility(View.INVISIBLE);
        }
    }
}
