/*
 * Builds a SOAP web service config with method name, namespace, SOAP action and endpoint, and
 * executes one WebserviceRequest with it. Nothing here reads the result.
 */
package com.melririx.hanzi.http;

import com.melririx.networkclient.webservice.WebserviceConfig;
import com.melririx.networkclient.webservice.WebserviceRequest;

public class TestWebService
{
	public void sendRequest()
	{
		WebserviceRequest request = new WebserviceRequest();
		WebserviceConfig webserviceConfig = new WebserviceConfig();
		webserviceConfig.setMethodName("getRegionCountry");
		webserviceConfig.setNameSpace("http://WebXml.com.cn/");
		// The SOAP action is the namespace followed by the method name.
		webserviceConfig.setSoapAction("http://WebXml.com.cn/getRegionCountry");
		webserviceConfig.setUrl("http://www.webxml.com.cn/WebServices/WeatherWS.asmx");
		request.setRequestConfig(webserviceConfig);
		request.executeRequest();
	}
}
