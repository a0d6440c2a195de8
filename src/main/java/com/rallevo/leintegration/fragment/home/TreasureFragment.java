package com.rallevo.leintegration.fragment.home;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.view.TouchWebView;

/**
 * 主界面第二个标签：积分夺宝页面。返回键由 Main3Activity 处理：
 * 当前页面（homeUrlTag）是首页 url_in 时退出，否则网页后退。
 */
public class TreasureFragment extends BaseFragment {

    public String url_in = "http://m.app.example/view/oneduobaoh5/oneindex.html";
    /**
     * 当前加载的页面地址
     */
    public String homeUrlTag;
    public TouchWebView webview;
    private ProgressBar pb;
    private View view;

    @Override
    public View makeView() {
        view = View.inflate(getActivity(), R.layout.frag_treasure, null);
        return view;
    }

    @Override
    public void initFunction() {
        webview = (TouchWebView) view.findViewById(R.id.webview_treasure);
        pb = (ProgressBar) view.findViewById(R.id.pb_treasure);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                homeUrlTag = url;
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });
        homeUrlTag = url_in;
        webview.loadUrl(url_in);
    }
}
