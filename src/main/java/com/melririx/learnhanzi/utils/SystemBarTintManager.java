/*
 * Puts a full-width plain View at the top of the activity's decor view, as tall as the status bar,
 * so its background color shows behind a translucent status bar. The view is added once, in the
 * constructor. After that it is only recolored, shown or hidden. Callers must call
 * setStatusBarTintEnabled(true) before any color appears.
 */
package com.melririx.learnhanzi.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏下面放一个同高的色块，给状态栏着色。
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The height comes from the platform's status_bar_height dimension. If that resource is
        // absent, the view stays zero pixels tall.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The decor view is a FrameLayout, so TOP gravity pins the view to its top edge, over the
        // content.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
