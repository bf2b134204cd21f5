/*
 * Reads and writes single values in one private SharedPreferences file named learnhanzi_setting,
 * reopening it by name on every call.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharereferenceUtil {

	public static final String SP_SETTING_FILE = "learnhanzi_setting";
	
	public static void writeString(Context context,String key,String value){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		// commit() saves synchronously on the calling thread, and its success result is dropped.
		sp.edit().putString(key, value).commit();
	}
	
	public static void writeInt(Context context,String key,int value){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}	
		
	public static void writeBool(Context context,String key,Boolean value){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		// The Boolean argument is unboxed here, so passing null throws NullPointerException.
		sp.edit().putBoolean(key, value).commit();
	}	
	
	public static int readInt(Context context,String key){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		// An absent key reads as 0, just as readString gives "" and readBool gives false, so a
		// stored default cannot be told apart from a missing key.
		return sp.getInt(key, 0);
	}	
		
	
	public static String readString(Context context,String key){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static Boolean readBool(Context context,String key){
		
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}	
	
	
	
}
