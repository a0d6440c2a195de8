/*
 * Drives the logged-in user's tab and the screens it reaches inside Robolectric, checking what
 * each screen shows and which activity it starts next. Both tests log in the same account first.
 * Several checks then read the records in backend.state, so the assertions tie what the UI shows
 * to what the backend holds. The sign-in test calls the page's JavaScript bridge by reflection and
 * reads the callback the app loads back into the WebView. It then replays that signed payload as a
 * plain HTTP form post.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.AboutActivity;
import com.rallevo.leintegration.activity.BeneficiaryActivity;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.SettingActivity;
import com.rallevo.leintegration.activity.SignInActivity;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab's entries, the settings' about page, the invite code and its share, the sign-in page's bridge. */
public class UserPageTest extends AccountTest {

    /**
     * Reads the class name of the next intent the activity queued. getNextStartedActivity removes
     * that intent, so each call sees the one after it. If nothing was started, this fails with a
     * NullPointerException rather than an assertion.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theUserTabOpensItsScreens() throws Exception {
        logIn("13800000001", "pass1234");
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        // The phone number shows only once the user info has loaded, so this wait comes before the
        // balance check. 5000 is the same starting balance the course tests compare against.
        waitFor(() -> "13800000001".equals(((TextView) main.findViewById(R.id.tv_user_info_num)).getText().toString()));
        assertEquals("5000", ((TextView) main.findViewById(R.id.tv_text_avaiable)).getText().toString());
        AdapterView<?> grid = main.findViewById(R.id.user_gridview);
        // Grid positions are paired by index with the activity each must open: position 3 opens
        // InviteActivity, 7 opens BeneficiaryActivity and 9 opens SettingActivity.
        int[] entries = {3, 7, 9};
        Class<?>[] screens = {InviteActivity.class, BeneficiaryActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The position is also passed as the item id. No view is passed because the assertion
            // only reads the intent this click queued.
            grid.performItemClick(null, entries[i], entries[i]);
            assertEquals(screens[i].getName(), started(main));
        }

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.tv_to_about);
        // The about screen is built from the very intent SettingActivity queued, so any extras the
        // tap set are carried over.
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本"));

        // the invite screen shows the user's code and shares a link that carries it
        Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The expected code is read from the account record rather than fixed in advance, and the
        // invite screen must then show that same value.
        waitFor(() -> backend.state.user("10001").getString("userCode") != null);
        String code = backend.state.user("10001").getString("userCode");
        waitFor(() -> code.equals(((TextView) invite.findViewById(R.id.tv_invite)).getText().toString()));
        invite.findViewById(R.id.button_share).performClick();
        // OnekeyShare has a private static list named shown and a private url field on each entry,
        // so both are read by reflection. The last entry is taken as the share just opened.
        Field shown = OnekeyShare.class.getDeclaredField("shown");
        shown.setAccessible(true);
        List<?> shares = (List<?>) shown.get(null);
        Field url = OnekeyShare.class.getDeclaredField("url");
        url.setAccessible(true);
        // For example, with the code U123 the shared link must end in ?invite=U123.
        assertTrue(((String) url.get(shares.get(shares.size() - 1))).endsWith("?invite=" + code));
    }

    @Test
    public void theSignInPagesBridgeReachesTheBackend() throws Exception {
        logIn("13800000001", "pass1234");
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        WebView web = signIn.findViewById(R.id.web_sign_in);
        ShadowWebView page = shadowOf(web);
        String pageUrl = page.getLastLoadedUrl();
        // The double slash is part of the expected string, so the assertion pins the exact URL the
        // activity loads.
        assertEquals("http://m.signin.example//view/qiandao/qiandao.html", pageUrl);
        // The client's onPageStarted is invoked by hand, as a loaded page would trigger it, before
        // the bridge named lep365App is looked up.
        page.getWebViewClient().onPageStarted(web, pageUrl, null);
        Object bridge = page.getJavascriptInterface("lep365App");
        // The bridge is only known as Object here, so its single-string proxyCall method is
        // reached by reflection.
        Method proxyCall = bridge.getClass().getMethod("proxyCall", String.class);

        // The userAccount action carries no callback; its only visible effect checked here is
        // starting BusinessUserInfo.
        proxyCall.invoke(bridge, "{\"actionName\":\"userAccount\"}");
        assertEquals(BusinessUserInfo.class.getName(), started(signIn));

        // UploadShare: the app signs the page's payload and hands it back; the page sends it
        JSONObject share = new JSONObject();
        share.put("payload", "{\"shareType\":\"qiandao\"}");
        share.put("timestamp", 1700000000000L);
        // The payload is itself JSON text. share is serialised to a string and then quoted again
        // by JSON.toJSONString, so it nests as a string value inside the outer message.
        proxyCall.invoke(bridge, "{\"actionName\":\"UploadShare\",\"callbackFuncName\":\"onShare\",\"payload\":"
                + JSON.toJSONString(share.toJSONString()) + "}");
        // The app answers by loading javascript:onShare(...) into the WebView. The substring
        // strips that prefix and the closing parenthesis, leaving the signed order as JSON.
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:onShare("));
        String signed = page.getLastLoadedUrl();
        JSONObject order = JSON.parseObject(signed.substring("javascript:onShare(".length(), signed.length() - 1));
        FormEncodingBuilder form = new FormEncodingBuilder();
        // These five fields are posted as a form, as the page would send them, so the reply shows
        // whether the backend accepts the signature the app produced.
        for (String key : new String[]{"accessToken", "actionName", "payload", "timestamp", "sign"}) {
            form.add(key, order.getString(key));
        }
        String reply = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api")
                .post(form.build()).build()).execute().body().string();
        // resultCode 0 with a totalShareCount of 1 means this one share was accepted, and the
        // first stored share keeps the payload's shareType.
        assertEquals(0, JSON.parseObject(reply).getIntValue("resultCode"));
        assertEquals(1, JSON.parseObject(reply).getIntValue("totalShareCount"));
        assertEquals("qiandao", backend.state.list("shares").getJSONObject(0).getString("shareType"));

        // any other action goes to the backend through the app, and the answer back to the page
        proxyCall.invoke(bridge, "{\"actionName\":\"QueryUserInfo\",\"callbackFuncName\":\"onUser\",\"payload\":\"{}\","
                + "\"urlTag\":\"https://app.example/api\"}");
        // With urlTag set, the app posts QueryUserInfo to that URL and loads the reply into
        // onUser. A balance of 5000 in that reply shows the call reached the backend as the
        // logged-in account.
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:onUser("));
        assertTrue(page.getLastLoadedUrl().contains("\"jfAmount\":5000"));
    }
}
