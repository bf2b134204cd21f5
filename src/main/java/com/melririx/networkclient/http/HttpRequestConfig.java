/*
 * Adds the HTTP verb to the base request config.
 */
package com.melririx.networkclient.http;

import com.melririx.networkclient.NetWorkRequestConfig;

public class HttpRequestConfig extends NetWorkRequestConfig {

	/**
	 * POST unless changed; HttpRequest reads this field directly, so null makes its switch throw.
	 */
	protected HttpRequestPattern httpPattern = HttpRequestPattern.Post;

	public HttpRequestPattern getHttpPattern() {
		return httpPattern;
	}

	public void setHttpPattern(HttpRequestPattern httpPattern) {
		this.httpPattern = httpPattern;
	}

}
