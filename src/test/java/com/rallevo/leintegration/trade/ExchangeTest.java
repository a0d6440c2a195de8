package com.rallevo.leintegration.trade;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.OpenDealActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyUpDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19, the simulated exchange: the home's domestic field opens PrimaryActivity for game 2; the stand-in opens the
 * account, points move in, a buy becomes a position and the account's margin follows.
 */
public class ExchangeTest extends AppTest {

    /** Like waitFor, with the main looper's clock moving on too: the field's screens post their next steps delayed. */
    static void await(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Logs in and lets the home screen store the user (sp_login_status, sp_login_inform), as after a login. */
    private void logInAtHome() throws Exception {
        launch();
        logIn("13800000001", "pass1234");
        await(() -> SpUtils.getBoolean(RuntimeEnvironment.getApplication(), "sp_login_status", "loginStatus"));
    }

    /** Opens the field as the home's game list does (position 4: domestic). */
    private PrimaryActivity openField(String gameId) {
        SpUtils.setString(RuntimeEnvironment.getApplication(), "gameId", "gameId", gameId);
        PrimaryActivity activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        await(() -> backend.state.list("exchAccounts").size() > 0 && quotes(activity).contains("白银"));
        return activity;
    }

    /** The texts that the field's list shows (its groups: own list, contracts). */
    private static List<String> quotes(PrimaryActivity activity) {
        return texts(activity.findViewById(R.id.business_primary_list));
    }

    /** The contract of the code, as the field stored the stand-in's contract list. */
    private static ContractBeen.ContractsBean contract(String gameId, String code) {
        ContractBeen contracts = new Gson().fromJson(SpUtils.getString(RuntimeEnvironment.getApplication(), "Contract",
                "Contract" + gameId), ContractBeen.class);
        for (ContractBeen.ContractsBean contract : contracts.getContracts()) {
            if (contract.getCode().equals(code)) {
                return contract;
            }
        }
        throw new AssertionError(code);
    }

    /** The quick-buy dialog as the list's buy button opens it, its maximum fetched. */
    private static Dialog buyUp(Activity activity, String gameId, String code, String price) {
        BusinessBuyUpDialog dialog = new BusinessBuyUpDialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContractsBean(contract(gameId, code));
        dialog.setPrice(price);
        dialog.show();
        return dialog;
    }

    private void pointsIn(PrimaryActivity activity, String points) {
        activity.findViewById(R.id.business_primary_coin_in).performClick();
        Dialog in = ShadowDialog.getLatestDialog();
        await(() -> ((TextView) in.findViewById(R.id.business_in_totalJfAmount)).getText().toString().equals("5000"));
        ((EditText) in.findViewById(R.id.business_in_editIn)).setText(points);
        ((EditText) in.findViewById(R.id.business_in_password)).setText("123456");
        in.findViewById(R.id.business_in_sure).performClick();
        await(() -> "兑入成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensTheAccountMovesPointsInAndBuysUp() throws Exception {
        logInAtHome();
        PrimaryActivity activity = openField("2");
        List<String> shown = quotes(activity);
        assertEquals(shown.toString(), "5280", shown.get(shown.indexOf("白银") + 1));
        assertEquals("2", backend.state.list("exchAccounts").getJSONObject(0).getString("gameId"));

        pointsIn(activity, "1000");
        assertEquals(4000, backend.state.user("10001").getIntValue("jfAmount"));

        // one lot of silver holds 5280 x 15 x 1% = 792 of margin (and 7.92 of fee): 1000 buys one lot at most
        Dialog buy = buyUp(activity, "2", "AG", "5280.0");
        TextView count = (TextView) buy.findViewById(R.id.business_quick_sell_count);
        await(() -> {
            buy.findViewById(R.id.business_quick_buy_1).performClick();
            return count.getText().toString().equals("1");
        });
        buy.findViewById(R.id.business_quick_buy_sure).performClick();
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));

        // the field refreshes: the position's margin and the account's assets (1000 less the fee)
        TextView margin = (TextView) activity.findViewById(R.id.business_primary_tradeCount);
        await(() -> margin.getText().toString().equals("792.00"));
        assertEquals("992.08", ((TextView) activity.findViewById(R.id.business_primary_property)).getText().toString());

        // the day's deals list it: silver, bought at the quote
        Activity deals = Robolectric.buildActivity(OpenDealActivity.class).setup().get();
        ListView list = (ListView) deals.findViewById(R.id.business_primary_deal_listview);
        await(() -> list.getAdapter().getCount() == 1 && texts(list).contains("白银"));
        assertTrue(texts(list).toString(), texts(list).contains("5280.00"));
    }

    @Test
    public void anOrderBeyondTheAccountsPointsShowsTheMessage() throws Exception {
        logInAtHome();
        PrimaryActivity activity = openField("2");
        pointsIn(activity, "1000");
        Dialog buy = buyUp(activity, "2", "AG", "5280.0");
        ((EditText) buy.findViewById(R.id.business_quick_sell_count)).setText("2");
        buy.findViewById(R.id.business_quick_buy_sure).performClick();
        await(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.state.list("exchOrders").size());
    }
}
