/*
 * Checks the news tab and NewsActivity against the backend's categories and news. page() finds one
 * category's ListView inside the tab's nested pager. titles() reads the news titles from a list's
 * adapter and returns an empty list for a missing page, so waitFor can keep polling until a page
 * has loaded. The tests cover marking opened news as read in the local database, a category order
 * that changes between starts, categories that arrive after the activity is destroyed, and
 * reloading after the end-of-list footer.
 */
package com.rallevo.leintegration.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.NewsActivity;
import com.rallevo.leintegration.activity.NewsDetailActivity;
import com.rallevo.leintegration.bean.IsReadBean;
import com.rallevo.leintegration.bean.NewsBean;
import com.rallevo.leintegration.dao.DBManager;
import com.rallevo.leintegration.fragment.home.NewsClassfyFragment;
import com.rallevo.leintegration.view.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news tab lists each category's news; an item opens its detail and is shown read from then on. */
public class NewsTest extends AppTest {

    /** The list of the news tab's page for the category at that position. */
    static ListView page(FragmentActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager_news);
        // Before the news tab is first shown there is no pager or adapter; returning null here
        // makes titles() report an empty list rather than fail.
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        // FragmentPagerAdapter tags each page's fragment as "android:switcher:<pager id>:<item
        // id>", so the item id lets the page's fragment be found by that tag.
        long id = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(position);
        // The pages live in NewsClassfyFragment's child fragment manager, and the first such
        // fragment found decides the result.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsClassfyFragment) {
                Fragment item = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_news + ":" + id);
                // A page that hasn't been created yet, or whose view isn't inflated, gives null,
                // which the callers treat as not loaded.
                return item == null || item.getView() == null ? null : (ListView) item.getView().findViewById(R.id.lv_swip);
            }
        }
        return null;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The null check sits in the loop condition, so a missing list yields an empty result, and
        // items of other types are skipped.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsBean.InformationListBean) {
                titles.add(((NewsBean.InformationListBean) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void newsTabListsCategoriesAndMarksOpenedNewsRead() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        // the start's own requests, and the token that their answers ask for, come first
        waitFor(() -> backend.quietFor(200));
        main.findViewById(R.id.rb_trade).performClick();
        // The first category holds two news items and the second holds one; both pages must be
        // loaded before any order is checked.
        waitFor(() -> titles(page(main, 0)).size() == 2 && titles(page(main, 1)).size() == 1);
        // one tab per category, each page holds its category's news, newest first
        assertEquals("要闻", ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).getText());
        assertEquals("[原油价格周内上涨, 央行公开市场操作]", titles(page(main, 0)).toString());
        assertEquals("[白银期货震荡]", titles(page(main, 1)).toString());

        ListView list = page(main, 0);
        // getView builds a fresh row, so its title colour reflects the read state at this moment;
        // before the click, that is the unread colour.
        View row = list.getAdapter().getView(1, null, list);
        TextView title = (TextView) row.findViewById(R.id.tv_news_title);
        int unread = title.getCurrentTextColor();
        // Clicking the row's background both opens the detail and records the news as read.
        row.findViewById(R.id.rl_news_bg).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", opened.getStringExtra("id"));
        // Exactly one mark, with id n2, is stored locally in the database, and each list reads it
        // back from there.
        List<IsReadBean> marks = new DBManager(RuntimeEnvironment.getApplication()).query();
        assertEquals(1, marks.size());
        assertEquals("n2", marks.get(0).getNewsid());
        // the list shows it read, the other one still unread
        int read = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_news_title)).getCurrentTextColor();
        int other = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_news_title)).getCurrentTextColor();
        assertEquals(unread, other);
        assertEquals(main.getResources().getColor(R.color.news_read), read);
        assertEquals(main.getResources().getColor(R.color.news_unread), unread);

        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        assertEquals("央行公开市场操作", texts(detail.findViewById(R.id.title_news_detail)).get(0));
        // The detail page loads a web URL built from the news id passed in the intent.
        assertEquals("http://m.app.example/v2/#/newsDisplay/n2",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_news_detail)).getLastLoadedUrl());

        // the news screen lists every category's news, the one read shown read
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView all = (ListView) news.findViewById(R.id.lv_swip);
        waitFor(() -> titles(all).size() == 3);
        assertEquals("[原油价格周内上涨, 央行公开市场操作, 白银期货震荡]", titles(all).toString());
        // The read mark lives in the shared database, so a separate screen also shows n2 read.
        assertEquals(read, ((TextView) all.getAdapter().getView(1, null, all).findViewById(R.id.tv_news_title)).getCurrentTextColor());
    }

    @Test
    public void aNewCategoryListGetsItsOwnPages() throws Exception {
        FragmentActivity first = (FragmentActivity) launch();
        waitFor(() -> backend.quietFor(200));
        first.findViewById(R.id.rb_trade).performClick();
        // This first start gets the original categories from the server, and the next start shows
        // them first.
        waitFor(() -> titles(page(first, 1)).size() == 1);
        // the categories change: the next start shows the kept ones, then the server's
        JSONArray categories = backend.state.list("newsClassifies");
        // Moving the first category to the end changes the server's order, so the second category
        // becomes the first tab.
        categories.add(categories.remove(0));
        FragmentActivity main = (FragmentActivity) launch();
        main.findViewById(R.id.rb_trade).performClick();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // The first tab changes only once the server's list has replaced the kept one, and the
        // quiet wait lets the pages' requests finish.
        waitFor(() -> "期货".equals(tabs.getTabAt(0).getText()) && backend.quietFor(400));
        // Page 0 now belongs to the category that holds a single news item.
        waitFor(() -> titles(page(main, 0)).size() == 1);
        assertEquals("[白银期货震荡]", titles(page(main, 0)).toString());
    }

    @Test
    public void theCategoriesThatComeAfterTheAppIsLeftAreKeptForTheNextStart() throws Exception {
        // The controller is kept so the activity can be taken through pause, stop and destroy.
        ActivityController<Main3Activity> first = Robolectric.buildActivity(Main3Activity.class).setup();
        waitFor(() -> backend.quietFor(200));
        first.get().findViewById(R.id.rb_trade).performClick();
        // the user leaves the app before the categories come
        first.pause().stop().destroy();
        waitFor(() -> backend.quietFor(400));
        FragmentActivity main = (FragmentActivity) launch();
        main.findViewById(R.id.rb_trade).performClick();
        // The next start shows the categories with no wait, so they come from the answer kept
        // after the first activity was gone.
        assertEquals("要闻", ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).getText());
    }

    @Test
    public void pullingAfterTheEndReloadsTheList() {
        fetchToken();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView all = (ListView) news.findViewById(R.id.lv_swip);
        waitFor(() -> titles(all).size() == 3);
        // scrolled to the end: the next page is empty, so the end-of-list footer is added
        shadowOf(all).getOnScrollListener().onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer appears only after the empty next page has arrived.
        waitFor(() -> all.getFooterViewsCount() == 1);
        JSONObject more = new JSONObject();
        more.put("id", "n4");
        more.put("classifyId", "c2");
        more.put("title", "铜价走高");
        more.put("createDate", "1765670400000");
        backend.state.list("news").add(more);
        // Refreshing reloads from the first page, which now includes n4 and drops the end-of-list
        // footer.
        news.onRefresh();
        waitFor(() -> titles(all).size() == 4);
        assertEquals(0, all.getFooterViewsCount());
    }
}
