/*
 * Sends a horoscope query for a date and hour to the "/appstore/horoscope/day" endpoint.
 * queryHoroscope passes both strings to executeRequest under ACTION_QUERY. handleRequest unpacks
 * them in that same order into requestHoroscope, which adds them to the list from createParams and
 * calls sendRequest with the same path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Horoscope extends API{
	public static final String NAME = "Horoscope";

	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/** 请求星座运势*/
	public void queryHoroscope(String date, String hour, APICallback callback){
		executeRequest("/appstore/horoscope/day", ACTION_QUERY, callback, date, hour);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			// params[0] is the date and params[1] the hour, the order in which queryHoroscope
			// passes them.
			String date = (String) params[0];
			String hour = (String) params[1];
			requestHoroscope(date, hour, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestHoroscope(String date, String hour, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("date", date));
		params.add(new KVPair<String>("hour", hour));
		sendRequest("/appstore/horoscope/day", ACTION_QUERY, params, callback);
	}
}
