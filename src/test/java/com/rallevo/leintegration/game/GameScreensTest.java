/*
 * Opens each game screen the way its caller does and checks that each shows, or sends on, the data
 * held in the backend's state. The home helper logs in, waits for the stored points, and empties
 * the queue of screens started at launch, so later checks see only the intents the test itself
 * causes. Taps go through click, which idles the looper after each one; next takes the class name
 * of the latest started screen. Some tests add a finished five-player room first, and that room
 * feeds the lists' winner flipper and the critical-hit ranking.
 */
package com.rallevo.leintegration.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.ExerciseGameKActivity;
import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKResultActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKRuleActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoniEntryActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListNewActivity;
import com.rallevo.leintegration.Bussiness.activity.GameSlectActivity;
import com.rallevo.leintegration.Bussiness.activity.MultiKActivity;
import com.rallevo.leintegration.Bussiness.activity.MultiKNewActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.activity.RoomJoinActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.createRoom.RoomCreateHomeActivity;
import com.rallevo.leintegration.createRoom.RoomJoinNewActivity;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screens as their callers open them, each showing what the backend stand-in holds. */
public class GameScreensTest extends AppTest {
    /**
     * One application object serves the SpUtils reads and the SharedPreferences edits below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        // The cast and the getText call are not guarded, so asking for an id that is not in the
        // layout throws instead of returning an empty string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, and the frame after it (ButterKnife's listeners take one tap a frame). */
    private static void click(View view) {
        view.performClick();
        // Draining the main looper runs the posted click work and opens the next frame, so a
        // following tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        // Taking the intent removes it from the queue. If nothing was started, the chain throws a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in from the launcher until the home has stored the user's points. */
    private Main3Activity home(String mobile, String password, int points) throws Exception {
        Main3Activity main = (Main3Activity) launch();
        logIn(mobile, password);
        // The stored points match only once the login reply has been handled, so this also waits
        // for the login to finish.
        waitFor(() -> SpUtils.getInt(app, "sp_login_user", "login_jf") == points);
        settle(200);
        // The empty body is intended: each call removes one intent queued during start, until none
        // are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens
        }
        return main;
    }

    @Test
    public void theLearningDialogsGameChoiceOpensTheGamesAndTheirPages() throws Exception {
        Main3Activity main = home("13800000001", "pass1234", 5000);
        ((RadioButton) main.findViewById(R.id.rb_learning)).performClick();
        // The learning tab opens a dialog, and its game entry is what starts the game choice
        // screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.home_game));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameSlectActivity.class.getName(), intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(GameSlectActivity.class, intent).setup().get();

        // The two arrays are read in pairs by index: each button must start the screen at the same
        // position in the other array.
        int[] buttons = {R.id.game_k_btn_r, R.id.game_duobao_btn_r, R.id.game_moni_btn_r};
        Class<?>[] screens = {GameKTypeNewActivity.class, GameDuoBaoActivity.class, GameMoNiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(select.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), next(select));
        }
        // The treasure button is tapped again because next() already took its first intent off the
        // queue.
        click(select.findViewById(R.id.game_duobao_btn_r));
        Activity treasure = Robolectric.buildActivity(GameDuoBaoActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) treasure.findViewById(R.id.webview_duobao)).getLastLoadedUrl().endsWith("/oneindex.html"));
        click(select.findViewById(R.id.game_intenational_btn_r));
        Intent primary = shadowOf(select).getNextStartedActivity();
        assertEquals(PrimaryActivity.class.getName(), primary.getComponent().getClassName());
        // The international button writes gameId "3" into preferences before starting
        // PrimaryActivity, which is why the value can be read straight after the tap.
        assertEquals("3", SpUtils.getString(app, "gameId", "gameId"));
        Robolectric.buildActivity(PrimaryActivity.class, primary).setup();
        settle(1500);

        // the K-line games: a page for each game, each with its tiers, and the rules of the game
        click(select.findViewById(R.id.game_k_btn_r));
        FragmentActivity games = Robolectric.buildActivity(GameKTypeNewActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // The first entry shows a notice dialog, and it must be closed before the game pages load.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.game_k_sure));
        // The pages are added once their data arrives, so this waits for exactly three fragments.
        waitFor(() -> games.getSupportFragmentManager().getFragments().size() == 3);
        click(games.findViewById(R.id.game_bt13));
        settle(100);
        assertEquals(View.VISIBLE, games.findViewById(R.id.game_k_title3).getVisibility());
        for (android.support.v4.app.Fragment page : games.getSupportFragmentManager().getFragments()) {
            GridView tiers = (GridView) page.getView().findViewById(R.id.grid_gamek_type);
            // Each page offers four tiers; the check at index 3 expects the fourth tier to be the
            // 5000-point one.
            assertEquals(4, tiers.getCount());
            assertTrue(texts(tiers.getAdapter().getView(3, null, tiers)).contains("积分5000"));
        }
        // Index 2 is the third game's page, and both its rule link and its fast start are used
        // below.
        View page = games.getSupportFragmentManager().getFragments().get(2).getView();
        click(page.findViewById(R.id.tv_rule_game_k));
        Intent rules = shadowOf(games).getNextStartedActivity();
        assertEquals(GameKRuleActivity.class.getName(), rules.getComponent().getClassName());
        Activity rule = Robolectric.buildActivity(GameKRuleActivity.class, rules).setup().get();
        assertEquals("http://m.game-rules.example/view/k/k-rules.html",
                shadowOf((WebView) rule.findViewById(R.id.rule_webview)).getLastLoadedUrl());
        // the older tier screen's rule link opens the same rules
        Activity tiers = Robolectric.buildActivity(GameKTypeActivity.class).setup().get();
        // The older tier screen does not load the rules itself; it passes the same address on as
        // the "ruleUrl" extra.
        click(tiers.findViewById(R.id.tv_game_k_rule));
        assertEquals("http://m.game-rules.example/view/k/k-rules.html",
                shadowOf(tiers).getNextStartedActivity().getStringExtra("ruleUrl"));
        // the third game's fast start plays its second tier
        click(page.findViewById(R.id.tv_game_k_fast_start));
        Intent start = shadowOf(games).getNextStartedActivity();
        assertEquals("k3", start.getStringExtra("gameId"));
        // The fast start sends the third game's id with the second tier's 1000 points, per the
        // checks above and below.
        assertEquals(1000, start.getIntExtra("game_k_type_score", 0));
    }

    @Test
    public void aContestRoundCountsTowardsTheContestsRanking() throws Exception {
        // The second user starts with 300 points, and the contest results already hold three games
        // and 120 profit for them.
        home("13800000002", "pass5678", 300);
        Intent intent = new Intent(app, ExerciseGameKActivity.class).putExtra("gameId", "2");
        Activity game = Robolectric.buildActivity(ExerciseGameKActivity.class, intent).setup().get();
        // The play count shown before the round is 3; after the round, reopening the screen shows
        // 4.
        waitFor(() -> "3次".equals(text(game, R.id.tv_gameCount_exercise_game)));
        waitFor(() -> game.findViewById(R.id.loading_exercise_game).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first stored round is kept so that its open, trades and result can be polled as the
        // requests land.
        JSONObject round = backend.state.list("klineRounds").getJSONObject(0);

        click(game.findViewById(R.id.btn_exercise_game_buy_up));
        // The buy is sent asynchronously, so the hold is tapped only after the round has recorded
        // its open position.
        waitFor(() -> round.getJSONObject("open") != null);
        settle(100);
        click(game.findViewById(R.id.btn_exercise_game_hold));
        click(game.findViewById(R.id.btn_exercise_game_sell));
        // A buy followed by a sell leaves exactly one recorded trade.
        waitFor(() -> round.getJSONArray("trades").size() == 1);
        settle(100);
        // This runs 17 taps of the look button, steps 4 through 20, to play the round out. The
        // result screen is then the next started activity.
        for (int step = 4; step <= 20; step++) {
            click(game.findViewById(R.id.btn_exercise_game_look_2));
        }
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(GameKResultActivity.class.getName(), end.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(GameKResultActivity.class, end).setup().get();
        waitFor(() -> text(result, R.id.tv_game_k_result_score).contains("积分"));
        assertEquals("白银(AG)", text(result, R.id.tv_game_k_stock));

        JSONObject line = backend.state.find("awordContests", "contestId", "ac1").getJSONArray("results").getJSONObject(0);
        assertEquals(4, line.getIntValue("gameCount"));
        // The contest profit is the earlier 120 plus this round's total. For example, a total_PL
        // of 35 would make it 155.
        assertEquals(120 + round.getJSONObject("result").getIntValue("total_PL"), line.getIntValue("profit"));
        Activity again = Robolectric.buildActivity(ExerciseGameKActivity.class, intent).setup().get();
        waitFor(() -> "4次".equals(text(again, R.id.tv_gameCount_exercise_game)));
    }

    @Test
    public void aContestOrderThatFailsLeavesTheRoundPlayable() throws Exception {
        home("13800000002", "pass5678", 300);
        Intent intent = new Intent(app, ExerciseGameKActivity.class).putExtra("gameId", "2");
        Activity game = Robolectric.buildActivity(ExerciseGameKActivity.class, intent).setup().get();
        waitFor(() -> game.findViewById(R.id.loading_exercise_game).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the token has expired: the order is refused and the app fetches a new token
        app.getSharedPreferences("token", 0).edit().putString("accessToken", "expired").commit();
        click(game.findViewById(R.id.btn_exercise_game_buy_up));
        // Waits until the refused order has made the app store a fresh token in place of the
        // expired one.
        waitFor(() -> !"expired".equals(app.getSharedPreferences("token", 0).getString("accessToken", "")));
        settle(200);
        click(game.findViewById(R.id.btn_exercise_game_hold));
        // Even with the order refused, buy and hold still moved the round on, to 2 of 20.
        assertEquals("2/20", text(game, R.id.tv_k_seq_exercise_game));
    }

    /** A finished five-player room, as a round leaves it. */
    private void finishedRoom() {
        // The room has status 2 and two ranked players, with critScores of 1750 and -500. Both
        // list tests build their announcements and critical-hit ranking from it.
        backend.state.list("fiveRooms").add(JSON.parseObject("{\"roomId\":\"r0\",\"gameId\":\"f1\",\"status\":2,\"players\":[],"
                + "\"ranking\":[{\"userId\":\"10002\",\"mobile\":\"13800000002\",\"bet_seq\":1,\"critScore\":1750},"
                + "{\"userId\":\"13900000011\",\"mobile\":\"13900000011\",\"bet_seq\":1,\"critScore\":-500}]}"));
    }

    @Test
    public void theFivePlayerListsShowTheGamesTheRankingAndTheTreasure() throws Exception {
        finishedRoom();
        home("13800000001", "pass1234", 5000);
        Activity list = Robolectric.buildActivity(GameMultiKListNewActivity.class,
                new Intent(app, GameMultiKListNewActivity.class)).setup().get();
        RecyclerView games = (RecyclerView) list.findViewById(R.id.list_game_multi_k);
        // The games come from the backend, so the test waits until the list holds all four.
        waitFor(() -> games.getAdapter().getItemCount() == 4);
        waitFor(() -> text(list, R.id.tv_title_five_game_db).equals("智能手表"));
        assertEquals("5000", text(list, R.id.tv_game_k_multi_score));
        ViewFlipper flipper = (ViewFlipper) list.findViewById(R.id.vflp_game_k_multi);
        assertEquals(2, flipper.getChildCount());
        // The announcement masks the winner's mobile to its first three and last four digits.
        assertEquals("恭喜用户138****0002在暴击赛中获取1750积分", texts(flipper.getChildAt(0)).get(0));

        click(list.findViewById(R.id.tv_game_k_multi_rank));
        Dialog rank = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) rank.findViewById(R.id.crit_rank_recycle);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The row is created and bound through the adapter directly, so its text can be read
        // whether or not the dialog's list has laid out its children.
        RecyclerView.ViewHolder first = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(first, 0);
        assertTrue(texts(first.itemView).contains("1750"));

        // Position 1 is the second game, and the 300-point user's list refuses that same position
        // below. For this user the join dialog opens and starts play with gameId f1 and a bet of
        // 500.
        click(games.findViewHolderForAdapterPosition(1).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_five_game_in));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MultiKNewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("f1", play.getStringExtra("gameId"));
        // The bet is compared as a boxed Integer, which matches how the game screen receives it.
        assertEquals(500, play.getSerializableExtra("bet"));

        click(list.findViewById(R.id.tv_five_game_db));
        // The treasure entry passes its product id on as a string.
        assertEquals("105", shadowOf(list).getNextStartedActivity().getStringExtra("spellbuyProductId"));
    }

    @Test
    public void theOlderFivePlayerListRefusesATierAboveThePoints() throws Exception {
        finishedRoom();
        // The same finished room is used, this time with the 300-point user, so the second tier
        // lies above their points.
        home("13800000002", "pass5678", 300);
        Activity list = Robolectric.buildActivity(GameMultiKListActivity.class,
                new Intent(app, GameMultiKListActivity.class)).setup().get();
        RecyclerView games = (RecyclerView) list.findViewById(R.id.list_game_multi_k);
        waitFor(() -> games.getAdapter().getItemCount() == 4);
        waitFor(() -> "300".equals(text(list, R.id.tv_game_k_multi_score)));
        assertEquals(2, ((ViewFlipper) list.findViewById(R.id.vflp_game_k_multi)).getChildCount());
        click(list.findViewById(R.id.tv_game_k_multi_rank));
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.crit_rank_recycle);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(first, 0);
        assertTrue(texts(first.itemView).contains("1750"));

        click(games.findViewHolderForAdapterPosition(1).itemView);
        // Tapping a tier above the points opens a refusal dialog instead of the join dialog, shown
        // by its confirm button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_game_dialog_sure));
        click(games.findViewHolderForAdapterPosition(0).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_game_multi_in));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(MultiKActivity.class.getName(), play.getComponent().getClassName());
        // The default of -1 makes a missing bet_seq fail, rather than pass as 0.
        assertEquals(0, play.getIntExtra("bet_seq", -1));
    }

    @Test
    public void theRoomScreensAndTheSimulationEntryShowTheirData() {
        // Only a token is fetched here, with no login, since these screens are checked without a
        // user.
        fetchToken();
        Activity join = Robolectric.buildActivity(RoomJoinActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_room_join_num_1, R.id.tv_room_join_num_0, R.id.tv_room_join_num_7}) {
            click(join.findViewById(id));
        }
        click(join.findViewById(R.id.tv_room_join_num_delete));
        // Three digits were tapped and the delete removed the last, leaving "10".
        assertEquals("10", text(join, R.id.tv_room_join_text_show));
        click(join.findViewById(R.id.tv_room_join_num_clear));
        click(join.findViewById(R.id.tv_room_join_num_delete));
        // After the clear, a delete on the empty field gives a toast instead of changing the text.
        assertEquals("亲，都删空了哦!", ShadowToast.getTextOfLatestToast());

        // Each room home is built and then searched for its title text anywhere in the window.
        assertTrue(texts(Robolectric.buildActivity(RoomCreateHomeActivity.class).setup().get()
                .getWindow().getDecorView()).contains("创建房间"));
        assertTrue(texts(Robolectric.buildActivity(RoomJoinNewActivity.class).setup().get()
                .getWindow().getDecorView()).contains("加入房间"));

        Robolectric.buildActivity(GameMoniEntryActivity.class).setup();
        // The entry screen stores the contract list in preferences, and the check waits until it
        // includes the AU contract.
        waitFor(() -> SpUtils.getString(app, "contract_game", "contract_game").contains("AU"));
    }
}
