/*
 * Checks profile fields against three fixed patterns. Each method needs the whole non-null string
 * to match.
 */
package com.melririx.learnhanzi.utils;

import java.util.regex.Pattern;

/**
 * 个人信息的格式检查。
 */
public class Match {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 身份证号：15 位数字，或 17 位数字加一位数字或 X
    private static final Pattern ID = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean matchPhoneNumber(String value) {
        return PHONE.matcher(value).matches();
    }

    public static boolean matchEmail(String value) {
        return EMAIL.matcher(value).matches();
    }

    public static boolean matchID(String value) {
        return ID.matcher(value).matches();
    }
}
