/*
 * Looks up an identity card number through "/idcard/query". queryIDCard hands the number to
 * executeRequest as its only argument, and handleRequest casts it back from params[0].
 * requestIDCard then sends it under the key "cardno", together with whatever createParams
 * supplies.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class IDCard extends API{
	public static final String NAME = "IDCard";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**查询身份证*/
	public void queryIDCard(String id, APICallback callback){
		executeRequest("/idcard/query", ACTION_QUERY, callback, id);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			requestIDCard((String)params[0], callback);
			break;
		// Any action code other than ACTION_QUERY yields false and sends nothing.
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestIDCard(String id, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("cardno", id));
		sendRequest("/idcard/query", ACTION_QUERY, params, callback);
	}
}
