/*
 * Tests the trade password flows that start from the settings screen, whose pay-password row leads
 * to different screens for different users. A phone user without a trade password gets the create
 * screen; once one is set, the row leads to the forgot screen and a separate row leads to the
 * change screen. QQ users go through the two CreatePayPWD pages, where a phone is entered. Trade
 * password and mobile are read straight from the backend's user record. setFromTheSettings runs
 * the QQ path and is shared by both QQ tests.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.AttatchMobileActivity;
import com.rallevo.leintegration.activity.BindPhone1Activity;
import com.rallevo.leintegration.activity.BindPhone2Activity;
import com.rallevo.leintegration.activity.ChangePayPWDActivity;
import com.rallevo.leintegration.activity.CreatePayPWD1Activity;
import com.rallevo.leintegration.activity.CreatePayPWD2Activity;
import com.rallevo.leintegration.activity.CreatPayPWDActivity;
import com.rallevo.leintegration.activity.ForgetPayPWDActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.RegisterRuleActivity;
import com.rallevo.leintegration.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user without a trade password sets one from the settings, changes it, resets it with a code; a user without phone gets both. */
public class TradePasswordTest extends AccountTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A third-party user's way: settings → 设置支付密码 → phone → code, login password and trade password. */
    private void setFromTheSettings(String mobile, String loginPassword, String tradePassword) {
        // The settle gives the settings screen time to load the user before the row is tapped,
        // since the row's label changes with that data.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        tap(setting, R.id.tv_setting_pay_pwd);
        Activity first = Robolectric.buildActivity(CreatePayPWD1Activity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        type(first, R.id.et_phone, mobile);
        // The first page checks the phone with the backend before it starts the second, hence the
        // wait.
        tap(first, R.id.btn_next);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity second = Robolectric.buildActivity(CreatePayPWD2Activity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // The toast is reset so the wait below is not met by an earlier 验证码已发送.
        ShadowToast.reset();
        tap(second, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Passed empty when the phone already has an account that keeps its own login password.
        type(second, R.id.et_pwd_login, loginPassword);
        type(second, R.id.et_pwd, tradePassword);
        type(second, R.id.et_yzm, smsCode(mobile));
        tap(second, R.id.btn_submit);
        waitFor(second::isFinishing);
    }

    @Test
    public void setsChangesAndResetsTheTradePassword() {
        logIn("13800000002", "pass5678");
        // The test keeps this record and reads it again after each step; the later asserts see the
        // backend's changes through it.
        JSONObject user = backend.state.user("10002");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        tap(setting, R.id.tv_setting_pay_pwd);
        Activity create = Robolectric.buildActivity(CreatPayPWDActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The create screen fills in the account's phone after setup, so the test waits for it.
        waitFor(() -> "13800000002".equals(text(create, R.id.et_phone)));
        tap(create, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(create, R.id.et_pwd, "246810");
        // A code surely different from the one sent: 000000 if the sent code is 999999, otherwise
        // 999999.
        type(create, R.id.et_yzm, "999999".equals(smsCode("13800000002")) ? "000000" : "999999");
        tap(create, R.id.btn_submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(create, R.id.et_yzm, smsCode("13800000002"));
        tap(create, R.id.btn_submit);
        waitFor(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()) && create.isFinishing());
        // The finished create screen must set result code 8.
        assertEquals(8, shadowOf(create).getResultCode());
        assertEquals("246810", user.getString("tradePassword"));

        Activity setting2 = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh settings screen now labels the pay row 找回支付密码, which leads to the forgot screen;
        // the change row leads to the change screen.
        waitFor(() -> "找回支付密码".equals(text(setting2, R.id.tv_setting_pay_pwd)));
        tap(setting2, R.id.tv_change_pay_pwd);
        Activity change = Robolectric.buildActivity(ChangePayPWDActivity.class,
                shadowOf(setting2).getNextStartedActivity()).setup().get();
        type(change, R.id.et_old_pwd, "246810");
        type(change, R.id.et_new_pwd, "135790");
        tap(change, R.id.btn_submit);
        waitFor(() -> "支付密码修改成功".equals(ShadowToast.getTextOfLatestToast()) && change.isFinishing());
        assertEquals("135790", user.getString("tradePassword"));

        // setting2 keeps that label, so this tap starts the forgot screen.
        tap(setting2, R.id.tv_setting_pay_pwd);
        Activity forget = Robolectric.buildActivity(ForgetPayPWDActivity.class,
                shadowOf(setting2).getNextStartedActivity()).setup().get();
        waitFor(() -> "13800000002".equals(text(forget, R.id.et_phone)));
        tap(forget, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_pwd, "112233");
        type(forget, R.id.et_yzm, smsCode("13800000002"));
        tap(forget, R.id.btn_submit);
        // The forgot screen resets the trade password with the SMS code alone, without the old
        // password.
        waitFor(forget::isFinishing);
        assertEquals("112233", user.getString("tradePassword"));
    }

    @Test
    public void aQqUserWithoutPhoneSetsItsTradePasswordWithANewPhone() {
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.icon_login_qq);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the rules page's confirm keeps the QQ account without a phone (step 4 of the binding)
        Intent bind = shadowOf(login).getNextStartedActivity();
        // The rules page is built with the same extras that the QQ tap gave the bind screen.
        Activity rules = Robolectric.buildActivity(RegisterRuleActivity.class,
                new Intent(login, RegisterRuleActivity.class).putExtras(bind)).setup().get();
        tap(rules, R.id.bt_sure);
        waitFor(rules::isFinishing);
        // sessionUser() gives the account that the confirm created and logged in, and its record
        // is marked as coming from qq.
        JSONObject user = backend.state.user(sessionUser());
        assertEquals("qq", user.getString("fromThirdparty"));

        // The path gives the account the missing phone and the login password phone777, which the
        // login at the end checks.
        setFromTheSettings("13900000007", "phone777", "777777");
        assertEquals("13900000007", user.getString("mobile"));
        assertEquals("777777", user.getString("tradePassword"));
        // the settings' bound-phone row shows the new phone
        Activity setting2 = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        tap(setting2, R.id.tv_show_attatch_mobile);
        Activity attatch = Robolectric.buildActivity(AttatchMobileActivity.class,
                shadowOf(setting2).getNextStartedActivity()).setup().get();
        // The bound-phone screen loads its text, so the test waits for the new phone to show.
        waitFor(() -> "已绑定:13900000007".equals(text(attatch, R.id.tv_mobile_attatch)));
        logIn("13900000007", "phone777");
    }

    @Test
    public void aQqUserWithAPhoneSetsItsTradePasswordOnItAndStaysLoggedIn() {
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.icon_login_qq);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // bound to a new phone (step 2 of the binding)
        Activity bind1 = Robolectric.buildActivity(BindPhone1Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // A phone with no account yet, so the binding creates one with it.
        type(bind1, R.id.et_phone, "17744443333");
        tap(bind1, R.id.btn_next);
        waitFor(() -> shadowOf(bind1).peekNextStartedActivity() != null);
        Activity bind2 = Robolectric.buildActivity(BindPhone2Activity.class, shadowOf(bind1).getNextStartedActivity()).setup().get();
        tap(bind2, R.id.tv_get_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) bind2.findViewById(R.id.cb_rule_register)).setChecked(true);
        type(bind2, R.id.et_pwd_login, "qqpass11");
        type(bind2, R.id.et_yzm, smsCode("17744443333"));
        tap(bind2, R.id.btn_submit);
        waitFor(bind2::isFinishing);
        // The session user after binding is kept to check that the settings path does not switch
        // accounts.
        String userId = sessionUser();

        // its own phone is registered: the account stays as it is and gets the trade password
        setFromTheSettings("17744443333", "", "333333");
        // The session still holds the same user, and the trade password landed on the account that
        // owns the phone.
        assertEquals(userId, sessionUser());
        assertEquals("333333", backend.state.find("users", "mobile", "17744443333").getString("tradePassword"));
    }
}
