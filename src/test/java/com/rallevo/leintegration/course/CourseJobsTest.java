/*
 * Runs the course flows end to end in Robolectric: listing and opening courses, ordering through
 * WeChat, answering a lesson's test, retrying an offline submit, contest sign-up and ranking, and
 * a bought course's study record. Each test builds activities, drives their views and waits for
 * asynchronous loads to land. It then asserts on both the screens and the records in
 * backend.state. User 10001's jfAmount is 5000 before any points are earned or spent, so each
 * amount shows up as a difference from that figure.
 */
package com.rallevo.leintegration.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CourseActivity;
import com.rallevo.leintegration.activity.CourseVideoActivity;
import com.rallevo.leintegration.activity.ExerciseActivity;
import com.rallevo.leintegration.activity.ExerciseDetailsActivity;
import com.rallevo.leintegration.activity.ExerciseResultActivity;
import com.rallevo.leintegration.activity.InvestmentSchoolActivity;
import com.rallevo.leintegration.activity.LearnedCourseActivity;
import com.rallevo.leintegration.activity.MyHistoryExerciseActivity;
import com.rallevo.leintegration.activity.NewLearnActivity;
import com.rallevo.leintegration.activity.SingleBuyActivity;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.KnowledgeRecordBean;
import com.rallevo.leintegration.bean.LearnKnowledgeBean;
import com.rallevo.leintegration.bean.LearnedBean;
import com.rallevo.leintegration.util.SpUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course jobs: browse, buy, study and the award contests. */
public class CourseJobsTest extends AppTest {

    /**
     * Copies every adapter item into a list. An AdapterView with no adapter yet yields an empty
     * list instead of failing, so it can be polled before data arrives.
     */
    private static List<Object> items(AdapterView<?> list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * String.valueOf turns a missing toast into the text null, so equals and startsWith checks
     * fail instead of throwing.
     */
    private static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // The school lists the backend's text courses; a course opens its buy page with its group
    @Test
    public void schoolListsTextCoursesAndOpensOne() {
        fetchToken();
        Activity school = Robolectric.buildActivity(InvestmentSchoolActivity.class).setup().get();
        AdapterView<?> textGrid = (AdapterView<?>) school.findViewById(R.id.gv_invet_home_1);
        // The grid fills asynchronously, so the wait guards the size check that expects exactly
        // one text course.
        waitFor(() -> !items(textGrid).isEmpty());
        assertEquals(1, items(textGrid).size());
        CourseGroupChild.KnowledgeGroupListBean course = (CourseGroupChild.KnowledgeGroupListBean) items(textGrid).get(0);
        assertEquals("看懂财经图文", course.getTitle());

        // Clicking the first cell must open SingleBuyActivity with the course's group kg3 as the
        // groupID extra.
        textGrid.performItemClick(textGrid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(school).getNextStartedActivity();
        assertEquals(SingleBuyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("kg3", opened.getStringExtra("groupID"));

        // The buy page is built from the very intent the school queued, so it loads group kg3 and
        // its lessons.
        Activity buy = Robolectric.buildActivity(SingleBuyActivity.class, opened).setup().get();
        ListView lessons = (ListView) buy.findViewById(R.id.lv_detail_course_buy_list);
        waitFor(() -> !items(lessons).isEmpty());
        assertEquals("读懂行情表", ((KnowledgeRecordBean.KnowledgeListBean) items(lessons).get(0)).getTitle());
        assertEquals("含15积分", ((TextView) buy.findViewById(R.id.tv_detail_course_buy_reward)).getText().toString());
    }

    // Buying makes an order and hands it to WeChat; the stand-in never pays, so nothing is bought
    @Test
    public void buyingGoesToWeChatWhichLeavesTheCourseUnbought() throws Exception {
        // The same intent is reused for the logged-out and the logged-in page, so both load group
        // kg2.
        Intent intent = new Intent().putExtra("groupID", "kg2");
        fetchToken();
        // This page is opened before logIn, so pressing confirm must only raise the log-in toast.
        Activity loggedOut = Robolectric.buildActivity(SingleBuyActivity.class, intent).setup().get();
        waitFor(() -> "趋势交易".contentEquals(((TextView) loggedOut.findViewById(R.id.tv_detail_course_buy_title)).getText()));
        loggedOut.findViewById(R.id.tv_buy_class_confirm_detail).performClick();
        waitFor(() -> latestToast().equals("请先登录"));

        logIn("13800000001", "pass1234");
        Activity buy = Robolectric.buildActivity(SingleBuyActivity.class, intent).setup().get();
        waitFor(() -> "趋势交易".contentEquals(((TextView) buy.findViewById(R.id.tv_detail_course_buy_title)).getText()));
        buy.findViewById(R.id.tv_buy_class_confirm_detail).performClick();
        // Even with WeChat reported absent, an order is created, which is why one knowledgeOrders
        // record exists afterwards.
        waitFor(() -> latestToast().equals("未安装微信,请安装微信支付"));

        // The order for kg2 totals 200 with state 1, while the account's bought list stays unset
        // and its 5000 points are unchanged.
        assertEquals(1, backend.state.list("knowledgeOrders").size());
        assertEquals(200, backend.state.list("knowledgeOrders").getJSONObject(0).getIntValue("totalPrice"));
        assertEquals(1, backend.state.list("knowledgeOrders").getJSONObject(0).getIntValue("state"));
        assertEquals(null, backend.state.user("10001").getJSONArray("bought"));
        assertEquals(5000, backend.state.user("10001").getIntValue("jfAmount"));
        // The confirm button keeps its checkout text, so the page still treats the course as
        // unbought.
        assertEquals("去结算", ((TextView) buy.findViewById(R.id.tv_buy_class_confirm_detail)).getText().toString());

        // with WeChat present the prepay goes to it; its stand-in never pays, so the order stays unpaid
        Field installed = WXAPIFactory.class.getDeclaredField("wxAppInstalled");
        // wxAppInstalled is a private static flag on WXAPIFactory. It is set by reflection so the
        // next click takes the installed path. The finally block sets it back to false so later
        // tests see WeChat as absent again.
        installed.setAccessible(true);
        installed.set(null, true);
        try {
            buy.findViewById(R.id.tv_buy_class_confirm_detail).performClick();
            // The wait needs both a second order and a non-empty orderNo in SpUtils. The saved
            // number must then equal the second order's, so the hand-off used the order just made,
            // not the first.
            waitFor(() -> backend.state.list("knowledgeOrders").size() == 2 && !SpUtils.getString(buy, "orderNo", "orderNo").isEmpty());
        } finally {
            installed.set(null, false);
        }
        assertEquals(backend.state.list("knowledgeOrders").getJSONObject(1).getString("orderNo"), SpUtils.getString(buy, "orderNo", "orderNo"));
        // The second order also stays at state 1 and bought stays null, so handing the prepay over
        // does not by itself buy the course.
        assertEquals(1, backend.state.list("knowledgeOrders").getJSONObject(1).getIntValue("state"));
        assertEquals(null, backend.state.user("10001").getJSONArray("bought"));
    }

    // A lesson's test; a wrong answer is refused, the right one earns the lesson's points and is then learned
    @Test
    public void answeringALessonTestEarnsItsPointsOnce() {
        logIn("13800000001", "pass1234");
        Intent intent = new Intent().putExtra("id", "k11").putExtra("title", "什么是K线").putExtra("isStudy", false);
        Activity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ListView questions = (ListView) course.findViewById(R.id.lv_question);
        // Besides a single question row, the wait needs backend.quietFor(200) to hold, so the row
        // is read only after loading settles.
        waitFor(() -> questions.getChildCount() == 1 && backend.quietFor(200));
        RadioGroup options = (RadioGroup) questions.getChildAt(0).findViewById(R.id.rg_questions);
        // In this question, option 1 is the wrong answer and option 0 the right one.
        assertEquals("错", ((RadioButton) options.getChildAt(1)).getText().toString());

        ((RadioButton) options.getChildAt(1)).setChecked(true);
        course.findViewById(R.id.btn_submit).performClick();
        // A wrong answer is reported as zero correct and leaves the balance at 5000.
        waitFor(() -> latestToast().startsWith("答对0题"));
        assertEquals(5000, backend.state.user("10001").getIntValue("jfAmount"));

        ((RadioButton) options.getChildAt(0)).setChecked(true);
        course.findViewById(R.id.btn_submit).performClick();
        // The right answer raises the balance from 5000 to 5010, so lesson k11 is worth 10 points.
        waitFor(() -> backend.state.user("10001").getIntValue("jfAmount") == 5010);

        Activity learned = Robolectric.buildActivity(LearnedCourseActivity.class).setup().get();
        ListView list = (ListView) learned.findViewById(R.id.lv_show_learned);
        // The learned list may hold other row types, so the wait looks for an AnswerListBean; the
        // first row must then carry k11's title.
        waitFor(() -> items(list).stream().anyMatch(o -> o instanceof LearnedBean.AnswerListBean));
        assertEquals("什么是K线", ((LearnedBean.AnswerListBean) items(list).get(0)).getTitle());
    }

    // A submit sent while offline fails, and the button can be pressed again
    @Test
    public void offlineSubmitCanBeRetried() {
        logIn("13800000001", "pass1234");
        Intent intent = new Intent().putExtra("id", "k11").putExtra("title", "什么是K线").putExtra("isStudy", false);
        Activity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        ListView questions = (ListView) course.findViewById(R.id.lv_question);
        waitFor(() -> questions.getChildCount() == 1 && backend.quietFor(200));
        ((RadioButton) ((RadioGroup) questions.getChildAt(0).findViewById(R.id.rg_questions)).getChildAt(0)).setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) course.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline submit.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Setting a null active network makes the app see no connection while the submit runs.
        network.setActiveNetworkInfo(null);
        course.findViewById(R.id.btn_submit).performClick();
        // settle(500) gives the failed submit time to finish before the network comes back.
        settle(500);
        network.setActiveNetworkInfo(online);
        // The button must be clickable again, so a failed submit does not leave it locked.
        assertTrue(course.findViewById(R.id.btn_submit).isClickable());
    }

    // The running contest is listed; signing up costs its fee; the ranking goes by profit
    @Test
    public void contestSignUpAndRankingByProfit() {
        logIn("13800000001", "pass1234");
        Activity contests = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        RecyclerView list = (RecyclerView) contests.findViewById(R.id.rv_exercise);
        // The holder for row 0 must exist as well, because the click goes to its itemView and a
        // non-zero count can come before layout.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(contests).getNextStartedActivity();
        assertEquals("ac1", opened.getStringExtra("contestId"));
        // For contest ac1 the list passes a signStatus of 0, as a string.
        assertEquals("0", opened.getStringExtra("signStatus"));

        Activity details = Robolectric.buildActivity(ExerciseDetailsActivity.class, opened).setup().get();
        TextView people = (TextView) details.findViewById(R.id.tv_exercise_detail_sign_people);
        // One applicant is listed before this user signs up.
        waitFor(() -> "已有1人报名".contentEquals(people.getText()));
        details.findViewById(R.id.btn_exercise_detail_enter).performClick();
        // Sign-up asks for confirmation in a dialog, so the confirm view is found on the latest
        // dialog and clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exercise_sign_sure).performClick();
        waitFor(() -> latestToast().equals("报名成功"));
        // The balance drops from 5000 to 4900, so the fee is 100 points, and user 10001 joins
        // ac1's applicants.
        assertEquals(4900, backend.state.user("10001").getIntValue("jfAmount"));
        assertTrue(backend.state.find("awordContests", "contestId", "ac1").getJSONArray("applicants").contains("10001"));
        // my contests: the one just joined and the ended one played before
        Activity mine = Robolectric.buildActivity(MyHistoryExerciseActivity.class).setup().get();
        RecyclerView joined = (RecyclerView) mine.findViewById(R.id.rv_history_exercise);
        waitFor(() -> joined.getAdapter().getItemCount() == 2);

        // the ended contest of game 3: the player with the higher profit comes first
        Intent rank = new Intent().putExtra("contestId", "ac2").putExtra("gameId", "3");
        // The ranking of ended contest ac2 is opened directly with game id 3 instead of through
        // the list.
        Activity result = Robolectric.buildActivity(ExerciseResultActivity.class, rank).setup().get();
        RecyclerView ranking = (RecyclerView) result.findViewById(R.id.rv_exercise_result);
        waitFor(() -> ranking.getAdapter().getItemCount() == 2);
        // settle(200) lets the rows bind before texts() reads them. The masked number ending 0002
        // must then come before the one ending 0001.
        settle(200);
        List<String> shown = texts(ranking);
        assertTrue(shown.toString(), shown.indexOf("138****0002") < shown.indexOf("138****0001"));
    }

    // A bought course: its lessons open, the video's study record is kept, the multiple-choice test
    // counts only when every right option is chosen, and the learned list shows the course
    @Test
    public void boughtCourseKeepsItsStudyRecordAndTest() {
        // kg2 is marked bought before logIn, so the buy page shows the bought state instead of the
        // checkout button.
        backend.state.user("10001").put("bought", new JSONArray(Collections.singletonList("kg2")));
        logIn("13800000001", "pass1234");
        Intent intent = new Intent().putExtra("groupID", "kg2");
        Activity buy = Robolectric.buildActivity(SingleBuyActivity.class, intent).setup().get();
        TextView confirm = (TextView) buy.findViewById(R.id.tv_buy_class_confirm_detail);
        waitFor(() -> "已购买".contentEquals(confirm.getText()));
        ListView lessons = (ListView) buy.findViewById(R.id.lv_detail_course_buy_list);
        // The first lesson opens the video player with video id v21.
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        Intent video = shadowOf(buy).getNextStartedActivity();
        assertEquals(CourseVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v21", video.getStringExtra("vid"));

        ActivityController<CourseVideoActivity> player = Robolectric.buildActivity(CourseVideoActivity.class, video).setup();
        ListView playlist = (ListView) player.get().findViewById(R.id.listView1);
        waitFor(() -> !items(playlist).isEmpty());
        // After the player is taken through pause, stop and destroy, a study record is awaited. It
        // must name k21 as the last content and mark it as played to the end.
        player.pause().stop().destroy();
        waitFor(() -> !backend.state.list("studyRecords").isEmpty());
        JSONObject record = backend.state.list("studyRecords").getJSONObject(0);
        assertEquals("k21", record.getString("lastContentID"));
        assertTrue(record.getJSONObject("contents").getJSONObject("k21").getBooleanValue("endPlay"));

        // The lesson is opened with its group id and the key_detail_course marker, the extras tied
        // to a bought course.
        Intent lesson = new Intent().putExtra("id", "k21").putExtra("title", "均线").putExtra("groupId", "kg2")
                .putExtra("key_detail_course", "key_detail_course");
        Activity course = Robolectric.buildActivity(CourseActivity.class, lesson).setup().get();
        ListView questions = (ListView) course.findViewById(R.id.lv_question);
        waitFor(() -> questions.getChildCount() == 1 && backend.quietFor(200));
        // This question's options are check boxes inside the group, so several can be ticked
        // together.
        RadioGroup options = (RadioGroup) questions.getChildAt(0).findViewById(R.id.rg_questions);
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        course.findViewById(R.id.btn_submit).performClick();
        // Ticking only one right option counts as zero correct, and no points are added.
        waitFor(() -> latestToast().startsWith("答对0题"));
        ((CheckBox) options.getChildAt(1)).setChecked(true);
        course.findViewById(R.id.btn_submit).performClick();
        // With both options ticked the balance reaches 5020, which is 20 points over the starting
        // 5000.
        waitFor(() -> backend.state.user("10001").getIntValue("jfAmount") == 5020);

        Activity learn = Robolectric.buildActivity(NewLearnActivity.class).setup().get();
        ListView bought = (ListView) learn.findViewById(R.id.lv_new_course_learn);
        // The learn screen lists the bought groups, with kg2's title first.
        waitFor(() -> !items(bought).isEmpty());
        assertEquals("趋势交易", ((LearnKnowledgeBean.KnowledgeGroupListBean) items(bought).get(0)).getTitle());
    }
}
