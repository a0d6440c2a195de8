/*
 * Plays K-line practice rounds through the real screens against the backend's in-memory state. A
 * user logs in from the launcher and the games page opens. Its first fragment supplies a grid of
 * point tiers, and clicking a tier either starts GameForKActivity or refuses with a dialog when
 * the player's points fall short. The full round buys at step 1, sells at step 5 and runs to step
 * 20. It records the profit the game showed just before selling, then checks that the result
 * screen and the backend's stored total for user 10001 agree with it.
 */
package com.rallevo.leintegration.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.GameForKActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKResultActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K-line practice: the games' page, a round of GameForKActivity with one trade, and the result screen
 * showing the profit that the backend worked out from the round's orders.
 */
public class KLineGameTest extends AppTest {

    /** Logs in from the launcher, as a user does, until the home has stored the user's points. */
    private Activity logInFromHome(String mobile, String password, int points) throws Exception {
        Activity main = launch();
        logIn(mobile, password);
        // Waits until the home has written the expected points to preferences, so the later point
        // checks don't race the home's own login requests.
        waitFor(() -> SpUtils.getInt(RuntimeEnvironment.getApplication(), "sp_login_user", "login_jf") == points);
        return main;
    }

    /** The tier grid of the games' first page, once the games have arrived. */
    private static GridView firstGameTiers(FragmentActivity games) {
        // The fragment list is empty, and its first fragment has no view, until the games page has
        // set up and its first page has been added.
        waitFor(() -> !games.getSupportFragmentManager().getFragments().isEmpty()
                && games.getSupportFragmentManager().getFragments().get(0).getView() != null);
        GridView grid = (GridView) games.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.grid_gamek_type);
        // The grid gets its adapter only once the games arrive, so counting or clicking tiers
        // before that would find nothing.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static void click(Activity activity, int id) {
        // Without this wait the loops below would click faster than the guard allows, and the
        // dropped clicks would leave the round short of its twenty steps.
        settle(520); // the game's buttons ignore a click within 500 ms of the last one
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoundEndsWithTheProfitOfItsOrders() throws Exception {
        Activity main = logInFromHome("13800000001", "pass1234", 5000);
        FragmentActivity games = Robolectric.buildActivity(GameKTypeNewActivity.class,
                new Intent(main, GameKTypeNewActivity.class)).setup().get();
        GridView tiers = firstGameTiers(games);
        assertEquals(4, tiers.getCount());
        // The second tier (position 1) is the 1000-point one the fee check below expects.
        tiers.performItemClick(tiers.getAdapter().getView(1, null, tiers), 1, 1);
        Intent start = shadowOf(games).getNextStartedActivity();
        assertEquals(GameForKActivity.class.getName(), start.getComponent().getClassName());

        Activity game = Robolectric.buildActivity(GameForKActivity.class, start).setup().get();
        // The loading overlay is hidden once the round's data has been shown, and the fee and the
        // buttons are read only after that.
        waitFor(() -> game.findViewById(R.id.game_k_shine_loading).getVisibility() == View.GONE);
        // the 1000-point tier costs a tenth as its fee
        assertEquals("100积分", text(game, R.id.tv_game_k_fee));
        // 5000 points at login minus the 100-point fee is 4900, so the fee is taken when the round
        // starts, not when it ends.
        assertEquals(4900, backend.state.user("10001").getIntValue("totalJfAmount"));

        // The buy button toggles its label, and after a buy it reads as sell, which the wait
        // confirms before the chart moves on.
        click(game, R.id.tv_game_k_buy);
        waitFor(() -> "卖 出".equals(text(game, R.id.tv_game_k_buy)));
        // The buy was step 1 and the look button advances one step at a time, so steps 2 to 4 hold
        // the position and the sell falls on step 5.
        for (int step = 2; step <= 4; step++) {
            click(game, R.id.tv_game_k_look);
        }
        // The profit is read while the position is still open, just before selling; the result
        // screen must report this same figure.
        String shown = text(game, R.id.tv_game_k_profit);
        click(game, R.id.tv_game_k_buy);
        waitFor(() -> "买 入".equals(text(game, R.id.tv_game_k_buy)));
        // Steps 6 to 20 finish the round, and after the last one the game starts the result
        // screen.
        for (int step = 6; step <= 20; step++) {
            click(game, R.id.tv_game_k_look);
        }

        Intent end = shadowOf(game).getNextStartedActivity();
        assertNotNull(end);
        Activity result = Robolectric.buildActivity(GameKResultActivity.class, end).setup().get();
        waitFor(() -> text(result, R.id.tv_game_k_result_score).contains("积分"));
        // The shown text carries the points suffix, so stripping it leaves a signed integer, for
        // example "-35积分" gives -35.
        int profit = Integer.parseInt(shown.replace("积分", ""));
        // Only a non-negative profit gets an explicit plus sign: 12 shows as "获得:  +12积分", 0 as
        // "获得:  +0积分", -35 as "获得:  -35积分".
        assertEquals("获得:  " + (profit >= 0 ? "+" : "") + profit + "积分", text(result, R.id.tv_game_k_result_score));
        assertEquals("沪铜(CU)", text(result, R.id.tv_game_k_stock));
        // The backend credits the profit on top of the balance left after the fee.
        assertEquals(4900 + profit, backend.state.user("10001").getIntValue("totalJfAmount"));
    }

    @Test
    public void aTierAboveThePlayersPointsSaysSoAndStartsNoRound() throws Exception {
        Activity main = logInFromHome("13800000002", "pass5678", 300);
        FragmentActivity games = Robolectric.buildActivity(GameKTypeNewActivity.class,
                new Intent(main, GameKTypeNewActivity.class)).setup().get();
        GridView tiers = firstGameTiers(games);
        // The first tier costs more than this user's 300 points, so clicking it must only show the
        // dialog.
        tiers.performItemClick(tiers.getAdapter().getView(0, null, tiers), 0, 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分不足"));
        assertNull(shadowOf(games).getNextStartedActivity());
        // No round record reached the backend, so the refusal happens in the app before any round
        // request is sent.
        assertEquals(0, backend.state.list("klineRounds").size());
    }
}
