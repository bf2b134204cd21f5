package com.melririx.networkclient;

/**
 * Base config of a request: the address it goes to.
 */
public class NetWorkRequestConfig {

	/**
	 * Null until setUrl is called; subclasses read the field directly.
	 */
	protected String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
