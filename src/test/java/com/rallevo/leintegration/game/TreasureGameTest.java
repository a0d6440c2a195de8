/*
 * Drives the JavaScript bridge that GameDuoBaoActivity and the home's TreasureFragment both
 * register under "lep365App". Each test calls the bridge methods as the page would, with a JSON
 * argument that names a callback. It reads the app's reply back from the WebView's last loaded
 * URL, which takes the form javascript:callback(json). proxy() builds the requests that proxyCall
 * relays to the backend, and answer() waits for and parses each reply. The first test buys a
 * product's remaining shares and has the app sign a share request. The second reaches the same
 * bridge through the home's second tab, including a login round trip through NewLoginActivity.
 */
package com.rallevo.leintegration.game;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.fragment.home.TreasureFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The treasure game: its page's bridge carries the page's calls to the backend and back to the page. */
@Config(qualifiers = "w360dp-h1000dp")
public class TreasureGameTest extends AppTest {

    /** What the app handed to the page's callback: javascript:name(json). */
    private static JSONObject answer(ShadowWebView page, String callback) {
        // The reply arrives after a backend call, so the test polls; matching this callback's name
        // keeps an earlier callback's URL from being taken as the answer.
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:" + callback + "("));
        String call = page.getLastLoadedUrl();
        // Takes the text between the first '(' and the closing ')', for example
        // javascript:onDevice({"loginState":1}) yields {"loginState":1}; a '(' inside the JSON is
        // harmless because only the first one is used.
        return JSON.parseObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
    }

    private static String proxy(String action, String payload, String callback) {
        // fastjson's ordered constructor keeps the keys in insertion order, so the serialized
        // request lists them exactly as put below.
        JSONObject proxy = new JSONObject(true);
        proxy.put("actionName", action);
        proxy.put("payload", payload);
        proxy.put("callbackFuncName", callback);
        // This is the same address the signed share is posted to at the end of the first test.
        proxy.put("urlTag", "https://app.example/api");
        return proxy.toJSONString();
    }

    @Test
    public void thePagesCallsBuySharesDrawTheWinnerAndSignTheShare() throws Exception {
        // Logging in first puts an access token in the "token" preferences, which the device
        // answer must echo and the share signing uses.
        logIn("13800000001", "pass1234");
        // a home product opens its page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDuoBaoActivity.class)
                .putExtra("spellbuyProductId", "106");
        GameDuoBaoActivity activity = Robolectric.buildActivity(GameDuoBaoActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webview_duobao));
        // The page URL is built from the spellbuyProductId extra, so product 106 here must match
        // the product the proxied calls ask about.
        assertEquals("http://m.app.example/view/oneduobaoh5/details.html?spellbuyProductId=106", page.getLastLoadedUrl());
        GameDuoBaoActivity.JsInterface bridge = (GameDuoBaoActivity.JsInterface) page.getJavascriptInterface("lep365App");
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", "");

        // the page asks for the device's token, then for its product through the app
        bridge.getAppData("{\"key\":\"deviceInfo\",\"callbackFuncName\":\"onDevice\"}");
        JSONObject device = answer(page, "onDevice");
        assertEquals(token, device.getString("accessToken"));
        // A loginState of 1 reflects the login done at the start of this test.
        assertEquals(1, device.getIntValue("loginState"));
        bridge.proxyCall(proxy("ProductDetail", "{\"spellbuyProductId\":\"106\"}", "onDetail"));
        // Product 106 starts with 60 shares left, which is why the buy below asks for exactly 60.
        assertEquals(60, answer(page, "onDetail").getJSONObject("product").getIntValue("surplusCount"));

        // buying the last shares costs a point each and draws the product's winner
        bridge.proxyCall(proxy("BuyProduct", "{\"spellbuyProductId\":\"106\",\"buyCount\":60}", "onBuy"));
        // Buying every remaining share returns one number per share, and because this user holds
        // all of them, the draw names user 10001 as winner.
        JSONObject bought = answer(page, "onBuy");
        assertEquals(60, bought.getJSONArray("numbers").size());
        assertEquals("10001", bought.getJSONObject("lottery").getString("userId"));
        // 4940 is the balance after paying one point for each of the 60 shares.
        assertEquals(4940, backend.state.user("10001").getIntValue("jfAmount"));
        bridge.proxyCall(proxy("LuckyRecord", "{}", "onLucky"));
        assertEquals("蓝牙耳机", answer(page, "onLucky").getJSONArray("luckyRecordList").getJSONObject(0).getString("productName"));

        // a share: the app signs the page's request with the token's key, and the page sends it
        bridge.proxyCall(proxy("UploadShare", "{\"timestamp\":1765929600000,\"payload\":\"{\\\"shareType\\\":1}\"}", "onShare"));
        // The payload is a JSON string nested inside the payload field, hence the double escaping;
        // the answer carries the fields the page needs, including the sign.
        JSONObject signed = answer(page, "onShare");
        FormEncodingBuilder form = new FormEncodingBuilder();
        // The test posts the five fields itself, as the page would, using the values exactly as
        // the app returned them.
        for (String key : new String[]{"accessToken", "actionName", "payload", "timestamp", "sign"}) {
            form.add(key, signed.getString(key));
        }
        // A synchronous call on the test thread, made with OkHttp 2's classes from the
        // com.squareup.okhttp package.
        String reply = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api")
                .post(form.build()).build()).execute().body().string();
        // A resultCode of 0, and a single share stored for user 10001, show that the backend
        // accepted the signed request.
        assertEquals(0, JSON.parseObject(reply).getIntValue("resultCode"));
        assertEquals(1, backend.state.where("shares", s -> "10001".equals(s.getString("userId"))).size());
    }

    @Test
    public void theHomesSecondTabIsTheSamePage() throws Exception {
        Main3Activity main = (Main3Activity) launch();
        ((RadioButton) main.findViewById(R.id.rb_mall)).performClick();
        // Gives the tab switch time to reach the pager before its current item is checked.
        settle(100);
        assertEquals(1, main.vp_main.getCurrentItem());
        // The fragment is held in a private field, so it is read by reflection.
        TreasureFragment tab = ReflectionHelpers.getField(main, "treasureFragment");
        ShadowWebView page = shadowOf(tab.webview);
        assertTrue(page.getLastLoadedUrl().endsWith("/view/oneduobaoh5/oneindex.html"));

        // its bridge: the page has the app log in and call it back, then asks for the token and a product
        TreasureFragment.JsInterface bridge = (TreasureFragment.JsInterface) page.getJavascriptInterface("lep365App");
        // goLogin starts the login screen for a result, and its callback is only loaded once that
        // result comes back to the main activity.
        bridge.goLogin("{\"loginSuccessAfter\":3,\"callbackFuncName\":\"onLogin\"}");
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself only after the backend accepts these credentials.
        waitFor(login::isFinishing);
        // Robolectric doesn't route a finished activity's result back on its own, so it is handed
        // to the main activity here, which then calls the page back.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The login callback is called with no arguments, unlike the JSON answers of the other
        // calls.
        assertEquals("javascript:onLogin()", page.getLastLoadedUrl());
        bridge.getAppData("{\"key\":\"deviceInfo\",\"callbackFuncName\":\"onDevice\"}");
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", ""),
                answer(page, "onDevice").getString("accessToken"));
        bridge.proxyCall(proxy("ProductDetail", "{\"spellbuyProductId\":\"106\"}", "onDetail"));
        assertEquals(60, answer(page, "onDetail").getJSONObject("product").getIntValue("surplusCount"));
    }
}
