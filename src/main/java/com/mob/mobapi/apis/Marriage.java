/*
 * Sends a query built from two date-and-hour pairs to "/appstore/marriage/day". queryMarriage
 * forwards the four strings to executeRequest, and handleRequest unpacks them by position.
 * requestMarriage then adds each under its own key before calling sendRequest.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Marriage extends API{
	public static final String NAME = "Marriage";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**查询婚姻*/
	public void queryMarriage(String menDate, String menHour,
			String womanDate, String womanHour, APICallback callback){
		executeRequest("/appstore/marriage/day", ACTION_QUERY, callback, menDate, menHour,
				womanDate, womanHour);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			// Positions 0 to 3 hold menDate, menHour, womanDate and womanHour. Reordering the
			// arguments in queryMarriage would send values under the wrong keys without any error,
			// because all four are Strings and the casts still succeed.
			String menDate = (String) params[0];
			String menHour = (String) params[1];
			String womanDate = (String) params[2];
			String womanHour = (String) params[3];
			requestMarriage(menDate, menHour, womanDate, womanHour, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestMarriage(String menDate, String menHour, String womanDate, String womanHour, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("menDate", menDate));
		params.add(new KVPair<String>("menHour", menHour));
		params.add(new KVPair<String>("womanDate", womanDate));
		params.add(new KVPair<String>("womanHour", womanHour));
		sendRequest("/appstore/marriage/day", ACTION_QUERY, params, callback);
	}
}
