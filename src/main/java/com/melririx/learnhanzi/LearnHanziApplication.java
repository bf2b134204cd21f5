/*
 * Sets up app-wide state when the process starts: keeps the application context in a static field,
 * initialises AppDebugUtil and sets the log tag prefix.
 */
package com.melririx.learnhanzi;

import android.app.Application;
import android.content.Context;

import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.lidroid.xutils.util.LogUtils;

public class LearnHanziApplication extends Application {
	public static Context applicationContext;
	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		AppDebugUtil.init(applicationContext);
		LogUtils.customTagPrefix = "hanzi";
	}
}
