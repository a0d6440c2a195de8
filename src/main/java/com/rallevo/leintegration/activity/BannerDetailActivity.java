/*
 * Hosts a web page in a WebView and gives it two JavaScript bridges. onCreate reads the "link" and
 * "mark" extras, uses mark as the title, turns on JavaScript and DOM storage, registers
 * JsInterface as "mall" and JsInterface1 as "lep365App", and loads link with "#ANDROID" added.
 * Bridge methods run off the UI thread, so each reply to the page is posted with runOnUiThread and
 * delivered by loading a "javascript:callback(json)" URL. Login spans several calls: goLogin
 * stores the page's request in jsLogin, onSaveInstanceState keeps it across recreation, and
 * onActivityResult reads it back for request 62.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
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

public class BannerDetailActivity extends BaseActivity {

    private String link;
    private String mark;
    private TitleBar banner_title;
    private WebView web_banner;
    private ProgressBar pbar;
    private Gson gson;
    private LoginBean loginBean;
    /**
     * A relative path that showShare appends to the share host for the title, site and link URLs.
     */
    private String shareUrl = "view/modu/share/fenxiang.html";
    /**
     * The raw JSON the page passed to goLogin, kept until the login screen returns.
     */
    private String jsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_banner_detail);
        // Restores a pending login request when the activity was recreated while the login screen
        // was open.
        if (savedInstanceState != null) {
            jsLogin = savedInstanceState.getString("jsLogin");
        }

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        mark = intent.getStringExtra("mark");
        initView();
        initData();
    }

    private void initData() {
        gson = new Gson();
        banner_title.setTextTitle(mark);
        WebSettings settings = web_banner.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        try {
            // setMixedContentMode lets http resources load inside https pages; the version check
            // and the catch keep older devices from failing here.
            if (Build.VERSION.SDK_INT > 19) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
        }
        // The page reaches these objects as window.mall and window.lep365App.
        web_banner.addJavascriptInterface(new JsInterface(), "mall");
        web_banner.addJavascriptInterface(new JsInterface1(), "lep365App");
        web_banner.setWebViewClient(new HelloWebViewClient());
        web_banner.setWebChromeClient(new WebChromeClient());
        web_banner.setDownloadListener(new MyWebViewDownLoadListener());
        // A URL fragment is not sent to the server, so the page can read "#ANDROID" from
        // location.hash without any change to the request.
        web_banner.loadUrl(link + "#ANDROID");
    }

    private void initView() {
        banner_title = (TitleBar) findViewById(R.id.banner_title);
        web_banner = (WebView) findViewById(R.id.webview_banner);
        pbar = (ProgressBar) findViewById(R.id.pb_banner);
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar hides on the first finished page, and nothing here shows it again.
            pbar.setVisibility(View.GONE);
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved here; the URL goes to whichever app handles ACTION_VIEW for
            // it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class JsInterface {
        @JavascriptInterface
        public void startMain() {
            Intent intent = new Intent(BannerDetailActivity.this, Main3Activity.class);
            // The "bannerMall" extra is a marker that Main3Activity can check.
            intent.putExtra("bannerMall", "bannerMall");
            startActivity(intent);
        }
    }

    public class JsInterface1 {
        @JavascriptInterface
        public void getAppData(String key) {
            // key is the page's JSON request: its key field selects the reply and callbackFuncName
            // names the JS function to call.
            final JsBackBean jsBackBean = gson.fromJson(key, JsBackBean.class);
            //从sp中获取信息
            String loginString = SpUtils.getString(BannerDetailActivity.this, "sp_login_inform", "sp_login_inform");
            if (!TextUtils.isEmpty(loginString)) {
                loginBean = gson.fromJson(loginString, LoginBean.class);
            }
            SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
            Boolean loginStatus = SpUtils.getBoolean(BannerDetailActivity.this, "sp_login_status", "loginStatus");
            String deviceId = DeviceUtils.getIMEI(BannerDetailActivity.this);
            String token = sp.getString("accessToken", "");
            sp.getString("secretKey", "");


            final JsDuoBaoBean jsDuoBaoBean = new JsDuoBaoBean();
            // The secret key goes to the page as an empty string. loginState is 1 when logged in
            // and 2 when not, and mobileType is fixed at 2.
            jsDuoBaoBean.setSecretKey("");
            jsDuoBaoBean.setMobileType(2);
            jsDuoBaoBean.setMobileId(deviceId);
            jsDuoBaoBean.setLoginState(loginStatus ? 1 : 2);
            //TOKEN信息
            jsDuoBaoBean.setAccessToken(token);
            if (loginBean != null) {
                jsDuoBaoBean.setAccountName(loginBean.getAccountName());
                jsDuoBaoBean.setHasTradePassword(loginBean.isHasTradePassword());
                jsDuoBaoBean.setTotalJfAmount(loginBean.getTotalJfAmount());
                jsDuoBaoBean.setJfAmount(loginBean.getJfAmount());
            }

            // The reply is built on every call but sent only when the request key is "deviceInfo".
            final String appDataJson = gson.toJson(jsDuoBaoBean);
            if (jsBackBean != null) {
                String backKey = jsBackBean.getKey();
                if (TextUtils.equals(backKey, "deviceInfo")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a callbackFuncName of "onData" makes the page run
                            // onData({...}) with the device JSON as an object literal.
                            String call = "javascript:" + jsBackBean.getCallbackFuncName() + "(" + appDataJson + ")";
                            web_banner.loadUrl(call);
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void proxyCall(String key) {
            ProxyDBBean proxyBean = gson.fromJson(key, ProxyDBBean.class);
            if (proxyBean != null) {
                final String actionName = proxyBean.getActionName();
                final String payload = proxyBean.getPayload();
                final String funcName = proxyBean.getCallbackFuncName();
                // "userAccount" opens BusinessUserInfo and sends no callback to the page.
                if (TextUtils.equals(actionName, "userAccount")) {
                    Intent intent = new Intent(BannerDetailActivity.this, BusinessUserInfo.class);
                    startActivity(intent);
                } else {
                    String urlTag = proxyBean.getUrlTag();

                    String accessToken = SpUtils.getString(BannerDetailActivity.this, "token", "accessToken");
                    String secretKey = SpUtils.getString(BannerDetailActivity.this, "token", "secretKey");
                    long time = System.currentTimeMillis();
                    String sign;
                    // For UploadShare the signature is computed locally and returned to the page
                    // with no HTTP call; the outer payload is itself JSON holding the inner
                    // payload and a timestamp.
                    if (TextUtils.equals(actionName, "UploadShare")) {
                        PayLoadBean payLoadBean = gson.fromJson(payload, PayLoadBean.class);
                        if (payLoadBean != null) {
                            final long timeStamp = payLoadBean.getTimeStamp();
                            final String payload1 = payLoadBean.getPayload();
                            // The hash input is plain concatenation; token "t", action "A",
                            // payload "{}", timestamp 5 and secret "s" give "tA{}5s". Here the
                            // page supplies the timestamp, while the network path below uses the
                            // device clock.
                            sign = StringUtils.encryptToSHA(accessToken + actionName + payload1 + timeStamp + secretKey);
                            OrderShare orderShare = new OrderShare();
                            orderShare.setSign(sign);
                            orderShare.setAccessToken(accessToken);
                            orderShare.setActionName(actionName);
                            orderShare.setTimetamp(timeStamp);
                            orderShare.setPayload(payload1);
                            final String shareJson = gson.toJson(orderShare);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String call = "javascript:" + funcName + "(" + shareJson + ")";
                                    web_banner.loadUrl(call);
                                }
                            });
                            // Returning here skips the network request; if payLoadBean is null,
                            // the flow falls through to the general proxy path.
                            return;
                        }
                    }
                    // the token and its sign go to the app's own API only, not to an address that a page names
                    if (!urlTag.startsWith(Constant.PROXY_API)) {
                        return;
                    }
                    // Same formula as for UploadShare, but using the current time, which is also
                    // sent as the timestamp field so the server can rebuild the hash.
                    sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + secretKey);

                    // A new client is created for each proxied call.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    RequestBody requestBody = new FormEncodingBuilder()
                            .add("accessToken", accessToken)
                            .add("actionName", actionName)
                            .add("sign", sign)
                            .add("timestamp", time + "")
                            .add("payload", payload)
                            .build();

                    Request request = new Request.Builder()
                            .url(urlTag)
                            .post(requestBody)
                            .build();

                    Call call = okHttpClient.newCall(request);
                    // enqueue runs the request asynchronously, and its callbacks arrive off the UI
                    // thread, so both of them post back with runOnUiThread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(BannerDetailActivity.this, "数据异常，请稍后再试");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            // The body is read once on the callback thread and inlined unchanged
                            // into the javascript: URL, so the call works only when the body is a
                            // valid JS expression such as JSON.
                            final String json = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String call = "javascript:" + funcName + "(" + json + ")";
                                    web_banner.loadUrl(call);
                                }
                            });
                        }
                    });
                }
            }
        }



        @JavascriptInterface
        public void goLogin(String key) {
            // Stored so that onActivityResult knows what the page wants after login.
            jsLogin = key;
            Intent intent = new Intent(BannerDetailActivity.this, NewLoginActivity.class);
            // Request code 62 matches the check in onActivityResult.
            startActivityForResult(intent, 62);
        }

        @JavascriptInterface
        public void showShare() {
            // Shares a fixed title, text and image, with links built from shareUrl.
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setTitle("魔都浮生记");
            oks.setTitleUrl("http://m.share-host.example/" + shareUrl);
            oks.setText("我在这里挣了1000000元，你要过来试试吗！！！");
            oks.setImageUrl("http://m.share-host.example/view/modu/images/face.png");
            oks.setUrl("http://m.share-host.example/" + shareUrl);
            oks.setComment("");
            oks.setSite("积分商城");
            oks.setSiteUrl("http://m.share-host.example/" + shareUrl);

            oks.show(BannerDetailActivity.this);
        }

        @JavascriptInterface
        public void refreshAccount() {
            sendLoginBoard("loginStatusChanged");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page's follow-up runs only for request 62 when the login screen returns result code
        // 0.
        if (requestCode == 62 && resultCode == 0) {
            JsLogin jsLogin = gson.fromJson(this.jsLogin, JsLogin.class);
            // loginSuccessAfter chooses the follow-up: 1 reloads the original link without the
            // "#ANDROID" fragment, 2 loads redirectUrl, 3 calls the named JS function with no
            // arguments, and any other value does nothing.
            int after = jsLogin.getLoginSuccessAfter();
            String redirectUrl = jsLogin.getRedirectUrl();
            String callbackFuncName = jsLogin.getCallbackFuncName();
            if (after == 1) {
                web_banner.loadUrl(link);
            } else if (after == 2) {
                web_banner.loadUrl(redirectUrl);
            } else if (after == 3) {
                String call = "javascript:" + callbackFuncName + "()";
                web_banner.loadUrl(call);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending login request if the activity is recreated.
        outState.putString("jsLogin", jsLogin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the WebView with the activity; any exception from it is ignored.
            web_banner.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing and resuming the WebView along with the activity stops extra work, such as
            // animations, while the screen is hidden.
            web_banner.onPause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            web_banner.onResume();
        } catch (Exception e) {

        }
    }
}
