/*
 * Counts whole seconds up to now, truncating toward zero: 2.9 s gives 2.
 */
package com.melririx.learnhanzi.utils;

import java.util.Date;

public class DateUtil {

    /**
     * 从 date 到现在经过的整秒数；date 在将来时为负数。
     */
    public static int calLastedTime(Date date) {
        return (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
    }
}
