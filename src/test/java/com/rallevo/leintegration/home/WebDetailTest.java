/*
 * Tests BannerDetailActivity, the screen that shows a web page. The first test checks the loaded
 * link and title, then drives the page's JavaScript bridges directly: it reads device data,
 * proxies a backend call, signs a share and posts it, shows a share, and opens the main screen.
 * The second test checks that a login the page asked for is still answered after the screen is
 * recreated. The bridges reply by loading a javascript: URL, so the tests read each reply back
 * through callback.
 */
package com.rallevo.leintegration.home;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BannerDetailActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.util.SpUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen loads its link, and its JS bridges reach the backend and the share stand-in. */
public class WebDetailTest extends AppTest {

    /** The argument of the page function that the app last called back, e.g. javascript:f({...}). */
    private static JSONObject callback(ShadowWebView web, String function) {
        // The app answers by loading text such as javascript:onInfo({...}), so the prefix
        // "javascript:onInfo(" (18 characters) and the closing parenthesis are cut away to leave
        // the JSON argument. Callers must first make sure the last load was that function's call,
        // or the cut lands in the wrong place.
        String url = web.getLastLoadedUrl();
        return JSON.parseObject(url.substring(("javascript:" + function + "(").length(), url.length() - 1));
    }

    @Test
    public void pageLoadsItsLinkAndItsBridgesReachTheBackend() throws Exception {
        // The device data checked below (account name, 5000 points) comes from this login.
        logIn("13800000001", "pass1234");
        Main3Activity main = (Main3Activity) launch();
        // the home has stored the account that its answer brings
        waitFor(() -> SpUtils.getBoolean(main, "sp_login_status", "loginStatus") && backend.quietFor(200));

        Intent intent = new Intent(main, BannerDetailActivity.class);
        intent.putExtra("link", "http://m.app.example/view/game.html");
        intent.putExtra("mark", "K线大赛");
        // The page is built separately from the main screen and gets the link and mark a caller
        // would pass.
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
        // The title's texts, printed as a list, hold only the mark.
        assertEquals("[K线大赛]", texts(page.findViewById(R.id.banner_title)).toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_banner));
        // The screen loads the link with #ANDROID appended.
        assertEquals("http://m.app.example/view/game.html#ANDROID", web.getLastLoadedUrl());
        // Both bridge objects are taken from the WebView under the names the page uses, and their
        // methods are called as the page would call them.
        BannerDetailActivity.JsInterface1 app = (BannerDetailActivity.JsInterface1) web.getJavascriptInterface("lep365App");

        // the page asks for the device's data: the logged-in account and the token
        app.getAppData("{\"key\":\"deviceInfo\",\"callbackFuncName\":\"onInfo\"}");
        settle(100);
        JSONObject info = callback(web, "onInfo");
        // loginState 1 and the account's number and points show the page gets the logged-in user;
        // the token must match the one the app has stored.
        assertEquals(1, info.getIntValue("loginState"));
        assertEquals("13800000001", info.getString("accountName"));
        assertEquals(5000, info.getIntValue("jfAmount"));
        String token = page.getSharedPreferences("token", 0).getString("accessToken", "");
        assertEquals(token, info.getString("accessToken"));

        // a proxied action goes to the backend signed by the app, and its answer back to the page
        app.proxyCall("{\"actionName\":\"QueryUserInfo\",\"callbackFuncName\":\"onUser\",\"payload\":\"{}\","
                + "\"urlTag\":\"https://app.example/api\"}");
        // The proxied call answers later, so the test waits until the last load is the onUser call
        // before parsing it.
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:onUser("));
        assertEquals("小明", callback(web, "onUser").getString("nickName"));

        // a share: the app signs the page's UploadShare, the page posts it, the backend keeps it
        JSONObject share = new JSONObject(true);
        // JSONObject(true) keeps keys in insertion order, so the payload text the app signs is the
        // same every run.
        share.put("actionName", "UploadShare");
        share.put("timestamp", 1765929600000L);
        share.put("payload", "{\"shareType\":\"wechat\"}");
        JSONObject call = new JSONObject(true);
        call.put("actionName", "UploadShare");
        call.put("callbackFuncName", "onSigned");
        call.put("payload", share.toJSONString());
        app.proxyCall(call.toJSONString());
        // The app replies with the fields needed to post UploadShare; the test posts them to the
        // backend itself, as the page would.
        settle(100);
        JSONObject signed = callback(web, "onSigned");
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (String key : new String[]{"accessToken", "actionName", "payload", "timestamp", "sign"}) {
            form.add(key, signed.getString(key));
        }
        String reply = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api").post(form.build()).build())
                .execute().body().string();
        // A count of 1 shows this is the user's first stored share, and the stored row belongs to
        // user 10001, the account logged in above.
        assertEquals(1, JSON.parseObject(reply).getIntValue("totalShareCount"));
        assertEquals("10001", backend.state.find("shares", "shareType", "wechat").getString("userId"));

        // the page's share button goes through the share stand-in; the mall bridge opens the main screen
        app.showShare();
        // OnekeyShare keeps the shares it showed in its static list shown; the last entry is the
        // one showShare just made.
        List<OnekeyShare> shown = ReflectionHelpers.getStaticField(OnekeyShare.class, "shown");
        assertTrue(ReflectionHelpers.<String>getField(shown.get(shown.size() - 1), "url").endsWith("view/modu/share/fenxiang.html"));
        ((BannerDetailActivity.JsInterface) web.getJavascriptInterface("mall")).startMain();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), started.getComponent().getClassName());
        // The mall bridge starts the main screen with the bannerMall extra set to "bannerMall".
        assertEquals("bannerMall", started.getStringExtra("bannerMall"));
    }

    @Test
    public void theLoginThePageAskedForStillAnswersItAfterTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class)
                .putExtra("link", "http://m.app.example/view/game.html").putExtra("mark", "K线大赛");
        ActivityController<BannerDetailActivity> controller = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup();
        ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.webview_banner));
        ((BannerDetailActivity.JsInterface1) web.getJavascriptInterface("lep365App"))
                .goLogin("{\"loginSuccessAfter\":3,\"callbackFuncName\":\"onLogin\"}");
        // goLogin is called on the first instance only. After recreate, the new instance gets the
        // login result (request code 62, result code 0) and must still load the onLogin callback
        // with no argument, so the pending request has to outlive the screen.
        BannerDetailActivity page = controller.recreate().get();
        shadowOf(page).callOnActivityResult(62, 0, null);
        assertEquals("javascript:onLogin()", shadowOf((WebView) page.findViewById(R.id.webview_banner)).getLastLoadedUrl());
    }
}
