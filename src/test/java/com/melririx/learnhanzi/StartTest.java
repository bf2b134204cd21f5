/*
 * Runs the app's start-up screens under Robolectric: the splash timer, automatic and typed login,
 * the main screen's tabs with the double back exit, the silent version check and the logout
 * layout. The main looper stays paused, so delayed posts fire only when a test idles it by a set
 * time. Started activities and services are read back from shadows instead of being launched.
 * Tests that need a logged-in main screen get one from loginToMain. Session state lives in the
 * static UserSession.logindUser, so tests clear or check it directly.
 */
package com.melririx.learnhanzi;

import static com.melririx.learnhanzi.AppTestSupport.idleUntil;
import static com.melririx.learnhanzi.AppTestSupport.latestToast;
import static com.melririx.learnhanzi.AppTestSupport.loginToMain;
import static com.melririx.learnhanzi.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.service.SumitPaperService;
import com.melririx.learnhanzi.utils.SharereferenceUtil;
import com.melririx.learnhanzi.view.LoginActivity;
import com.melririx.learnhanzi.view.LogoutActivity;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.WelcomeActivity;
import com.melririx.learnhanzi.view.answer.AnswerListFragment;
import com.melririx.learnhanzi.view.message.MessageFragment;
import com.melririx.learnhanzi.view.my.MyFragment;
import com.melririx.learnhanzi.view.report.ReportFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash, login, the main screen's tabs and version check, the logout screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginOnceAfterThreeSeconds() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // leaving and coming back before the 3 s are up must not start the login screen twice
        welcome.pause().resume();
        // Idling 2900 ms and then 200 ms more puts the two checks on either side of the 3 s delay:
        // nothing has started at 2.9 s, and the login screen has started by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // A second empty result shows that the pause and resume above did not queue a second start
        // of the login screen.
        assertNull(nextStartedActivity());
        assertTrue(welcome.get().isFinishing());

        // Back before the 3 s are up: no login screen opens
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back is pressed and the splash is then destroyed, so a full 3.1 s later the pending
        // start must already have been dropped.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(nextStartedActivity());
    }

    @Test
    public void automaticLoginOpensMainScreenAndStartsTheSubmitService() {
        MainActivity main = loginToMain();
        assertEquals("channel_user2", UserSession.logindUser.getUserNo());
        assertEquals("张小明", UserSession.logindUser.getUserName());
        assertEquals("1", UserSession.logindUser.getClassID());
        // The service start is read from the shadow application, which records the intent without
        // running the service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SumitPaperService.class.getName(), service.getComponent().getClassName());
        assertEquals("channel_user2", service.getStringExtra("userno"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentContainerView) instanceof AnswerListFragment);
    }

    @Test
    public void typedAccountIsCheckedBeforeAndByTheServer() {
        AppTestSupport.startServer();
        // Clearing the session lets the wait below see the screen's own automatic login set it
        // again.
        UserSession.logindUser = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the automatic login has filled the session, so the typed checks below start
        // from a screen that has finished that step.
        idleUntil("automatic login", () -> UserSession.logindUser != null);
        EditText account = login.findViewById(R.id.login_userNameEdittext);
        EditText password = login.findViewById(R.id.login_userPwdEdittext);
        Button button = login.findViewById(R.id.login_LoginButton);
        assertEquals("channel_user2", account.getText().toString());

        // An empty account is rejected on the device with a toast, before any request is made.
        account.setText("");
        button.performClick();
        assertEquals("请输入学号！", latestToast());

        account.setText("li_hua");
        password.setText("");
        button.performClick();
        assertEquals("请输入密码！", latestToast());

        // Only this case, with both fields filled, reaches the server; its answer comes back
        // asynchronously, so the test idles until the toast appears and matches only its fixed
        // prefix.
        password.setText("wrong");
        button.performClick();
        idleUntil("wrong password answer", () -> latestToast().startsWith("登录失败！学号或密码错误!"));
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        MainActivity main = loginToMain();
        // fragments[i] is the fragment that tab tabs[i] should show; the answer tab comes last, so
        // the loop ends on the fragment the screen started with.
        Class<?>[] fragments = {ReportFragment.class, MessageFragment.class, MyFragment.class, AnswerListFragment.class};
        int[] tabs = {R.id.tab_report, R.id.tab_message, R.id.tab_my, R.id.tab_answer};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentContainerView).getClass());
            // The back stack stays at one entry on every tab, so each switch replaces the previous
            // fragment instead of stacking on it.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        // The first back only shows the warning toast and keeps the screen open; the second one
        // finishes it and clears the logged-in user.
        main.onBackPressed();
        assertEquals("再按一次退出！", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(UserSession.logindUser);
    }

    @Test
    public void silentVersionCheckStoresTheFlagAndOffersTheUpdate() {
        loginToMain();
        // The version check runs on its own after login, so the test idles until its update dialog
        // exists and only then reads the stored flag.
        idleUntil("version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(SharereferenceUtil.readBool(RuntimeEnvironment.getApplication(), "newversion"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutScreenShowsItsLayout() {
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // A content view with at least one child shows that the activity's layout was inflated
        // into it.
        assertNotNull(logout.getWindow().getDecorView().findViewById(android.R.id.content));
        assertTrue(((android.view.ViewGroup) logout.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
