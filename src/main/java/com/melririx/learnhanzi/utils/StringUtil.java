/*
 * Counts occurrences of one string in another; null input or an empty sub counts as zero.
 */
package com.melririx.learnhanzi.utils;

public class StringUtil {

    /**
     * sub 在 str 中出现的次数（不重叠）。
     */
    public static int countStr(String str, String sub) {
        if (str == null || sub == null || sub.length() == 0) {
            return 0;
        }
        int count = 0;
        int index = str.indexOf(sub);
        while (index != -1) {
            count++;
            // The search resumes after the whole match, so matches never overlap: aaaa with aa
            // counts 2, not 3.
            index = str.indexOf(sub, index + sub.length());
        }
        return count;
    }
}
