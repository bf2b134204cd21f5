/*
 * Helps get one input method, identified by the package name in the hanwangpackage string
 * resource, installed, enabled and chosen as default. The check methods each test one of these
 * states through InputMethodManager lists or secure settings, using the application context held
 * by LearnHanziApplication. The action methods open the matching system screen or picker.
 * Installing copies a bundled APK from assets into the external cache directory and hands the copy
 * to ApkInstall.
 */
package com.melririx.learnhanzi.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.melririx.learnhanzi.LearnHanziApplication;
import com.melririx.learnhanzi.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 汉王输入法工具类
 * @ClassName:  HanWangImeUtil   
 */
public class HanWangImeUtil {
	
	/**
	 * Lazily created single instance, reached through getInstance since the constructor is
	 * private.
	 */
	private static HanWangImeUtil hanWangImeUtil;
	/**
	 * Asset name of the bundled APK, reused as the file name of its copy in the cache directory.
	 */
	private	static final String targetApkName = "com.hanvon.inputmethod.callaime.apk";
	
	private HanWangImeUtil(){
		
	}
	
	public static HanWangImeUtil getInstance(){
		if(hanWangImeUtil == null)
			hanWangImeUtil = new HanWangImeUtil();
		return hanWangImeUtil;
	}
	
	/**
	 * Scans every installed input method, enabled or not, and returns the first whose package name
	 * equals the resource value exactly, or null; when found, it only logs the selected subtype
	 * setting.
	 */
	public InputMethodInfo getHanWangImmInputMethodInfo(){

		InputMethodManager inputManager = (InputMethodManager)LearnHanziApplication.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodInfos = inputManager.getInputMethodList();
		
		InputMethodInfo hanWangInputMethodInfo = null;
		for(InputMethodInfo inputMethodInfo : inputMethodInfos){
		
			
			if(inputMethodInfo.getPackageName().equals(LearnHanziApplication.applicationContext.getResources().getString(R.string.hanwangpackage))){
				hanWangInputMethodInfo = inputMethodInfo;
				break;
			}
		}
		
		if (hanWangInputMethodInfo == null){
			LogUtils.d("检测到汉王输入法没有安装");
		}else{
			String subType = Settings.Secure.getString(LearnHanziApplication.applicationContext.getContentResolver(), Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE);			
			LogUtils.d("subtype:"+subType);			
		}			
			
		return hanWangInputMethodInfo;
	}
	
	
	/*
	 * 检查汉王输入法是否被启用
	 */
	public Boolean checkHanWangImeEnable(){
		
		// Same scan as getHanWangImmInputMethodInfo but over the enabled list only, so an
		// uninstalled or a disabled method both give false.
		Boolean resultBoolean = true;
		
		InputMethodManager inputManager = (InputMethodManager)LearnHanziApplication.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodInfos = inputManager.getEnabledInputMethodList();
		
		InputMethodInfo hanWangInputMethodInfo = null;
		for(InputMethodInfo inputMethodInfo : inputMethodInfos){
			
			if(inputMethodInfo.getPackageName().equals(LearnHanziApplication.applicationContext.getResources().getString(R.string.hanwangpackage))){
				hanWangInputMethodInfo = inputMethodInfo;
				break;
			}
				
		}
		
		if (hanWangInputMethodInfo == null){
			resultBoolean = false;
			LogUtils.d("检测到汉王输入法没有启用");
		}
		
		return resultBoolean;
		
	}
	
	/*
	 * 启用汉王输入法
	 */
	public void  doEnableHanWangIme(Context context){
		
		// Only opens the system input-method settings; the user enables the method there, and this
		// call cannot tell whether they did.
		context.startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
		
	}
	
	/**
	 * Compares the method's id with the DEFAULT_INPUT_METHOD secure setting; false when the method
	 * is not installed or the ids differ.
	 */
	public Boolean checkDefaultIme(){
		
		Boolean resultBoolean = true;
		
        String lastInputMethodId = Settings.Secure.getString(LearnHanziApplication.applicationContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        
        InputMethodInfo hanWangInputMethodInfo = getHanWangImmInputMethodInfo();
		
 		if (hanWangInputMethodInfo == null){
 			// 未安装时不可能是默认输入法
			resultBoolean = false;
 		}else if (!hanWangInputMethodInfo.getId().equals(lastInputMethodId)){
			resultBoolean = false;
			LogUtils.d("默认输入法不是汉王输入法" + lastInputMethodId);
			LogUtils.d("hanwang id:" + hanWangInputMethodInfo.getId());
		}
 		
 		return resultBoolean;
        
	}
	
	
	public Boolean switchIme(){
		
		LogUtils.d("switchIme");
		
		Boolean resultBoolean = true;
		
		InputMethodManager inputManager = (InputMethodManager)LearnHanziApplication.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The picker is shown and true is returned at once; which method the user picks is not
		// reported.
		inputManager.showInputMethodPicker();
		
		return resultBoolean;
		
	}
	
	/*
	 * 安装汉王输入法
	 */
	public Boolean installHanWangIme(Context context){
		
		// Returns false and skips installing only when the copy fails; true means the installer
		// screen was started, not that installation finished.
		Boolean resultBoolean = true;
		
        // Destination is the external cache directory joined with the asset name.
        String endPathString = context.getExternalCacheDir()+"/"+targetApkName;
		
		if(AppDebugUtil.APP_DBG)
		LogUtils.d("end path:" + endPathString);

		/*De:复制apk*/
		if (!copyApkFromAssets(context, targetApkName, endPathString)){
			
			LogUtils.d("复制apk出错！");
			resultBoolean = false;
		}else{
			resultBoolean = true;
		
        /* 安装。 */
			ApkInstall.install(context, endPathString);
		}
		
		return resultBoolean;
	}
	
	/**
	 * De：复制Apk到sdcard
	 * @param fileName
	 * @param endPath
	 */

	private boolean copyApkFromAssets(Context context, String fileName,
			String endPath) {
		boolean copyIsFinish = false;
		File tempApkFile = new File(endPath);
		// An existing file counts as done and is not overwritten or checked; a failed copy deletes
		// its partial file, so the next run copies again.
		if (tempApkFile.exists()) {
			copyIsFinish = true;
		} else {
			try {
				InputStream is = context.getAssets().open(fileName);
				tempApkFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(tempApkFile);
				// Copies in 1 KB chunks, writing exactly the count read each time, until read
				// returns -1 at the end of the stream.
				byte[] temp = new byte[1024];
				int i = 0;
				while ((i = is.read(temp)) > 0) {
					fos.write(temp, 0, i);
				}
				fos.close();
				is.close();
				copyIsFinish = true;
			} catch (IOException e) {
				e.printStackTrace();
				tempApkFile.delete();
				copyIsFinish = false;
			}
		}
		return copyIsFinish;
	}	
}
