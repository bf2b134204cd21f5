/*
 * Callback pair for results: an error message string or a response object.
 */
package com.melririx.networkinterface;

public interface ResponseListener {
	void onErrorResponse(String string);
	void onResponse(Object response);
}
