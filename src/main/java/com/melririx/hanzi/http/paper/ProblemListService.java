/*
 * Fetches the questions of one published paper for a student. getProblemList sends "studentId",
 * "paperPublishId" and an "action" flag. The handler maps the JSON to ProblemJsonModel for
 * responseClientSuccess, or gives the raw body and error to responseClientFail.
 */
package com.melririx.hanzi.http.paper;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.ProblemJsonModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 获取练习单中的题目
 */
public class ProblemListService extends BaseService {

	public ProblemListService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/getQuestions");
	}

	/**
	 * 获取题目列表
	 * 
	 * @param uid
	 *            用户id
	 * @param paperPublishId
	 *            老师发送的练习试卷id
	 * @param isDownload
	 *            ture表示点击了下载按钮，false表示点击了开始做题按钮
	 */
	public void getProblemList(String uid, String paperPublishId,
			Boolean isDownload) {
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("studentId", uid);
		requestParamMap.put("paperPublishId", paperPublishId);

		// The flag tells the server which button triggered the load: isDownload true sends "1" and
		// false sends "0". isDownload must not be null, since the if unboxes it.
		String action = "0"; // 0表示点击了开始做题按钮
		if (isDownload)
			action = "1"; // 1表示点击了下载按钮
		requestParamMap.put("action", action);

		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<ProblemJsonModel>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, ProblemJsonModel arg4) {
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					ProblemJsonModel problemJsonModel) {
				dismissDialog();
				responseClientSuccess(problemJsonModel);
			}

			@Override
			protected ProblemJsonModel parseResponse(String jsonStr,
					boolean arg1) throws Throwable {
				// Unlike the other services, this logs every response body at info level, with no
				// debug switch.
				LogUtils.i("response json:" + jsonStr);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(jsonStr, ProblemJsonModel.class);
			}
		};
	}

}
