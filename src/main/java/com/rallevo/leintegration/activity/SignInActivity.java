/*
 * Shows a sign-in web page in a WebView and gives its scripts a native bridge named lep365App.
 * onCreate binds the views, then initData configures the WebView, installs the client and the
 * bridge, and loads the url field. Bridge methods run off the UI thread. Those that act for the
 * page first check, through isPageFromOwnHost, that the page recorded by onPageStarted is on the
 * same host as url, and they answer by loading a javascript: URL that calls a callback the page
 * names. goLogin stores its JSON in jsLogin and starts a login screen, and onActivityResult later
 * parses jsLogin to decide how the page resumes.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.been.JsBackBean;
import com.rallevo.leintegration.Bussiness.been.JsDuoBaoBean;
import com.rallevo.leintegration.Bussiness.been.JsLogin;
import com.rallevo.leintegration.Bussiness.been.OrderShare;
import com.rallevo.leintegration.Bussiness.been.PayLoadBean;
import com.rallevo.leintegration.Bussiness.been.ProxyDBBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TitleBar;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SignInActivity extends BaseActivity {
    @Bind(R.id.title_sign_in)
    TitleBar title;
    @Bind(R.id.web_sign_in)
    WebView web;
    @Bind(R.id.pb_sign_in)
    ProgressBar pb;
    /**
     * Start page. Its host is the only one isPageFromOwnHost accepts, and it is reloaded when a
     * login result asks for a refresh.
     */
    private String url = "http://m.signin.example//view/qiandao/qiandao.html";
    private ImageButton back;
    private Gson gson;
    /**
     * Holds the last parsed stored login. getAppData replaces it only when the stored string is
     * non-empty, so otherwise an earlier value stays.
     */
    private LoginBean loginBean;
    /**
     * Raw JSON passed to goLogin, kept until onActivityResult parses it after the login screen
     * returns.
     */
    private String jsLogin;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods on another thread,
     * hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Compares hosts without regard to case, so an uppercase spelling of url's host still passes.
     * A file: page has no host and fails, and so does any call made before the first page starts,
     * while the field is still null.
     */
    private boolean isPageFromOwnHost() {
        String page = currentPageUrl;
        if (page == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding must come before initData, which uses web and, through the client, pb.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.banner_back_db);
    }

    private void initData() {

        // Set before loadUrl, so it already exists when the page can first call the bridge, whose
        // methods all use it.
        gson = new Gson();
        WebSettings settings = web.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is needed both by the page's scripts and by the lep365App bridge registered
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // The app cache is kept in a directory private to the app.
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        web.setWebViewClient(new HelloWebViewClient());
        web.setWebChromeClient(new WebChromeClient());
        // Exposes JsInterface's @JavascriptInterface methods to page scripts as the global object
        // lep365App.
        web.addJavascriptInterface(new JsInterface(), "lep365App");
        //加载网址
        web.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61 is the request code goLogin uses. 0 is the value of Activity.RESULT_CANCELED, so this
        // branch runs only when the login screen finishes with that code.
        if (requestCode == 61 && resultCode == 0) {
            JsLogin jsLoginInfo;
            // Gson returns null for a null string, so a missing jsLogin, like unparseable JSON,
            // leaves the page unchanged.
            try {
                jsLoginInfo = gson.fromJson(jsLogin, JsLogin.class);
            } catch (JsonParseException e) {
                return;
            }
            if (jsLoginInfo == null) {
                return;
            }
            int loginSuccessAfter = jsLoginInfo.getLoginSuccessAfter();
            String redirectUrl = jsLoginInfo.getRedirectUrl();
            String callbackFuncName = jsLoginInfo.getCallbackFuncName();
            if (loginSuccessAfter == 1) {//登陆成功则当前页面刷新
                web.loadUrl(url);
            } else if (loginSuccessAfter == 2) {//登陆成功则跳转指定页面
                web.loadUrl(redirectUrl);
            } else if (loginSuccessAfter == 3) {//登陆成功回调的js方法
                // For example, a callbackFuncName of onLogin gives javascript:onLogin(), which
                // calls it with no arguments.
                String callUrl = "javascript:" + callbackFuncName + "()";
                web.loadUrl(callUrl);
            }
        }
    }

    /**
     * Every public method runs on the WebView's bridge thread, so each change to web is posted
     * with runOnUiThread.
     */
    public class JsInterface {
        //Js调取原生方法获取用户信息（App的信息）
        @JavascriptInterface
        public void getAppData(String deviceInfo) {
            if (!isPageFromOwnHost()) {
                return;
            }
            String userLoginInfo = SpUtils.getString(SignInActivity.this, "sp_login_inform", "sp_login_inform");
            // deviceInfo carries the request key and the name of the page function to call back.
            final JsBackBean jsBackBean = gson.fromJson(deviceInfo, JsBackBean.class);
            if (!TextUtils.isEmpty(userLoginInfo)) {
                loginBean = gson.fromJson(userLoginInfo, LoginBean.class);
            }
            SharedPreferences token = getSharedPreferences("token", MODE_PRIVATE);
            Boolean loginStatus = SpUtils.getBoolean(SignInActivity.this, "sp_login_status", "loginStatus");
            String mobileId = DeviceUtils.getIMEI(SignInActivity.this);
            String accessToken = token.getString("accessToken", "");
            String secretKey = token.getString("secretKey", "");
            JsDuoBaoBean jsDuoBaoBean = new JsDuoBaoBean();
            jsDuoBaoBean.setSecretKey("");
            jsDuoBaoBean.setMobileType(2);
            jsDuoBaoBean.setMobileId(mobileId);
            // Login state is sent as 1 for logged in and 2 otherwise. A user with no stored login
            // still gets the device id, the state and the access token.
            jsDuoBaoBean.setLoginState(loginStatus ? 1 : 2);
            jsDuoBaoBean.setAccessToken(accessToken);
            if (loginBean != null) {
                jsDuoBaoBean.setAccountName(loginBean.getAccountName());
                jsDuoBaoBean.setHasTradePassword(loginBean.isHasTradePassword());
                jsDuoBaoBean.setTotalJfAmount(loginBean.getTotalJfAmount());
                jsDuoBaoBean.setJfAmount(loginBean.getJfAmount());
            }
            final String result = gson.toJson(jsDuoBaoBean);
            // Only a request whose key is deviceInfo gets an answer. Any other key, or input that
            // parses to null, gets no callback.
            if (jsBackBean != null) {
                if (TextUtils.equals(jsBackBean.getKey(), "deviceInfo")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // result is inserted without quotes, so the callback receives it as a
                            // JavaScript object literal.
                            String callUrl = "javascript:" + jsBackBean.getCallbackFuncName() + "(" + result + ")";
                            web.loadUrl(callUrl);
                        }
                    });
                }
            }
        }

        // Js调取原生方法 代理请求（就是原生去访问网络，把结果发到js页面）
        @JavascriptInterface
        public void proxyCall(String jsonData) {
            if (!isPageFromOwnHost()) {
                return;
            }
            // jsonData names an action, its payload, a target URL in urlTag and the callback
            // function.
            ProxyDBBean proxyDBBean = gson.fromJson(jsonData, ProxyDBBean.class);
            if (proxyDBBean != null) {
                final String actionName = proxyDBBean.getActionName();
                String payLoad = proxyDBBean.getPayload();
                final String callFuncName = proxyDBBean.getCallbackFuncName();

                // userAccount opens the account screen and sends nothing back to the page.
                if (TextUtils.equals(actionName, "userAccount")) {
                    Intent intent = new Intent(SignInActivity.this, BusinessUserInfo.class);
                    startActivity(intent);
                } else {
                    String urlTag = proxyDBBean.getUrlTag();
                    String accessToken = SpUtils.getString(SignInActivity.this, "token", "accessToken");
                    String secretKey = SpUtils.getString(SignInActivity.this, "token", "secretKey");
                    // Time of this request in milliseconds, used in the generic path's signature
                    // and form.
                    long timeStamp = System.currentTimeMillis();
                    // UploadShare makes no request. It signs the share payload with the page's own
                    // timestamp and returns the signed bundle to the callback. If that payload
                    // does not parse, the call falls through to the generic proxy request below.
                    if (TextUtils.equals(actionName, "UploadShare")) {
                        PayLoadBean payLoadBean = gson.fromJson(payLoad, PayLoadBean.class);
                        if (payLoadBean != null) {
                            long timestamp = payLoadBean.getTimeStamp();
                            String sharePayload = payLoadBean.getPayload();
                            // The hashed text is a plain concatenation of accessToken, actionName,
                            // payload, timestamp in decimal and secretKey, so a timestamp of 1500
                            // adds the characters 1500.
                            String sign = StringUtils.encryptToSHA(accessToken + actionName + sharePayload + timestamp + secretKey);
                            OrderShare orderShare = new OrderShare();
                            orderShare.setSign(sign);
                            orderShare.setAccessToken(accessToken);
                            orderShare.setActionName(actionName);
                            orderShare.setTimetamp(timestamp);
                            orderShare.setPayload(sharePayload);
                            final String resultJson = gson.toJson(orderShare);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callUrl = "javascript:" + callFuncName + "(" + resultJson + ")";
                                    web.loadUrl(callUrl);
                                }
                            });
                            return;
                        }
                    }
                    // the token and its sign go to the app's own API only, not to an address that a page names
                    if (!urlTag.startsWith(Constant.PROXY_API)) {
                        return;
                    }
                    // Built the same way as the UploadShare signature, but with the local
                    // timeStamp and the raw payload string.
                    final String sign = StringUtils.encryptToSHA(accessToken + actionName + payLoad + timeStamp + secretKey);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("accessToken", accessToken)
                            .add("actionName", actionName)
                            .add("sign", sign)
                            .add("timestamp", timeStamp + "")
                            .add("payload", payLoad)
                            .build();
                    Request request = new Request.Builder().url(urlTag).post(formBody).build();
                    Call call = client.newCall(request);
                    // enqueue runs the POST on OkHttp's own threads, so the UI is never blocked,
                    // and each result is posted back with runOnUiThread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(SignInActivity.this, "数据异常，请稍后再试");
                                }
                            });

                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read here on the callback thread because string()
                            // performs I/O. It is passed to the page whatever the HTTP status.
                            final String json = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String callUrl = "javascript:" + callFuncName + "(" + json + ")";
                                    web.loadUrl(callUrl);
                                }
                            });
                        }
                    });
                }
            }
        }

        // Js调取原生方法跳转登陆
        @JavascriptInterface
        public void goLogin(String jsData) {
            if (!isPageFromOwnHost()) {
                return;
            }
            // Kept for onActivityResult, which reads it when the screen started with request code
            // 61 returns.
            jsLogin = jsData;
            final Intent intent = new Intent(SignInActivity.this, NewLoginActivity.class);
            startActivityForResult(intent, 61);
        }

        // Js调取原生方法跳转免费领取课时
        @JavascriptInterface
        public void goFree() {
            final Intent intent = new Intent(SignInActivity.this, NewFreeCourseActivity.class);
            startActivity(intent);
        }

        //Js调取原生刷新余额
        @JavascriptInterface
        public void refreshAccount() {
            sendLoginBoard("loginStatusChanged");
        }
    }

    /**
     * Keeps all navigation inside this WebView, records each page's URL for the host check, hides
     * the progress bar when a load ends, and replaces a failed load with a bundled page.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link loads in this same WebView. Returning true tells the WebView the app has
            // handled the navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded as soon as a load begins, so the host check follows the new page rather
            // than the previous one.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden once any page finishes loading.
            pb.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // That asset's file URL has no host, so while it is shown isPageFromOwnHost refuses
            // the bridge calls it guards.
            view.loadUrl("file:///android_asset/nopage.html");
        }
    }
}
