/*
 * Logs a user in by user number and MD5-hashed password and parses the reply into a User. Unlike
 * the other services, onSuccess checks the server error number. Only a match with
 * BaseJsonModel.SUCCESSNO reaches responseClientSuccess; any other value is reported through
 * responseClientFail. As in ChangePwdService, only the first JSON value in the body is read.
 */
package com.melririx.hanzi.http.user;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.User;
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

public class LoginService extends BaseService{

	public LoginService(Context context) {
		super(context);
		requestConfig.setUrl("http://hanzi-server.example/word/app/login");
	}

	public void doLogin(String id,String pwd){
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("u_no", id);
		requestParamMap.put("u_pwd", MD5.GetMD5Code(pwd));
		sendRequest();
	}
	
	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<User>() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, User arg4) {
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					User user) {
				dismissDialog();
				// An HTTP-level success can still be a rejected login, so the server error number
				// decides which path is taken.
				if (user.getErrorNo().equals(BaseJsonModel.SUCCESSNO)) {
					responseClientSuccess(user);
				}else{
					// The failure text is a fixed wrong-number-or-password message followed by the
					// server's own message, and no throwable is passed.
					responseClientFail("学号或密码错误!"+user.getErrorMsg(), null);
				}
				
			}

			@Override
			protected User parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				if (AppDebugUtil.APP_DBG) {
					LogUtils.d("login response:" + jsonStr);
				}
				JsonParser jp =  new JsonFactory().createParser(jsonStr);
				return new ObjectMapper().readValues(jp, User.class).next();
			}
			
		};
	}
}
