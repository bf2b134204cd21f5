/*
 * Shows a splash screen and, after three seconds on screen, opens the login screen and closes
 * itself. onResume queues a delayed message on a handler and onPause removes it. As a result the
 * timer counts only while the screen is visible and restarts from its full length on each return.
 */
package com.melririx.learnhanzi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.utils.SystemBarTintManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends Activity {
    SystemBarTintManager systemBarTintManager;

    /**
     * Message code for the jump to login; the handler ignores other codes.
     */
    private final int GO_HOME = 0;
    /**
     * 3 * 1000 gives a 3000 ms delay.
     */
    private final long SPLASH_DELAY_MILLIS = 3 * 1000;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may start
     * activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    Intent goUserIntent = new Intent(WelcomeActivity.this,
                            LoginActivity.class);
                    startActivity(goUserIntent);
                    // Finishing keeps the splash out of the back stack, so Back from login does
                    // not return here.
                    WelcomeActivity.this.finish();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            systemBarTintManager = new SystemBarTintManager(
                    this);
            systemBarTintManager.setTintColor(getResources().getColor(
                    R.color.titleblue));
            systemBarTintManager.setStatusBarTintEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is posted on every resume; a message still pending from an earlier resume is
        // dropped first, so LoginActivity is started only once.
        mHandler.removeMessages(GO_HOME);
        mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash screen, or Back, drops the pending jump; onResume posts it again.
        mHandler.removeMessages(GO_HOME);
    }
}
