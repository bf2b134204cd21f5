/*
 * Fetches one message and its replies by id. getMsgContentAndReplyInfos puts the id under "msgid"
 * in a fresh parameter map and calls the inherited sendRequest. The handler turns the JSON body
 * into MessageReplayJsonModel and forwards it through responseClientSuccess, or passes the raw
 * body and error to responseClientFail.
 */
package com.melririx.hanzi.http.msg;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.MessageReplayJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class GetMsgContentAndReplyInfosService extends BaseService {

	public GetMsgContentAndReplyInfosService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/viewMessage");
	}

	/**
	 * 根据msgID获取消息详情及回复
	 * 
	 * @param msgID
	 *            消息id
	 */
	public void getMsgContentAndReplyInfos(String msgID) {
		// A new map on each call keeps parameters from an earlier request from being sent again.
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("msgid", msgID);
		sendRequest();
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
			protected MessageReplayJsonModel parseResponse(String jsonStr,
					boolean arg1) throws Throwable {
				// The raw body is logged only when AppDebugUtil.APP_DBG is set; a body Jackson
				// cannot map makes loopj report the request through onFailure.
				if (AppDebugUtil.APP_DBG)
					LogUtils.d("msgContent response:" + jsonStr);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(jsonStr,
						MessageReplayJsonModel.class);
			}
		};
	}

}
