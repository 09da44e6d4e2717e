/*
 * Requests details of an idiom by name from "/appstore/idiom/query". queryIdiom passes the name as
 * the sole argument to executeRequest, and handleRequest takes it from params[0]. requestIdiom
 * appends it under the key "name" to the list from createParams before sending.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Idiom extends API{
	public static final String NAME = "Idiom";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**成语详细查询*/
	public void queryIdiom(String name, APICallback callback){
		executeRequest("/appstore/idiom/query", ACTION_QUERY, callback, name);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			String name = (String) params[0];
			requestIdiom(name, callback);
			break;
		// Returns false for any action besides ACTION_QUERY.
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestIdiom(String name, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("name", name));
		sendRequest("/appstore/idiom/query", ACTION_QUERY, params, callback);
	}
	
}
