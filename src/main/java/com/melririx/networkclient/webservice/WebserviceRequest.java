/*
 * Calls a SOAP method on an AsyncTask, using the URL, namespace, method name and action from a
 * WebserviceConfig. setRequestConfig must run before executeRequest, since only it creates the
 * transport. The response properties are joined into one string and logged on the main thread.
 */
package com.melririx.networkclient.webservice;

import android.os.AsyncTask;
import android.util.Log;

import com.melririx.networkclient.NetWorkRequest;
import com.melririx.networkclient.NetWorkRequestConfig;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceRequest extends NetWorkRequest {

	/**
	 * Null until setRequestConfig is called; the base config constructor does not create it.
	 */
	HttpTransportSE httpTransportSE;

	// 120 = SOAP 1.2 envelope
	SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(
			120);


	public WebserviceRequest() {
		super();
		soapEnvelope.dotNet = true;
	}

	@Override
	public void setRequestConfig(NetWorkRequestConfig requestConfig) {
		super.setRequestConfig(requestConfig);
		httpTransportSE = new HttpTransportSE(requestConfig.getUrl());
	}

	@Override
	public void cancleRequest() {
	}

	@Override
	public void executeRequest() {
		final WebserviceConfig config = (WebserviceConfig) requestConfig;
		SoapObject paramObject = new SoapObject(
				config.getNameSpace(), config.getMethodName());
		// The envelope is per instance, so each call replaces the outgoing body.
		soapEnvelope.setOutputSoapObject(paramObject);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					httpTransportSE.call(config.getSoapAction(),
							soapEnvelope);
					// A primitive response makes this cast throw, which is not caught here.
					SoapObject object = (SoapObject) soapEnvelope
							.getResponse();
					// concatenate all properties of the response
					StringBuilder stringBuilder = new StringBuilder();
					// Properties "a" and "b" yield "ab"; no separator is added.
					for (int i = 0; i < object.getPropertyCount(); i++) {
						stringBuilder.append(object.getProperty(i).toString());
					}
					return stringBuilder.toString();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				// Reached after an I/O or XML parse error, so onPostExecute receives null.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// String.valueOf logs the text "null" when the call failed.
				Log.i("hanzi",String.valueOf(result));
			}
		}.execute();
	}
	

}
