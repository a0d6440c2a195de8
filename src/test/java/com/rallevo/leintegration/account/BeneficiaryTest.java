/*
 * Drives the beneficiary screens end to end against the test backend. A logged-in user opens the
 * list, adds a beneficiary from the add screen, passes it points through the row's transfer
 * dialog, and removes it through the delete dialog. The list activity stays alive the whole time,
 * so its adapter and points label are checked after each step taken on the add screen or in a
 * dialog.
 */
package com.rallevo.leintegration.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.AddBeneficiaryActivity;
import com.rallevo.leintegration.activity.BeneficiaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a beneficiary, pass it points with the trade password, delete it. */
public class BeneficiaryTest extends AccountTest {

    /**
     * Reads a TextView's current text by id, so each poll inside a waitFor condition sees the
     * latest value.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsPassesPointsToAndDeletesABeneficiary() {
        logIn("13800000001", "pass1234");
        Activity list = Robolectric.buildActivity(BeneficiaryActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_benifit);
        // The points label and the rule text arrive from the backend after setup, so the test
        // waits for both before checking that the list starts empty.
        waitFor(() -> "5000".equals(text(list, R.id.tv_score_transform)) && text(list, R.id.tv_benifit_rule).contains("最多可添加5位"));
        assertEquals(0, rows.getAdapter().getCount());

        list.findViewById(R.id.img_right).performClick();
        // The header's right button only starts the add screen, so its Intent is taken from the
        // shadow and built into an activity by hand.
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddBeneficiaryActivity.class, started).setup().get();
        assertTrue(text(add, R.id.tv_tule_benifit_add).contains("最多可添加5位"));
        ((EditText) add.findViewById(R.id.et_benifit_add)).setText("13900000000");
        tap(add, R.id.bt_benifit_add);
        // An unregistered number is refused with a toast and nothing is added; the second number
        // belongs to a registered user.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_benifit_add)).setText("13800000002");
        tap(add, R.id.bt_benifit_add);
        // the added beneficiary is listed on the list screen (it hears the add through EventBus)
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("13800000002", rows.getAdapter().getItem(0));

        // Rows are rendered with getView so their buttons can be clicked; the transfer button
        // opens a dialog with the points and trade password fields.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.bt_benifit_transform).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        ((EditText) transfer.findViewById(R.id.et_benifit_score)).setText("120");
        ((EditText) transfer.findViewById(R.id.et_benifit_password)).setText("123456");
        transfer.findViewById(R.id.bt_benifit_confirm).performClick();
        // The sender's label drops by the 120 typed (5000 - 120 = 4880), and the receiver's
        // balance is read straight from the backend's user record.
        waitFor(() -> "4880".equals(text(list, R.id.tv_score_transform)));
        assertEquals(420, backend.state.user("10002").getIntValue("jfAmount"));

        // The row is rendered again to reach its delete button, which opens a confirm dialog that
        // names the phone being removed.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.bt_benifit_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("将用户13800000002从您的受益人列表中移除，您确定么？", ((TextView) confirm.findViewById(R.id.tv_benifit_del_content)).getText().toString());
        confirm.findViewById(R.id.tv_benifit_del_sure).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
    }
}
