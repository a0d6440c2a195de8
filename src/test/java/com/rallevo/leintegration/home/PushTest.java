package com.rallevo.leintegration.home;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.Manifest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BannerDetailActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.manager.ActivityManager;
import com.rallevo.leintegration.util.StringUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push stand-in's broadcasts reach HomeReceiver: opened notifications go to their screens, a login elsewhere logs out. */
public class PushTest extends AppTest {
    /** JPush's action for a custom message (the stand-in names only the notification's). */
    private static final String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A broadcast as JPush sends it: to the app's package and category, under the app's push permission. */
    private void push(String action, String message, String extra) {
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "通知");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationsGoToTheirScreensAndALoginElsewhereLogsOut() throws Exception {
        // the app is not open: the main screen, then the linked one
        ActivityManager.getInstance().close();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "直播开始了", "{\"url\":\"jump://module=live\"}");
        List<String> started = Arrays.asList(next().getComponent().getClassName(), next().getComponent().getClassName());
        assertTrue(started.contains(Main3Activity.class.getName()) && started.contains(LiveListActivity.class.getName()));
        // a link that names no screen still opens the app
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新版本", "{\"url\":\"jump://module=update\"}");
        assertEquals(Main3Activity.class.getName(), next().getComponent().getClassName());
        assertNull(next());

        // the app is open: only the linked screen; an http link opens the web page
        Main3Activity main = (Main3Activity) launch();
        settle(300);
        while (next() != null) {
            // the start's own screens
        }
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "练一练", "{\"url\":\"jump://module=practiceOfK\"}");
        assertEquals(GameKTypeNewActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"url\":\"http://m.app.example/view/game.html\"}");
        Intent web = next();
        assertEquals(BannerDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.app.example/view/game.html", web.getStringExtra("link"));
        assertEquals("消息推送", web.getStringExtra("mark"));

        // a login on this very device (its own token) changes nothing
        String token = app.getSharedPreferences("token", 0).getString("accessToken", "");
        push(MESSAGE_RECEIVED, "Login", "{\"accessTokenSha1\":\"" + StringUtils.encryptToSHA(token) + "\"}");
        assertNull(next());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the user, logged in here, logs in on another device (its own token): this device's session ends
        logIn("13800000001", "pass1234");
        main.findViewById(R.id.rb_user).performClick();
        waitFor(() -> "13800000001".equals(((TextView) main.findViewById(R.id.tv_user_info_num)).getText().toString()));
        SharedPreferences tokens = app.getSharedPreferences("token", 0);
        Map<String, ?> here = tokens.getAll();
        tokens.edit().clear().commit();
        logIn("13800000001", "pass1234");
        String elsewhere = tokens.getString("accessToken", "");
        waitFor(() -> backend.quietFor(400));
        tokens.edit().putString("accessToken", (String) here.get("accessToken")).putString("secretKey", (String) here.get("secretKey")).commit();

        // the push names the other token: the user is told, sent to the login screen, and the user tab shows nobody
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        push(MESSAGE_RECEIVED, "Login", "{\"accessTokenSha1\":\"" + StringUtils.encryptToSHA(elsewhere) + "\"}");
        assertEquals("您已下线，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().subList(broadcasts, shadowOf(app).getBroadcastIntents().size())
                .stream().anyMatch(i -> "loginStatusChanged".equals(i.getAction())));
        waitFor(() -> "登录/注册".equals(((TextView) main.findViewById(R.id.tv_user_info_num)).getText().toString()));
    }
}
