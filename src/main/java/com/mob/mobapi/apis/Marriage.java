package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

/**
 * Wraps the marriage query with four string params.
 */
public class Marriage extends API{
	public static final String NAME = "Marriage";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**查询婚姻*/
	public void queryMarriage(String menTime, String menSex,
			String welfareTime, String weday, APICallback callback){
		// The four values are read back by position, so their order here fixes which key each is
		// sent under.
		executeRequest("/appstore/marriage/day", ACTION_QUERY, callback, menTime, menSex,
				welfareTime, weday);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		// Returns false for any action this class does not define.
		switch(action){
		case ACTION_QUERY: 
			String menTime = (String) params[0];
			String menSex = (String) params[1];
			String welfareTime = (String) params[2];
			String weday = (String) params[3];
			requestMarriage(menTime, menSex, welfareTime, weday, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestMarriage(String menTime, String menSex, String welfareTime, String weday, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The keys are sent in this order, with each value taken from the parameter at the same
		// position.
		params.add(new KVPair<String>("menDate", menTime));
		params.add(new KVPair<String>("menHour", menSex));
		params.add(new KVPair<String>("womanDate", welfareTime));
		params.add(new KVPair<String>("womanHour", weday));
		sendRequest("/appstore/marriage/day", ACTION_QUERY, params, callback);
	}
}
