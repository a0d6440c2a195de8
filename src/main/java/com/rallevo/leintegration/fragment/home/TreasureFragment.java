/*
 * Hosts the points treasure-hunt web page in a WebView and bridges it to the app through the
 * object registered as lep365App. The page calls getAppData for device and login data, proxyCall
 * to have the app sign and send requests with the stored token, and goLogin to open the login
 * screen. Replies return by loading a javascript: URL that calls a page function named by the
 * page, always on the UI thread. goLogin keeps its JSON in jsLogin so that onActivityResult can
 * act on it after login, and homeUrlTag follows every page start.
 */
package com.rallevo.leintegration.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.been.JsBackBean;
import com.rallevo.leintegration.Bussiness.been.JsDuoBaoBean;
import com.rallevo.leintegration.Bussiness.been.JsLogin;
import com.rallevo.leintegration.Bussiness.been.OrderShare;
import com.rallevo.leintegration.Bussiness.been.PayLoadBean;
import com.rallevo.leintegration.Bussiness.been.ProxyDBBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TouchWebView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 主界面第二个标签：积分夺宝页面。返回键由 Main3Activity 处理：
 * 当前页面（homeUrlTag）是首页 url_in 时退出，否则网页后退。
 * 网页通过 lep365App 调用 App，与 GameDuoBaoActivity 的夺宝页相同。
 */
public class TreasureFragment extends BaseFragment {

    /**
     * Loaded first by initFunction and reloaded when the login follow-up asks for option 1.
     */
    public String url_in = "http://m.app.example/view/oneduobaoh5/oneindex.html";
    /**
     * 当前加载的页面地址
     */
    public String homeUrlTag;
    /**
     * Public field that stays null until initFunction runs, so any outside use must come after
     * that.
     */
    public TouchWebView webview;
    private ProgressBar pb;
    private View view;
    /**
     * JSON from the latest goLogin call, kept across the login screen round trip and parsed only
     * when the result arrives; a later goLogin overwrites it.
     */
    private String jsLogin;
    private Gson gson = new Gson();

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_treasure, null);
        return view;
    }

    @Override
    public void initFunction() {
        // Relies on makeView having already set view.
        webview = (TouchWebView) view.findViewById(R.id.webview_treasure);
        pb = (ProgressBar) view.findViewById(R.id.pb_treasure);
        WebSettings settings = webview.getSettings();
        // JavaScript is required for the lep365App bridge, and DOM storage lets the page keep
        // local data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so navigation never
                // leaves to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each address as it starts, so homeUrlTag follows redirects and in-page
                // links, not just url_in.
                homeUrlTag = url;
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });
        // Methods marked @JavascriptInterface on JsInterface become callable from page script as
        // lep365App.name(...); they run on a WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new JsInterface(), "lep365App");
        // Set before loading so homeUrlTag is already correct before the first onPageStarted
        // fires.
        homeUrlTag = url_in;
        webview.loadUrl(url_in);
    }

    /**
     * 登录后按网页的要求继续：1 重新加载首页，2 打开 redirectUrl，3 调用 callbackFuncName
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61 matches the request code used in goLogin; only a result code of 0 triggers a
        // follow-up, and any other result leaves the page as it is.
        if (requestCode == 61 && resultCode == 0) {
            // A null jsLogin makes fromJson return null, which the next check turns into a no-op.
            JsLogin login = gson.fromJson(jsLogin, JsLogin.class);
            if (login == null) {
                return;
            }
            if (login.getLoginSuccessAfter() == 1) {
                webview.loadUrl(url_in);
            } else if (login.getLoginSuccessAfter() == 2) {
                webview.loadUrl(login.getRedirectUrl());
            } else if (login.getLoginSuccessAfter() == 3) {
                // Option 3 calls the named page function with no arguments; any other value does
                // nothing.
                webview.loadUrl("javascript:" + login.getCallbackFuncName() + "()");
            }
        }
    }

    /**
     * 把 json 交给网页的回调函数
     */
    private void callBack(final String funcName, final String json) {
        // getActivity is null once the fragment is detached, for example when a reply arrives
        // after the page closed; the callback is then dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // loadUrl must run on the UI thread, but the callers here are the JavaScript bridge thread
        // and OkHttp's callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: funcName onData with json {"a":1} gives javascript:onData({"a":1}),
                // which passes the JSON to the page as an object literal.
                webview.loadUrl("javascript:" + funcName + "(" + json + ")");
            }
        });
    }

    public class JsInterface {

        @JavascriptInterface
        public void getAppData(String data) {
            JsBackBean backBean = gson.fromJson(data, JsBackBean.class);
            // Only a deviceInfo request is answered; bad JSON or any other key returns without a
            // callback, so the page gets no reply.
            if (backBean == null || !TextUtils.equals(backBean.getKey(), "deviceInfo")) {
                return;
            }
            JsDuoBaoBean duoBaoBean = new JsDuoBaoBean();
            // The page receives an empty secret key in this reply.
            duoBaoBean.setSecretKey("");
            duoBaoBean.setMobileType(2);
            duoBaoBean.setMobileId(DeviceUtils.getIMEI(getActivity()));
            // 1 when the stored login flag reads true, 2 otherwise.
            duoBaoBean.setLoginState(SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus") ? 1 : 2);
            duoBaoBean.setAccessToken(SpUtils.getString(getActivity(), "token", "accessToken"));
            // Account fields are filled only when saved login JSON exists; otherwise they keep the
            // bean's defaults.
            String loginBeanString = SpUtils.getString(getActivity(), "sp_login_inform", "sp_login_inform");
            if (!TextUtils.isEmpty(loginBeanString)) {
                LoginBean loginBean = gson.fromJson(loginBeanString, LoginBean.class);
                duoBaoBean.setAccountName(loginBean.getAccountName());
                duoBaoBean.setHasTradePassword(loginBean.isHasTradePassword());
                duoBaoBean.setTotalJfAmount(loginBean.getTotalJfAmount());
                duoBaoBean.setJfAmount(loginBean.getJfAmount());
            }
            callBack(backBean.getCallbackFuncName(), gson.toJson(duoBaoBean));
        }

        /**
         * 代理接口：签名后发往 urlTag（只限 App 自己的接口），应答交给网页的回调；分享只签名，由网页发送
         */
        @JavascriptInterface
        public void proxyCall(String proxy) {
            // Null or empty proxy JSON parses to null, and then nothing happens.
            ProxyDBBean proxyBean = gson.fromJson(proxy, ProxyDBBean.class);
            if (proxyBean == null) {
                return;
            }
            String actionName = proxyBean.getActionName();
            final String funcName = proxyBean.getCallbackFuncName();
            // userAccount opens the account screen natively and sends nothing back to the page.
            if (TextUtils.equals(actionName, "userAccount")) {
                startActivity(new Intent(getActivity(), BusinessUserInfo.class));
                return;
            }
            // Reads the token pair straight from the token preferences file, with empty strings
            // when nothing is saved.
            SharedPreferences token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
            String accessToken = token.getString("accessToken", "");
            String secretKey = token.getString("secretKey", "");
            // For UploadShare the payload is itself JSON holding an inner payload and the page's
            // timestamp; a null parse falls through to the network path below.
            PayLoadBean payLoadBean = TextUtils.equals(actionName, "UploadShare") ? gson.fromJson(proxyBean.getPayload(), PayLoadBean.class) : null;
            if (payLoadBean != null) {
                OrderShare orderShare = new OrderShare();
                // The sign is the SHA of accessToken, actionName, payload, timestamp and secretKey
                // joined in that order, the same order the network path below uses.
                orderShare.setSign(StringUtils.encryptToSHA(accessToken + actionName + payLoadBean.getPayload() + payLoadBean.getTimeStamp() + secretKey));
                orderShare.setAccessToken(accessToken);
                orderShare.setActionName(actionName);
                orderShare.setTimetamp(payLoadBean.getTimeStamp());
                orderShare.setPayload(payLoadBean.getPayload());
                callBack(funcName, gson.toJson(orderShare));
                return;
            }
            // the token and its sign go to the app's own API only, not to an address that a page names
            if (!proxyBean.getUrlTag().startsWith(Constant.PROXY_API)) {
                return;
            }
            // Taken once and used both in the sign and in the timestamp field, so the two always
            // match.
            long timestamp = System.currentTimeMillis();
            RequestBody body = new FormEncodingBuilder()
                    .add("accessToken", accessToken)
                    .add("actionName", actionName)
                    .add("sign", StringUtils.encryptToSHA(accessToken + actionName + proxyBean.getPayload() + timestamp + secretKey))
                    .add("timestamp", timestamp + "")
                    .add("payload", proxyBean.getPayload())
                    .build();
            // Builds a new OkHttpClient for each call; enqueue runs the request off the UI thread
            // and delivers results on a worker thread.
            new OkHttpClient().newCall(new Request.Builder().url(proxyBean.getUrlTag()).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // On failure the user sees a toast, and the page's callback is not called.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(activity, "数据异常，请稍后再试");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body text becomes the callback argument verbatim, so a JSON reply
                    // arrives in the page as an object literal.
                    callBack(funcName, response.body().string());
                }
            });
        }

        @JavascriptInterface
        public void goLogin(String params) {
            // Saves the page's follow-up instructions before starting login; onActivityResult
            // picks them up under request code 61.
            jsLogin = params;
            startActivityForResult(new Intent(getActivity(), NewLoginActivity.class), 61);
        }
    }
}
