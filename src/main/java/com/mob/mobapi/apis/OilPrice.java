/*
 * Requests provincial oil prices from "/oil/price/province/query" with no arguments of its own.
 * queryOilPrice goes through executeRequest, and handleRequest calls requestOilPrice, which sends
 * only what createParams returns.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

public class OilPrice extends API{
	public static final String NAME = "OilPrice";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**油价查询*/
	public void queryOilPrice(APICallback callback){
		executeRequest("/oil/price/province/query", ACTION_QUERY, callback);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			requestOilPrice(callback);
			break;
		// Returns false for any other action code.
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestOilPrice(APICallback callback){
		sendRequest("/oil/price/province/query", ACTION_QUERY, createParams(), callback);
	}
}
