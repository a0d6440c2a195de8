/*
 * Shows the shop in a WebView: setup reads the saved access token, loads the goods listing with it
 * as a query parameter, keeps followed links inside the WebView and shows a progress bar while
 * each page loads. From onCreate to onDestroy the fragment is an EventBus subscriber, and a
 * MallEvent with a non-empty id opens that item's detail page with the same token. initView reads
 * its views from the layout that makeView inflated, so makeView must run first.
 */
package com.rallevo.leintegration.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.event.MallEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment {
    private View view;

    private Main3Activity activity;

    private WebView web;

    private String token;

    private ProgressBar pb_mall;

    @Override
    public View makeView() {


        view = View.inflate(getActivity(), R.layout.frag_mall, null);
        return view;
    }

    /**
     * initView must come before initListener, because the key listener is attached to the WebView
     * that initView looks up.
     */
    @Override
    public void initFunction() {
        initView();
        initListener();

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
        // ThreadMode.MAIN delivers this on the main thread, where WebView calls belong; web and
        // token are only set once initFunction has run.
        String id = event.id;
        // A null or empty id is ignored; id 42 becomes the query id=42 plus the stored token, and
        // that page replaces the current one.
        if(!TextUtils.isEmpty(id)){
        web.loadUrl("http://api.mall.example/shop/goods-detail?id="+id+"&accessToken="+token);}

    }

    private void initListener() {
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back press with history left is consumed; other keys, key-up events and a
                // back press on the first page return false and pass on.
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
        web = (WebView) view.findViewById(R.id.web_mall);
        pb_mall = (ProgressBar) view.findViewById(R.id.pb_mall);
        initWebView();
    }

    private void initWebView() {
        WebSettings setting =web.getSettings();
        //设置使用够执行JS脚本
        setting.setJavaScriptEnabled(true);
//设置使用够打开窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setUseWideViewPort(true);
        SharedPreferences sp = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        token = sp.getString("accessToken", "");
//加载页面
        web.loadUrl("https://api.mall.example/hgShop/goods?accessToken="+token);
        //设置webviewclient,这个是回调
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
    }


     /**
      * Loads each followed link in this same WebView and shows the progress bar from each page
      * start until that page finishes.
      */
     private class MyWebViewClient extends WebViewClient {
         //返回true,点击WebView中的链接后不调用系统浏览器打开
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

}
