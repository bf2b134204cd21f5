/*
 * Holds the state shared by both request types: form parameters, the async response handler and
 * the config. Subclasses read these fields in executeRequest, so the setters must run first.
 */
package com.melririx.networkclient;

import com.melririx.networkinterface.NetWorkInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

public abstract class NetWorkRequest implements NetWorkInterface {

	/**
	 * Null means no parameters; HttpRequest then calls the client overload without RequestParams.
	 */
	protected Map<String, String> requestParammMap;

	protected AsyncHttpResponseHandler responseHandler;

	protected NetWorkRequestConfig requestConfig;

	public NetWorkRequest() {
		super();
	}

	public NetWorkRequest(NetWorkRequestConfig requestConfig) {
		super();
		this.requestConfig = requestConfig;
	}

	public Map<String, String> getRequestParammMap() {
		return requestParammMap;
	}

	public void setRequestParammMap(Map<String, String> requestParammMap) {
		this.requestParammMap = requestParammMap;
	}

	public AsyncHttpResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public NetWorkRequestConfig getRequestConfig() {
		return requestConfig;
	}

	/**
	 * WebserviceRequest overrides this to also build its SOAP transport from the config URL.
	 */
	public void setRequestConfig(NetWorkRequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}

}
