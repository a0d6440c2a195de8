package com.rallevo.leintegration.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.BusinessDetailSellActivity;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.activity.DetailActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenCancelActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenDealActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenDetailActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenHistoryActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryEntryTradeActivity;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyUpDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessOutDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simulated exchange: the home's domestic field opens PrimaryActivity for game 2; the stand-in opens the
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
        return openField(gameId, "白银");
    }

    /** Opens the field of the game, once it lists the quote of that contract. */
    private PrimaryActivity openField(String gameId, String contract) {
        SpUtils.setString(RuntimeEnvironment.getApplication(), "gameId", "gameId", gameId);
        PrimaryActivity activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        await(() -> backend.state.list("exchAccounts").size() > 0 && quotes(activity).contains(contract));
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

    /** Points in and one lot of silver bought at 5280, the field refreshed after it. */
    private PrimaryActivity fieldWithAPosition(String points) throws Exception {
        logInAtHome();
        PrimaryActivity field = openField("2");
        pointsIn(field, points);
        Dialog buy = buyUp(field, "2", "AG", "5280.0");
        ((EditText) buy.findViewById(R.id.business_quick_sell_count)).setText("1");
        buy.findViewById(R.id.business_quick_buy_sure).performClick();
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ((TextView) field.findViewById(R.id.business_primary_tradeCount)).getText().toString().equals("792.00"));
        return field;
    }

    /** The field's hold (or my positions) button opens the positions screen with the account's figures. */
    private PrimaryEntryTradeActivity positions(PrimaryActivity field, int button) {
        return positions(field, button, "白银");
    }

    /** The positions screen, once it lists the position in that contract. */
    private PrimaryEntryTradeActivity positions(PrimaryActivity field, int button, String contract) {
        field.findViewById(button).performClick();
        Intent intent = shadowOf(field).getNextStartedActivity();
        PrimaryEntryTradeActivity activity = Robolectric.buildActivity(PrimaryEntryTradeActivity.class, intent).setup().get();
        await(() -> texts(activity.findViewById(R.id.business_entry_trade_listview)).contains(contract));
        // the positions' quotes come after the positions: their rows start the trade screens
        waitFor(() -> backend.quietFor(400));
        return activity;
    }

    /** Lets the positions screen's next 5-second refresh run, and its requests be answered. */
    private void nextRefresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        settle(500);
        waitFor(() -> backend.quietFor(400));
    }

    /** Taps the first position's row, then that button of the popup it shows. */
    private static void onPosition(PrimaryEntryTradeActivity activity, int button) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.business_entry_trade_listview);
        list.performItemClick(list.getChildAt(2), 2, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The screen that the activity started last, started with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPositionsProfitFollowsTheQuoteAndItClosesAll() throws Exception {
        PrimaryEntryTradeActivity activity = positions(fieldWithAPosition("1000"), R.id.business_primary_coin_hold);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.business_entry_trade_listview);
        List<String> row = texts(list);
        assertEquals(row.toString(), "5280.00", row.get(row.indexOf("白银") + 3));

        // the quote moves to 5300: one lot gains 20 x 15 = 300, shown in the row and the sum
        backend.state.list("contracts").getJSONObject(0).getJSONArray("prices").add(5300);
        await(() -> texts(list).contains("300.00"));
        assertEquals("300", ((TextView) activity.findViewById(R.id.business_entry_trade_heard_profitAndLossSum)).getText().toString());
        // two of the screen's 5-second refreshes, the second with the account read after the move: the same total
        for (int i = 0; i < 2; i++) {
            nextRefresh();
        }
        assertEquals("1292.08", ((TextView) activity.findViewById(R.id.business_entry_trade_heard_totalAccount)).getText().toString());

        // the network drops the close order: the screen says so, and the position stays
        backend.dropped.add("ExchMakeOrder");
        onPosition(activity, R.id.business_entry_trade_sellAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.sell_sure).performClick();
        await(() -> "平仓失败".equals(ShadowToast.getTextOfLatestToast()));
        backend.dropped.clear();
        waitFor(() -> backend.quietFor(400));
        onPosition(activity, R.id.business_entry_trade_sellAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.sell_sure).performClick();
        await(() -> "平仓成功".equals(ShadowToast.getTextOfLatestToast()));
        // the profit is settled: 1000 - 7.92 - 7.95 of fees + 300
        assertEquals("1284.13", backend.state.list("exchAccounts").getJSONObject(0).getBigDecimal("cash").toPlainString());
        await(() -> !texts(list).contains("白银"));
    }

    @Test
    public void theQuotesGoOnAfterAFailedRequestAndAReplyWithoutQuotes() throws Exception {
        PrimaryEntryTradeActivity activity = positions(fieldWithAPosition("1000"), R.id.business_primary_coin_hold);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.business_entry_trade_listview);
        // the network drops the next quote requests (the 5-second poll and the refresh's)
        backend.dropped.add("ExchQueryHQList");
        nextRefresh();
        backend.dropped.clear();
        backend.state.list("contracts").getJSONObject(0).getJSONArray("prices").add(5300);
        await(() -> texts(list).contains("300.00"));

        // the quote service answers without its list: the positions stay
        backend.on("ExchQueryHQList", c -> {
            throw new backend.Backend.Fail(1, "行情暂停");
        });
        nextRefresh();
        assertTrue(texts(list).contains("白银"));
    }

    @Test
    public void buyingMoreWithoutTheContractsQuoteIsRefused() throws Exception {
        logInAtHome();
        PrimaryActivity field = openField("1", "mAu(T+D)");
        pointsIn(field, "5000");
        Dialog buy = buyUp(field, "1", "AU", "282.6");
        ((EditText) buy.findViewById(R.id.business_quick_sell_count)).setText("1");
        buy.findViewById(R.id.business_quick_buy_sure).performClick();
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // the quotes list no contract any more
        backend.on("ExchQueryHQList", c -> {
            JSONObject reply = new JSONObject();
            reply.put("exchQueryHQListResponse", new JSONArray());
            return reply;
        });
        PrimaryEntryTradeActivity activity = positions(field, R.id.business_primary_coin_hold, "mAu(T+D)");
        ShadowDialog.reset();
        onPosition(activity, R.id.business_entry_trade_buyUp);
        assertEquals("当前无法下单", ShadowToast.getTextOfLatestToast());
        onPosition(activity, R.id.business_entry_trade_buyDown);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLonePointOutOfTheForeignAccountAsksForACount() throws Exception {
        fetchToken();
        SpUtils.setString(RuntimeEnvironment.getApplication(), "gameId", "gameId", "3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog out = new BusinessOutDialog(activity, R.style.ActionSheetDialogStyle, "USD", 6.5);
        out.show();
        ((EditText) out.findViewById(R.id.business_out_editIn)).setText(".");
        out.findViewById(R.id.business_out_sure).performClick();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLimitOrderDownWaitsInTheListsAndIsWithdrawn() throws Exception {
        PrimaryEntryTradeActivity activity = positions(fieldWithAPosition("2000"), R.id.business_primary_coin_hold);
        onPosition(activity, R.id.business_entry_trade_buyDown);
        Activity sell = next(activity, BusinessDetailSellActivity.class);
        sell.findViewById(R.id.business_detail_sell_state).performClick();
        Dialog state = ShadowDialog.getLatestDialog();
        ReflectionHelpers.callInstanceMethod(state.findViewById(R.id.business_scroll_wheel), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        state.findViewById(R.id.business_scroll_sure).performClick();
        ((EditText) sell.findViewById(R.id.business_detail_sell_statePrice)).setText("5300");
        ((EditText) sell.findViewById(R.id.business_detail_sell_count)).setText("1");
        // tapping the price field edits it, it places no order
        sell.findViewById(R.id.business_detail_sell_statePrice).performClick();
        settle(300);
        assertEquals(1, backend.state.list("exchOrders").size());
        // the count equals the maximum, so no warning stands in for this order's toast: wait for a new one
        ShadowToast.reset();
        sell.findViewById(R.id.business_detail_sell_sure).performClick();
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", backend.state.list("exchOrders").getJSONObject(1).getString("orderStatus"));

        // the contract's detail lists the waiting order
        Intent detailIntent = new Intent(activity, OpenDetailActivity.class).putExtra("code", "AG");
        Activity detail = Robolectric.buildActivity(OpenDetailActivity.class, detailIntent).setup().get();
        ListView details = (ListView) detail.findViewById(R.id.business_primary_detail_listview);
        await(() -> details.getAdapter() != null && details.getAdapter().getCount() == 1);
        assertTrue(texts(details).toString(), texts(details).contains("白银"));

        activity.findViewById(R.id.business_entry_trade_heard_entrust).performClick();
        Activity cancel = next(activity, OpenCancelActivity.class);
        ListView orders = (ListView) cancel.findViewById(R.id.business_primary_cancle_listview);
        await(() -> orders.getAdapter().getCount() == 1);
        assertTrue(texts(orders).toString(), texts(orders).contains("5300.00"));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        orders.getChildAt(0).findViewById(R.id.business_primary_cancle_item_cancle).performClick();
        await(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", backend.state.list("exchOrders").getJSONObject(1).getString("orderStatus"));
        assertEquals(0, orders.getAdapter().getCount());
    }

    @Test
    public void aSellCountBeyondAnIntOnlyWarns() throws Exception {
        PrimaryEntryTradeActivity activity = positions(fieldWithAPosition("1000"), R.id.business_primary_coin_hold);
        onPosition(activity, R.id.business_entry_trade_buyDown);
        Activity sell = next(activity, BusinessDetailSellActivity.class);
        waitFor(() -> backend.quietFor(400));
        ((EditText) sell.findViewById(R.id.business_detail_sell_count)).setText("99999999999");
        assertEquals("下单数不能大于最大仓数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDealsByDateAndPointsOut() throws Exception {
        PrimaryEntryTradeActivity activity = positions(fieldWithAPosition("1000"), R.id.business_primary_open);
        activity.findViewById(R.id.business_entry_trade_heard_history).performClick();
        Activity history = next(activity, OpenHistoryActivity.class);
        // from today (the picker starts on today) to now: today's deal
        history.findViewById(R.id.history_start).performClick();
        history.findViewById(R.id.pickerview_submit).performClick();
        await(() -> history.findViewById(R.id.pickerview_submit) == null);
        history.findViewById(R.id.history_query).performClick();
        ListView deals = (ListView) history.findViewById(R.id.history_lv);
        await(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 1);
        assertTrue(texts(deals).toString(), texts(deals).containsAll(Arrays.asList("白银", "5280.00", "7.92")));

        // an end a year before the start: the screen says so
        history.findViewById(R.id.history_end).performClick();
        NumberPicker year = (NumberPicker) history.findViewById(R.id.pickerview_year);
        year.setValue(year.getValue() - 1);
        history.findViewById(R.id.pickerview_submit).performClick();
        history.findViewById(R.id.history_query).performClick();
        assertEquals("起始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());

        // points out: 100 of the 200.08 free of the margin
        activity.findViewById(R.id.business_entry_trade_heard_out).performClick();
        Dialog out = ShadowDialog.getLatestDialog();
        await(() -> ((TextView) out.findViewById(R.id.business_out_totalJfAmount)).getText().toString().equals("200.08"));
        ((EditText) out.findViewById(R.id.business_out_editIn)).setText("100");
        out.findViewById(R.id.business_out_sure).performClick();
        await(() -> "兑出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4100, backend.state.user("10001").getIntValue("jfAmount"));
    }

    @Test
    public void theAccountPageOpensTheForeignAccountAndAContractShowsItsCharts() throws Exception {
        logInAtHome();
        PrimaryActivity field = openField("2");
        pointsIn(field, "1000");
        // the account page, as the home's account entry starts it
        Activity info = Robolectric.buildActivity(BusinessUserInfo.class).setup().get();
        // the account and the user's points come in two answers
        await(() -> ((TextView) info.findViewById(R.id.tv_domestic_allcount)).getText().toString().equals("1000.00")
                && !((TextView) info.findViewById(R.id.tv_avilable_score)).getText().toString().isEmpty());
        assertEquals("4000", ((TextView) info.findViewById(R.id.tv_avilable_score)).getText().toString());
        info.findViewById(R.id.tv_intenational_open).performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        open.findViewById(R.id.business_open_opensure).performClick();
        assertEquals(1, backend.state.list("exchAccounts").size());
        ((CheckBox) open.findViewById(R.id.business_open_check)).setChecked(true);
        open.findViewById(R.id.business_open_opensure).performClick();
        await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ((TextView) info.findViewById(R.id.tv_international_allcount)).getText().toString().equals("0.00"));
        assertEquals("3", backend.state.list("exchAccounts").getJSONObject(1).getString("gameId"));

        // a contract's detail as the quotes list starts it: its 5-minute K lines from the quote series
        Intent intent = new Intent(field, DetailActivity.class).putExtra("ID", "1").putExtra("name", "白银").putExtra("code", "1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        await(() -> detail.findViewById(R.id.chart_k) != null
                && ((Chart<?>) detail.findViewById(R.id.chart_k)).getData() != null);
        // 8 prices a minute make 2 bars of 5 minutes
        assertEquals(2, ((Chart<?>) detail.findViewById(R.id.chart_k)).getData().getXValCount());
    }

    @Test
    public void pointsTypedBeforeTheBalanceArrivesDoNotCrashTheDialog() throws Exception {
        logInAtHome();
        PrimaryActivity activity = openField("2");
        activity.findViewById(R.id.business_primary_coin_in).performClick();
        Dialog in = ShadowDialog.getLatestDialog();
        ((EditText) in.findViewById(R.id.business_in_editIn)).setText("100");
        await(() -> ((TextView) in.findViewById(R.id.business_in_totalJfAmount)).getText().toString().equals("5000"));
    }
}
