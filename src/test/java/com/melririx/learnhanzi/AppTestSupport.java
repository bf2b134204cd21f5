package com.melririx.learnhanzi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.view.LoginActivity;
import com.melririx.learnhanzi.view.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the tests share: the backend stand-in, waiting for the app's HTTP callbacks on the main
 * looper, the text of the app's toasts, and the phone's part in starting activities.
 */
public class AppTestSupport {

    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds; the app's HTTP callbacks arrive there. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The wait lasts 20 s at most; the sleep lets the request threads post their callbacks
        // between idles.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs whatever the callback that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest CustomToast, or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // This works only for toasts whose view holds R.id.toast_textView.
        return ((TextView) toast.getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    /** The next activity the app asked for, which the phone then starts. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in with the built-in account as the app does on start and opens the main screen. */
    public static MainActivity loginToMain() {
        startServer();
        // The session is cleared first, so the wait sees this login and not one left from an
        // earlier test.
        UserSession.logindUser = null;
        Robolectric.buildActivity(LoginActivity.class).setup();
        idleUntil("login", () -> UserSession.logindUser != null);
        return openMainScreen();
    }

    /** Builds the main screen from the last MainActivity intent the app recorded, as the phone does. */
    public static MainActivity openMainScreen() {
        Intent intent;
        Intent main = null;
        // Every queued start is drained: earlier intents are dropped and the last MainActivity one
        // is used.
        while ((intent = nextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = intent;
            }
        }
        assertNotNull("the app opened no main screen", main);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The fragment the main screen shows. */
    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentContainerView);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
