/*
 * Sends GET or POST calls through one AsyncHttpClient per instance, taking the URL and verb from
 * an HttpRequestConfig and the parameters and handler from the inherited fields.
 */
package com.melririx.networkclient.http;

import com.melririx.networkclient.NetWorkRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class HttpRequest extends NetWorkRequest {

	protected AsyncHttpClient httpClient = new AsyncHttpClient();

	public HttpRequest() {
		super();
		// 60 * 1000 ms gives 60 seconds for the overall, connect and response timeouts.
		httpClient.setTimeout(60 * 1000);
		httpClient.setConnectTimeout(60 * 1000);
		httpClient.setResponseTimeout(60 * 1000);
	}

	@Override
	public void cancleRequest() {
		// true lets requests already in flight be interrupted, not only queued ones.
		httpClient.cancelAllRequests(true);
	}

	@Override
	public void executeRequest() throws Exception {
		// Throws ClassCastException if the config is not an HttpRequestConfig.
		HttpRequestConfig params = (HttpRequestConfig) requestConfig;
		switch (params.httpPattern) {
		case Get:
			if (requestParammMap != null)
				httpClient.get(params.getUrl(), new RequestParams(
						requestParammMap), responseHandler);
			else
				httpClient.get(params.getUrl(), responseHandler);
			break;
		case Post:
			if (requestParammMap != null)
				httpClient.post(params.getUrl(), new RequestParams(
						requestParammMap), responseHandler);
			else
				httpClient.post(params.getUrl(), responseHandler);
			break;

		default:
			throw new Exception("未找到网络请求方式！");
		}

	}

}
