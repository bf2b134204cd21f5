/*
 * Submits a student's answers for one published paper. The constructor switches the request to
 * POST, and sumitPaper fills "studentPaperPublishId", "count" and "details" before calling
 * sendRequest. The handler maps the reply to SumitPaperResonseJsonModel for responseClientSuccess,
 * or passes the raw body and error to responseClientFail.
 */
package com.melririx.hanzi.http.paper;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.SumitPaperResonseJsonModel;
import com.melririx.networkclient.http.HttpRequestPattern;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 提交试卷
 */
public class SumitPaperService extends BaseService {

	public SumitPaperService(Context context) {
		super(context);
		requestConfig.setUrl("http://server.example/word/app/submitDetails");
		// Set in the constructor, so every sumitPaper call on this instance uses POST.
		requestConfig.setHttpPattern(HttpRequestPattern.Post);
	}

	/**
	 * 提交试卷
	 * 
	 * @param studentPaperPublishId
	 *            习题id
	 * @param count
	 *            有多少个习题
	 * @param paperAnswerList
	 *            提交的答案的集合
	 */
	public void sumitPaper(String studentPaperPublishId, String count, String paperAnswerList) {
		requestParamMap = new HashMap<String, String>();
		// The id and count are trimmed, so both must be non-null; details is passed unchanged. For
		// example, " 42 " is sent as "42", while the answer string keeps any spacing.
		requestParamMap.put("studentPaperPublishId", studentPaperPublishId.trim());
		requestParamMap.put("count", count.trim());
		requestParamMap.put("details", paperAnswerList);
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<SumitPaperResonseJsonModel>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, SumitPaperResonseJsonModel arg4) {
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					SumitPaperResonseJsonModel sumitPaperResponseJsonModel) {
				dismissDialog();
				responseClientSuccess(sumitPaperResponseJsonModel);
			}

			@Override
			protected SumitPaperResonseJsonModel parseResponse(String jsonStr,
					boolean arg1) throws Throwable {
				// The body is logged whenever it is non-null, regardless of the debug switch.
				if (jsonStr != null)
					LogUtils.d("sumit Paper response json:" + jsonStr);
				ObjectMapper objectMapper = new ObjectMapper();
				return objectMapper.readValue(jsonStr,
						SumitPaperResonseJsonModel.class);
			}
		};
	}

}
