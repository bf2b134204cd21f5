/*
 * Pages through the logged-in user's messages. receiveMsg builds "page_no" and "uid" parameters
 * and sends the request only when UserSession.logindUser is set. The handler closes the loading
 * dialog, then maps the reply to MessageJsonModel for responseClientSuccess or passes the raw body
 * and error to responseClientFail.
 */
package com.melririx.hanzi.http.msg;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.model.json.MessageJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 收取消息
 */
public class ReceiveMsgService extends BaseService {

	public ReceiveMsgService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/receiveMessage");
	}

	/**
	 * 接收消息
	 * 
	 * @param pageNo
	 *            获取第几页的消息记录
	 * @return 是否向服务器发送成功了接收消息请求，有可能不是发送给服务器的
	 */
	public Boolean receiveMsg(String pageNo) {
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("page_no", pageNo);
		// The result is true once the request is handed to sendRequest, not when the server
		// answers. With no logged-in user nothing is sent and false comes back, even though
		// page_no is already in the map.
		Boolean isSuccessSendRequestToService = false;
		if (UserSession.logindUser != null) {
			requestParamMap.put("uid", UserSession.logindUser.getUserID());
			sendRequest();
			isSuccessSendRequestToService = true;
		}
		return isSuccessSendRequestToService;
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<MessageJsonModel>() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String response, MessageJsonModel arg4) {
				dismissDialog();
				responseClientFail(response, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					MessageJsonModel messageJsonModel) {
				dismissDialog();
				responseClientSuccess(messageJsonModel);
			}

			@Override
			protected MessageJsonModel parseResponse(String response,
					boolean arg1) throws Throwable {
				// The raw body is logged only when AppDebugUtil.APP_DBG is set.
				if (AppDebugUtil.APP_DBG)
					LogUtils.d("re_Msg response:" + response);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(response, MessageJsonModel.class);
			}
		};
	}
}
