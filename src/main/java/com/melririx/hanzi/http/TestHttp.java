package com.melririx.hanzi.http;

import com.melririx.learnhanzi.model.User;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class TestHttp
{

	/**
	 * The library calls parseResponse to build the typed User before onSuccess or onFailure runs.
	 * onFailure is empty, so errors produce no output.
	 */
	BaseJsonHttpResponseHandler<User> responseHandler = new BaseJsonHttpResponseHandler<User>()
	{

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, User response)
		{

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, User response)
		{
			LogUtils.i(rawJsonResponse);
		}

		@Override
		protected User parseResponse(String rawJsonData, boolean isFailure) throws Throwable
		{
			ObjectMapper objectMapper = new ObjectMapper();
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createParser(rawJsonData);
			// readValues reads a sequence of values, and next() takes only the first User; any
			// later values in the body are ignored.
			return objectMapper.readValues(jp, User.class).next();
		}
	};

	public void request()
	{
		AsyncHttpClient httpClient = new AsyncHttpClient();
		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("theCityCode", "3113");
		// post returns at once; the reply arrives later on responseHandler. The single form field
		// is sent as given.
		httpClient.post("http://www.webxml.com.cn/WebServices/WeatherWS.asmx/getWeather", new RequestParams(paMap), responseHandler);
	}
	
	public static void main(String[] args)
	{
		TestHttp testHttp = new TestHttp();
		testHttp.request();
	}

}
