/*
 * Lazily sets up the shop WebView: onCreateView marks the layout ready, and lazyLoad builds the
 * WebView only when it is both prepared and visible, with caching off for loads, DOM storage and
 * app cache on, and the token read from preferences. Pages can call the lep365App bridge to open a
 * login or pay-password screen. The bridge saves the JSON string it was given, and
 * onActivityResult later parses it to decide whether to reload the last followed URL, open a
 * redirect URL or call a named page function. EventBus delivery and back-key history work as in
 * MallFragment.
 */
package com.rallevo.leintegration.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.JsLogin;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CreatPayPWDActivity;
import com.rallevo.leintegration.activity.CreatePayPWD1Activity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.event.MallEvent;
import com.rallevo.leintegration.view.TouchWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragmentTest extends LazyFragment {
    private View view;

    private Main3Activity activity;

    private TouchWebView web;

    private WebSettings settings;

    /**
     * jsLogin holds the raw JSON string last passed to a bridge method and is read back in
     * onActivityResult; it stays null until a page calls the bridge.
     */
    private String token,jsLogin;

    private ProgressBar pb_mall;

    /**
     * Set in onCreateView once the layout exists; isVisible comes from LazyFragment, and lazyLoad
     * needs both.
     */
    private boolean isPrepared;

    /**
     * Last URL routed through shouldOverrideUrlLoading. It stays empty until a link is followed,
     * and it is the page reloaded when loginSuccessAfter is 1.
     */
    private String currentUrl = "";

    private Gson gson;

    @Override
    protected void lazyLoad() {
        // Returns early when called before the layout exists or while hidden, so initView, which
        // looks its views up in view, never runs without it.
        if(!isPrepared || !isVisible) {
            return;
        }
        initView();
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = View.inflate(getActivity(), R.layout.frag_mall, null);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*eventbus中的message的id*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getId(MallEvent event){
        String id = event.id;
        if(!TextUtils.isEmpty(id)){
            web.loadUrl("http://api.mall.example/shop/goods-detail?id="+id+"&accessToken="+token);}

    }

    private void initListener() {
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //表示按返回键 时的操作
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (web.canGoBack()) {
                            web.goBack();
                            handled = true;
                        }
                    }
                }
                return handled;
            }
        });
    }

    private void initView() {
        activity = (Main3Activity) getActivity();
        web = (TouchWebView) view.findViewById(R.id.web_mall);
        pb_mall = (ProgressBar) view.findViewById(R.id.pb_mall);
        initWebView();
    }

    private void initWebView() {
        gson = new Gson();
        settings = web.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
//设置使用够执行JS脚本
        settings.setJavaScriptEnabled(true);
//设置使用够打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        /***开启App缓存***/
        settings.setAppCacheMaxSize(1024*1024*8);//设置缓存大小，我们设置的是8M
        String cacheDirPath = getActivity().getDir("cache",Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);//设置路径
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        SharedPreferences sp = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        // The load just below appends the current time in milliseconds, so each setup requests a
        // different URL; the token read here is empty when none has been saved.
        token = sp.getString("accessToken", "");
//加载页面
        web.loadUrl("https://api.mall.example/hgShop/goods?accessToken="+token+"&time="+ System.currentTimeMillis());
        //设置webviewclient,这个是回调
        web.addJavascriptInterface(new JsInterface(), "lep365App");
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
    }


    private class MyWebViewClient extends WebViewClient {
        //返回true,点击WebView中的链接后不调用系统浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before loading so onActivityResult can reload the page the user last
            // navigated to.
            currentUrl = url;
            view.loadUrl(url);
            return true;
        }
        //加载结束后 关闭加载图
        @Override
        public void onPageFinished(WebView view, String url) {
            pb_mall.setVisibility(View.GONE);

        }
        //开始加载加载图
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pb_mall.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless a bridge call stored jsLogin and initWebView created gson;
        // otherwise login stays null and the method returns.
        JsLogin login = (jsLogin == null || gson == null) ? null : gson.fromJson(jsLogin, JsLogin.class);
        if (login == null) {
            return;
        }
        int loginSuccessAfter = login.getLoginSuccessAfter();
        String redirectUrl = login.getRedirectUrl();
        String callbackFuncName = login.getCallbackFuncName();

        // Request 62 comes from goLogin and acts for any result code; request 1 comes from
        // goSetPayPwd and acts only on result code 0. In each case loginSuccessAfter 1 reloads
        // currentUrl, 2 loads redirectUrl, and 3 runs callbackFuncName as a script, so a name
        // onDone becomes javascript:onDone(). Any other value does nothing.
        if (requestCode==62) {
            if (resultCode == 0) {
                if (loginSuccessAfter == 1) {
                    web.loadUrl(currentUrl);
                } else if (loginSuccessAfter == 2) {
                    web.loadUrl(redirectUrl);
                } else if (loginSuccessAfter == 3) {
                    web.loadUrl("javascript:" + callbackFuncName + "()");
                }

            } else {
                if (loginSuccessAfter == 1) {
                    web.loadUrl(currentUrl);
                } else if (loginSuccessAfter == 2) {
                    web.loadUrl(redirectUrl);
                } else if (loginSuccessAfter == 3) {
                    web.loadUrl("javascript:" + callbackFuncName + "()");
                }

            }
        }else {if (requestCode == 1) {
            if (resultCode == 0) {
                if (loginSuccessAfter == 1) {
                    web.loadUrl(currentUrl);
                } else if (loginSuccessAfter == 2) {
                    web.loadUrl(redirectUrl);
                } else if (loginSuccessAfter == 3) {
                    web.loadUrl("javascript:" + callbackFuncName + "()");
                }

            }

        }}

    }

    /**
     * Methods exposed to page script under the name lep365App. Each one stores its argument in
     * jsLogin before starting its screen, so onActivityResult can parse it when that screen
     * returns.
     */
    public  class JsInterface {
        @JavascriptInterface
        public void goLogin(String jsFunc) {
            jsLogin=jsFunc;
            Intent intent = new Intent(activity, NewLoginActivity.class);
            startActivityForResult(intent,62);

        }

        @JavascriptInterface
        public void goSetPayPwd(String setPay) {
            jsLogin=setPay;
            // Reads activity.loginBean from Main3Activity. An empty or null fromThirdparty picks
            // CreatPayPWDActivity and anything else picks CreatePayPWD1Activity, both with request
            // code 1.
            String fromThirdparty = activity.loginBean.getFromThirdparty();
            if (TextUtils.isEmpty(fromThirdparty)) {
                Intent intent = new Intent(activity, CreatPayPWDActivity.class);
                startActivityForResult(intent, 1);
            }else {
                Intent intent = new Intent(activity, CreatePayPWD1Activity.class);
                startActivityForResult(intent, 1);
            }}
    }

}
