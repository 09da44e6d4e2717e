/*
 * Looks up almanac data for a date. queryCalendar passes the date to request under ACTION_QUERY,
 * and dispatch routes it to queryByDate. queryByDate adds a "date" parameter to the base set and
 * sends it to the calendar day path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Calendar extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "Calendar";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		// params[0] must be the date string, and any other action code makes dispatch return
		// false.
		switch (action) {
		case ACTION_QUERY:
			{
				queryByDate((String) params[0], callback);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 老黄历查询 */
	public void queryCalendar(String date, APICallback callback) {
		request("/appstore/calendar/day", ACTION_QUERY, callback, date);
	}

	/** 老黄历查询 @param date 日期 */
	private void queryByDate(String date, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("date", date));
		sendRequest("/appstore/calendar/day", ACTION_QUERY, params, callback);
	}
	
}
