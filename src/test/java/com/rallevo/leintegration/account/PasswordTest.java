/*
 * Checks that a password reset and a password change each replace the login password on the
 * backend. The reset goes through the forgot-password screen with an SMS code; the change goes
 * through the settings with the old password. tryLogin probes the result after each step by
 * building a fresh login screen and returning the toast it shows.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.ChangePasswordActivity;
import com.rallevo.leintegration.activity.ForgetPasswordActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password reset with the phone's code, then changed in the settings; only the newest logs in. */
public class PasswordTest extends AccountTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The toast is reset first so the wait ends on this try's toast and not on one left from an
     * earlier step.
     */
    private String tryLogin(String mobile, String password) {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_code, password);
        ShadowToast.reset();
        tap(login, R.id.btn_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlyTheNewestPasswordLogsIn() {
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.tv_forget);
        Intent started = shadowOf(login).getNextStartedActivity();
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, started).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        tap(forget, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_pwd, "reset999");
        tap(forget, R.id.btn_submit);
        // Submitting without the code is refused at once with a toast, before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_yzm, smsCode("13800000002"));
        tap(forget, R.id.btn_submit);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()) && forget.isFinishing());

        // After the reset the earlier password is rejected and only the new one logs in.
        assertEquals("账号或密码错误", tryLogin("13800000002", "pass5678"));
        assertEquals("登录成功", tryLogin("13800000002", "reset999"));

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.tv_change_login_pwd);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        type(change, R.id.et_old_pwd, "reset999");
        type(change, R.id.et_new_pwd, "change77");
        tap(change, R.id.btn_submit);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()) && change.isFinishing());

        // The change makes the reset password stale in turn, so only change77 is accepted.
        assertEquals("账号或密码错误", tryLogin("13800000002", "reset999"));
        assertEquals("登录成功", tryLogin("13800000002", "change77"));
    }
}
