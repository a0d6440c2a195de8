/*
 * Shows one news item in a WebView: the title bar takes the newsTitle extra, and the page address
 * is a fixed base with the id extra appended.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.view.TitleBar;

/**
 * 资讯详情：标题取 "newsTitle"，正文是资讯 "id" 对应的资讯页面
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * The id is concatenated directly after the trailing slash of this base.
     */
    private String newsUrl = "http://m.app.example/v2/#/newsDisplay/";
    private TitleBar titleBar;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news_detail);
        titleBar = (TitleBar) findViewById(R.id.title_news_detail);
        web = (WebView) findViewById(R.id.web_news_detail);

        String id = getIntent().getStringExtra("id");
        String newsTitle = getIntent().getStringExtra("newsTitle");
        // A missing or empty title falls back to the generic 资讯详情 text.
        titleBar.setTextTitle(TextUtils.isEmpty(newsTitle) ? "资讯详情" : newsTitle);
        // JavaScript is switched on before loadUrl, so the setting already applies to the first
        // page load.
        web.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page opens load inside this WebView instead of
        // being handed to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(newsUrl + id);
    }
}
