/*
 * Asks the version endpoint for the latest release, compares its numeric code with the installed
 * versionCode, and either offers an update dialog or reports that the app is current.
 * getNewVersion sends the request, and the handler from getResponseHandler parses the JSON into
 * AppVersionJsonModel and passes it to checkNewVersion. Each result is stored under the
 * "newversion" preference, and accepting the dialog hands a download URL to AppUpdateService.
 */
package com.melririx.hanzi.http.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.control.CustomToast;
import com.melririx.learnhanzi.control.DialogFactory;
import com.melririx.learnhanzi.model.json.AppVersionJsonModel;
import com.melririx.learnhanzi.service.AppUpdateService;
import com.melririx.learnhanzi.utils.SharereferenceUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * app更新服务
 */
public class AppUpdateHttpService extends BaseService {


	/**
	 * Only the Activity constructor can set this to true, which matters because both toast
	 * branches cast context to Activity.
	 */
	private Boolean showNoNewVersionToast = false; // 如果没有新版本，提示toast

	public AppUpdateHttpService(Activity contextActivity,
			Boolean showNoNewVersionToast, Boolean showLoadingDialog) {
		super(contextActivity);
		requestConfig.setUrl("http://server.example/word/app/getVersion");
		this.showNoNewVersionToast = showNoNewVersionToast;
		this.showLoadingDialog = showLoadingDialog;
	}

	/**
	 * Leaves showNoNewVersionToast false, so failures and an up-to-date result stay silent and
	 * only a newer version shows anything.
	 */
	public AppUpdateHttpService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/getVersion");
	}

	/**
	 * 获取新版本
	 */
	public void getNewVersion() {
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		// Loopj runs parseResponse before either callback; if parsing a successful body throws,
		// the library reports the call through onFailure with a null model instead of onSuccess.
		return new BaseJsonHttpResponseHandler<AppVersionJsonModel>() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse,
					AppVersionJsonModel errorModel) {
				// The loading dialog is closed first on both paths, so it does not stay up after a
				// response.
				dismissDialog();
				// 有些时候新版本检查失败，也不用提示
				if (showNoNewVersionToast)
					CustomToast.showDefaultToast((Activity) context,
							"检查更新异常！" + errorResponse);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					AppVersionJsonModel appVersionJsonModel) {
				dismissDialog();
				checkNewVersion(appVersionJsonModel);
			}

			@Override
			protected AppVersionJsonModel parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(jsonStr, AppVersionJsonModel.class);
			}
		};
	}

	/**
	 * 检查是否有最新版本更新并显示
	 * 
	 * @param appVersion
	 */
	private void checkNewVersion(final AppVersionJsonModel appVersion) {
		try {
			final PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// getVer_Code must hold a decimal integer, since only NameNotFoundException is caught
			// below. Example: server "12" against installed 11 gives 12 > 11, stores true and
			// shows the dialog; server "11" stores false.
			int serverVerCode = Integer.parseInt(appVersion.getVer_Code());
			int localVerCode = pi.versionCode;
			if (serverVerCode > localVerCode) {
				saveNewVersionState(true);
				AlertDialog alertDialog = DialogFactory.createAlertDialog(
						context,
						"新版本更新(" + appVersion.getVersionName() + ")",
						appVersion.getUpdateMsg() + "\n\n是否现在更新？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Any button other than the positive one just closes the dialog;
								// the positive one builds the download URL from the fixed upload
								// path plus getFileURL.
								if (which == AlertDialog.BUTTON_POSITIVE) {
									startUpdateService("http://server.example/word/upload/" +
											appVersion.getFileURL());
								}
							}
						});
				alertDialog.show();
			} else { // 没有新版本
				saveNewVersionState(false);
				if (showNoNewVersionToast)
					CustomToast.showDefaultToast(((Activity) context),
							"您已安装最新版本！");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存是否有新版本的状态
	 * 
	 * @param isNewVersion
	 */
	private void saveNewVersionState(Boolean isNewVersion) {
		SharereferenceUtil.writeBool(context, "newversion", isNewVersion);
	}

	/**
	 * 开始进行app升级
	 * 
	 * @param appUpdateUrl
	 *            新版app 下载地址
	 */
	private void startUpdateService(String appUpdateUrl) {
			Intent intent = new Intent(context, AppUpdateService.class);
			intent.putExtra("url", appUpdateUrl);
			context.startService(intent);
	}
}
