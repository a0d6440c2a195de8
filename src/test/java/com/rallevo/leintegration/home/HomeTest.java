package com.rallevo.leintegration.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.activity.ExerciseActivity;
import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BannerDetailActivity;
import com.rallevo.leintegration.activity.InvestmentSchoolActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.fragment.home.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's banners and entries go where the app sends them, and pulling to refresh reloads it. */
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest extends AppTest {

    private static String started(Main3Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannersAndEntriesOpenTheirScreensAndRefreshReloads() throws Exception {
        HomeFragment.loginStatus = false; // as a fresh start has it (a static: an earlier test may have logged in)
        Main3Activity main = (Main3Activity) launch();
        HomeFragment home = main.homeFragment;
        ConvenientBanner<?> banner = ReflectionHelpers.getField(home, "banner");
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        RecyclerView products = (RecyclerView) main.findViewById(R.id.home_recycle);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() == 2
                && products.getChildCount() == 2);
        shadowOf(main).clearNextStartedActivities();

        // the banners: a jump:// link opens its module, an http link the web page with its link and name
        pages.getChildAt(0).performClick();
        assertEquals(InvestmentSchoolActivity.class.getName(), started(main));
        pages.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.app.example/view/game.html", web.getStringExtra("link"));
        assertEquals("K线大赛", web.getStringExtra("mark"));

        // the entries: shortcuts (the invite one asks a user not logged in to log in first), a game, a product
        main.findViewById(R.id.bt_home_live).performClick();
        assertEquals(LiveListActivity.class.getName(), started(main));
        main.findViewById(R.id.bt_home_invite_fd).performClick();
        assertEquals(NewLoginActivity.class.getName(), started(main));
        ((RecyclerView) main.findViewById(R.id.rv_home_game_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ExerciseActivity.class.getName(), started(main));
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDuoBaoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("106", product.getStringExtra("spellbuyProductId"));

        // the backend gets a new video course and a new banner, once the start's own answers are in; pulling to
        // refresh shows both
        waitFor(() -> backend.quietFor(200));
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) main.findViewById(R.id.lv_main);
        JSONObject group = (JSONObject) backend.state.list("knowledgeGroups").getJSONObject(0).clone();
        group.put("id", "kg9");
        group.put("title", "期货开户须知");
        JSONObject ad = (JSONObject) backend.state.list("advertisments").getJSONObject(1).clone();
        ad.put("linkAddr", "jump://module=live");
        synchronized (backend.state) {
            backend.state.list("knowledgeGroups").add(group);
            backend.state.list("advertisments").add(ad);
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout);
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> courseTitles(grid).contains("期货开户须知") && pages.getAdapter().getCount() == 3);
        assertEquals("[K线入门, 趋势交易, 期货开户须知]", courseTitles(grid).toString());
        assertFalse(refresh.isRefreshing());
    }
}
