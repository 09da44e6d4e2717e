/*
 * Fetches one day's LaoHuangLi entry from "/appstore/laohuangli/day". The string given to
 * queryLaoHuangLi goes through executeRequest and comes back as params[0] in handleRequest.
 * requestLaoHuangLi then sends it.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class LaoHuangLi extends API{
	public static final String NAME = "LaoHuangLi";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/** 请求老黄历*/
	public void queryLaoHuangLi(String time, APICallback callback){
		executeRequest("/appstore/laohuangli/day", ACTION_QUERY, callback, time);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			String time = (String) params[0];
			requestLaoHuangLi(time, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestLaoHuangLi(String time, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The argument named time is sent under the key "date", passed on unchanged with no format
		// check.
		params.add(new KVPair<String>("date", time));
		sendRequest("/appstore/laohuangli/day", ACTION_QUERY, params, callback);
	}
	
}
