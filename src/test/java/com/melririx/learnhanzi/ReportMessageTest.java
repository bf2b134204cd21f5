/*
 * Drives the app under Robolectric through the report list, a report's statistics, the message
 * list and a message's replies, each test starting from loginToMain. Each test taps views, then
 * waits with idleUntil for the asynchronous loads to reach the screen before checking views,
 * started intents, toasts and the MessageReply rows kept through DbUtils. The helpers at the end
 * find a list row by its text, imitate a finger's pull with synthetic MotionEvents, open a
 * message, and read replies from the database. Tests that call StandInServer.stop() restart it in
 * a finally block, so later steps and tests can reach it again.
 */
package com.melririx.learnhanzi;

import static com.melririx.learnhanzi.AppTestSupport.current;
import static com.melririx.learnhanzi.AppTestSupport.idleUntil;
import static com.melririx.learnhanzi.AppTestSupport.latestToast;
import static com.melririx.learnhanzi.AppTestSupport.loginToMain;
import static com.melririx.learnhanzi.AppTestSupport.nextStartedActivity;
import static com.melririx.learnhanzi.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.melririx.learnhanzi.model.MessageReply;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.answer.AnswerResultActivity;
import com.melririx.learnhanzi.view.message.MessageRevertFragment;
import com.melririx.learnhanzi.view.my.StatisticsFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The report list's row actions, a report's statistics, messages and replies. */
@RunWith(RobolectricTestRunner.class)
public class ReportMessageTest {

    @Test
    public void reportRowOpensErrorsPaperAndStatistics() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tab_report).performClick();
        View row = row(main, R.id.report_listView, R.id.item_reportList_paperNameTextView, "月考");
        View actions = row.findViewById(R.id.item_reportList_actionLayout);
        // Tapping the result button expands the row's action layout, which holds the errors, paper
        // and statistics buttons used below.
        row.findViewById(R.id.item_reportList_showPaperResultButton).performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());

        row.findViewById(R.id.item_reportList_showError).performClick();
        // nextStartedActivity takes the intent the last click started, so each button's intent is
        // checked right after its own click.
        Intent errors = nextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), errors.getComponent().getClassName());
        assertEquals("604", errors.getStringExtra("paperid"));
        assertTrue(errors.getBooleanExtra("showerror", false));
        row.findViewById(R.id.item_reportList_showPaper).performClick();
        Intent paper = nextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("604", paper.getStringExtra("paperid"));
        // Both buttons open AnswerResultActivity for paper 604; only the errors button adds
        // showerror, and the paper button leaves the extra out entirely rather than setting it
        // false.
        assertFalse(paper.hasExtra("showerror"));

        // a pull-down reloads the list: the rows bound again start collapsed, and one tap opens one
        PullToRefreshListView list = main.findViewById(R.id.report_listView);
        pull(list, true);
        // The release sets the refreshing flag at once; waiting for it to clear means the reload
        // finished and the rows were bound again.
        assertTrue(list.isRefreshing());
        idleUntil("refresh", () -> !list.isRefreshing());
        // Look the row up again, because the reload binds rows anew and the earlier view may no
        // longer be that report's row.
        row = row(main, R.id.report_listView, R.id.item_reportList_paperNameTextView, "月考");
        actions = row.findViewById(R.id.item_reportList_actionLayout);
        assertEquals(View.GONE, actions.getVisibility());
        row.findViewById(R.id.item_reportList_showPaperResultButton).performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());

        row.findViewById(R.id.item_reportList_statistics).performClick();
        // Idling lets the fragment transaction commit before current(main) is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof StatisticsFragment);
        assertEquals("月考", text(main, R.id.titleView_TitleTextView));
    }

    @Test
    public void statisticsShowTheReportAndTheStandInsWords() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tab_my).performClick();
        // Idle so the tab's fragment is attached before my_statisticsLayout is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_statisticsLayout).performClick();
        View row = row(main, R.id.report_listView, R.id.item_reportList_paperNameTextView, "月考");
        row.findViewById(R.id.item_statisticsButton).performClick();
        // Both checks are needed: findViewById returns null until the statistics fragment is
        // attached, and the text stays empty until the words arrive.
        idleUntil("word statistics", () -> main.findViewById(R.id.statistics_word) != null
                && text(main, R.id.statistics_word).length() > 0);
        assertEquals("似、暖、行、拔", text(main, R.id.statistics_word));
        assertEquals("良好", text(main, R.id.statistics_grade));
        assertEquals("2", text(main, R.id.statistics_classRank));
        // Only the yyyy-MM-dd HH:mm form of the times is checked, not their values.
        assertTrue(text(main, R.id.statistics_startTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(main, R.id.statistics_endTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void messageListMarksUnreadAndOpensMessagesWithReplies() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tab_message).performClick();
        // 302 has an unread reply; 303 is read and has none
        View unread = row(main, R.id.message_listView, R.id.item_msg_titleTextView, "月考讲评");
        // The new-image button's visibility is what marks a message as unread.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.item_msg_newImageButton).getVisibility());
        View read = row(main, R.id.message_listView, R.id.item_msg_titleTextView, "开学通知");
        assertEquals(View.GONE, read.findViewById(R.id.item_msg_newImageButton).getVisibility());
        // the three messages fit on page 1: a pull-up for page 2 finds no more
        pull(main.findViewById(R.id.message_listView), false);
        // The empty second page shows up only as this toast, so the wait watches the latest toast.
        idleUntil("page 2", () -> "没有更多消息！".equals(latestToast()));

        openMessage(main, "月考讲评");
        assertEquals("月考中多音字错得较多，请把错题再做一遍。", text(main, R.id.msg_revert_content));
        ListView replies = main.findViewById(R.id.msg_revert_replyListView);
        // The replies load apart from the content, so the count is waited for separately.
        idleUntil("replies", () -> replies.getAdapter().getCount() == 2);
        // newest first, as a sent reply shows at the top
        assertEquals("行表示行业、行列时读háng。", text(replies.getAdapter().getView(0, null, replies), R.id.item_msg_reply_contentTextView));
        assertEquals("王老师", text(replies.getAdapter().getView(0, null, replies), R.id.item_msg_reply_nameTextView));
        assertTrue(main.findViewById(R.id.msg_chat_sendMsgButton).isEnabled());

        // The left title view goes back to the list, so openMessage can find the next row.
        main.findViewById(R.id.titleView_LeftView).performClick();
        openMessage(main, "开学通知");
        // For this message the send button is disabled and the toast says replies are not
        // possible.
        assertFalse(main.findViewById(R.id.msg_chat_sendMsgButton).isEnabled());
        assertEquals("消息已删除，将不能回复！", latestToast());
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() {
        MainActivity main = loginToMain();
        // Each pair is the tab to click and the list it shows; the my tab needs a further tap on
        // my_statisticsLayout and then reuses report_listView.
        int[][] lists = {{R.id.tab_report, R.id.report_listView}, {R.id.tab_message, R.id.message_listView}, {R.id.tab_my, R.id.report_listView}};
        for (int[] list : lists) {
            main.findViewById(list[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (list[0] == R.id.tab_my) {
                main.findViewById(R.id.my_statisticsLayout).performClick();
            }
            // Page 1 must have rows first, so the pull-up asks for page 2 instead of racing the
            // first load.
            idleUntil("page 1", () -> main.findViewById(list[1]) != null
                    && !((PullToRefreshListView) main.findViewById(list[1])).getRefreshableView().getAdapter().isEmpty());
            // The server is down only around the pull-up; finally restarts it even if the wait
            // fails.
            StandInServer.stop();
            try {
                pull(main.findViewById(list[1]), false);
                // One pattern covers both the report lists' and the message list's failure toasts.
                idleUntil("failure", () -> latestToast() != null && latestToast().matches("获取(成绩单|消息)异常！.*"));
            } finally {
                StandInServer.start();
            }
            // currentPageNo is read by reflection from the shown fragment; e.g. page 1 loaded,
            // page 2 failed, the counter stays 1, so the next pull-up asks for page 2 again.
            assertEquals(1, (int) ReflectionHelpers.getField(current(main), "currentPageNo"));
            // Clearing toasts keeps the next round's wait from matching this round's failure
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void replyReachesTheStandInAndShowsWithItsId() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tab_message).performClick();
        openMessage(main, "第二单元测验安排");
        EditText input = main.findViewById(R.id.msg_chat_msgContentEditText);
        input.setText("  ");
        main.findViewById(R.id.msg_chat_sendMsgButton).performClick();
        assertEquals("请输入要回复的内容！", latestToast());
        // A whitespace-only reply is refused before anything is stored: only the toast appears.
        assertTrue(replies("  ").isEmpty());

        input.setText("老师，我会按时交卷。");
        main.findViewById(R.id.msg_chat_sendMsgButton).performClick();
        // The reply is stored right away; its id becomes all digits only once the server answers.
        idleUntil("reply answer", () -> replies("老师，我会按时交卷。").get(0).getId().matches("\\d+"));
        MessageReply sent = replies("老师，我会按时交卷。").get(0);
        // After a successful send the state is null, while the next test sees "1" while sending
        // and "0" after a failure.
        assertNull(sent.getReplyState());
        assertEquals("", input.getText().toString());
        ListView list = main.findViewById(R.id.msg_revert_replyListView);
        View row = replyRow(list, "老师，我会按时交卷。");
        assertEquals("我", text(row, R.id.item_msg_reply_nameTextView));
        assertEquals(sent.getReplyTime(), text(row, R.id.item_msg_reply_timeTextView));

        // 刷新 reads the message back from the stand-in, which kept the reply under that id
        DbUtils.getDefaultDbUtils().delete(sent);
        main.findViewById(R.id.titleView_RightView).performClick();
        idleUntil("refresh", () -> !replies("老师，我会按时交卷。").isEmpty());
        assertEquals(sent.getId(), replies("老师，我会按时交卷。").get(0).getId());
        assertEquals(sent.getReplyTime(), replies("老师，我会按时交卷。").get(0).getReplyTime());
    }

    @Test
    public void failedReplyShowsTheErrorIconAndATapSendsItAgain() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.tab_message).performClick();
        openMessage(main, "第二单元测验安排");
        ListView list = main.findViewById(R.id.msg_revert_replyListView);
        ((EditText) main.findViewById(R.id.msg_chat_msgContentEditText)).setText("这题我不会。");
        // the server can't be reached: the reply shows as sending, then as failed
        StandInServer.stop();
        try {
            main.findViewById(R.id.msg_chat_sendMsgButton).performClick();
            // The state "1" is written as soon as the button is clicked, and while it holds the
            // row hides the error icon.
            assertEquals("1", replies("这题我不会。").get(0).getReplyState());
            assertEquals(View.GONE, replyRow(list, "这题我不会。").findViewById(R.id.item_msg_reply_errorImageButton).getVisibility());
            idleUntil("failure", () -> "0".equals(replies("这题我不会。").get(0).getReplyState()));
            assertTrue(latestToast().startsWith("回复消息异常！"));
        } finally {
            StandInServer.start();
        }
        // replyRow draws the row anew, so the icon reflects the stored "0" state.
        View icon = replyRow(list, "这题我不会。").findViewById(R.id.item_msg_reply_errorImageButton);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        idleUntil("resent reply", () -> replies("这题我不会。").get(0).getId().matches("\\d+"));
        // The tap resends the same record instead of adding a second one, and success clears its
        // state.
        assertEquals(1, replies("这题我不会。").size());
        assertNull(replies("这题我不会。").get(0).getReplyState());
    }

    // ---------------------------------------------------------------- the phone's screen

    /** Waits until the pull-to-refresh list shows a row whose text view holds the text, scrolling down to it, and returns that row. */
    private static View row(MainActivity main, int listId, int textId, String text) {
        // A one-slot array lets the lambda hand back the found row, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        idleUntil("row " + text, () -> {
            View view = main.findViewById(listId);
            // The list is null until its fragment is attached, so that round keeps waiting.
            if (view == null) {
                return false;
            }
            ListView list = ((PullToRefreshListView) view).getRefreshableView();
            // Only the child views, the rows laid out now, are searched; rows further down need
            // the scroll below.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView textView = list.getChildAt(i).findViewById(textId);
                if (textView != null && textView.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // A missed round scrolls half the list's height down, and the next round checks the
            // rows laid out there.
            list.scrollListBy(list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    /** Drags the list as a finger does: down from its top (refresh page 1) or up from its end (next page). */
    private static void pull(PullToRefreshListView list, boolean down) {
        ListView rows = list.getRefreshableView();
        // Scroll fully to the chosen end first: canScrollList(-1) is false at the top and
        // canScrollList(1) at the bottom, and the pull starts from that end.
        while (rows.canScrollList(down ? -1 : 1)) {
            rows.scrollListBy(down ? -rows.getHeight() : rows.getHeight());
        }
        long time = SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        // Offsets from the middle of the list: small moves, one long move, and the up event at the
        // same spot; a pull-down adds them, e.g. y, y+50, y+100, y+1500, and a pull-up subtracts
        // them.
        int[] path = {0, 50, 100, 1500, 1500};
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 20 ms apart, with no meta state.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, list.getWidth() / 2f, y + (down ? path[i] : -path[i]), 0));
        }
    }

    /** Taps the message's row in the list and waits for its content. */
    private static void openMessage(MainActivity main, String title) {
        View row = row(main, R.id.message_listView, R.id.item_msg_titleTextView, title);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.message_listView)).getRefreshableView();
        // performItemClick takes the row's position and id, both taken from the list itself.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idleUntil("message content", () -> current(main) instanceof MessageRevertFragment
                && text(main, R.id.msg_revert_content).length() > 0);
    }

    /** The reply list's row (as its adapter draws it) that shows this content. */
    private static View replyRow(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter draw a new row from the current data, not
            // attached to the screen.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.item_msg_reply_contentTextView).equals(content)) {
                return row;
            }
        }
        // Failing with an AssertionError names the reply content that was not found.
        throw new AssertionError("no reply " + content);
    }

    /** The replies with this content the app keeps in the student's database. */
    private static List<MessageReply> replies(String content) {
        try {
            return DbUtils.getDefaultDbUtils().findAll(Selector.from(MessageReply.class).where("content", "=", content));
        } catch (Exception e) {
            // The database call can throw a checked exception; wrapping it lets this helper run
            // inside the idleUntil lambdas.
            throw new RuntimeException(e);
        }
    }
}
