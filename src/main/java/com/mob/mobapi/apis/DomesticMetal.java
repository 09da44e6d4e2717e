/*
 * Fetches domestic precious metal spot quotes for one exchange. querySpot passes the exchange name
 * to request under ACTION_SPOT, and dispatch routes it to querySpotByExchange. querySpotByExchange
 * adds an "exchange" parameter to the base set and sends it to the spot query path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class DomesticMetal extends API {

	public static final int ACTION_SPOT = 1;
	public static final String NAME = "DomesticMetal";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		// params[0] must be the exchange name, and other actions make dispatch return false.
		case ACTION_SPOT:
			{
				querySpotByExchange((String) params[0], callback);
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
	 * 国内贵金属现货
	 * 
	 * @param exchange 交易所名称
	 */
	public void querySpot(String exchange, APICallback callback) {
		request("/finance/domestic/spot/query", ACTION_SPOT, callback, exchange);
	}

	/** 国内贵金属现货 */
	private void querySpotByExchange(String exchange, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("exchange", exchange));
		sendRequest("/finance/domestic/spot/query", ACTION_SPOT, params, callback);
	}

}
