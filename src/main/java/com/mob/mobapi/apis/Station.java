/*
 * Looks up base station details, either for the device's current cell or for codes the caller
 * supplies. Both overloads turn all four values into strings and go through requestBaseStation to
 * executeRequest. handleRequest therefore always sees four Strings in the order mcc, mnc, lac,
 * cell, and submitStationQuery sends them under matching keys.
 */
package com.mob.mobapi.apis;

import com.mob.MobSDK;
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;
import com.mob.tools.utils.DeviceHelper;

import java.util.ArrayList;

public class Station extends API {
	public static final String NAME = "Station";
	
	public static final int ACTION_QUERY = 1;
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 获取当前位置基站信息 */
	public void getBaseStationDetails(APICallback callback) {
		// The MCC, MNC, LAC and cell id come from DeviceHelper for the context that MobSDK holds.
		// The LAC and cell id are turned into strings with String.valueOf before being passed on.
		DeviceHelper helper = DeviceHelper.getInstance(MobSDK.getContext());
		requestBaseStation(helper.getMCC(), helper.getMNC(), String.valueOf(helper.getCellLac()), 
				String.valueOf(helper.getCellId()), callback);
	}
	
	/** 根据基站信息获取基站详情 */
	public void getBaseStationDetails(int mcc, int mnc, long lac, long cid, APICallback callback) {
		// Numbers become decimal strings; for example, lac 4096 becomes "4096".
		requestBaseStation(String.valueOf(mcc), String.valueOf(mnc), 
				String.valueOf(lac), String.valueOf(cid), callback);
	}
	
	private void requestBaseStation(String mcc, String mnc, String lac, String cell, APICallback callback) {
		executeRequest("/station/query", ACTION_QUERY, callback, mcc, mnc, lac, cell);
	}

	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action) {
		case ACTION_QUERY: {
			String mcc = (String) params[0];
			String mnc = (String) params[1];
			String lac = (String) params[2];
			String cell = (String) params[3];
			submitStationQuery(mcc, mnc, lac, cell, callback);
			break;
		}
		default:
			result = false;
		}
		return result;
	}
	
	private void submitStationQuery(String mcc, String mnc, String lac, String cell, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("mcc", mcc));
		params.add(new KVPair<String>("mnc", mnc));
		params.add(new KVPair<String>("lac", lac));
		params.add(new KVPair<String>("cell", cell));
		sendRequest("/station/query", ACTION_QUERY, params, callback);
	}
}
