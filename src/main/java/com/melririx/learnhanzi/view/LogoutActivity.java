/*
 * Screen that only inflates its layout through xUtils injection and has no logic of its own.
 */
package com.melririx.learnhanzi.view;

import android.app.Activity;
import android.os.Bundle;

import com.melririx.learnhanzi.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_logout)
public class LogoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
    }
}
