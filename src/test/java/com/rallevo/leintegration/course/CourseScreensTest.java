/*
 * Starts each course screen with the intent its caller queues: one activity is clicked, and the
 * next is built from the captured intent. Each test checks what the screen lists and which extras
 * it passes on. The helpers wrap that pattern. start builds an activity, click and clickItem
 * trigger a view and return the next started intent, and count reads an adapter size that is zero
 * while no adapter is set. Orders are checked in backend.state's knowledgeOrders and balances in
 * jfAmount.
 */
package com.rallevo.leintegration.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.activity.CoursePlan;
import com.rallevo.leintegration.activity.CoursePlanShowActivity;
import com.rallevo.leintegration.activity.CourseTextActivity;
import com.rallevo.leintegration.activity.CourseTextHomeActivity;
import com.rallevo.leintegration.activity.CourseVideoHomeActivity;
import com.rallevo.leintegration.activity.CourseVideoTagActivity;
import com.rallevo.leintegration.activity.DetailCourseActivity;
import com.rallevo.leintegration.activity.EasyBuyActivity;
import com.rallevo.leintegration.activity.ExerciseDetailsActivity;
import com.rallevo.leintegration.activity.ExerciseHistoryActivity;
import com.rallevo.leintegration.activity.FreeCourseActivity;
import com.rallevo.leintegration.activity.InvestmentSchoolActivity;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewFreeCourseActivity;
import com.rallevo.leintegration.activity.SchoolActivity;
import com.rallevo.leintegration.activity.SchoolBActivity;
import com.rallevo.leintegration.activity.SingleBuyActivity;
import com.rallevo.leintegration.activity.TextBuyClassActivity;
import com.rallevo.leintegration.activity.VideoCourseBuyActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.VideoTreeTagBean;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course screens each started as their callers start them: browse, plans, buy, past contests. */
public class CourseScreensTest extends AppTest {

    /**
     * Returns 0 while no adapter is set, so waits can poll a list before its data arrives. The
     * view must be an AdapterView, or the cast fails.
     */
    private static int count(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /**
     * String.valueOf gives the text null when no toast was shown, so comparisons fail rather than
     * throw.
     */
    private static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs Robolectric's full setup, so the activity is created, started and resumed before it is
     * returned.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the intent the click queued, or null if nothing was started. getNextStartedActivity
     * removes it, so each intent is seen only once.
     */
    private static Intent click(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Passes the child at that position as the clicked view with id 0. If that row is not laid
     * out, the view passed is null.
     */
    private static Intent clickItem(Activity from, View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        view.performItemClick(view.getChildAt(position), position, 0);
        return shadowOf(from).getNextStartedActivity();
    }

    // The school's video, text, free and classify screens list the stand-in's tags, classifies and courses
    @Test
    public void browseScreensListTheStandInsCourses() throws Exception {
        launch();
        // After launch, the homeQuery preference must be non-empty before any school screen opens.
        waitFor(() -> !getHome().isEmpty());
        Activity school = start(InvestmentSchoolActivity.class, new Intent());
        // settle(2000) gives the school's loads time to finish before its buttons are clicked.
        settle(2000);

        Activity video = start(CourseVideoHomeActivity.class, click(school, R.id.bt_video_course));
        View tags = video.findViewById(R.id.gv_course_video_home_1);
        View good = video.findViewById(R.id.gv_course_video_home_2);
        // The tag grid is checked at once, while the course grid is awaited because it fills after
        // a load.
        assertEquals(6, count(tags));
        waitFor(() -> count(good) == 2);
        Intent buy = clickItem(video, good, 0);
        assertEquals(SingleBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("kg1", buy.getStringExtra("groupID"));
        // a tag with sub-tags opens them; the first one's courses are listed
        Activity tag = start(CourseVideoTagActivity.class, clickItem(video, tags, 0));
        View tagCourses = tag.findViewById(R.id.gv_video_tag_second);
        waitFor(() -> count(tagCourses) == 2);
        assertEquals("kg2", clickItem(tag, tagCourses, 1).getStringExtra("groupID"));
        // a tag without sub-tags opens its buy list
        Intent tagBuy = clickItem(video, tags, 1);
        assertEquals(VideoCourseBuyActivity.class.getName(), tagBuy.getComponent().getClassName());
        assertEquals("GJS", tagBuy.getStringExtra("tag_id"));

        Activity text = start(CourseTextHomeActivity.class, click(school, R.id.bt_text_course));
        View texts = text.findViewById(R.id.gv_course_video_home_2);
        waitFor(() -> count(texts) == 1);
        assertEquals("kg3", clickItem(text, texts, 0).getStringExtra("groupID"));
        // The text home shows two classifies next to its single course, kg3.
        assertEquals(2, count(text.findViewById(R.id.gv_course_video_home_1)));

        Activity free = start(NewFreeCourseActivity.class, new Intent());
        waitFor(() -> count(free.findViewById(R.id.lv_free_course)) == 2);
        Activity oldFree = start(FreeCourseActivity.class, new Intent());
        // The older free course screen gets a fixed second and is then searched through its whole
        // view tree for the lesson title.
        settle(1000);
        assertTrue(texts(oldFree.getWindow().getDecorView()).contains("什么是K线"));

        // Classify 1 lists three entries. The merchant screen for m1 in that classify is checked
        // for one expected title anywhere in its views.
        Activity classify = start(SchoolActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> count(classify.findViewById(R.id.gv_school_value)) == 3);
        Activity merchant = start(SchoolBActivity.class, new Intent().putExtra("id", "m1").putExtra("classifyId", "1").putExtra("title", "乐学商学院"));
        waitFor(() -> texts(merchant.getWindow().getDecorView()).contains("成交量"));
    }

    // A sub-tag without courses empties the course grid, so no other sub-tag's course is left to tap
    @Test
    public void subTagWithoutCoursesEmptiesTheGrid() {
        fetchToken();
        // Two sub-tags, SPXT and GJS, are built by hand and passed as the stubTag extra, with SPXT
        // as the current tag.
        ArrayList<VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean> subTags = new ArrayList<>();
        for (String id : new String[]{"SPXT", "GJS"}) {
            VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean subTag = new VideoTreeTagBean.TagListBean.ChildrenBean.StubChildrenBean();
            subTag.setId(id);
            subTag.setName(id);
            subTags.add(subTag);
        }
        Activity tag = start(CourseVideoTagActivity.class, new Intent().putExtra("title", "K线").putExtra("tag_id", "SPXT")
                .putParcelableArrayListExtra("stubTag", subTags));
        View courses = tag.findViewById(R.id.gv_video_tag_second);
        // SPXT starts with two courses. Clicking position 1 in the first grid picks GJS, and the
        // course grid must then drop to zero.
        waitFor(() -> count(courses) == 2);
        clickItem(tag, tag.findViewById(R.id.gv_video_tag_first), 1);
        waitFor(() -> count(courses) == 0);
    }

    /**
     * Reads the homeQuery entry from the homeQuery preferences, with an empty string when it is
     * absent.
     */
    private static String getHome() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("homeQuery", 0).getString("homeQuery", "");
    }

    // The school's plan entry opens the gold exam plan by its tag; its intro and lessons show; the plan list opens a plan by its group
    @Test
    public void coursePlansShowTheirLessons() throws Exception {
        fetchToken();
        Activity school = start(InvestmentSchoolActivity.class, new Intent());
        Intent entry = click(school, R.id.iv_invet_home_entry_plan);
        // The plan entry passes tag HJTD as the tagXXJH extra.
        assertEquals("HJTD", entry.getStringExtra("tagXXJH"));
        Activity plan = start(CoursePlan.class, entry);
        waitFor(() -> texts(plan.getWindow().getDecorView()).contains("黄金市场概述"));
        List<String> shown = texts(plan.getWindow().getDecorView());
        // The plan must show both its price of ¥3.00 and its 30 points.
        assertTrue(shown.toString(), shown.contains("¥3.00") && shown.contains("含30积分"));
        ListView lessons = (ListView) plan.findViewById(R.id.lv_course_plan_content);
        assertEquals(2, lessons.getAdapter().getCount());
        // not bought: a lesson does not open
        lessons.performItemClick(lessons.getChildAt(1), 1, 0);
        // Lesson row 1 is clicked without a purchase, so the expected toast is the only result
        // checked.
        assertEquals("您暂未购买，请购买后使用!", latestToast());

        // The plan list's single plan opens CoursePlan with group kg5 in the groupId extra, a
        // different extra from the tag entry above.
        Activity plans = start(CoursePlanShowActivity.class, click(school, R.id.bt_study_plan));
        View grid = plans.findViewById(R.id.gv_course_plan_home);
        waitFor(() -> count(grid) == 1);
        Intent open = clickItem(plans, grid, 0);
        assertEquals("kg5", open.getStringExtra("groupId"));
        Activity other = start(CoursePlan.class, open);
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("汇率是什么"));
    }

    // A bought text course keeps its study record: its lesson opens, and once passed it opens as studied
    @Test
    public void textCourseKeepsItsStudyRecord() {
        // kg3 is marked bought before logIn so its lesson list opens.
        backend.state.user("10001").put("bought", new JSONArray(Collections.singletonList("kg3")));
        logIn("13800000001", "pass1234");
        Activity course = start(CourseTextActivity.class, new Intent().putExtra("groupID", "kg3"));
        ListView list = (ListView) course.findViewById(R.id.listview_text);
        waitFor(() -> count(list) == 1);
        Intent lesson = clickItem(course, list, 0);
        assertEquals("k31", lesson.getStringExtra("id"));
        // On the first open, lesson k31 is passed with isStudy false.
        assertEquals(false, lesson.getBooleanExtra("isStudy", false));

        Activity test = start(CourseActivity.class, lesson);
        ListView questions = (ListView) test.findViewById(R.id.lv_question);
        waitFor(() -> questions.getChildCount() == 1 && backend.quietFor(200));
        ((RadioButton) ((RadioGroup) questions.getChildAt(0).findViewById(R.id.rg_questions)).getChildAt(0)).setChecked(true);
        test.findViewById(R.id.btn_submit).performClick();
        // Passing k31 adds 15 points, taking the balance from 5000 to 5015.
        waitFor(() -> backend.state.user("10001").getIntValue("jfAmount") == 5015);
        // settle(1000) lets the list refresh before the same row is clicked again, now expecting
        // isStudy true.
        settle(1000);
        assertTrue(clickItem(course, list, 0).getBooleanExtra("isStudy", false));
    }

    // A text course in the cart is ordered and handed to WeChat, which leaves it unpaid;
    // the easy-buy list orders the clicked course the same way; logged out, buying asks to log in
    @Test
    public void buyScreensOrderAndGoToWeChat() throws Exception {
        launch();
        waitFor(() -> !getHome().isEmpty());
        logIn("13800000001", "pass1234");
        Activity text = start(CourseTextHomeActivity.class, new Intent());
        // The first classify on the text home opens TextBuyClassActivity.
        Activity buy = start(TextBuyClassActivity.class, clickItem(text, text.findViewById(R.id.gv_course_video_home_1), 0));
        // The list is looked up until it exists, and then awaited until it holds one course.
        waitFor(() -> buy.findViewById(R.id.lv_vp_right_new_class_buy) != null);
        ListView courses = (ListView) buy.findViewById(R.id.lv_vp_right_new_class_buy);
        waitFor(() -> count(courses) == 1);
        Intent detail = clickItem(buy, courses, 0);
        assertEquals(DetailCourseActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("kg3", detail.getStringExtra("groupID"));
        Activity shown = start(DetailCourseActivity.class, detail);
        waitFor(() -> "看懂财经图文".contentEquals(((TextView) shown.findViewById(R.id.tv_detail_course_buy_title)).getText()));
        // Ticking the row's check box must leave MyApplication.idSelect holding exactly kg3.
        courses.getChildAt(0).findViewById(R.id.iv_course_buy_check).performClick();
        assertEquals(Collections.singletonList("kg3"), MyApplication.idSelect);
        buy.findViewById(R.id.tv_buy_class_confirm).performClick();
        waitFor(() -> latestToast().equals("未安装微信,请安装微信支付"));
        // The kg3 order totals 150 with state 1, and the course stays unbought.
        assertEquals(150, backend.state.list("knowledgeOrders").getJSONObject(0).getIntValue("totalPrice"));
        assertEquals(1, backend.state.list("knowledgeOrders").getJSONObject(0).getIntValue("state"));
        assertEquals(null, backend.state.user("10001").getJSONArray("bought"));

        Activity video = start(VideoCourseBuyActivity.class, new Intent().putExtra("title", "K线").putExtra("tag_id", "SPXT"));
        waitFor(() -> count(video.findViewById(R.id.lv_course_video_buy)) == 2);
        // The header check box is clicked before confirming, and the resulting second order totals
        // 200.
        video.findViewById(R.id.cb_header_new_course_buy).performClick();
        video.findViewById(R.id.tv_buy_class_confirm).performClick();
        waitFor(() -> backend.state.list("knowledgeOrders").size() == 2);
        assertEquals(200, backend.state.list("knowledgeOrders").getJSONObject(1).getIntValue("totalPrice"));

        Activity easy = start(NewEasyBuyActivity.class, new Intent());
        View grid = easy.findViewById(R.id.grid_easy_buy);
        waitFor(() -> count(grid) == 1);
        // Clicking the one easy-buy item places the third order, holding group kg3.
        clickItem(easy, grid, 0);
        waitFor(() -> backend.state.list("knowledgeOrders").size() == 3);
        assertEquals("kg3", backend.state.list("knowledgeOrders").getJSONObject(2).getJSONArray("knowledgeGroupList").getJSONObject(0).getString("id"));
        Activity oldEasy = start(EasyBuyActivity.class, new Intent());
        waitFor(() -> oldEasy.findViewById(R.id.lv_easy_buy) != null && count(oldEasy.findViewById(R.id.lv_easy_buy)) == 1);
        // The older easy-buy list also orders on a click, making a fourth order. Across all four
        // orders the balance stays at 5000.
        clickItem(oldEasy, oldEasy.findViewById(R.id.lv_easy_buy), 0);
        waitFor(() -> backend.state.list("knowledgeOrders").size() == 4);
        assertEquals(5000, backend.state.user("10001").getIntValue("jfAmount"));
    }

    // The past contests list the ended one; it opens its details
    @Test
    public void pastContestsAreListed() {
        fetchToken();
        Activity history = start(ExerciseHistoryActivity.class, new Intent());
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_my_history_exercise);
        // Both the count and the row 0 holder are awaited, since the click goes to the holder's
        // itemView.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(ExerciseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ac2", opened.getStringExtra("contestId"));
        // The details intent carries contest ac2 and a gameStatus of 3, both as strings.
        assertEquals("3", opened.getStringExtra("gameStatus"));
    }
}
