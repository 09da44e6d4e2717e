/*
 * Queries the list of car brands, or car series by name or by series id. The public methods pass
 * their argument to request with an action code. dispatch maps the code to a builder that appends
 * "name" or "cid" to the base parameters and sends them. The brand query needs no extra parameter,
 * so dispatch sends the bare base parameters itself instead of calling a helper.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Car extends API {

	public static final int ACTION_BRAND = 1;
	public static final int ACTION_SERIES_NAME = 2;
	public static final int ACTION_SERIES = 3;
	public static final String NAME = "Car";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_BRAND:
			{
				// The brand lookup takes no arguments, so params is not read in this case.
				sendRequest("/car/brand/query", ACTION_BRAND, getBaseParams(), callback);
			}
			break;
		case ACTION_SERIES_NAME:
			{
				querySeriesByName((String) params[0], callback);
			}
			break;
		// Both series cases cast params[0] to String, so a non-String value in that slot throws
		// ClassCastException.
		case ACTION_SERIES:
			{
				querySeriesById((String) params[0], callback);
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
	
	/** 车辆品牌查询 */
	public void queryBrand(APICallback callback) {
		request("/car/brand/query", ACTION_BRAND, callback);
	}

	/** 车型查询-名字查询 */
	public void querySeriesName(String name, APICallback callback) {
		request("/car/seriesname/query", ACTION_SERIES_NAME, callback, name);
	}

	/** 车型查询-名字查询 @param name 名字 */
	private void querySeriesByName(String name, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("name", name));
		sendRequest("/car/seriesname/query", ACTION_SERIES_NAME, params, callback);
	}

	/** 车型查询-ID查询 */
	public void querySeries(String cid, APICallback callback) {
		request("/car/series/query", ACTION_SERIES, callback, cid);
	}

	/** 车型查询-ID查询 @param cid 车型id */
	private void querySeriesById(String cid, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("cid", cid));
		sendRequest("/car/series/query", ACTION_SERIES, params, callback);
	}
	
}
