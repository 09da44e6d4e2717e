/*
 * Fetches box office figures for an area over three periods: the current day, week or weekend.
 * Each public query method passes the area to request with its own action code. dispatch maps that
 * code to the matching private builder, which adds the area to the base parameters and sends them
 * to that period's path. The action code and path in each public method must match those used by
 * its private builder.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class BoxOffice extends API {

	/**
	 * These action codes are unique only within this class, and dispatch switches on them to pick
	 * a builder.
	 */
	public static final int ACTION_DAY = 1;
	public static final int ACTION_WEEK = 2;
	public static final int ACTION_WEEKEND = 3;
	public static final String NAME = "BoxOffice";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		// Every case reads params[0] as the area string, so callers must pass it first, and
		// unknown actions return false.
		switch (action) {
		case ACTION_DAY:
			{
				queryDayByArea((String) params[0], callback);
			}
			break;
		case ACTION_WEEK:
			{
				queryWeekByArea((String) params[0], callback);
			}
			break;
		case ACTION_WEEKEND:
			{
				queryWeekendByArea((String) params[0], callback);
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
	
	/**
	 * 票房－本日
	 * 
	 * @param area 区域
	 */
	public void queryDay(String area, APICallback callback) {
		request("/boxoffice/day/query", ACTION_DAY, callback, area);
	}

	/** 票房－本日 */
	private void queryDayByArea(String area, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("area", area));
		sendRequest("/boxoffice/day/query", ACTION_DAY, params, callback);
	}

	/**
	 * 票房－本周
	 * 
	 * @param area 区域
	 */
	public void queryWeek(String area, APICallback callback) {
		request("/boxoffice/week/query", ACTION_WEEK, callback, area);
	}

	/** 票房－本周 */
	private void queryWeekByArea(String area, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("area", area));
		sendRequest("/boxoffice/week/query", ACTION_WEEK, params, callback);
	}

	/**
	 * 票房－本周末
	 * 
	 * @param area 区域
	 */
	public void queryWeekend(String area, APICallback callback) {
		request("/boxoffice/weekend/query", ACTION_WEEKEND, callback, area);
	}

	/** 票房－本周末 */
	private void queryWeekendByArea(String area, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("area", area));
		sendRequest("/boxoffice/weekend/query", ACTION_WEEKEND, params, callback);
	}

}
