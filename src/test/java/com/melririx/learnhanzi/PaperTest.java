/*
 * Drives the paper flow under Robolectric, with StandInServer answering HTTP and xUtils' DbUtils
 * holding the local copies. The list fragment loads pages of Paper rows. The detail screen picks
 * its button and remaining time from a paper's state and times. AnswerActivity stores each answer
 * in its Problem row as it is entered. AnswerResultActivity shows the correct answers, and
 * SumitPaperService submits expired papers. Helpers do the student's taps, pulls and spinner
 * picks, running the main looper after each. Some tests write Paper and Problem rows directly
 * through save, answerScreen and stored, so time cases do not rest on server data.
 */
package com.melririx.learnhanzi;

import static com.melririx.learnhanzi.AppTestSupport.idleUntil;
import static com.melririx.learnhanzi.AppTestSupport.latestToast;
import static com.melririx.learnhanzi.AppTestSupport.loginToMain;
import static com.melririx.learnhanzi.AppTestSupport.nextStartedActivity;
import static com.melririx.learnhanzi.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.melririx.learnhanzi.adapter.AnswerListAdapter;
import com.melririx.learnhanzi.adapter.ProblemAdapter;
import com.melririx.learnhanzi.model.Paper;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.model.Report;
import com.melririx.learnhanzi.service.SumitPaperService;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.answer.AnswerActivity;
import com.melririx.learnhanzi.view.answer.AnswerInfoFragment;
import com.melririx.learnhanzi.view.answer.AnswerResultActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The paper list, a paper's detail, answering, the result view and the
 * background submit, against the stand-in. Papers each test may change there: 601 (started by the
 * answering test), 602 (submitted), 607 and 610 (submitted by the service); the others only read.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    /**
     * Matches a date, a space, hours:minutes, and the space texts() adds after each TextView; each
     * row shows begin and end in this form.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d ";

    @Test
    public void paperListLoadsMergesPagesAndOpensTheDetail() throws Exception {
        MainActivity main = loginToMain();
        PullToRefreshListView list = paperList(main);
        // Row 0 reads type and title, teacher, begin, end and the unanswered state.
        assertTrue(rowText(list, 0).matches("\\[测试\\]第三单元生字练习 王老师 " + TIME + TIME + "未答题"));
        assertTrue(rowText(list, 7).matches("\\[考试\\]月考 王老师 " + TIME + TIME + "已评卷"));
        // The first page of ten papers is stored in the local database as it loads.
        assertEquals(10, DbUtils.getDefaultDbUtils().findAll(Paper.class).size());
        assertEquals("1001", paper("604").getUid());

        // a pull-up that fails asks for the same page the next time
        StandInServer.stop();
        // The server is stopped during this pull so the request fails. finally restarts it even if
        // the pull throws, so the rest of this test and later tests can reach it.
        try {
            pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        } finally {
            StandInServer.start();
        }
        assertTrue(latestToast().startsWith("获取试卷异常！"));
        // The failed pull left the page unchanged, so this pull fetches page 2: 10 + 2 rows.
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(12, rows(list).getCount());
        assertTrue(rowText(list, 11).startsWith("[考试]开学摸底考试 王老师"));
        // Page 3 is empty: a toast says there is no more data and the rows stay at 12.
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("没有更多数据了!", latestToast());
        assertEquals(12, rows(list).getCount());
        Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentContainerView);
        // currentPageNo is read by reflection; it stays at 2, the last page that had rows.
        assertEquals(2, (int) ReflectionHelpers.getField(fragment, "currentPageNo"));
        // Pulling from the start reloads page 1 alone: 10 rows.
        pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(10, rows(list).getCount());

        // back from a detail on page 2 the list is built again from page 1, with no row twice
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        // Paper 612 is reachable only because the pull above loaded page 2. Going back must
        // rebuild the list from page 1 with 10 rows and none doubled.
        openDetail(main, "612");
        main.findViewById(R.id.titleView_LeftView).performClick();
        assertEquals(10, rows(paperList(main)).getCount());

        // a tap opens the detail; starting there is kept on the phone when the list comes again
        openDetail(main, "601");
        assertEquals("第二单元字音字形练习", text(main, R.id.titleView_TitleTextView));
        // The action button starts answering 601; the answer screen is only requested, never built
        // here.
        main.findViewById(R.id.answerinfo_actionButton).performClick();
        main.findViewById(R.id.titleView_LeftView).performClick();
        pull(paperList(main), PullToRefreshBase.Mode.PULL_FROM_START);
        assertTrue(rowText(paperList(main), 3).endsWith("未交卷"));
    }

    @Test
    public void detailButtonFollowsThePaperState() throws Exception {
        MainActivity main = loginToMain();
        paperList(main);
        // Paper 603 is not open yet, so a toast explains and the start button is disabled.
        openDetail(main, "603");
        assertEquals("答题时间未到，不能答题！", latestToast());
        assertButton(main, "开始答题", false);

        // Paper 606 can be viewed but has no report, so the report block stays hidden.
        openDetail(main, "606");
        assertButton(main, "查看", true);
        assertEquals(View.GONE, main.findViewById(R.id.answerinfo_reportLayout).getVisibility());

        openDetail(main, "604");
        assertButton(main, "查看", true);
        // The report for 604 arrives over HTTP and is also stored under record id 9004.
        idleUntil("report", () -> main.findViewById(R.id.answerinfo_reportLayout).getVisibility() == View.VISIBLE);
        assertEquals("良好", text(main, R.id.answerinfo_gradeTextView));
        assertEquals("2", text(main, R.id.answerinfo_classRankTextView));
        assertEquals("良好", DbUtils.getDefaultDbUtils().<Report>findFirst(Selector.from(Report.class).where("recordID", "=", "9004")).getGrade());
        // the second time it is read from the database, without waiting for the stand-in
        openDetail(main, "604");
        // No wait here: the stored report fills the view straight away.
        assertEquals("2", text(main, R.id.answerinfo_classRankTextView));
    }

    @Test
    public void answersEnteredOnEachPageAreSavedAndCounted() throws Exception {
        MainActivity main = loginToMain();
        paperList(main);
        openDetail(main, "601");
        assertButton(main, "开始答题", true);
        main.findViewById(R.id.answerinfo_actionButton).performClick();
        Intent intent = nextStartedActivity();
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        AnswerActivity answer = controller.get();
        Spinner spinner = answer.findViewById(R.id.answer_problemInfoSpinner);
        // One spinner entry per problem group; all 11 appear once the problems arrive.
        idleUntil("problems", () -> spinner.getCount() == 11);
        // Progress reads answered problems over all 17.
        assertEquals("0/17", text(answer, R.id.answer_progressTextView));

        View page = page(answer, 0); // 一: pinyin, then the vowel and its tone
        assertEquals("银 行", text(page, R.id.answer_info_textView).trim()); // 行 highlighted
        ((EditText) page.findViewById(R.id.answer1_charEditText)).setText("hang");
        ((RadioGroup) page.findViewById(R.id.answer1_charRadioGroup)).getChildAt(0).performClick();
        // Typing hang, picking the first vowel and then tone button 2 stores háng for problem
        // 5101.
        page.findViewById(R.id.answer1_noteRadioButton2).performClick();
        // answerOf reads the database, so the answer is stored without any separate save step.
        assertEquals("háng", answerOf("5101").getDetailAnswer());

        ((EditText) page(answer, 1).findViewById(R.id.answer2_wordEditText)).setText("习");
        assertEquals("习", answerOf("5111").getDetailAnswer());

        // Each row of group 三 has its EditText as second child. Both rows go into the one Problem
        // with id 5121,5122, each value followed by a comma.
        ViewGroup rowsOf3 = page(answer, 2).findViewById(R.id.answer3_containerLayout);
        ((EditText) ((ViewGroup) rowsOf3.getChildAt(0)).getChildAt(1)).setText("行走");
        ((EditText) ((ViewGroup) rowsOf3.getChildAt(1)).getChildAt(1)).setText("银行");
        assertEquals("行走,银行,", answerOf("5121,5122").getDetailAnswer());

        page(answer, 3).findViewById(R.id.answer4_radio2).performClick();
        assertEquals("辨", answerOf("5131").getDetailAnswer());

        page = page(answer, 4); // 五: pinyin with its tone, and a word
        ((EditText) page.findViewById(R.id.answer5_charEditText)).setText("ba");
        ((RadioGroup) page.findViewById(R.id.answer5_charRadioGroup)).getChildAt(0).performClick();
        page.findViewById(R.id.answer5_noteRadioButton2).performClick();
        ((EditText) page.findViewById(R.id.answer5_wordEditText)).setText("拔 河");
        // The pinyin goes to detailAnswer; the word goes to detailAnswer2 with its space removed.
        assertEquals("bá", answerOf("5141").getDetailAnswer());
        assertEquals("拔河", answerOf("5141").getDetailAnswer2());

        ((RadioGroup) page(answer, 6).findViewById(R.id.answer_radio_Group)).getChildAt(1).performClick();
        assertEquals("B", answerOf("5161").getDetailAnswer());
        // The looper runs once before the progress text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Six Problem rows now hold answers: 5101, 5111, the one for 三, 5131, 5141 and 5161.
        assertEquals("6/17", text(answer, R.id.answer_progressTextView));
        // The countdown shows 20 to 29 minutes left.
        idleUntil("countdown", () -> text(answer, R.id.answer_timeDownTextView).matches("00:2\\d:\\d\\d"));
        // The first screen is torn down before the same intent builds a second one.
        controller.pause().stop().destroy();

        // the second time the problems and answers come from the database
        controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        // This is read right after setup with no wait: the problems and answers come from the
        // database.
        assertEquals("6/17", text(controller.get(), R.id.answer_progressTextView));
        assertEquals("háng", text(page(controller.get(), 0), R.id.answer1_charEditText));
        controller.pause().stop().destroy();
    }

    @Test
    public void submitReachesTheStandInAndMarksThePaperSubmitted() throws Exception {
        MainActivity main = loginToMain();
        paperList(main);
        openDetail(main, "602");
        assertButton(main, "开始答题", true);
        main.findViewById(R.id.answerinfo_actionButton).performClick();
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, nextStartedActivity()).setup();
        AnswerActivity answer = controller.get();
        // Paper 602 has five problem groups.
        idleUntil("problems", () -> ((Spinner) answer.findViewById(R.id.answer_problemInfoSpinner)).getCount() == 5);
        ((EditText) page(answer, 1).findViewById(R.id.answer2_wordEditText)).setText("丽");

        answer.findViewById(R.id.answer_sumitButton).performClick();
        // The confirmation is taken as the latest dialog and cast to AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("交卷后不能再修改，确定要交卷吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The submit goes to the server; waiting for the success toast covers the round trip.
        idleUntil("submit", () -> "交卷成功！".equals(latestToast()));
        assertTrue(answer.isFinishing());
        // Locally, the paper's record state becomes 2 after the submit.
        assertEquals("2", paper("602").getRecordState());
        controller.pause().stop().destroy();

        // the stand-in graded it: the list shows it so
        main.findViewById(R.id.titleView_LeftView).performClick();
        pull(paperList(main), PullToRefreshBase.Mode.PULL_FROM_START);
        // After the refresh, row 2 shows the graded state.
        assertTrue(rowText(paperList(main), 2).endsWith("已评卷"));
    }

    @Test
    public void resultViewOfAGradedPaperShowsTheCorrectAnswers() throws Exception {
        MainActivity main = loginToMain();
        paperList(main);
        openDetail(main, "604");
        main.findViewById(R.id.answerinfo_actionButton).performClick();
        Intent intent = nextStartedActivity();
        AnswerResultActivity result = Robolectric.buildActivity(AnswerResultActivity.class, intent).setup().get();
        ExpandableListView groups = result.findViewById(R.id.answer_listView);
        // 11 groups appear once the problems are fetched.
        idleUntil("problems", () -> groups.getExpandableListAdapter().getGroupCount() == 11);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals("二、根据拼音写汉字", ((TextView) adapter.getGroupView(1, true, null, groups).findViewById(R.id.item_problemlist_headerTextView)).getText().toString());
        // Group 二's single child holds a grid with one cell per problem.
        GridView grid = adapter.getChildView(1, 0, true, null, groups).findViewById(R.id.item_problemlist_itemGridView);
        // Cell 1 holds a wrong answer: the typed answer shows but cannot be edited, and the
        // correct one appears beneath it.
        View wrong = grid.getAdapter().getView(1, null, grid);
        assertEquals("缓", text(wrong, R.id.item_problemtype1_answerEditText));
        assertFalse(wrong.findViewById(R.id.item_problemtype1_answerEditText).isEnabled());
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.item_answerResultTextView).getVisibility());
        assertEquals("正确答案：暖", text(wrong, R.id.item_answerResultTextView));
        // Cell 0 is right, so no correct-answer line shows.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_answerResultTextView).getVisibility());
        // Group 7, a choice problem, shows its correct option letter.
        assertEquals("正确答案：C", text(adapter.getChildView(7, 0, true, null, groups), R.id.item_answerResultTextView));

        // errors only: 一 (似 sì), 二 (缓), 三 (one empty) and 八 (A) hold wrong answers
        intent.putExtra("showerror", true);
        // The same intent with showerror builds a second screen; its groups are read without
        // waiting.
        ExpandableListView errorGroups = Robolectric.buildActivity(AnswerResultActivity.class, intent).setup().get().findViewById(R.id.answer_listView);
        adapter = errorGroups.getExpandableListAdapter();
        // Four groups hold a wrong answer, and each group's text starts with its number.
        assertEquals(4, adapter.getGroupCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[] {"一", "二", "三", "八"}[i], adapter.getGroup(i).toString().substring(0, 1));
        }
        GridView errors = adapter.getChildView(1, 0, true, null, errorGroups).findViewById(R.id.item_problemlist_itemGridView);
        // In the errors-only view, group 二 keeps only its one wrong cell.
        assertEquals(1, errors.getAdapter().getCount());

        // 605 has every answer right: the errors-only view lays out with no group
        openDetail(main, "605");
        main.findViewById(R.id.answerinfo_actionButton).performClick();
        Intent allRight = nextStartedActivity().putExtra("showerror", true);
        ExpandableListView noErrors = Robolectric.buildActivity(AnswerResultActivity.class, allRight).setup().get().findViewById(R.id.answer_listView);
        // The wait ends when 605's isdownload flag turns 1. The looper then runs once more before
        // the empty adapter is checked.
        idleUntil("problems", () -> "1".equals(paper("605").getIsdownload()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, noErrors.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void backgroundServiceSubmitsTheExpiredPapers() throws Exception {
        MainActivity main = loginToMain();
        paperList(main);
        // 607 was started and not submitted, 610 never opened; both closed before the stand-in's start
        assertEquals("1", paper("607").getRecordState());
        // Login started SumitPaperService, and its intent is the next started service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand delivers that intent with start id 1.
        Robolectric.buildService(SumitPaperService.class, intent).create().startCommand(0, 1);
        // Both papers reach state 2 in the database once the service has submitted them.
        idleUntil("submits", () -> "2".equals(paper("607").getRecordState()) && "2".equals(paper("610").getRecordState()));
        pull(paperList(main), PullToRefreshBase.Mode.PULL_FROM_START);
        // After the refresh, both rows show the graded state.
        assertTrue(rowText(paperList(main), 4).endsWith("已评卷"));
        assertTrue(rowText(paperList(main), 6).endsWith("已评卷"));
    }

    @Test
    public void remainingTimeIsTheUnusedAnswerTimeOrTheTimeUntilClose() throws Exception {
        MainActivity main = loginToMain();
        // 30 minutes allowed; begin and end of the paper and the start of answering in minutes from now
        showDetail(main, save("t1", -120, -60, null));
        // Paper t1 closed an hour ago and was never started: a toast appears and the start button
        // is disabled.
        assertEquals("答题时间已过，不能答题！", latestToast());
        assertButton(main, "开始答题", false);
        // Paper t2 started 20 minutes ago, so 10 of its 30 minutes remain, which is less than the
        // 15 minutes until close. save drops seconds, hence the 8 to 10 range.
        showDetail(main, save("t2", -60, 15, -20));
        assertButton(main, "继续答题", true);
        assertTrue(minutes(main) >= 8 && minutes(main) <= 10);
        // Paper t3 started 5 minutes ago: 25 unused minutes exceed the 15 until close, so the
        // close decides, shown as 13 to 15.
        showDetail(main, save("t3", -60, 15, -5));
        assertButton(main, "继续答题", true);
        assertTrue(minutes(main) >= 13 && minutes(main) <= 15);
        // Paper t4 started 31 minutes ago, so its 30 minutes are used up: 0 remain and only
        // submitting is offered.
        showDetail(main, save("t4", -60, 15, -31));
        assertButton(main, "交卷", true);
        assertEquals(0, minutes(main));
        // Paper t5 was started and closed a minute ago, so it too offers only submitting.
        showDetail(main, save("t5", -60, -1, -5));
        assertButton(main, "交卷", true);

        // the answer screen counts down the same time, and offers to submit when none is left
        ActivityController<AnswerActivity> controller = answerScreen("t2", "一", "二");
        idleUntil("countdown", () -> text(controller.get(), R.id.answer_timeDownTextView).length() > 0);
        int seconds = countdown(controller.get());
        // Close to t2's 10 minutes: more than 500 and at most 600 seconds.
        assertTrue(seconds > 500 && seconds <= 600);
        // paused and resumed without being stopped (a dialog over it): one second a second still
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        seconds = countdown(controller.get());
        // Real time passes here, not looper time. A drop above 4 over these 3 seconds fails, as a
        // countdown ticking twice a second would lose about 6.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seconds - countdown(controller.get()) <= 4);
        controller.pause().stop().destroy();
        // Paper t5 is past its close, so its answer screen asks at once whether to submit now.
        answerScreen("t5", "一").pause().stop().destroy();
        assertEquals("答题时间已用完，是否立即交卷？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a closed paper whose problems could not be fetched can still be submitted at once
        Paper closed = save("t7", -60, -1, -5);
        // Marked not downloaded and given no problems, so the screen must fetch them, which fails
        // while the server is stopped.
        closed.setIsdownload("0");
        closed.setRecordID("9999");
        DbUtils.getDefaultDbUtils().saveOrUpdate(closed);
        StandInServer.stop();
        // finally restarts the server even if the wait fails.
        try {
            answerScreen("t7");
            idleUntil("problems failure", () -> latestToast() != null && latestToast().startsWith("获取题目异常！"));
        } finally {
            StandInServer.start();
        }
        // The dialog's positive button submits anyway; any toast starting with 交卷 ends the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("submit answer", () -> latestToast().startsWith("交卷"));
    }

    @Test
    public void problemListThatIsNotReadOnlySavesTheChosenOptionAndTheTypedAnswers() throws Exception {
        loginToMain();
        // A LinkedHashMap keeps the groups in insertion order: group 0 is 七, 1 is 一 and 2 is 三.
        Map<ProblemGroupInfo, List<Problem>> groups = new LinkedHashMap<>();
        stored("w1", "七", "A", groups);
        stored("w2", "一", null, groups);
        stored("w3", "三", null, groups);
        ProblemAdapter adapter = new ProblemAdapter(RuntimeEnvironment.getApplication());
        adapter.setProblemMap(groups);
        ExpandableListView parent = new ExpandableListView(RuntimeEnvironment.getApplication());

        // The stored answer A checks the first option. The empty content row adds no button, since
        // clicking child 1 saves B.
        RadioGroup options = adapter.getChildView(0, 0, true, null, parent).findViewById(R.id.item_problemlist_radioGroup);
        assertTrue(((RadioButton) options.getChildAt(0)).isChecked());
        options.getChildAt(1).performClick();
        assertFalse(((RadioButton) options.getChildAt(0)).isChecked());
        assertEquals("B", answerOf("w1").getDetailAnswer());

        GridView grid = adapter.getChildView(1, 0, true, null, parent).findViewById(R.id.item_problemlist_itemGridView);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Problem w2 starts with no answer and gets the typed text as soon as it is set.
        assertEquals(null, answerOf("w2").getDetailAnswer());
        ((EditText) cell.findViewById(R.id.item_problemtype1_answerEditText)).setText("háng");
        assertEquals("háng", answerOf("w2").getDetailAnswer());

        grid = adapter.getChildView(2, 0, true, null, parent).findViewById(R.id.item_problemlist_itemGridView);
        ViewGroup rowsOf3 = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_problem3Container);
        ((EditText) ((ViewGroup) rowsOf3.getChildAt(1)).getChildAt(1)).setText("银行");
        // Only the second row of 三 was filled, so the stored answer keeps an empty first value:
        // ,银行,.
        assertEquals(",银行,", answerOf("w3").getDetailAnswer());
    }

    @Test
    public void spinnerHasOneEntryPerProblemNumberInNumberOrder() throws Exception {
        loginToMain();
        save("t6", -60, 60, -1);
        // Six problems, with numbers out of order and repeated.
        ActivityController<AnswerActivity> controller = answerScreen("t6", "十一", "二", "一", "十", "二", "一");
        Spinner spinner = controller.get().findViewById(R.id.answer_problemInfoSpinner);
        // Repeated numbers share one entry, and entries sort by numeral value: 一, 二, 十, 十一.
        assertEquals(4, spinner.getCount());
        String[] entries = {"一、", "二、", "十、", "十一、"};
        for (int i = 0; i < 4; i++) {
            assertTrue(spinner.getItemAtPosition(i).toString().startsWith(entries[i]));
        }
        assertEquals("0/6", text(controller.get(), R.id.answer_progressTextView));
        // Entry 1, 二, shows its two problems in its grid.
        assertEquals(2, ((GridView) page(controller.get(), 1).findViewById(R.id.answer_problemNumGridView)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- the phone's and the student's part

    private static PullToRefreshListView paperList(MainActivity main) {
        // Pending work runs first, so the list fragment's views exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView list = main.findViewById(R.id.answerlist_listView);
        // Page 1 holds ten papers; fewer means it has not arrived yet.
        idleUntil("page 1", () -> rows(list).getCount() >= 10);
        return list;
    }

    private static AnswerListAdapter rows(PullToRefreshListView list) {
        // The refreshable ListView wraps the app's adapter with its header and footer views, so it
        // is unwrapped to reach AnswerListAdapter.
        return (AnswerListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The row's texts joined by spaces: type and title, teacher, begin, end, state. */
    private static String rowText(PullToRefreshListView list, int position) {
        // trim drops the space texts() leaves after the last TextView.
        return texts(rows(list).getView(position, null, list.getRefreshableView())).trim();
    }

    private static String texts(View view) {
        // Depth-first: each TextView, EditText included, gives its text and a space, and other
        // leaf views give nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** What a pull does once released (the list takes the pull's direction and calls its listener), then the answer. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, PullToRefreshBase.Mode direction) {
        // The list keeps a gesture's direction in mCurrentMode; it is set by reflection because no
        // gesture happens here.
        ReflectionHelpers.setField(list, "mCurrentMode", direction);
        // setRefreshing puts the list in the refreshing state, so the wait below ends only when
        // the refresh is completed.
        list.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
        idleUntil("the list's answer", () -> !list.isRefreshing());
    }

    /** Taps the paper's row in the list, going back to the list first if a detail shows. */
    private static void openDetail(MainActivity main, String paperPublishId) {
        // The action button exists only while a detail shows.
        if (main.findViewById(R.id.answerinfo_actionButton) != null) {
            main.findViewById(R.id.titleView_LeftView).performClick();
        }
        PullToRefreshListView list = paperList(main);
        int position = 0;
        // The paper must be among the loaded rows; an id that is missing runs past the end of the
        // list and throws.
        while (!rows(list).getPaperList().get(position).getPaperPublishID().equals(paperPublishId)) {
            position++;
        }
        // Item positions count the list's header view first, hence position + 1.
        list.getRefreshableView().performItemClick(null, position + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void showDetail(MainActivity main, Paper paper) {
        AnswerInfoFragment detail = new AnswerInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("paper", paper);
        detail.setArguments(arguments);
        // The detail is given the Paper directly, so the time cases need no list row.
        main.switchToFragment(detail, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertButton(MainActivity main, String text, boolean enabled) {
        assertEquals(text, text(main, R.id.answerinfo_actionButton));
        assertEquals(enabled, main.findViewById(R.id.answerinfo_actionButton).isEnabled());
    }

    private static int countdown(AnswerActivity answer) {
        String[] clock = text(answer, R.id.answer_timeDownTextView).split(":");
        // Converts hours, minutes and seconds to seconds: 00:09:58 gives 598.
        return Integer.parseInt(clock[0]) * 3600 + Integer.parseInt(clock[1]) * 60 + Integer.parseInt(clock[2]);
    }

    /** A stored problem of paper "w", alone in its group: phrase 银行, word 行, spells xíng and háng, options A and B. */
    private static void stored(String problemId, String number, String detailAnswer, Map<ProblemGroupInfo, List<Problem>> groups) throws Exception {
        Problem problem = new Problem();
        problem.setPaperPublishID("w");
        problem.setProblemID(problemId);
        problem.setProblemNumber(number);
        problem.setPhrase("银行");
        problem.setWord("行");
        problem.setSpell("xíng,háng");
        // Four content rows: the prompt, A, an empty row and B.
        problem.setContent("<div class='row'><div>选</div></div><div class='row'><div>A.</div><div>甲</div></div>"
                + "<div class='row'></div><div class='row'><div>B.</div><div>乙</div></div>");
        problem.setDetailAnswer(detailAnswer);
        // The problem is saved before the adapter sees it, so answerOf can read the adapter's
        // edits back.
        DbUtils.getDefaultDbUtils().save(problem);
        ProblemGroupInfo group = new ProblemGroupInfo();
        group.setProblemNumber(number);
        groups.put(group, Collections.singletonList(problem));
    }

    private static int minutes(MainActivity main) {
        // The remaining time reads as a number followed by the minutes unit.
        return Integer.parseInt(text(main, R.id.answerinfo_surplusTime).replace("分钟", ""));
    }

    /** The page of the spinner's entry, shown as after the student picked it. */
    private static View page(AnswerActivity answer, int entry) {
        ((Spinner) answer.findViewById(R.id.answer_problemInfoSpinner)).setSelection(entry);
        // Running the looper commits the fragment switch the selection causes before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.getSupportFragmentManager().findFragmentById(R.id.answer_fragmentContainer).getView();
    }

    /** The answer screen of a stored paper whose problems (of these numbers, in this order) are downloaded. */
    private static ActivityController<AnswerActivity> answerScreen(String paperPublishId, String... numbers) throws Exception {
        // Problem ids are the paper id plus the index: t6 gets t60 to t65.
        for (int i = 0; i < numbers.length; i++) {
            Problem problem = new Problem();
            problem.setPaperPublishID(paperPublishId);
            problem.setProblemID(paperPublishId + i);
            problem.setProblemNumber(numbers[i]);
            problem.setPhrase("长大");
            problem.setWord("长");
            problem.setSpell("zhǎng");
            DbUtils.getDefaultDbUtils().save(problem);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        // The Paper is read back from the database, so the intent carries the stored row.
        intent.putExtra("paper", paper(paperPublishId));
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup();
    }

    private static Paper save(String paperPublishId, int begin, int end, Integer answeringBegan) throws Exception {
        // Times are stored to the minute, so each can be up to 59 seconds earlier than now plus
        // the offset; the ranges checked above allow for that.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        Paper paper = new Paper();
        paper.setPaperPublishID(paperPublishId);
        paper.setPublishName(paperPublishId);
        paper.setAnswerTime("30");
        paper.setBeginTime(format.format(new Date(now + begin * 60000L)));
        paper.setEndTime(format.format(new Date(now + end * 60000L)));
        paper.setIsdownload("1");
        // Without a start time the paper stays unstarted, with no record state and no start time.
        if (answeringBegan != null) {
            paper.setRecordState("1");
            paper.setRecordBeginTime(format.format(new Date(now + answeringBegan * 60000L)));
        }
        DbUtils.getDefaultDbUtils().saveOrUpdate(paper);
        return paper;
    }

    private static Paper paper(String paperPublishId) {
        try {
            // Checked exceptions become AssertionError, so idleUntil's lambdas can call this.
            return DbUtils.getDefaultDbUtils().findFirst(Selector.from(Paper.class).where("paperPublishID", "=", paperPublishId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Problem answerOf(String problemId) throws Exception {
        Problem problem = DbUtils.getDefaultDbUtils().findFirst(Selector.from(Problem.class).where("problemID", "=", problemId));
        // The test stops here when no such problem was stored.
        assertNotNull(problem);
        return problem;
    }
}
