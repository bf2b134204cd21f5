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
		requestParamMap.put("studentId", UserSession.logindUser.getUserID());
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<StatisticsJsonModel>() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3, StatisticsJsonModel arg4) {
				dismissDialog();
				responseClientFail(arg3, arg2);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					StatisticsJsonModel arg3) {
				dismissDialog();
				responseClientSuccess(arg3);
			}

			@Override
			protected StatisticsJsonModel parseResponse(String arg0, boolean arg1)
					throws Throwable {
				StatisticsJsonModel sj = new ObjectMapper().readValue(arg0, StatisticsJsonModel.class);
				return sj;
			}
			
		};
	}

}
