/*
 * Maps a NetworkRequestPattern to a new, unconfigured request object; callers still set its
 * config, parameters and handler before executing it.
 */
package com.melririx.networkclient;

import com.melririx.networkclient.http.HttpRequest;
import com.melririx.networkclient.webservice.WebserviceRequest;

public class NetWorkFactory {
	private NetWorkFactory(){
		
	}
	
	public static NetWorkRequest createNetWorkRequest(NetworkRequestPattern networkRequestPattern){
		// Stays null only through the default branch; a null pattern throws before reaching the
		// switch.
		NetWorkRequest request=null;
		switch (networkRequestPattern) {
		case Http:
			request=new HttpRequest();
			
			break;
		case WebService:
			request=new WebserviceRequest();

			break;

		default:
			break;
		}
		return request;
	}

}
