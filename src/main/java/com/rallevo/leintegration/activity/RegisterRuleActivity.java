/*
 * Shows a rules page in a web view and, on confirm, completes a third-party binding by sending
 * "ThirdpartyBinding2" with the token and provider from the intent. The outcome reaches the caller
 * through result codes. It returns 0 after a reply with result code 0, following a sendLoginBoard
 * call with "loginStatusChanged". It returns 111 when the user leaves by the title back button,
 * the cancel button or the back key. When opened with fromRegister set, both buttons are hidden,
 * so the page can only be read.
 */
package com.rallevo.leintegration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.ThirdBindResponse;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.view.TitleBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class RegisterRuleActivity extends BaseActivity {

    @Bind(R.id.web_rule)
    WebView web;
    @Bind(R.id.bt_sure)
    Button sure;
    @Bind(R.id.bt_cancle)
    Button cancle;
    @Bind(R.id.title_rule)
    TitleBar titleRule;
    private String bindToken;
    private int thirdPart;
    private boolean fromRegister;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_rule);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        bindToken = intent.getStringExtra("bindToken");
        // A missing "thirdPart" extra defaults to provider 1.
        thirdPart = intent.getIntExtra("thirdPart", 1);
        fromRegister = intent.getBooleanExtra("fromRegister", false);
        if (fromRegister) {
            sure.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        titleRule.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 111 tells the caller the user left without binding.
                setResult(111);
                finish();
            }
        });
        gson = new Gson();
        initwebview();

    }

    private void initwebview() {
        // JavaScript, scripted window opening and DOM storage are enabled so the loaded page's
        // scripts and HTML5 storage work.
        WebSettings webSettings = web.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        //设置可以打开js窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持HTML5缓存
        webSettings.setDomStorageEnabled(true);
        //设置webchromeclient
        web.setWebChromeClient(new WebChromeClient());
        web.loadUrl("http://m.shop.example/view/mycardpack/mycardpack.html");
    }

    @OnClick({R.id.bt_sure, R.id.bt_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                thirdPartBind(bindToken, thirdPart);
                break;
            case R.id.bt_cancle:
                setResult(111);
                finish();
                break;
        }
    }

    /**
     * Sends step 4 of the binding. Only a success reply whose result code is 0 closes the page;
     * any other code, or a failure, leaves it open with no message.
     */
    private void thirdPartBind(String token, int thirdparty) {
        JSONObject json = new JSONObject();
        json.put("bindingToken", token);
        json.put("step", 4);
        json.put("thirdparty", thirdparty);
        OkHttpManager.sendLe(this, json, "ThirdpartyBinding2", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        // The parse uses the Gson instance created in initData, so initData must
                        // run before any confirm click.
                        ThirdBindResponse thirdBindResponse = gson.fromJson("" + msg.obj, ThirdBindResponse.class);
                        if (thirdBindResponse != null) {
                            if (thirdBindResponse.getResultCode() == 0) {
                                sendLoginBoard("loginStatusChanged");
                                setResult(0);
                                finish();
                            }
                        }
                        break;

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 111 like cancel. The event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(111);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
