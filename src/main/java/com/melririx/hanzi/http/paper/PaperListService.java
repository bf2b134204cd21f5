/*
 * Loads one page of papers for a user's class. getPaperList puts "uid", "class_id" and "page_no"
 * into a fresh parameter map and calls sendRequest. The handler maps the JSON to
 * PaperListJsonModel for responseClientSuccess, or hands the raw body and error to
 * responseClientFail.
 */
package com.melririx.hanzi.http.paper;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.PaperListJsonModel;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 获取试卷列表
 */
public class PaperListService extends BaseService {

	public PaperListService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/getpaperlist");
	}
	/**
	 * @param uid
	 *            用户id
	 * @param classID
	 *            班级id
	 * @param pageNo
	 *            页码
	 */
	public void getPaperList(String uid, String classID, String pageNo) {
		// All three values are sent as given, with no login check here, unlike the message
		// services, which read the user from UserSession.
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("uid", uid);
		requestParamMap.put("class_id", classID);
		requestParamMap.put("page_no", pageNo);
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<PaperListJsonModel>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, PaperListJsonModel arg4) {
				// Dismissing before forwarding means the client callbacks run with the loading
				// dialog already closed.
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					PaperListJsonModel paperListJsonModel) {
				dismissDialog();
				responseClientSuccess(paperListJsonModel);
			}

			@Override
			protected PaperListJsonModel parseResponse(String jsonStr,
					boolean arg1) throws Throwable {
				if (AppDebugUtil.APP_DBG)
					LogUtils.d("paperlist response:" + jsonStr);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(jsonStr,
						PaperListJsonModel.class);
			}
		};
	}
}
