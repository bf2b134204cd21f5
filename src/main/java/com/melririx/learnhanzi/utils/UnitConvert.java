/*
 * Converts dp to pixels by screen density, rounding to nearest: 10 dp at 1.5 gives 15.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;

public class UnitConvert {

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
