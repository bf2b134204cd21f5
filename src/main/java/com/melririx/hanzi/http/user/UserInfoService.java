/*
 * Reads and updates a student's profile with GET requests, parsing both replies into a User. One
 * instance serves two endpoints: the constructor fixes the HTTP method, and each public method
 * sets its own URL and a fresh parameter map before sendRequest. Both calls share one response
 * handler, so an update reply is also read as a User and passed on.
 */
package com.melririx.hanzi.http.user;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.User;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.networkclient.http.HttpRequestPattern;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class UserInfoService  extends BaseService{

	public UserInfoService(Context context) {
		super(context);
		requestConfig.setHttpPattern(HttpRequestPattern.Get);
	}
	
	/**
	 * 获取个人信息
	 * @param uID
	 */
	public void getUserInfo(String uID){
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("uid", uID);
		// The URL must be set on every call before sendRequest, since the other method changes the
		// same requestConfig.
		requestConfig.setUrl("http://hanzi-server.example/word/app/getstudentinfo");
		sendRequest();
	}
	
	/**
	 * 更新个人信息
	 * @param user 对象中需要含有 userid,username,sex,mobile,email,id_number
	 */
	public void updateUserInfo(User user){
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("uid", user.getUserID());
		requestParamMap.put("stuname", user.getUserName());
		requestParamMap.put("stusex", user.getSex());
		// These three fields are sent with one space appended, while uid, name and sex go as they
		// are.
		requestParamMap.put("stumobile", user.getMobile() + " ");
		requestParamMap.put("stuemail", user.getEmail() + " ");
		requestParamMap.put("stuid_number", user.getId_number() + " ");
		requestConfig.setUrl("http://hanzi-server.example/word/app/modify_stuInfo");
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
				responseClientSuccess(user);
			}

			@Override
			protected User parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				if (AppDebugUtil.APP_DBG) {
					LogUtils.d("userinfo response:" + jsonStr);
				}
				JsonParser jp =  new JsonFactory().createParser(jsonStr);
				// Unlike login, readValue reads a single object directly instead of taking the
				// first of a value sequence.
				return new ObjectMapper().readValue(jp, User.class);
			}
			
		};
	}

}
