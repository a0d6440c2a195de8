/*
 * Covers the older LoginActivity host, whose register steps are fragments. The first page sends
 * and checks the phone's code, the second takes the password, and the host then logs the new user
 * in and finishes. A second test checks that the host registers its receivers for the two
 * login-step actions with the app's LOGIN_STEP permission.
 */
package com.rallevo.leintegration.account;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.rallevo.leintegration.Manifest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.LoginActivity;
import com.rallevo.leintegration.fragment.RegisterFragment;
import com.rallevo.leintegration.fragment.RegisterPart2ragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Registering and logging in on the older host: LoginActivity's register pages, which then log the new user in. */
public class OldLoginScreensTest extends AccountTest {

    /**
     * Returns the view of the first fragment of the given type in the host's fragment manager, and
     * fails the test when none is attached.
     */
    private static View page(AppCompatActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void registersOnTheOlderPagesAndIsLoggedIn() {
        fetchToken();
        AppCompatActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        host.findViewById(R.id.tv_register).performClick();
        View first = page(host, RegisterFragment.class);
        ((EditText) first.findViewById(R.id.et_phone)).setText("13900000003");
        first.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        first.findViewById(R.id.btn_next).performClick();
        // The empty code is refused synchronously with a toast, so no wait is needed.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_yzm)).setText(smsCode("13900000003"));
        first.findViewById(R.id.btn_next).performClick();
        // The switch to the second page goes through the host, so the test waits until that
        // fragment exists and has a view before looking it up.
        waitFor(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RegisterPart2ragment && f.getView() != null));

        View second = page(host, RegisterPart2ragment.class);
        ((EditText) second.findViewById(R.id.et_pwd)).setText("oldpage1");
        second.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) && host.isFinishing());
        assertEquals(backend.state.find("users", "mobile", "13900000003").getString("userId"), sessionUser());
    }

    @Test
    public void theLoginStepsAreTakenOnlyFromSendersWithTheAppsPermission() {
        // Setting up the host registers its receivers. The loop picks those for either step
        // action, requires each to carry the permission, and expects exactly two of them.
        Robolectric.buildActivity(LoginActivity.class).setup();
        int steps = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("intoRegisterNext") || receiver.intentFilter.hasAction("toDoRegisterOrLogin")) {
                assertEquals(Manifest.permission.LOGIN_STEP, receiver.broadcastPermission);
                steps++;
            }
        }
        assertEquals(2, steps);
    }
}
