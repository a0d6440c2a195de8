/*
 * Hosts a set of web pages in a WebView and lets their scripts reach native features through the
 * object registered as lep365App. Scripts can ask for device and login data, request a share
 * signature, proxy a signed POST request or start a login. Each reply goes back by loading a
 * javascript: URL that calls the page's named callback on the UI thread. homeUrlTag and backFlag
 * are updated by the WebViewClient and the back handlers, and decide whether back moves through
 * the page history or closes the screen. Login and file picks leave pending state (jsLogin and the
 * upload callbacks), which onActivityResult consumes.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.been.JsBackBean;
import com.rallevo.leintegration.Bussiness.been.JsDuoBaoBean;
import com.rallevo.leintegration.Bussiness.been.JsLogin;
import com.rallevo.leintegration.Bussiness.been.OrderShare;
import com.rallevo.leintegration.Bussiness.been.PayLoadBean;
import com.rallevo.leintegration.Bussiness.been.ProxyDBBean;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.util.CommonUtil;
import com.rallevo.leintegration.util.Constant;
import com.rallevo.leintegration.util.DeviceUtils;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.TouchWebView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

public class GameDuoBaoActivity extends BaseActivity {

    /**
     * Request code for the chooser that the openFileChooser overloads start; onActivityResult
     * checks for it only below Lollipop.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Start page when no product id is passed. Back closes the screen on this page, and a login
     * with loginSuccessAfter 1 reloads it.
     */
    private String url = "http://m.app.example/view/oneduobaoh5/oneindex.html";
    /**
     * While backFlag is set, starting a page whose URL contains this or imgupLoad triggers another
     * goBack, so back steps over these pages.
     */
    private String urlSuccess = "http://m.app.example/view/oneduobaoh5/success.html";
    private String imgupLoad = "http://m.app.example/view/oneduobaoh5/imgupload_youhua.html";
    /**
     * Start page when a product id is given. initData appends the id as a query, so the back
     * handlers compare against the full URL, e.g. details.html?spellbuyProductId=42.
     */
    private String url_details = "http://m.app.example/view/oneduobaoh5/details.html";
    /**
     * Read from the launching intent. When it is empty or absent, the index page is the start page
     * and the only page treated as home.
     */
    private String spellbuyProductId;

    @Bind(R.id.webview_duobao)
    TouchWebView webview;
    @Bind(R.id.pb_duobao)
    ProgressBar pb;
    private ImageButton back;
    /**
     * Pending single-Uri callback from an openFileChooser overload; onActivityResult delivers it
     * once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    private ArrayList<String> urlList = new ArrayList<String>();
    private TextView tv_title;
    /**
     * Raw JSON handed to goLogin; onActivityResult parses it after the login screen returns.
     */
    private String jsLogin;
    private ImageView shareIcon;
    /**
     * Holds the last parsed login info. When the stored string is empty, getAppData reuses
     * whatever an earlier call set.
     */
    private LoginBean loginBean;

    Gson gson = new Gson();
    /**
     * Pending multi-Uri callback from onShowFileChooser; onActivityResult answers it for
     * REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * URL most recently started or navigated to, set by HelloWebViewClient. The back handlers
     * compare it with the start pages.
     */
    public String homeUrlTag;
    /**
     * Set to true by a back press and to false by navigation the page triggers. onPageStarted uses
     * it to skip pages while going back.
     */
    public boolean backFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_duo_bao);
        // The binder looks views up in the content view, so it must come after setContentView and
        // before initData, which uses webview.
        ButterKnife.bind(this);
        initView();
        initData();
        // initListener needs back and shareIcon, which initView sets.
        initListener();

    }

    /**
     * Looks up the header views that ButterKnife does not bind; initListener relies on them.
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.banner_back_db);
        tv_title = (TextView)findViewById(R.id.tv_game_db_title) ;
        shareIcon = (ImageView) findViewById(R.id.icon_db_share);
    }

    private void initListener() {
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the down event of the back key. Returning true consumes it;
                // returning false lets the activity apply its normal back handling.
                if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
                    // When offline, back closes the screen without touching the page history.
                    if(!CommonUtil.hasNetwork(GameDuoBaoActivity.this)){
                        finish();
                        return true;
                    }
                    backFlag = true;
                    // Without a product id only the index page counts as home; with one, both the
                    // details page and the index do. On a home page the screen finishes; elsewhere
                    // it goes back if history allows.
                    if(TextUtils.isEmpty(spellbuyProductId)){
                        if(TextUtils.equals(url,homeUrlTag)){
                            finish();
                        }else{
                            // With no history the event is not consumed and falls through to the
                            // activity's default back handling.
                            if(keyCode==KeyEvent.KEYCODE_BACK && webview.canGoBack()){
                                webview.goBack();
                                return true;
                            }
                        }
                    }else{
                        if(TextUtils.equals(url_details,homeUrlTag) || TextUtils.equals(url,homeUrlTag)){
                            finish();
                        }else{
                            if(keyCode==KeyEvent.KEYCODE_BACK && webview.canGoBack()){
                                webview.goBack();
                                return true;
                            }
                        }
                    }

                }
                return false;
            }
        });
        // Follows the same rules as the back key, except that with no page history it finishes the
        // screen itself.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.hasNetwork(GameDuoBaoActivity.this)){
                    finish();
                }else{
                    backFlag = true;
                    if(TextUtils.isEmpty(spellbuyProductId)){
                        if(TextUtils.equals(url,homeUrlTag)){
                            finish();
                        }else{
                            if(webview.canGoBack()){
                                webview.goBack();
                            }else{
                                finish();
                            }

                        }
                    }else{
                        if(TextUtils.equals(url_details,homeUrlTag) || TextUtils.equals(url,homeUrlTag)){
                            finish();
                        }else{
                            if(webview.canGoBack()){
                                webview.goBack();
                            }else{
                                finish();
                            }
                        }
                    }
                }

            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    private void initData() {
        spellbuyProductId = getIntent().getStringExtra("spellbuyProductId");
        initList();

        WebSettings settings = webview.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Limit of 1024 * 1024 * 8 = 8,388,608 bytes. The quota callback in DuobaoChromeClien
        // doubles the required size when a page needs more.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // getDir creates this app-private directory if it does not exist.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // The clients and the bridge are set before the first loadUrl, so the first page already
        // sees lep365App and its navigation is tracked.
        webview.setWebChromeClient(new DuobaoChromeClien());
        webview.setWebViewClient(new HelloWebViewClient());
        webview.addJavascriptInterface(new JsInterface(), "lep365App");

        if (TextUtils.isEmpty(spellbuyProductId)) {
            //加载网址
            webview.loadUrl(url);
        } else {
            // The field itself is overwritten so the back handlers compare homeUrlTag against the
            // URL that was actually loaded.
            url_details = url_details + "?spellbuyProductId=" + spellbuyProductId;
            webview.loadUrl(url_details);
        }
    }

    /**
     * Appends 18 tag names in a fixed order; initData calls it once per onCreate.
     */
    private void initList() {
        urlList.add("IndexProducts");
        urlList.add("ProductDetail");
        urlList.add("ProductImg");
        urlList.add("ProductParticipate");
        urlList.add("ProductMore");
        urlList.add("UserBuyedHistory");
        urlList.add("BuyProduct");
        urlList.add("PastPublish");
        urlList.add("LuckyRecord");

        urlList.add("RandomNumber");
        urlList.add("LotteryProductDetail");
        urlList.add("RandomNumberUser");
        urlList.add("SpellbuyRecordList");
        urlList.add("ShareList");
        urlList.add("ShareByProduct");
        urlList.add("ToShareSuccess");
        urlList.add("ShareByUser");
        urlList.add("ShareInfoShow");
    }

    /**
     * 一键分享
     */
    private void showShare() {
        // Builds the share panel with a fixed title, image and target links, independent of the
        // page being shown.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例应用，有趣的投资者教育App");
        oks.setTitleUrl("http://m.app.example/v2/#/newsDisplay/16842960");
        oks.setImageUrl("http://m.app.example/view/shareimg/icon_share_invite1.png");
        oks.setUrl("http://m.app.example/v2/#/newsDisplay/16842960");
        oks.setComment("");
        oks.setSite("示例应用Demo");
        oks.setSiteUrl("http://m.app.example/v2/#/newsDisplay/16842960");
        oks.show(GameDuoBaoActivity.this);
    }

    /**
     * 测试H5回调
     */
    public void test(View view) {
        // Calls the page's global sayHello function through a javascript: URL; the page must
        // define that function.
        String call = "javascript:sayHello()";
        webview.loadUrl(call);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 61 is the request code goLogin uses; jsLogin holds the options the page passed when it
        // asked for login.
        if (requestCode == 61) {
            // Only result code 0 leads to a follow-up; any other result leaves the page as it was.
            if (resultCode == 0) {
                JsLogin login = gson.fromJson(jsLogin, JsLogin.class);
                if (login == null) {
                    return;
                }
                int loginSuccessAfter = login.getLoginSuccessAfter();
                String redirectUrl = login.getRedirectUrl();
                String callbackFuncName = login.getCallbackFuncName();

                // loginSuccessAfter selects the follow-up. 1 reloads the index page, 2 opens
                // redirectUrl, and 3 calls the named page function with no arguments
                // (callbackFuncName refresh gives javascript:refresh()). Any other value does
                // nothing.
                if (loginSuccessAfter == 1) {
                    webview.loadUrl(url);
                } else if (loginSuccessAfter == 2) {
                    webview.loadUrl(redirectUrl);
                } else if (loginSuccessAfter == 3) {
                    String call = "javascript:" + callbackFuncName + "()";
                    webview.loadUrl(call);
                }
            }


        } else {
            // From Lollipop on, only onShowFileChooser results are handled. parseResult turns the
            // chooser result into a Uri array or null, and clearing the field makes the callback
            // fire once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Handles app cache quota growth, title display, and file choosing for both the single-Uri and
     * the Uri-array callback styles.
     */
    private class DuobaoChromeClien extends WebChromeClient {
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            // Grants twice the size requested; e.g. a need of 5,000,000 bytes sets a quota of
            // 10,000,000.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing .html is treated as no real title and replaced with a fixed
            // label; otherwise the page's own title is shown.
            if(title.contains(".html")){
                tv_title.setText("积分夺宝");
            }else{
                tv_title.setText(""+title);
            }
        }

        /**
         * These openFileChooser methods are not overrides: older WebView versions find them by
         * signature. Each one stores the callback and opens a chooser limited to images.
         */
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A request that is still pending is answered with null first, so the page's earlier
            // file input is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            // createIntent builds the picker intent from the page's file chooser parameters.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Tracks navigation for the back logic, hides the progress bar when a page finishes, and
     * replaces failed loads with a bundled page.
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows loads in this WebView and is recorded as homeUrlTag.
            // Clearing backFlag marks the move as forward navigation, so onPageStarted skips
            // nothing.
            homeUrlTag = url;
            view.loadUrl(url);
            backFlag=false;
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set here as well because loads started by loadUrl or goBack do not pass through
            // shouldOverrideUrlLoading.
            homeUrlTag = url;
            // While going back, landing on the success or image upload page steps back once more.
            // backFlag stays set, so several such pages in a row are all skipped.
            if(backFlag){
                if(url.contains(urlSuccess)|| url.contains(imgupLoad)){
                    if(webview.canGoBack()){
                        webview.goBack();
                    }
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //加载本地资源
            view.loadUrl("file:///android_asset/nopage.html");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Exposed to page scripts as lep365App. WebView calls these methods on a background thread, so
     * each reply to the page is posted with runOnUiThread.
     */
    public class JsInterface {

        @JavascriptInterface
        public void getAppData(String data) {
            // Gson returns null for null or empty input, and in that case no reply is sent.
            final JsBackBean backBean = gson.fromJson(data, JsBackBean.class);
            String loginBeanString = SpUtils.getString(GameDuoBaoActivity.this, "sp_login_inform", "sp_login_inform");
            if (!TextUtils.isEmpty(loginBeanString)) {
                loginBean = gson.fromJson(loginBeanString, LoginBean.class);
            }

            SharedPreferences token = getSharedPreferences("token", Context.MODE_PRIVATE);
            Boolean loginStatus = SpUtils.getBoolean(GameDuoBaoActivity.this, "sp_login_status", "loginStatus");
            String IMEI = DeviceUtils.getIMEI(GameDuoBaoActivity.this);
            String accessToken = token.getString("accessToken", "");
            String secretKey = token.getString("secretKey", "");
            final JsDuoBaoBean duoBaoBean = new JsDuoBaoBean();
            duoBaoBean.setSecretKey("");
            // mobileType is fixed at 2, and loginState is 1 when logged in and 2 otherwise. The
            // accessToken comes from the token preferences and defaults to an empty string.
            duoBaoBean.setMobileType(2);
            duoBaoBean.setMobileId(IMEI);
            duoBaoBean.setLoginState(loginStatus ? 1 : 2);
            duoBaoBean.setAccessToken(accessToken);

            // The account fields stay unset until some call has parsed login info.
            if (loginBean != null) {
                duoBaoBean.setAccountName(loginBean.getAccountName());
                duoBaoBean.setHasTradePassword(loginBean.isHasTradePassword());
                duoBaoBean.setTotalJfAmount(loginBean.getTotalJfAmount());
                duoBaoBean.setJfAmount(loginBean.getJfAmount());
            }
            final String deviceInfoJson = gson.toJson(duoBaoBean);

            if (backBean != null) {
                String key = backBean.getKey();
                // Only the deviceInfo key gets a reply. The bean is inlined as a JSON literal;
                // e.g. callback onInfo gives javascript:onInfo({...}).
                if (TextUtils.equals(key, "deviceInfo")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String call = "javascript:" + backBean.getCallbackFuncName() + "(" + deviceInfoJson + ")";
                            webview.loadUrl(call);
                        }
                    });

                }
            }
        }

        /**
         * 代理接口回调
         * @param proxy
         */
        @JavascriptInterface
        public void proxyCall(String proxy) {
            // Dispatches on actionName. userAccount opens the user info screen with no reply.
            // UploadShare is signed locally and returned. Any other action becomes a signed POST
            // whose response body goes to the callback.
            final ProxyDBBean proxyBean = gson.fromJson(proxy, ProxyDBBean.class);
            if (proxyBean != null) {
                String actionName = proxyBean.getActionName();
                final String payload = proxyBean.getPayload();
                final String funcName = proxyBean.getCallbackFuncName();
                if (TextUtils.equals(actionName, "userAccount")) {
                    Intent intent = new Intent(GameDuoBaoActivity.this, BusinessUserInfo.class);
                    startActivity(intent);
                } else {
                    String urlTag = proxyBean.getUrlTag();
                    String accessToken = SpUtils.getString(GameDuoBaoActivity.this, "token", "accessToken");
                    String secretKey = SpUtils.getString(GameDuoBaoActivity.this, "token", "secretKey");
                    long timestamp = System.currentTimeMillis();
                    // If the payload does not parse, UploadShare falls through to the network path
                    // below.
                    if (TextUtils.equals(actionName, "UploadShare")) {
                        PayLoadBean payLoadBean = gson.fromJson(payload, PayLoadBean.class);
                        if (payLoadBean != null) {
                            long shareTimeStamp = payLoadBean.getTimeStamp();
                            String sharePayload = payLoadBean.getPayload();
                            // The signature string is accessToken, actionName, inner payload,
                            // timestamp and secretKey joined in that order (a, X, p, 1000, s gives
                            // aXp1000s) and is then hashed. Changing the order changes the hash.
                            String signature = accessToken + actionName + sharePayload + shareTimeStamp + secretKey;
                            String sign2 = StringUtils.encryptToSHA(signature);
                            OrderShare orderShare = new OrderShare();
                            orderShare.setSign(sign2);
                            orderShare.setAccessToken(accessToken);
                            orderShare.setActionName(actionName);
                            orderShare.setTimetamp(shareTimeStamp);
                            orderShare.setPayload(sharePayload);
                            final String shareJson = gson.toJson(orderShare);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String call = "javascript:" + funcName + "(" + shareJson + ")";
                                    webview.loadUrl(call);
                                }
                            });

                            // Returning here keeps a signed share from also being sent as a
                            // network request.
                            return;
                        }
                    }

                    // the token and its sign go to the app's own API only, not to an address that a page names
                    if (!urlTag.startsWith(Constant.PROXY_API)) {
                        return;
                    }
                    // Uses the same signing scheme as UploadShare, but over the raw payload and
                    // the current time in milliseconds, which is also sent as the timestamp field.
                    String signature = accessToken + actionName + payload + timestamp + secretKey;
                    String sign = StringUtils.encryptToSHA(signature);

                    // A new client is built for each call; enqueue runs the request off the UI
                    // thread.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    RequestBody body = new FormEncodingBuilder()
                            .add("accessToken", accessToken)
                            .add("actionName", actionName)
                            .add("sign", sign)
                            .add("timestamp", timestamp + "")
                            .add("payload", payload)
                            .build();
                    Request request = new Request.Builder()
                            .url(urlTag)
                            .post(body)
                            .build();
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // OkHttp callbacks run on a background thread, so the toast is posted
                            // to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(GameDuoBaoActivity.this, "数据异常，请稍后再试");
                                }
                            });

                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read here, on the callback thread, because string()
                            // blocks and the body can be read only once.
                            final String json = response.body().string();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The raw body is spliced in as the argument, so the call only
                                    // runs if the body is a valid JavaScript expression such as
                                    // JSON.
                                    String call = "javascript:" + funcName + "(" + json + ")";
                                    webview.loadUrl(call);
                                }
                            });


                        }
                    });

                }

            }
        }

        @JavascriptInterface
        public void goLogin(String params) {
            // Saved for onActivityResult; a second call before the login screen returns overwrites
            // it.
            jsLogin = params;
            Intent intent = new Intent(GameDuoBaoActivity.this, NewLoginActivity.class);
            // Request code 61 sends the result to the login branch of onActivityResult.
            startActivityForResult(intent, 61);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        webview.clearCache(true);
        webview.clearHistory();
        webview.clearFormData();

    }

}
