/*
 * Drives the five-player K-line screens end to end against the backend's in-memory state. The
 * first test opens the game with a 200-point bet and runs its timers until the room fills and the
 * round starts. It buys, closes, and lets the round finish, then checks that the ranking is sorted
 * by profit rate. It also checks that the dialog shows the player's place and that the points
 * settle to the bet plus the player's share. The second test checks that room creation refuses a
 * missing name, then starts the waiting screen for the stored room; cancel closes the creation
 * screen.
 */
package com.rallevo.leintegration.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Bussiness.activity.CreateRoomWaitActivity;
import com.rallevo.leintegration.Bussiness.activity.MultiKNewActivity;
import com.rallevo.leintegration.Bussiness.activity.RoomCreateActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five-player game: the room fills, the round's candles arrive, the player buys, and when the time is up
 * the ranking by each player's profit rate shows the player's place and shares out the bets.
 */
public class FivePlayerGameTest extends AppTest {

    /** Lets the screen's timers run for the seconds, with the backend's answers arriving in between. */
    private static void play(int seconds) {
        // Each second is two 500 ms steps, so play(12) runs 24 rounds of idling and then settling.
        // A count of zero or less runs nothing.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle(60);
        }
    }

    @Test
    public void aRoundRanksThePlayersByTheirProfit() throws Exception {
        Activity main = launch();
        logIn("13800000001", "pass1234");
        // Waiting for the stored 5000 points makes sure the login has finished before the game
        // screen reads the user.
        waitFor(() -> SpUtils.getInt(RuntimeEnvironment.getApplication(), "sp_login_user", "login_jf") == 5000);
        // The cast picks the Serializable overload of putExtra, so "bet" travels as a boxed
        // Integer rather than an int extra. The other list test reads its bet with
        // getSerializableExtra too.
        Intent intent = new Intent(main, MultiKNewActivity.class).putExtra("mobile", "13800000001")
                .putExtra("gameId", "f1").putExtra("bet_seq", 0).putExtra("bet", (java.io.Serializable) 200);
        Activity game = Robolectric.buildActivity(MultiKNewActivity.class, intent).setup().get();

        // the room fills (one more player a poll) and the round starts: the bets are taken
        play(12);
        // The room object is kept and checked again later, so the asserts below see the state that
        // the rest of the round writes into it.
        JSONObject room = backend.state.list("fiveRooms").getJSONObject(0);
        assertEquals(1, room.getIntValue("status"));
        // 4800 is the 5000 points the user started with, minus the 200-point bet taken when the
        // round started.
        assertEquals(4800, backend.state.user("10001").getIntValue("totalJfAmount"));

        game.findViewById(R.id.iv_game_multi_gaming_buy_up_new).performClick();
        play(3);
        game.findViewById(R.id.iv_game_multi_gaming_hold_new).performClick();
        // 50 seconds after the close lets the round's timer run out; status 2 below marks the room
        // as finished.
        play(50);

        assertEquals(2, room.getIntValue("status"));
        List<JSONObject> ranking = room.getJSONArray("ranking").toJavaList(JSONObject.class);
        int place = 0;
        // Finds the player's zero-based index in the ranking. If the mobile were missing,
        // ranking.get would throw once the index passed the end.
        while (!"13800000001".equals(ranking.get(place).getString("mobile"))) {
            place++;
        }
        // Each pair of neighbours is compared, so the list must not rise anywhere; equal rates
        // side by side are allowed.
        for (int i = 1; i < ranking.size(); i++) {
            assertTrue(ranking.get(i - 1).getIntValue("scoreRate") >= ranking.get(i).getIntValue("scoreRate"));
        }
        TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_own_rank_position);
        // The dialog counts places from 1, so index 0 shows as 第1名.
        assertEquals("第" + (place + 1) + "名", shown.getText().toString());
        // The share in "scores" is added to the points left after the bet, so a negative share
        // ends the player below 4800.
        assertEquals(4800 + ranking.get(place).getIntValue("scores"), backend.state.user("10001").getIntValue("totalJfAmount"));
    }

    @Test
    public void aCreatedRoomOpensTheWaitingScreen() {
        logIn("13800000001", "pass1234");
        Activity create = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_room_create_min_people)).setText("2");
        ((EditText) create.findViewById(R.id.et_room_create_max_people)).setText("5");
        // Only the player counts are filled in at this point, so the room name is empty and the
        // screen must refuse with its toast instead of creating a room.
        create.findViewById(R.id.tv_room_create_create_sure).performClick();
        waitFor(() -> "不能为空，请填写完整".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) create.findViewById(R.id.et_room_create_room_num)).setText("一号房");
        create.findViewById(R.id.tv_room_create_create_sure).performClick();
        // Creation finishes asynchronously, so this polls until a start intent is queued.
        // getNextStartedActivity then takes it off that queue.
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent wait = shadowOf(create).getNextStartedActivity();
        assertEquals(CreateRoomWaitActivity.class.getName(), wait.getComponent().getClassName());
        JSONObject room = backend.state.list("customRooms").getJSONObject(0);
        assertEquals(room.getString("roomId"), wait.getStringExtra("roomId"));
        assertEquals("一号房", room.getString("roomName"));
        // The test sets no score, so 500 is the value the room was stored with when none is
        // entered.
        assertEquals(500, room.getIntValue("scoreValue"));
        Robolectric.buildActivity(CreateRoomWaitActivity.class, wait).setup();

        // cancel leaves the screen
        Activity other = Robolectric.buildActivity(RoomCreateActivity.class).setup().get();
        // One idle pass runs whatever setup posted, so the cancel tap is not swallowed by the
        // one-tap-a-frame guard.
        shadowOf(Looper.getMainLooper()).idle();
        other.findViewById(R.id.tv_room_create_create_cancle).performClick();
        assertTrue(other.isFinishing());
    }
}
