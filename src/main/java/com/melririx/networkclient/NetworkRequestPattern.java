/*
 * Selects which request subclass NetWorkFactory builds.
 */
package com.melririx.networkclient;

public enum NetworkRequestPattern {
	Http, WebService
}
