/*
 * Adds the three values a SOAP call names besides its URL. NetworkClientTest sets all four and
 * hands the config to a web-service request through setRequestConfig before executeRequest.
 */
package com.melririx.networkclient.webservice;

import com.melririx.networkclient.NetWorkRequestConfig;

/**
 * Adds the SOAP namespace, method name and action to the base config.
 */
public class WebserviceConfig extends NetWorkRequestConfig {

	protected String nameSpace;
	protected String methodName;
	protected String soapAction;

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

}
