/*
 * Sends a password change for a user number, hashing both the old and the new password with MD5
 * before they are put in the request. changePwd fills the parameter map and calls sendRequest. The
 * response handler parses the reply into a BaseJsonModel and passes it on unchanged, so checking
 * its error number is left to whoever receives it.
 */
package com.melririx.hanzi.http.user;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.BaseJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.learnhanzi.utils.MD5;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ChangePwdService extends BaseService{

	public ChangePwdService(Context context) {
		super(context);
		requestConfig.setUrl("http://hanzi-server.example/word/app/changePassword");
	}

	public void changePwd(String uNo,String oldPassword,String newPassword){
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("u_no", uNo);
		// LoginService uses the same MD5.GetMD5Code helper, so both services send passwords in one
		// hashed form.
		requestParamMap.put("old_pwd", MD5.GetMD5Code(oldPassword));
		requestParamMap.put("new_pwd", MD5.GetMD5Code(newPassword));
		sendRequest();
	}
	
	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<BaseJsonModel>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, BaseJsonModel arg4) {
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					BaseJsonModel baseJsonModel) {
				dismissDialog();
				responseClientSuccess(baseJsonModel);
			}
			@Override
			protected BaseJsonModel parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				if (AppDebugUtil.APP_DBG) {
					LogUtils.d("changepwd response:" + jsonStr);
				}
				JsonParser jp = new JsonFactory().createParser(jsonStr);
				// readValues yields a sequence of values and next takes only the first, so any
				// further JSON after the first object is ignored.
				return new ObjectMapper().readValues(jp, BaseJsonModel.class).next();
			}
			
		};
	}

}
