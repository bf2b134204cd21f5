/*
 * The two verbs HttpRequest.executeRequest dispatches on.
 */
package com.melririx.networkclient.http;

public enum HttpRequestPattern {
	Get, Post
}
