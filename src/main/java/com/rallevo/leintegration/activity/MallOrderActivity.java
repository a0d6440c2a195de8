/*
 * Shows the user-center web page in a WebView, with the stored access token in the URL, and keeps
 * all navigation inside that view. The back key walks the web history before it leaves the
 * activity. HelloWebViewClient shows a progress bar during each load, and shows the back image
 * only on the member-center page, where tapping it closes the activity.
 */
package com.rallevo.leintegration.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;

public class MallOrderActivity extends BaseActivity {
    @Bind(R.id.web_user)
    WebView web;
    @Bind(R.id.pb_user)
    ProgressBar pb_user;
    @Bind(R.id.user_mall_back)
    ImageView userMallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order);
        ButterKnife.bind(this);

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);//支持javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With no stored token, the page is still requested, but with an empty accessToken.
        SharedPreferences token = getSharedPreferences("token", getApplication().MODE_PRIVATE);
        String accessToken = token.getString("accessToken", "");
        web.loadUrl("https://api.mall.example/shop/user-center?accessToken=" + accessToken);
        web.setWebViewClient(new HelloWebViewClient());
        web.setWebChromeClient(new WebChromeClient());
        // Consumes a back key-down only when there is web history to step back through. Returning
        // false lets the activity handle the press.
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        if (web.canGoBack()){//是否有上一个页面
                            web.goBack();
                            return true;
                        }else{
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        userMallBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading here and returning true keeps links inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb_user.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown when each page starts and hidden in onPageFinished, so it follows every load,
            // not just the first.
            pb_user.setVisibility(View.VISIBLE);
            // A substring match on the URL. Every page outside the member center hides the back
            // image.
            if (url.contains("http://h5.mall.example/user/memberCenter/index")) {
                userMallBack.setVisibility(View.VISIBLE);
            }else{
                userMallBack.setVisibility(View.GONE);
            }
        }
    }

}
