/*
 * Asks the server for one student's statistics on a published paper and maps the JSON reply to a
 * StatisticsJsonModel. getStatistics builds the parameters and calls sendRequest. The returned
 * handler parses the body and hands the result or the failure to the base class, closing the
 * dialog first.
 */
package com.melririx.hanzi.http.statistics;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.hanzi.localdata.UserSession;
import com.melririx.learnhanzi.model.json.StatisticsJsonModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class StatisticsService  extends BaseService {

	public StatisticsService(Context context) {
		super(context);
		requestConfig.setUrl("http://hanzi-server.example/word/app/staticticsStudent");
	}
	
	public void getStatistics(String paperPublishID){
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("paperPublishId", paperPublishID);
		// The student id comes from UserSession.logindUser, so that field must be set to the
		// logged-in user before this is called.
		requestParamMap.put("studentId", UserSession.logindUser.getUserID());
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<StatisticsJsonModel>() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, StatisticsJsonModel arg4) {
				// Closing the dialog before reporting means it goes away whether the call fails or
				// succeeds.
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					StatisticsJsonModel statisticsJsonModel) {
				dismissDialog();
				responseClientSuccess(statisticsJsonModel);
			}

			@Override
			protected StatisticsJsonModel parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				return new ObjectMapper().readValue(jsonStr, StatisticsJsonModel.class);
			}
			
		};
	}

}
