package com.rallevo.leintegration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.http.OkHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in (the JVM's proxy settings point at it),
 * and lets a test wait for the stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(State.load());
        backend.start(0);
        backend.useAsProxy();
    }

    /** Lets the test's last requests be answered, and their answers handled, before the next test's backend takes over. */
    @After
    public void stopBackend() throws Exception {
        waitFor(() -> backend.quietFor(400));
        backend.stop();
        // the app's tokens, signed actions and update checks go over TLS only
        assertTrue("sent in clear: " + backend.cleartext, backend.cleartext.isEmpty());
    }

    /** Runs the main looper until the condition holds, while OkHttp's threads bring the answers. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets the answers of the requests now under way arrive. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's token, fetched as the app fetches it (OkHttpManager.getToken), for screens started alone. */
    protected void fetchToken() {
        // a token that the app asked for before is answered first, so that it cannot replace this one
        waitFor(() -> backend.quietFor(200));
        String before = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", "");
        OkHttpManager.getToken(RuntimeEnvironment.getApplication());
        waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("token", 0)
                .getString("accessToken", before).equals(before));
    }

    /** Logs in through the app's login screen, as a user does. */
    protected void logIn(String mobile, String password) {
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity that the manifest names for the launcher intent, as Android does. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.name;
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The titles of the course groups in a list, read from its adapter (the view's own count waits for a layout). */
    protected static List<String> courseTitles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CourseGroupChild.KnowledgeGroupListBean) {
                titles.add(((CourseGroupChild.KnowledgeGroupListBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
