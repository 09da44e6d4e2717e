/*
 * Looks up historical events for a given day. queryHistory passes the day to request under
 * ACTION_QUERY, and dispatch routes it to queryByDay. queryByDay adds a "day" parameter to the
 * base set and sends it to the history query path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class History extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "History";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		// params[0] must be the day string, and other actions make dispatch return false.
		case ACTION_QUERY:
			{
				queryByDay((String) params[0], callback);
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
	
	/** 历史上的今天查询 */
	public void queryHistory(String day, APICallback callback) {
		request("/appstore/history/query", ACTION_QUERY, callback, day);
	}

	/** 历史上的今天查询 @param day 日期 */
	private void queryByDay(String day, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("day", day));
		sendRequest("/appstore/history/query", ACTION_QUERY, params, callback);
	}

}
