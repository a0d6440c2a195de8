/*
 * Shows the mall web pages in a WebView and links them to the app's login and payment-password
 * screens. initWebView reads the stored access token, loads the goods page with it, and installs a
 * JavaScript object. Through that object a page passes a JSON string to goLogin or goSetPayPwd.
 * Both calls save the string and start a screen for a result. onActivityResult then parses the
 * saved string into a JsLogin and, going by its loginSuccessAfter value, reloads the current page,
 * opens a redirect URL or calls a named page function. MyWebViewClient keeps every in-page
 * navigation inside the WebView, records it in currentUrl, and shows the title bar only on the
 * home page.
 */
package com.rallevo.leintegration.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.JsLogin;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.view.TitleBar;
import com.rallevo.leintegration.view.TouchWebView;

public class MallActivity extends BaseActivity {
    /**
     * onPageStarted tests this by substring. Any page URL that contains it counts as the home page
     * and keeps the title bar visible.
     */
    private String homeUrl = "http://h5.mall.example/public/home/index";
    @Bind(R.id.web_mall)
    TouchWebView web;
    @Bind(R.id.pb_mall)
    ProgressBar pb_mall;
    @Bind(R.id.title_mall)
    TitleBar title;

    private WebSettings settings;
    private ImageView icon;
    /**
     * The access token, read once in initWebView. The cart click also appends it to the cart URL.
     */
    private String token;
    /**
     * The raw JSON string the page last passed to goLogin or goSetPayPwd. onActivityResult parses
     * it to decide what to do when the started screen returns.
     */
    private String jsLogin;
    private Gson gson;
    /**
     * The last URL routed through shouldOverrideUrlLoading. It stays null until the page first
     * navigates, and in that case onActivityResult falls back to the WebView's own URL.
     */
    private String currentUrl;
    private String fromThirdparty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_mall);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        icon = (ImageView) title.findViewById(R.id.img_right);
        icon.setImageResource(R.mipmap.cion_gray_shopping3x);

        // initWebView creates gson and sets token. onActivityResult and the cart click both depend
        // on these, so it runs during creation.
        initWebView();
        initListener();

    }

    private void initListener() {
        // The back key goes through web history first. On key-down, if there is history left, it
        // steps back and consumes the event; otherwise returning false leaves the back press to
        // the activity.
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (web.canGoBack()) {//是否有上一个页面
                            web.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart page in the same WebView, using the token read at start-up. If no
                // token was stored, the accessToken parameter is empty.
                web.loadUrl("https://api.mall.example/shop/cart?accessToken=" + token);
            }
        });
    }

    private void initWebView() {
        gson = new Gson();
        settings = web.getSettings();
        //◦设置不用缓存,只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置调用js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //设置缓存的大小
        settings.setAppCacheMaxSize(1024*1024*8);
        // getDir returns a private app directory for the name "cache", creating it if needed. Its
        // path becomes the application-cache location.
        String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置缓存路径
        settings.setAppCachePath(appCacheDir);
        //支持文件访问
        settings.setAllowFileAccess(true);
        //设置缓存可用
        settings.setAppCacheEnabled(true);

        SharedPreferences tokenPrefs = this.getSharedPreferences("token", getApplication().MODE_PRIVATE);
        // Returns an empty string when no token has been stored, so the request then carries an
        // empty accessToken.
        String accessToken = tokenPrefs.getString("accessToken", "");
        this.token = accessToken;

        // The current millisecond time is appended, so each start-up requests a URL that differs
        // from every earlier one.
        web.loadUrl("https://api.mall.example/hgShop/goods?accessToken=" + accessToken + "&time=" + System.currentTimeMillis());
        // Exposes a JsInterface under the script name lep365App. Page scripts can then call
        // lep365App.goLogin(json) and lep365App.goSetPayPwd(json); only methods marked
        // @JavascriptInterface are reachable.
        web.addJavascriptInterface(new JsInterface(),"lep365App");

        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
    }

    /**
     * The bridge called from page script. Besides starting screens, it shares state with the
     * activity only through the jsLogin and fromThirdparty fields.
     */
    public class JsInterface{
        @JavascriptInterface
        public void goLogin(String s){
            // Stored unparsed. Request code 62 later tells onActivityResult that the login flow is
            // the one returning.
            jsLogin = s;
            Intent intent = new Intent();
            intent.setClass(MallActivity.this,NewLoginActivity.class);
            startActivityForResult(intent, 62);
        }
        @JavascriptInterface
        public void goSetPayPwd(String s){
            jsLogin = s;
            String sp_login_inform = SpUtils.getString(MallActivity.this, "sp_login_inform", "sp_login_inform");
            // Reset first, so that a value from an earlier call cannot pick the screen when no
            // login info is stored now.
            fromThirdparty = null;
            if (!TextUtils.isEmpty(sp_login_inform)){
                // Parses the stored login info. Its third-party marker decides which
                // payment-password screen opens.
                LoginBean loginBean = gson.fromJson(sp_login_inform, LoginBean.class);
                fromThirdparty = loginBean.getFromThirdparty();
            }
            // An empty or missing marker opens CreatPayPWDActivity; otherwise
            // CreatePayPWD1Activity opens. Both use request code 1, so onActivityResult treats
            // them the same way.
            if (TextUtils.isEmpty(fromThirdparty)){
                startActivityForResult(new Intent(MallActivity.this,CreatPayPWDActivity.class),1);
            }else{
                startActivityForResult(new Intent(MallActivity.this, CreatePayPWD1Activity.class),1);
            }

        }
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded so that onActivityResult can reload this page after a login or password
            // flow.
            currentUrl = url;
            view.loadUrl(url);
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of passing it to another app.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pb_mall.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A substring match, so a home URL with extra text, such as homeUrl + "?id=3", still
            // shows the title bar. Every other page hides it.
            if (url.contains(homeUrl)){
                title.setVisibility(View.VISIBLE);
            }else {
                title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts one JavaScript identifier or a dotted chain of them. "cb" and "app.onLogin" match;
     * "cb()", "a b", "1x" and null do not. onActivityResult checks this before it builds a
     * javascript: URL from the name the page supplied.
     */
    private static boolean isFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gson returns null for a null string, so if no page call has stored a string, the method
        // stops here. Parsing happens before requestCode is checked.
        JsLogin jsLogin = gson.fromJson(this.jsLogin, JsLogin.class);
        if (jsLogin == null) {
            return;
        }
        int loginSuccessAfter = jsLogin.getLoginSuccessAfter();
        String redirectUrl = jsLogin.getRedirectUrl();
        String callbackFuncName = jsLogin.getCallbackFuncName();
        // Request 62 is the login screen started by goLogin. Result 0 runs the follow-up the page
        // asked for; any other result steps back in web history if it can.
        if (requestCode == 62) {
            if (resultCode == 0) {
                // loginSuccessAfter picks the follow-up: 1 reloads the current page, 2 opens
                // redirectUrl, 3 calls the named page function. Any other value does nothing.
                if (loginSuccessAfter == 1) {
                    web.loadUrl(currentUrl != null ? currentUrl : web.getUrl());
                } else if (loginSuccessAfter == 2) {
                    // Only http or https redirect URLs are loaded; anything else is ignored.
                    if (URLUtil.isNetworkUrl(redirectUrl)) {
                        web.loadUrl(redirectUrl);
                    }
                } else if (loginSuccessAfter == 3) {
                    if (isFunctionName(callbackFuncName)) {
                        // With callbackFuncName "app.onLogin", this loads
                        // javascript:app.onLogin(), which calls the function with no arguments.
                        String call = "javascript:" + callbackFuncName + "()";
                        web.loadUrl(call);
                    }
                }
            }else{
                if (web.canGoBack()){
                    web.goBack();
                }
            }
        } else if (requestCode == 1) {
            // Request 1 is either payment-password screen started by goSetPayPwd. Results 0 and 8
            // run the same follow-ups as after a login; any other result changes nothing.
            if (resultCode == 0 || resultCode == 8) {
                if (loginSuccessAfter == 1) {
                    web.loadUrl(currentUrl != null ? currentUrl : web.getUrl());
                } else if (loginSuccessAfter == 2) {
                    if (URLUtil.isNetworkUrl(redirectUrl)) {
                        web.loadUrl(redirectUrl);
                    }
                } else if (loginSuccessAfter == 3) {
                    if (isFunctionName(callbackFuncName)) {
                        String call = "javascript:" + callbackFuncName + "()";
                        web.loadUrl(call);
                    }
                }
            }
        }
    }
}
