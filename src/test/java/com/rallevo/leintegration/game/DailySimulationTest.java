package com.rallevo.leintegration.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.CombinedChart;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoniEntryActivity;
import com.rallevo.leintegration.MAP.mychart.MyLineChart;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily simulation: a position opened at the contract's price, its profit as the price moves, and its close. */
@Config(qualifiers = "w360dp-h1000dp")
public class DailySimulationTest extends AppTest {

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A tap, and the frame after it (ButterKnife's buttons take one tap a frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's timers (the chart's 4 s poll) come due. */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the minute chart from the other charts' popup. */
    private static MyLineChart minuteChart(Activity game) {
        click(game, R.id.tv_game_moni_other);
        PopupWindow popup = ReflectionHelpers.getField(((FragmentActivity) game).getSupportFragmentManager().getFragments().get(0), "mPopup");
        popup.getContentView().findViewById(R.id.tv_1).performClick();
        return (MyLineChart) game.findViewById(R.id.chart_game_minute);
    }

    private JSONObject gold() {
        return backend.state.find("contracts", "code", "AU");
    }

    @Test
    public void anOrderChangesTheHoldingAndItsProfit() {
        logIn("13800000001", "pass1234");
        Activity game = Robolectric.buildActivity(GameMoNiActivity.class).setup().get();
        // the first entry's notice, closed for good
        ShadowDialog.getLatestDialog().findViewById(R.id.game_k_sure).performClick();
        assertFalse(SpUtils.getBoolean(game, "gamek_first", "game_moni__first"));
        // the game's contract page shows its current price from its minute chart
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("282.60"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game_moni_buy).getVisibility());

        // the third bet (100 points, 5 times) bought up
        click(game, R.id.tv_game_moni_type_2);
        assertEquals("5", text(game, R.id.tv_game_moni_multi));
        click(game, R.id.tv_game_moni_buy_up);
        waitFor(() -> game.findViewById(R.id.ll_game_moni_sold).getVisibility() == View.VISIBLE);
        assertEquals("282.60", text(game, R.id.tv_game_moni_lastclose));
        assertEquals(4900, backend.state.user("10001").getIntValue("jfAmount"));

        // the price moves to 284: the chart's next poll shows the position's profit, 1.4 / 282.6 * 100 * 5 * 10
        gold().getJSONArray("prices").add(284.0);
        pass(4100);
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("284.00"));
        assertEquals("25", text(game, R.id.tv_game_moni_open));
        assertEquals("0.50%", text(game, R.id.tv_game_moni_high));

        // the chart's newest point moves the shine mark there
        View root = game.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_game_duobao_shine).getVisibility());

        // closing settles at the quote: the bet comes back with the profit
        click(game, R.id.tv_game_moni_hold);
        waitFor(() -> game.findViewById(R.id.ll_game_moni_buy).getVisibility() == View.VISIBLE);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("您本次的收益为25", ((TextView) result.findViewById(R.id.tv_game_moni_over_profit)).getText().toString());
        assertEquals(5025, backend.state.user("10001").getIntValue("jfAmount"));

        // the other charts: the minute chart with the trading hours of the contract's category
        MyLineChart minutes = minuteChart(game);
        assertEquals("分时图", text(game, R.id.tv_game_moni_other));
        waitFor(() -> minutes.getData() != null && minutes.getData().getYValCount() == 8);

        // the K line tabs of the contract (its id is a number), over 31 minutes: bars of 5, 15 and 30 minutes
        while (gold().getJSONArray("prices").size() < 31) {
            gold().getJSONArray("prices").add(284.0);
        }
        Object moni = ((FragmentActivity) game).getSupportFragmentManager().getFragments().get(0);
        String[] pages = {"k5_fragment", "k15_fragment", "k30_fragment"};
        int[] tabs = {R.id.tv_game_moni_5k, R.id.tv_game_moni_15k, R.id.tv_game_moni_30k};
        int[] bars = {7, 3, 2};
        for (int i = 0; i < pages.length; i++) {
            click(game, tabs[i]);
            CombinedChart chart = (CombinedChart) ((Fragment) ReflectionHelpers.getField(moni, pages[i])).getView().findViewById(R.id.chart_k);
            int count = bars[i];
            waitFor(() -> chart.getData() != null && chart.getData().getCandleData().getYValCount() == count);
        }
    }

    @Test
    public void aDownPositionLosesAsThePriceRisesAndIsClosedByForcePastItsBet() {
        logIn("13800000001", "pass1234");
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "gamek_first", "game_moni__first", false);
        Activity game = Robolectric.buildActivity(GameMoNiActivity.class).setup().get();
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("282.60"));
        // the first bet (10 points, once) bought down, then the price rises 13%
        click(game, R.id.tv_game_moni_buy_down);
        waitFor(() -> game.findViewById(R.id.ll_game_moni_sold).getVisibility() == View.VISIBLE);
        gold().getJSONArray("prices").add(320);
        pass(4100);
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("320.00"));
        // shown: -37.4 / 282.6 * 10 * 1 * 10; the loss is past the bet, so the position is closed at the bet
        assertEquals("-13", text(game, R.id.tv_game_moni_open));
        assertEquals("-13.23%", text(game, R.id.tv_game_moni_high));
        waitFor(() -> backend.state.list("tradingGameOrders").getJSONObject(0).getString("openClose").equals("2"));
        assertEquals("您的亏损超过9.0积分，已被强行平仓!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_game_moni_over_profit)).getText().toString());
        assertEquals(-10, backend.state.list("tradingGameOrders").getJSONObject(0).getIntValue("profitLoss"));
        assertEquals(4990, backend.state.user("10001").getIntValue("jfAmount"));
    }

    @Test
    public void aBetAbovePointsIsRefused() {
        logIn("13800000002", "pass5678");
        // the entry screen keeps the contracts, which the game screen then reads
        Robolectric.buildActivity(GameMoniEntryActivity.class).setup();
        waitFor(() -> SpUtils.getString(RuntimeEnvironment.getApplication(), "contract_game", "contract_game").contains("AU"));
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "gamek_first", "game_moni__first", false);
        Activity game = Robolectric.buildActivity(GameMoNiActivity.class).setup().get();
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("282.60"));

        // the fourth bet is 500 points, the user has 300
        click(game, R.id.tv_game_moni_type_3);
        click(game, R.id.tv_game_moni_buy_up);
        waitFor(() -> "扣积分失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.game_k_get_score) != null);
        assertEquals(View.GONE, game.findViewById(R.id.ll_game_moni_sold).getVisibility());
        assertEquals(300, backend.state.user("10002").getIntValue("jfAmount"));
    }

    @Test
    public void theMinuteChartKeepsEveryMinutePastTheSessionBreak() {
        logIn("13800000001", "pass1234");
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "gamek_first", "game_moni__first", false);
        // a night session contract with 152 minutes on its chart (of 153 prices, as the chart leaves out
        // the first): the last comes after the break label at slot 151
        gold().put("category", "SC");
        while (gold().getJSONArray("prices").size() < 153) {
            gold().getJSONArray("prices").add(282.6);
        }
        Activity game = Robolectric.buildActivity(GameMoNiActivity.class).setup().get();
        waitFor(() -> text(game, R.id.tv_game_moni_current_price).equals("282.60"));
        MyLineChart minutes = minuteChart(game);
        waitFor(() -> minutes.getData() != null && minutes.getData().getYValCount() == 152);
    }

    @Test
    public void aChartReplyAfterTheScreenIsClosedIsDropped() {
        logIn("13800000001", "pass1234");
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "gamek_first", "game_moni__first", false);
        ActivityController<GameMoNiActivity> controller = Robolectric.buildActivity(GameMoNiActivity.class).setup();
        waitFor(() -> text(controller.get(), R.id.tv_game_moni_current_price).equals("282.60"));
        // the K line tab asks for its bars, and the screen is closed before they come
        controller.get().findViewById(R.id.tv_game_moni_15k).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> backend.quietFor(400));
    }
}
