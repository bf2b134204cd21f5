/*
 * Sends a student's reply to a teacher's message. replyMsg puts "msgid", "content" and the
 * logged-in user's "uid" into a fresh map, and sends nothing if no user is logged in. The response
 * is mapped to MessageReplayJsonModel and passed to responseClientSuccess, or the raw body and
 * error go to responseClientFail.
 */
package com.melririx.hanzi.http.msg;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.model.json.MessageReplayJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 回复消息
 */
public class ReplyMsgService extends BaseService {

	public ReplyMsgService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/studentReplyed");
	}

	/**
	 * 回复消息
	 * 
	 * @param msgID
	 *            老师发送的信息的id，根据这个可以获取老师原先发送的消息
	 * @param replyContent
	 *            要回复给老师的内容
	 */
	public void replyMsg(String msgID, String replyContent) {
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("msgid", msgID);
		requestParamMap.put("content", replyContent);
		// Without a logged-in user the call returns silently, with no request and no failure
		// callback, so the caller gets no signal; receiveMsg returns false in the same case.
		if (UserSession.logindUser != null) {
			requestParamMap.put("uid", UserSession.logindUser.getUserID());
			sendRequest();
		}
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<MessageReplayJsonModel>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String response, MessageReplayJsonModel arg4) {
				dismissDialog();
				responseClientFail(response, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					MessageReplayJsonModel messageReplayJsonModel) {
				dismissDialog();
				responseClientSuccess(messageReplayJsonModel);
			}

			@Override
			protected MessageReplayJsonModel parseResponse(String response,
					boolean arg1) throws Throwable {
				// Debug-only log of the raw body before Jackson maps it.
				if (AppDebugUtil.APP_DBG)
					LogUtils.d("reply response :" + response);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(response,
						MessageReplayJsonModel.class);
			}
		};
	}

}
