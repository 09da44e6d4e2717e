/*
 * Queries details for an IP address string via "/ip/query". The address travels from queryIPStore
 * through executeRequest as the single argument and is read back as params[0] in handleRequest.
 * requestIPStore adds it under the key "ip" before calling sendRequest.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class IPStore extends API{
	public static final String NAME = "IPStore";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**查询IP*/
	public void queryIPStore(String ip, APICallback callback){
		executeRequest("/ip/query", ACTION_QUERY, callback, ip);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			requestIPStore((String)params[0], callback);
			break;
		// Unknown action codes return false without sending a request.
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestIPStore(String ip, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("ip", ip));
		sendRequest("/ip/query", ACTION_QUERY, params, callback);
	}
}
