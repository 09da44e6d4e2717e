/*
 * Fetches two silver price feeds, futures and spot, and neither takes arguments. Each public
 * method passes its own path and action code to executeRequest. handleRequest then sends that same
 * path with only the parameters from createParams, so the path in each case must match the one its
 * public method uses.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

public class Sliver extends API {
	public static final String NAME = "Sliver";

	public static final int ACTION_FUTURE = 1;
	public static final int ACTION_SPOT = 2;

	@Override
	public String getName() {
		return NAME;
	}

	/** 上海白银期货 */
	public void queryFuture(APICallback callback) {
		executeRequest("/finance/silver/shfuture/query", ACTION_FUTURE, callback);
	}

	/** 白银现货 */
	public void querySpot(APICallback callback) {
		executeRequest("/gold/silver/spot/query", ACTION_SPOT, callback);
	}

	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_FUTURE:
			sendRequest("/finance/silver/shfuture/query", ACTION_FUTURE, createParams(), callback);
			break;
		case ACTION_SPOT:
			sendRequest("/gold/silver/spot/query", ACTION_SPOT, createParams(), callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
