// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: no registry serves the original.
package com.lidroid.xutils.util;

import android.util.Log;

/** Debug and info logging over android.util.Log. */
public class LogUtils {

    /** The tag of every message when set; otherwise the caller's class name is the tag. */
    public static String customTagPrefix = "";

    public static void d(String content) {
        Log.d(tag(), content);
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }

    private static String tag() {
        if (customTagPrefix != null && customTagPrefix.length() > 0) {
            return customTagPrefix;
        }
        // [0] is tag(), [1] is d or i, [2] the caller
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
