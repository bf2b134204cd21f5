/*
 * Start and cancel operations that each request type implements.
 */
package com.melririx.networkinterface;

public interface NetWorkInterface {
	void executeRequest() throws Exception;

	void cancleRequest();
}
