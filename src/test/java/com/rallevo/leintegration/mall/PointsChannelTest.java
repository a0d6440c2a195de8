/*
 * Tests the points channels, each tied to an outside account, against the backend's shared state.
 * The main test walks the full path: choose a channel on the in page, bind account HK8800001 with
 * the code the channel sent, move 1000 channel points in, then move 1000 out, then read the record
 * of moves. Each step checks both the screen and the stored balances. Two shorter tests check that
 * a wrong code binds nothing and that an amount too long to read leaves the shown cost alone. The
 * helpers read sent codes, the user's points and the channel account straight from the backend.
 */
package com.rallevo.leintegration.mall;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BindAcountActivity;
import com.rallevo.leintegration.activity.CoreIntoPart1Activity;
import com.rallevo.leintegration.activity.CoreIntoPart2Activity;
import com.rallevo.leintegration.activity.CoreLogActivity;
import com.rallevo.leintegration.bean.CoreChannelBean;
import com.rallevo.leintegration.bean.CoreLogBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points channels: choose a channel, bind its account, move points in and out, see the moves.
 */
public class PointsChannelTest extends AppTest {

    /** The code that the channel last sent for the account and purpose (1 bind, 2 move in). */
    private String sentCode(int useType) {
        // Takes the first stored code with that purpose and throws if none has been sent. In these
        // tests each purpose gets one code.
        return backend.state.where("channelCodes", o -> o.getIntValue("useType") == useType).get(0).getString("code");
    }

    private int points() {
        // The balance of user 10001, the account 13800000001 logs in as.
        return backend.state.user("10001").getIntValue("jfAmount");
    }

    private JSONObject channelAccount() {
        // The channel account the tests bind. Its balance drops when points move in and rises when
        // they move out.
        return backend.state.find("channelAccounts", "accountName", "HK8800001");
    }

    @Test
    public void bindAChannelMovePointsInAndOutAndSeeTheMoves() {
        logIn("13800000001", "pass1234");
        // the in page lists the channels that take points in; the unbound one leads to binding
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), CoreIntoPart1Activity.class).putExtra("action", 1);
        CoreIntoPart1Activity part1 = Robolectric.buildActivity(CoreIntoPart1Activity.class, choose).setup().get();
        ListView channels = part1.findViewById(R.id.lv_core_type);
        // The list fills when the backend answers, and two channels take points in; item 0 is the
        // one used throughout.
        waitFor(() -> channels.getAdapter().getCount() == 2);
        assertEquals("航空里程", ((CoreChannelBean.ChannelListBean) channels.getAdapter().getItem(0)).getJfType().getName());
        shadowOf(channels).performItemClick(0);
        // The channel is not bound yet, so clicking it leads to the binding screen.
        Intent toBind = shadowOf(part1).getNextStartedActivity();
        assertEquals(BindAcountActivity.class.getName(), toBind.getComponent().getClassName());

        BindAcountActivity bind = Robolectric.buildActivity(BindAcountActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.ed_import)).setText("HK8800001");
        ((EditText) bind.findViewById(R.id.ed_enter_number)).setText("13800000001");
        bind.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.ed_vc_code)).setText(sentCode(1));
        bind.findViewById(R.id.btn_binding).performClick();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the screen opens the move screen, and its intent is reused as is.
        Intent toMove = shadowOf(bind).getNextStartedActivity();

        // in: 1000 channel points give 10 x 50 = 500 points, less the 10% fee, after the channel's code
        CoreIntoPart2Activity moveIn = Robolectric.buildActivity(CoreIntoPart2Activity.class, toMove).setup().get();
        waitFor(() -> "航空里程".equals(((TextView) moveIn.findViewById(R.id.tv_core_type_title)).getText().toString()));
        ((EditText) moveIn.findViewById(R.id.et_core_num)).setText("1000");
        // 1000 channel points give 10 × 50 = 500 points. The 10% fee of 50 leaves 450, and the
        // cost is shown before anything is sent.
        assertEquals("450", ((TextView) moveIn.findViewById(R.id.tv_core_all)).getText().toString());
        // Clearing the toast matters because the binding step already showed "验证码已发送"; without it
        // the wait below would stop at once, before the move-in code was sent.
        ShadowToast.reset();
        moveIn.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_pwd)).setText(sentCode(2));
        code.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "转入成功".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 + 450 = 5450 points. The channel account goes from 10000 to 9000, giving up the
        // 1000 moved.
        assertEquals(5450, points());
        assertEquals(9000, channelAccount().getIntValue("balance"));

        // out (the out page's choice passes action 2): 1000 channel points cost 500 points plus the 10% fee
        Intent out = new Intent(RuntimeEnvironment.getApplication(), CoreIntoPart2Activity.class)
                .putExtra("action", 2).putExtra("id", "ch1");
        CoreIntoPart2Activity moveOut = Robolectric.buildActivity(CoreIntoPart2Activity.class, out).setup().get();
        // The fee tip shows once the channel's data has loaded.
        waitFor(() -> "10%".equals(((TextView) moveOut.findViewById(R.id.tv_core_tip)).getText().toString()));
        ((EditText) moveOut.findViewById(R.id.et_core_num)).setText("1000");
        moveOut.findViewById(R.id.btn_submit).performClick();
        // The code dialog from the move in is still the latest, so the test waits for a different
        // dialog, the pay dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != code);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Moving 1000 out costs 500 points plus the 10% fee of 50, so 550 is shown.
        assertEquals("550", ((TextView) pay.findViewById(R.id.tv_need_pay)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("123456");
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "转出成功".equals(ShadowToast.getTextOfLatestToast()));
        // 5450 − 550 = 4900 points, and the channel account goes back from 9000 to 10000.
        assertEquals(4900, points());
        assertEquals(10000, channelAccount().getIntValue("balance"));

        // the record lists both moves, newest first
        CoreLogActivity log = Robolectric.buildActivity(CoreLogActivity.class).setup().get();
        ListView moves = log.findViewById(R.id.lv_core_log);
        // The record holds three entries, newest first. Item 0 is the move out just made and item
        // 1 the move in before it.
        waitFor(() -> moves.getAdapter().getCount() == 3);
        CoreLogBean.JfUseRecordListBean last = (CoreLogBean.JfUseRecordListBean) moves.getAdapter().getItem(0);
        CoreLogBean.JfUseRecordListBean before = (CoreLogBean.JfUseRecordListBean) moves.getAdapter().getItem(1);
        assertEquals("航空里程转出 -550", last.getTitle() + " " + last.getAmount());
        assertEquals("航空里程转入 450", before.getTitle() + " " + before.getAmount());
    }

    @Test
    public void aWrongChannelCodeDoesNotBind() {
        logIn("13800000001", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAcountActivity.class)
                .putExtra("action", 1).putExtra("id", "ch1");
        BindAcountActivity bind = Robolectric.buildActivity(BindAcountActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_import)).setText("HK8800001");
        ((EditText) bind.findViewById(R.id.ed_enter_number)).setText("13800000001");
        bind.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.ed_vc_code)).setText("000000");
        bind.findViewById(R.id.btn_binding).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code the bind button reads "重新绑定", so the user can try again.
        assertEquals("重新绑定", ((TextView) bind.findViewById(R.id.btn_binding)).getText().toString());
        // The bindings list holds a single entry after the refused code.
        assertEquals(1, backend.state.list("lejfBindings").size());
    }

    // an amount too long for a number leaves the shown cost as it was; the screen stays open
    @Test
    public void aTooLongAmountKeepsTheScreen() {
        logIn("13800000001", "pass1234");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CoreIntoPart2Activity.class)
                .putExtra("action", 1).putExtra("id", "ch1");
        CoreIntoPart2Activity moveIn = Robolectric.buildActivity(CoreIntoPart2Activity.class, in).setup().get();
        waitFor(() -> "航空里程".equals(((TextView) moveIn.findViewById(R.id.tv_core_type_title)).getText().toString()));
        EditText amount = moveIn.findViewById(R.id.et_core_num);
        // Entering 1000 first gives a known shown cost of 450, so the check below can tell whether
        // the 21-digit amount changed or cleared it.
        amount.setText("1000");
        amount.setText("100000000000000000000");
        assertEquals("450", ((TextView) moveIn.findViewById(R.id.tv_core_all)).getText().toString());
    }
}
