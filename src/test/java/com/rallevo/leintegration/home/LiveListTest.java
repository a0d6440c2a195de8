/*
 * Opens the live list without logging in and waits for the backend's three lives. It checks that
 * the one on air comes first, with its formatted start time and its tag visible, while the one
 * that is over has no tag.
 */
package com.rallevo.leintegration.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The live list shows the backend's lives, the one on air first and tagged. */
public class LiveListTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLivesOnAirFirst() {
        // No launch runs in this test, so the access token is fetched directly before the list
        // screen makes its requests.
        fetchToken();
        Activity live = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) live.findViewById(R.id.rv_live_list);
        // Waiting for the third view holder as well as the count matters, because
        // findViewHolderForAdapterPosition returns null for rows not laid out yet.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);

        View onAir = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日早盘直播", text(onAir, R.id.tv_title_live_list));
        // The expected time is formatted with the app's own TimeUtils and the same format, so the
        // check holds in any time zone.
        assertEquals("开始时间：" + TimeUtils.convertDate(1765929600000L, TimeUtils.DATE_FORMAT), text(onAir, R.id.tv_time_live_list));
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.icon_live_list_tag).getVisibility());
        View over = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("白银行情复盘", text(over, R.id.tv_title_live_list));
        assertEquals(View.GONE, over.findViewById(R.id.icon_live_list_tag).getVisibility());
        assertEquals("新手答疑", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_title_live_list));
    }
}
