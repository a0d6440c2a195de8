/*
 * Registers new users through the two-page register flow and checks the backend's user records.
 * The first page sends an SMS code and checks it; the second takes the password and an optional
 * invite code. secondPage skips the first page's submit by building the second page's Intent
 * itself, with the code read from the backend. Balances are read from backend.state to check the
 * welcome points and the inviter's reward.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.NewRegisterActivity;
import com.rallevo.leintegration.activity.NewRegisterPart2Activity;
import com.rallevo.leintegration.activity.RegisterRuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen: the code sent to the phone, a wrong code, the password, then log in. */
public class RegisterTest extends AccountTest {

    @Test
    public void registersWithTheCodeSentToThePhone() {
        fetchToken();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Intent started = shadowOf(login).getNextStartedActivity();
        Activity first = Robolectric.buildActivity(NewRegisterActivity.class, started).setup().get();
        // The rule link only starts the rules screen, so the class of the started Intent is
        // checked.
        tap(first, R.id.tv_rule_register);
        assertEquals(RegisterRuleActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        ((EditText) first.findViewById(R.id.et_register_phone)).setText("13900000009");
        tap(first, R.id.tv_send);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode("13900000009");
        ((CheckBox) first.findViewById(R.id.cb_rule_register)).setChecked(true);
        ((EditText) first.findViewById(R.id.et_register_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(first, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) first.findViewById(R.id.et_register_code)).setText(code);
        tap(first, R.id.btn_register);
        // With the right code the first page starts the second after the backend check, so the
        // test waits for it.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent part2 = shadowOf(first).getNextStartedActivity();
        assertEquals(NewRegisterPart2Activity.class.getName(), part2.getComponent().getClassName());
        Activity second = Robolectric.buildActivity(NewRegisterPart2Activity.class, part2).setup().get();
        ((EditText) second.findViewById(R.id.et_login_pwd)).setText("newpass1");
        tap(second, R.id.btn_submit);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // Registering does not log in; the second page sends the user to the login screen, and the
        // new account starts with 666 points.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = backend.state.find("users", "mobile", "13900000009");
        assertEquals(666, user.getIntValue("jfAmount"));
        logIn("13900000009", "newpass1");
        assertEquals(user.getString("userId"), sessionUser());
    }

    /** The second page as the first starts it, after the phone got its code. */
    private Activity secondPage(String mobile) {
        Activity first = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_register_phone)).setText(mobile);
        tap(first, R.id.tv_send);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are reset so a later wait does not stop on this page's 验证码已发送.
        ShadowToast.reset();
        Intent intent = new Intent(first, NewRegisterPart2Activity.class)
                .putExtra("phone", mobile).putExtra("code", smsCode(mobile));
        return Robolectric.buildActivity(NewRegisterPart2Activity.class, intent).setup().get();
    }

    @Test
    public void anInviteCodeRewardsTheInviterAndAnUnknownOneMayBeDropped() {
        fetchToken();
        Activity unknown = secondPage("13900000011");
        ((EditText) unknown.findViewById(R.id.et_login_pwd)).setText("invite11");
        ((EditText) unknown.findViewById(R.id.et_login_invite)).setText("NOCODE");
        tap(unknown, R.id.btn_submit);
        // An unknown invite code raises a dialog. Its positive button registers without the code,
        // and user 10001 keeps its 5000 points.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, backend.state.user("10001").getIntValue("jfAmount"));

        // the inviter's code as its invite screen shows it
        logIn("13800000001", "pass1234");
        Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView shown = invite.findViewById(R.id.tv_invite);
        // The invite screen loads its code from the backend, so the test waits for the text before
        // reading it.
        waitFor(() -> shown.getText().length() > 0);
        String code = shown.getText().toString();
        Activity invited = secondPage("13900000012");
        ((EditText) invited.findViewById(R.id.et_login_pwd)).setText("invite12");
        ((EditText) invited.findViewById(R.id.et_login_invite)).setText(code);
        tap(invited, R.id.btn_submit);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // A valid code adds 300 to the inviter (5000 → 5300), and the invited user still gets the
        // usual 666.
        assertEquals(5300, backend.state.user("10001").getIntValue("jfAmount"));
        assertEquals(666, backend.state.find("users", "mobile", "13900000012").getIntValue("jfAmount"));
    }
}
