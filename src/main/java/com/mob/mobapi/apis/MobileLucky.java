/*
 * Submits a phone number to "/appstore/lucky/mobile/query". queryMobileLucky forwards it to
 * executeRequest, handleRequest pulls it from params[0], and requestMobileLucky sends it.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class MobileLucky extends API{

	public static final String NAME = "MobileLucky";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/** 测手机号码吉凶*/
	public void queryMobileLucky(String phone, APICallback callback){
		executeRequest("/appstore/lucky/mobile/query", ACTION_QUERY, callback, phone);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			String phone = (String) params[0];
			requestMobileLucky(phone, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestMobileLucky(String phone, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The number goes under the key "mobile", which differs from the "phone" key the Mobile
		// class uses for the same kind of value.
		params.add(new KVPair<String>("mobile", phone));
		sendRequest("/appstore/lucky/mobile/query", ACTION_QUERY, params, callback);
	}
}
