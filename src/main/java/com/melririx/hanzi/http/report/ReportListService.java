/*
 * Requests one page of test reports for a user and turns the JSON reply into a
 * ReportListJsonModel. A getReportList call fills a fresh parameter map and calls sendRequest. The
 * handler from getResponseHandler parses the body with Jackson, closes the dialog, and passes
 * either the model or the raw text and error to the base class.
 */
package com.melririx.hanzi.http.report;

import android.content.Context;

import com.melririx.hanzi.http.BaseService;
import com.melririx.learnhanzi.model.json.ReportListJsonModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ReportListService extends BaseService{

	public ReportListService(Context context) {
		super(context);
		requestConfig.setUrl("http://hanzi-server.example/word/app/getreportlist");
	}
	
	/**
	 * Sends an empty sppId, so the request still carries all three parameters.
	 */
	public void getReportList(String pageNo,String uID){
		getReportList(pageNo, uID, "");
	}
	
	/**
	 * 获取测试报告列表
	 * @param pageNo
	 * @param uID
	 * @param sppID
	 */
	public void getReportList(String pageNo,String uID,String sppID){
		// A new map per call means parameters from an earlier request are never carried over.
		requestParamMap = new HashMap<String, String>();
		requestParamMap.put("page_no", pageNo);
		requestParamMap.put("uid", uID);
		requestParamMap.put("sppId", sppID);
		sendRequest();
	}

	@Override
	protected AsyncHttpResponseHandler getResponseHandler() {
		return new BaseJsonHttpResponseHandler<ReportListJsonModel>(){

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable throwable,
					String jsonStr, ReportListJsonModel arg4) {
				dismissDialog();
				responseClientFail(jsonStr, throwable);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2,
					ReportListJsonModel reportListJsonModel) {
				dismissDialog();
				responseClientSuccess(reportListJsonModel);
			}

			@Override
			protected ReportListJsonModel parseResponse(String jsonStr, boolean arg1)
					throws Throwable {
				// Logs every raw body, not only when AppDebugUtil.APP_DBG is set as the user
				// services do.
				LogUtils.d("resport list:" + jsonStr);
				return new ObjectMapper().readValue(jsonStr, ReportListJsonModel.class);
			}
			
		};
	}

}
