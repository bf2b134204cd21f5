/*
 * Abstract base for HTTP services. The constructor builds a POST request through NetWorkFactory
 * with a text response handler attached. Subclasses fill requestParamMap, set the URL on
 * requestConfig and call sendRequest. The handler closes the loading dialog and then passes the
 * raw text to responseListener's onResponse, or the failure message to onErrorResponse. The dialog
 * is created on first show and then reused.
 */
package com.melririx.hanzi.http;

import android.app.Dialog;
import android.content.Context;

import com.melririx.learnhanzi.control.DialogFactory;
import com.melririx.learnhanzi.utils.AppDebugUtil;
import com.melririx.networkclient.NetWorkFactory;
import com.melririx.networkclient.NetWorkRequest;
import com.melririx.networkclient.NetworkRequestPattern;
import com.melririx.networkclient.http.HttpRequestConfig;
import com.melririx.networkclient.http.HttpRequestPattern;
import com.melririx.networkinterface.ResponseListener;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseService
{

	/**
	 * sendRequest passes this same map every time, so keys from an earlier request stay unless a
	 * subclass removes them.
	 */
	protected Map<String, String> requestParamMap = new HashMap<String, String>();
	protected NetWorkRequest netWorkRequest;
	protected ResponseListener responseListener;
	/**
	 * Boxed Boolean: if it is set to null, the check in sendRequest throws while unboxing, and the
	 * catch there reports that through onErrorResponse.
	 */
	protected Boolean showLoadingDialog = true;
	protected Context context;
	protected Dialog loadingDialog;
	protected HttpRequestConfig requestConfig;

	public BaseService(Context context)
	{
		netWorkRequest = NetWorkFactory.createNetWorkRequest(NetworkRequestPattern.Http);
		requestConfig = new HttpRequestConfig();
		requestConfig.setHttpPattern(HttpRequestPattern.Post);
		netWorkRequest.setRequestConfig(requestConfig);
		// The handler is created once here, so an override of getResponseHandler changes how every
		// response of this service is routed.
		netWorkRequest.setResponseHandler(getResponseHandler());
		this.context = context;
	}

	public ResponseListener getResponseListener()
	{
		return responseListener;
	}

	public void setResponseListener(ResponseListener responseListener)
	{
		this.responseListener = responseListener;
	}

	public void setShowLoadingDialog(Boolean showLoadingDialog)
	{
		this.showLoadingDialog = showLoadingDialog;
	}

	protected AsyncHttpResponseHandler getResponseHandler()
	{
		return new TextHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				dismissDialog();
				if (AppDebugUtil.APP_DBG)
				{
					LogUtils.d("response:" + responseString);
				}
				// The body is passed on as an unparsed string; subclasses can override
				// responseClientSuccess to convert it first.
				responseClientSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				dismissDialog();
				responseClientFail(responseString, throwable);
			}
		};
	}

	protected void responseClientSuccess(Object data)
	{
		if (responseListener != null)
		{
			responseListener.onResponse(data);
		}
	}

	protected void responseClientFail(String msg, Throwable throwable)
	{
		if (throwable != null)
		{
			throwable.printStackTrace();
		}
		if (responseListener != null)
		{
			responseListener.onErrorResponse(msg);
		}
	}

	protected void sendRequest()
	{
		try
		{
			if (AppDebugUtil.APP_DBG)
			{
				// Debug-only log of the URL with the parameters appended as a query string, even
				// though the request is sent as POST.
				String urlString = AsyncHttpClient.getUrlWithQueryString(true, requestConfig.getUrl(), new RequestParams(requestParamMap));
				LogUtils.d("url:" + urlString);
			}
			netWorkRequest.setRequestParammMap(requestParamMap);
			netWorkRequest.executeRequest();
			// The dialog appears only after executeRequest returns without throwing; an exception
			// skips it and goes to onErrorResponse with the exception's message.
			if (showLoadingDialog)
			{
				showDialog();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (responseListener != null)
			{
				responseListener.onErrorResponse(e.getMessage());
			}
		}
	}

	protected void showDialog()
	{
		if (loadingDialog == null)
		{
			loadingDialog = DialogFactory.createNoTextDialog(context);
		}
		loadingDialog.show();
	}

	protected void dismissDialog()
	{
		// Dismisses only a dialog that is showing, and any exception from dismiss is ignored.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			try
			{
				loadingDialog.dismiss();
			}
			catch (Exception e)
			{

			}
			
		}
	}
}
