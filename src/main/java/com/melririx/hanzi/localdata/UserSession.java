/*
 * Holds the logged-in user in memory and persists the user's id and number to shared preferences.
 */
package com.melririx.hanzi.localdata;

import android.content.Context;

import com.melririx.learnhanzi.model.User;
import com.melririx.learnhanzi.utils.SharereferenceUtil;

/**
 * 缓存用户登录信息。
 */
public class UserSession {
	
	public static User logindUser = null;// 当前用户
	private static final String UID = "uid";
	private static final String UNO = "uno";

	/**
	 * Only the id and number are written here; logindUser is not set by this method.
	 */
	public static void SaveUser(Context context, User user) {
		SharereferenceUtil.writeString(context, UID, user.getUserID());
		SharereferenceUtil.writeString(context, UNO, user.getUserNo());
	}

}
