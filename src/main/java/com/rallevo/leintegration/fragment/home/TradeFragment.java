/*
 * Shows a shop page inside a Tencent X5 WebView. The page URL carries the access token stored in
 * the "token" SharedPreferences file. initFunction runs initView, which finds the WebView and
 * loads the page, and then initListener, which makes the back key step back through the page
 * history first.
 */
package com.rallevo.leintegration.fragment.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.basic.BaseFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TradeFragment extends BaseFragment {

    private View view;
    private TextView tradeTitle;
    private LinearLayout icon_menu_trade;
    private LinearLayout icon_shopcar;
    private Main3Activity activity;
    private WebView web;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_trade, null);
        return view;
    }


    @Override
    public void initFunction() {
        initView();
        initListener();

    }

    /**
     * Must run after initView, because it uses the web field set there.
     */
    private void initListener() {
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // When the page has history, back goes one page back and the event is consumed.
                // Otherwise it returns false so the host activity handles back.
                if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {

                    web.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        activity = (Main3Activity) getActivity();
        web = (WebView) view.findViewById(R.id.web_trade);
        initWebView();

    }

    private void initWebView() {
        // Reads accessToken from the private "token" preferences; if no token is stored, the query
        // parameter is sent empty.
        String token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE).getString("accessToken", "");
        web.loadUrl("https://203.0.113.10:666/lejf-mobile-api/hgShop/goods?accessToken="+token);
        //设置不用系统浏览器打开,直接显示在当前Webview
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new HelloWebViewClient());

    }

    /**
     * Loads every link the page follows in this same WebView instead of handing it to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            webView.loadUrl(url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
