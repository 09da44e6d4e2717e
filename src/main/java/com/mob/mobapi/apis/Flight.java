/*
 * Queries flights three ways: the list of cities with airport three-letter codes, a single flight
 * by number, or flights on a route between two cities. Public methods pass their arguments to
 * request under an action code. dispatch calls the builder for that code, which adds the arguments
 * to the base parameters and sends them to the matching path. The city list takes no arguments and
 * is sent directly from dispatch.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Flight extends API {

	public static final int ACTION_QUERY_THREE_CODE = 1;
	public static final int ACTION_QUERY_BY_NO = 2;
	public static final int ACTION_QUERY_BY_LINE = 3;
	public static final String NAME = "Flight";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY_THREE_CODE:
			{
				sendRequest("/flight/city/query", ACTION_QUERY_THREE_CODE, getBaseParams(), callback);
			}
			break;
		case ACTION_QUERY_BY_NO:
			{
				queryByFlightNo((String) params[0], callback);
			}
			break;
		case ACTION_QUERY_BY_LINE:
			{
				// Start is read before end, the order queryByLine passes them, so swapping them in
				// the call would query the reverse route.
				queryByLineStartEnd((String) params[0], (String) params[1], callback);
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
	
	/** 城市及三字码查询 */
	public void queryCityAirportThreeCodes(APICallback callback) {
		request("/flight/city/query", ACTION_QUERY_THREE_CODE, callback);
	}

	/**
	 * 航班号查询
	 * @param name 航班号
	 */
	public void queryByNo(String name, APICallback callback) {
		request("/flight/no/query", ACTION_QUERY_BY_NO, callback, name);
	}

	/**
	 * 航班线路查询
	 * @param start 出发城市
	 * @param end 终点城市
	 */
	public void queryByLine(String start, String end, APICallback callback) {
		request("/flight/line/query", ACTION_QUERY_BY_LINE, callback, start, end);
	}

	/** 航班号查询 @param name 航班号 */
	private void queryByFlightNo(String name, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// The flight number is sent under the parameter key "name".
		params.add(new KVPair<String>("name", name));
		sendRequest("/flight/no/query", ACTION_QUERY_BY_NO, params, callback);
	}

	/** 航班线路查询 @param start 出发城市 @param end 终点城市 */
	private void queryByLineStartEnd(String start, String end, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("start", start));
		params.add(new KVPair<String>("end", end));
		sendRequest("/flight/line/query", ACTION_QUERY_BY_LINE, params, callback);
	}

}
