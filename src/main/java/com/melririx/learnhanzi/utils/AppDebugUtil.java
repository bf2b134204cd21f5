/*
 * Caches in a static flag whether the running app was built debuggable; APP_DBG stays false until
 * init is called with a context.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppDebugUtil {

	public static boolean  APP_DBG = false ;
	
	public static void init( Context context ) {
		
		APP_DBG = isApkDebugable( context ) ;
	}
	
	
	public static boolean isApkDebugable( Context context ) {
	    try {
	        ApplicationInfo info = context.getApplicationInfo() ;
	        // Tests the single FLAG_DEBUGGABLE bit of the application flags; any exception gives
	        // false.
	        return ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ;
	    }
	    catch (Exception e) {
	    }
	    return false ;
	}
}
