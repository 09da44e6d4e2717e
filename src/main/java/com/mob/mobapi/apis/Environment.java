/*
 * Queries environment data for a city, optionally narrowed by province. query passes city and then
 * province to request. dispatch reads them back in that order and calls queryByCity, which builds
 * the parameters and sends them to the environment path.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Environment extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "Environment";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY:
			{
				queryByCity((String) params[0], (String) params[1], callback);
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
	 * 环境数据查询
	 * @param city 城市名
	 * @param province (OPTIONAL)省份名
	 */
	public void query(String city, String province, APICallback callback) {
		request("/environment/query", ACTION_QUERY, callback, city, province);
	}

	/** 环境数据查询 */
	private void queryByCity(String city, String province, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("city", city));

		// The province is left out when it is null or empty, while the city is always added
		// without any check.
		if (!TextUtils.isEmpty(province)) {
			params.add(new KVPair<String>("province", province));
		}
		sendRequest("/environment/query", ACTION_QUERY, params, callback);
	}

}
