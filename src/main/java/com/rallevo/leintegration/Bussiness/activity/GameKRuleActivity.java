/*
 * Shows a rules page. It loads the URL from the "ruleUrl" extra into a web view with JavaScript on
 * and caching off. Link clicks stay inside the same view, and the progress bar shows while each
 * page loads.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

public class GameKRuleActivity extends BaseActivity {
@Bind(R.id.rule_webview)
 WebView web;
    @Bind(R.id.pb_mall)
    ProgressBar pb;
private String ruleUrl;
    private WebSettings settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_krule);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {

        ruleUrl = getIntent().getStringExtra("ruleUrl");
        settings = web.getSettings();
        // Caching is off, so each visit fetches the rules page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        web.loadUrl(ruleUrl);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new WebChromeClient());
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageStarted and onPageFinished pair up, so the bar shows for each page in the web
            // view, including links followed later.
            pb.setVisibility(View.GONE);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pb.setVisibility(View.VISIBLE);
        }
    }
}
