/*
 * Exercises the login flows against the test backend and checks both the screens and the device's
 * session. The first test logs in with a password from the user tab and logs out from the
 * settings. The second test covers a QQ login that must bind a phone before it succeeds. The third
 * covers a login tapped before the app holds an access token. Each activity is built from the
 * Intent its predecessor started, and toasts, finishing state and sessionUser() show whether each
 * step took effect.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BindPhone1Activity;
import com.rallevo.leintegration.activity.BindPhone2Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the user tab (a wrong password first) and out from the settings; QQ sign-in that binds a phone. */
public class LoginTest extends AccountTest {

    /**
     * Current text of a TextView by id, read fresh on every poll.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void logsInFromTheUserTabAndOutFromTheSettings() throws Exception {
        // launch() gives the main screen; the user radio shows the user tab, whose number field
        // reads 登录/注册 while nobody is logged in.
        Activity main = launch();
        ((RadioButton) main.findViewById(R.id.rb_user)).performClick();
        waitFor(() -> "登录/注册".equals(text(main, R.id.tv_user_info_num)));
        // Tapping that field only starts the login screen, so the started Intent's class is
        // checked and then built into an activity.
        tap(main, R.id.tv_user_info_num);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), started.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(NewLoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("wrong-pass");
        // A wrong password gives the error toast and leaves the login screen open for another try.
        tap(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());

        ((EditText) login.findViewById(R.id.et_login_code)).setText("pass1234");
        tap(login, R.id.btn_login);
        // A correct login toasts and finishes the screen; the phoneNum preference then holds the
        // user id 10001, not the phone number.
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) && login.isFinishing());
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences("phoneNum", 0).getString("phone", ""));
        // the broadcast makes the user tab ask QueryUserInfo again: it shows the user and the points
        waitFor(() -> "13800000001".equals(text(main, R.id.tv_user_info_num)));
        // The user tab is the same activity as before, refreshed after the login, and shows the
        // balance of 5000.
        assertEquals("5000", text(main, R.id.tv_text_total));

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.btn_quit_login);
        // Logout asks for confirmation; the positive button performs it, then the settings finish,
        // the tab returns to 登录/注册 and the token has no session user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(setting::isFinishing);
        waitFor(() -> "登录/注册".equals(text(main, R.id.tv_user_info_num)));
        assertNull(sessionUser());
    }

    @Test
    public void aQqUserWithoutPhoneBindsOneAndThenLogsInAtOnce() {
        // A token is fetched first, so the QQ login is sent with one.
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.icon_login_qq);
        // The QQ tap answers asynchronously, so the test waits until an activity was started
        // before taking it; the thirdPart extra must be 2.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind1 = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhone1Activity.class.getName(), bind1.getComponent().getClassName());
        assertEquals(2, bind1.getIntExtra("thirdPart", 0));

        Activity first = Robolectric.buildActivity(BindPhone1Activity.class, bind1).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText("13900000005");
        // A phone with no account makes the first bind page pass hasMobile false, so the second
        // page asks for a code and a new login password.
        tap(first, R.id.btn_next);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent bind2 = shadowOf(first).getNextStartedActivity();
        assertEquals(false, bind2.getBooleanExtra("hasMobile", true));
        Activity second = Robolectric.buildActivity(BindPhone2Activity.class, bind2).setup().get();
        tap(second, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) second.findViewById(R.id.cb_rule_register)).setChecked(true);
        ((EditText) second.findViewById(R.id.et_pwd_login)).setText("qqpass11");
        // Submitting without the code is refused at once, before any request, which is why this
        // toast is checked without waiting.
        tap(second, R.id.btn_submit);
        assertEquals("验证码和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.et_yzm)).setText(smsCode("13900000005"));
        tap(second, R.id.btn_submit);
        // After a valid code the page finishes, and the token's session belongs to the user just
        // created for that phone.
        waitFor(second::isFinishing);
        String userId = backend.state.find("users", "mobile", "13900000005").getString("userId");
        assertEquals(userId, sessionUser());

        // on a new token (nobody logged in) the same QQ account logs in at once
        RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).edit().clear().commit();
        fetchToken();
        assertNull(sessionUser());
        Activity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(again, R.id.icon_login_qq);
        waitFor(again::isFinishing);
        assertEquals(userId, sessionUser());
    }

    @Test
    public void aLoginSentBeforeTheTokenCanBeTriedAgain() {
        // no token yet: the stand-in refuses the first try, and the app fetches a token meanwhile
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("pass1234");
        tap(login, R.id.btn_login);
        waitFor(() -> "数据异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The button must stay clickable after the failure, or the retry below could not be sent.
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        // Polls the token preference until it is filled; a tap before that would fail the same way
        // again.
        waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", "").isEmpty());
        tap(login, R.id.btn_login);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) && login.isFinishing());
    }
}
