/*
 * Drives the "my" tab through the real activities under Robolectric. Each test logs in against
 * StandInServer through AppTestSupport, then taps views, types into fields and checks toasts,
 * dialogs, the session user and the activities or services the app asks for. tap and press run the
 * main looper after each click, while idleUntil waits wherever an answer comes over HTTP. The
 * profile and password tests write to the server's data and read it back through a second login.
 * The password test changes the password back at its end.
 */
package com.melririx.learnhanzi;

import static com.melririx.learnhanzi.AppTestSupport.current;
import static com.melririx.learnhanzi.AppTestSupport.idleUntil;
import static com.melririx.learnhanzi.AppTestSupport.latestToast;
import static com.melririx.learnhanzi.AppTestSupport.loginToMain;
import static com.melririx.learnhanzi.AppTestSupport.nextStartedActivity;
import static com.melririx.learnhanzi.AppTestSupport.openMainScreen;

import static com.melririx.learnhanzi.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.service.AppUpdateService;
import com.melririx.learnhanzi.view.LoginActivity;
import com.melririx.learnhanzi.view.MainActivity;
import com.melririx.learnhanzi.view.my.MyFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab (version, profile, password, logout) and the app update download. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void myTabShowsTheVersionAndLogsOutWhenConfirmed() {
        MainActivity main = loginToMain();
        // Login starts a version check that ends in an alert dialog. Waiting for it here means the
        // dialog read after the logout tap is the logout prompt, not a late version alert.
        idleUntil("version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tap(main, R.id.tab_my);
        // The app reports v1.0 while the server offers 1.1, and the new-version marker is visible.
        assertEquals("v1.0", text(main, R.id.my_versionTextView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_newImageButton).getVisibility());
        // This entry only raises a CustomToast saying the feature is not open; latestToast reads
        // it.
        tap(main, R.id.my_myErrorLayout);
        assertEquals("功能尚未开放！", latestToast());

        tap(main, R.id.my_logoutLayout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗？", shadowOf(ask).getMessage());
        // The negative button dismisses the prompt and leaves the main screen running.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        tap(main, R.id.my_logoutLayout);
        // Confirming finishes the main screen and asks the phone for LoginActivity as the next
        // activity.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditIsKeptByTheStandIn() {
        // This test uses a separate account, because it writes that account's profile to the
        // server and a later login reads it back.
        MainActivity main = loginAs("li_hua", "123456");
        tap(main, R.id.tab_my);
        tap(main, R.id.my_myinfoLayout);
        assertEquals("li_hua", text(main, R.id.myinfo_uno));
        assertEquals("三年级(2)班", text(main, R.id.myinfo_class));
        assertEquals("李华", text(main, R.id.myinfo_name));
        // The stored sex value checks the woman radio button when the profile loads.
        assertTrue(((Checkable) main.findViewById(R.id.myinfo_sexWomanRadioButton)).isChecked());
        type(main, R.id.myinfo_mobile, "13912345678");
        type(main, R.id.myinfo_email, "li.hua@example.com");
        // A lowercase x as the eighteenth character is accepted, as the ID pattern in Match also
        // allows.
        type(main, R.id.myinfo_idNoEditText, "11010519491231002x");
        tap(main, R.id.myinfo_actionButton);
        // The save goes over HTTP, so the test waits for the success toast. toast() reads it
        // whichever kind of toast carries it.
        idleUntil("saved", () -> "保存成功！".equals(toast()));
        // The session's user object holds the new mobile as soon as the save succeeds.
        assertEquals("13912345678", UserSession.logindUser.getMobile());

        // the next login reads the profile back from the stand-in
        main = loginAs("li_hua", "123456");
        tap(main, R.id.tab_my);
        tap(main, R.id.my_myinfoLayout);
        // These values come from the second login's profile request, so they show the server kept
        // the edit.
        assertEquals("13912345678", text(main, R.id.myinfo_mobile));
        assertEquals("li.hua@example.com", text(main, R.id.myinfo_email));
        assertEquals("11010519491231002x", text(main, R.id.myinfo_idNoEditText));
        assertEquals("李华", text(main, R.id.myinfo_name));
    }

    @Test
    public void profileChecksNameMobileEmailAndIdBeforeSaving() {
        MainActivity main = loginToMain();
        tap(main, R.id.tab_my);
        tap(main, R.id.my_myinfoLayout);
        // each check stops the save with its toast; a later field's toast shows the earlier ones passed
        String[][] cases = {
                // name, mobile, e-mail, ID, toast
                {" ", "13800138000", "", "", "请输入姓名！"},
                {"张小明", "12345678901", "", "", "请输入正确的手机号！"},
                {"张小明", "1380013800", "", "", "请输入正确的手机号！"},
                {"张小明", "", "xiaoming@example", "", "请输入正确的邮箱！"},
                {"张小明", "13800138000", "xiao ming@example.com", "", "请输入正确的邮箱！"},
                {"张小明", "13800138000", "xiao.ming+1@mail.example.com", "11010519491231002Y", "请输入正确的身份证号！"},
                {"张小明", "", "", "1101051949123100", "请输入正确的身份证号！"},
        };
        // The fields keep whatever the previous case typed, so every case sets all four. The
        // assertion message joins the case with | to name the case that failed.
        for (String[] c : cases) {
            // Each rejected value also fails its pattern in Match. 12345678901 has 2 as its second
            // digit and 1380013800 has ten digits. The first bad e-mail has no dot after @, and
            // the second contains a space. One ID ends in Y and the other has sixteen digits. An
            // empty mobile or e-mail reaches the next check, so blanks pass, while a name of one
            // space counts as empty.
            type(main, R.id.myinfo_name, c[0]);
            type(main, R.id.myinfo_mobile, c[1]);
            type(main, R.id.myinfo_email, c[2]);
            type(main, R.id.myinfo_idNoEditText, c[3]);
            tap(main, R.id.myinfo_actionButton);
            assertEquals(String.join("|", c), c[4], latestToast());
        }
    }

    @Test
    public void passwordChangeIsKeptAndAWrongOldPasswordIsRefused() {
        // This test uses a separate account, whose password it changes and then restores.
        MainActivity main = loginAs("wang_fang", "123456");
        tap(main, R.id.tab_my);
        tap(main, R.id.my_changePwdLayout);
        String[][] checks = {
                // old, new, again, answer
                {"", "654321", "654321", "请输入旧密码!"},
                {"123456", " ", "654321", "请输入新密码！"},
                {"123456", "654321", "", "请输入确认新密码！"},
                {"123456", "654321", "654320", "新密码和确认新密码输入不一致！"},
        };
        // These checks answer with their toast right after the tap, without waiting for the
        // server.
        for (String[] c : checks) {
            changePassword(main, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // A wrong old password goes to the server, which refuses it; the app then shows its
        // wrong-old-password toast.
        changePassword(main, "000000", "654321", "654321");
        idleUntil("code 2", () -> "旧密码输入错误，请重新输入！".equals(toast()));
        changePassword(main, "123456", "654321", "654321");
        idleUntil("code 0", () -> "密码修改成功！".equals(toast()));
        // After a successful change, the main screen goes back to MyFragment.
        assertTrue(current(main) instanceof MyFragment);

        // the stand-in kept it: the old password no longer logs in, the new one does
        typeLogin("wang_fang", "123456");
        idleUntil("refused login", () -> toast().startsWith("登录失败！"));
        main = loginAs("wang_fang", "654321");
        tap(main, R.id.tab_my);
        tap(main, R.id.my_changePwdLayout);
        // Changing back makes the account's original password log in again afterwards.
        changePassword(main, "654321", "123456", "123456");
        idleUntil("changed back", () -> "密码修改成功！".equals(toast()));
    }

    @Test
    public void updateDownloadsTheFileAndStartsTheInstaller() throws Exception {
        MainActivity main = loginToMain();
        idleUntil("version check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // This is the dialog from the login's version check; the version tap must bring a
        // different one.
        AlertDialog silent = ShadowAlertDialog.getLatestAlertDialog();
        tap(main, R.id.tab_my);
        tap(main, R.id.my_versionLayout);
        // The version tap asks the server again, so the test waits for a new dialog object to
        // appear.
        idleUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != silent);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本更新(1.1)", shadowOf(offer).getTitle());
        press(offer, AlertDialog.BUTTON_POSITIVE);
        Intent intent;
        // Login may start other services first, so the test skips started services until it finds
        // the AppUpdateService intent.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(AppUpdateService.class.getName()));
        assertEquals("http://server.example/word/upload/LearnHanzi-1.1.apk", intent.getStringExtra("url"));

        // the phone's SD card is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as the service starts, before the main thread hears of the download's progress
        Robolectric.buildService(AppUpdateService.class, intent).create().get().onStartCommand(intent, 0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1000 is the download's progress notification, starting at 0 of 100.
        Notification progress = shadowOf(notifications).getNotification(1000);
        assertEquals("正在下载新版安装包", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // A one-element array lets the lambda keep the intent it takes from the queue, since the
        // condition both polls and stores.
        Intent[] install = new Intent[1];
        idleUntil("installer", () -> (install[0] = nextStartedActivity()) != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "hanzi/package/LearnHanzi-1.1.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The saved file must equal the package under stubs/upload byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/upload/LearnHanzi-1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // a package the server does not have: the error is shown and the service stops
        intent.putExtra("url", "http://server.example/word/upload/LearnHanzi-9.9.apk");
        // A fresh service instance gets the changed intent with start id 2.
        AppUpdateService failing = Robolectric.buildService(AppUpdateService.class, intent).create().get();
        failing.onStartCommand(intent, 0, 2);
        // After the failed download, the service stops itself.
        idleUntil("download error", () -> shadowOf(failing).isStoppedBySelf());
        // This error is a plain Toast, so its text comes straight from ShadowToast.
        assertEquals("下载更新包出错！", ShadowToast.getTextOfLatestToast());
        // The progress notification is gone after the failure.
        assertNull(shadowOf(notifications).getNotification(1000));
    }

    // ---------------------------------------------------------------- the phone's screen

    /** Types an account and password into the login screen (after its automatic login) and taps 登录. */
    private static void typeLogin(String account, String password) {
        // On setup, LoginActivity logs in with the built-in account by itself. Waiting for that
        // first keeps its result from landing after the typed login and replacing the session
        // user.
        AppTestSupport.startServer();
        UserSession.logindUser = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil("automatic login", () -> UserSession.logindUser != null);
        ((EditText) login.findViewById(R.id.login_userNameEdittext)).setText(account);
        ((EditText) login.findViewById(R.id.login_userPwdEdittext)).setText(password);
        login.findViewById(R.id.login_LoginButton).performClick();
    }

    private static MainActivity loginAs(String account, String password) {
        typeLogin(account, password);
        // The automatic login has already set logindUser, so the wait compares its user number
        // with the typed account instead of checking for null.
        idleUntil("login " + account, () -> account.equals(UserSession.logindUser.getUserNo()));
        // Both logins asked for MainActivity; openMainScreen builds from the last one.
        return openMainScreen();
    }

    private static void changePassword(MainActivity main, String old, String changed, String again) {
        type(main, R.id.changepwd_oldPwdEditText, old);
        type(main, R.id.changePwd_newPwdEditText, changed);
        type(main, R.id.changePwd_reNewPwdEditText, again);
        tap(main, R.id.changePwd_saveButton);
    }

    /** The latest toast's text, whether a plain Toast or a CustomToast. */
    private static String toast() {
        // When ShadowToast reports no text, the latest toast is read as a CustomToast through its
        // text view.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : latestToast();
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Running the main looper after the click lets posted work, dialogs and fragment changes
        // happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text watchers run inside setText, so listeners that act on edits have run by the time this
     * returns, without the looper.
     */
    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }
}
