/*
 * Fetches international gold prices, either futures or spot. Each public method calls request with
 * its action code and no arguments. dispatch sends the bare base parameters to the path for that
 * code, so each public method's code and path must agree with its case in dispatch.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

public class Gold extends API {

	public static final int ACTION_FUTURE = 1;
	public static final int ACTION_SPOT = 2;
	public static final String NAME = "Gold";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		// Neither case reads params, and any other action makes dispatch return false.
		switch (action) {
		case ACTION_FUTURE:
			{
				sendRequest("/gold/future/query", ACTION_FUTURE, getBaseParams(), callback);
			}
			break;
		case ACTION_SPOT:
			{
				sendRequest("/gold/spot/query", ACTION_SPOT, getBaseParams(), callback);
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
	
	/** 国际黄金－期货 */
	public void queryFuture(APICallback callback) {
		request("/gold/future/query", ACTION_FUTURE, callback);
	}

	/** 国际黄金－现货 */
	public void querySpot(APICallback callback) {
		request("/gold/spot/query", ACTION_SPOT, callback);
	}
	
}
