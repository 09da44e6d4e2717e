/*
 * Covers two lottery requests: results for one lottery type and optional period, and the list of
 * lottery types. Both public methods route through executeRequest into handleRequest, which picks
 * the private sender by action code. The list call adds nothing beyond what createParams returns.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Lottery extends API{
		
	public static final String NAME = "Lottery";
	
	public static final int ACTION_QUERY = 1;
	public static final int ACTION_LIST = 2;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**查询开奖结果*/

	public void queryLotteryResults(String type, String period, APICallback callback){
		executeRequest("/lottery/query", ACTION_QUERY, callback,type,period);
	}
	
	/**彩种查询*/
	public void queryLotteryList(APICallback callback){
		executeRequest("/lottery/list", ACTION_LIST, callback);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY: 
			// params[0] is the type and params[1] the period, the order in which
			// queryLotteryResults passes them.
			String type = (String) params[0];
			String period = (String) params[1];
			requestLotteryResults(type, period, callback);
			break;
		case ACTION_LIST:
			requestLotteryList(callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestLotteryResults(String type, String period, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The type is sent under the key "name".
		params.add(new KVPair<String>("name", type));
		// A null or empty period leaves the "period" key out entirely rather than sending a blank
		// value.
		if(!TextUtils.isEmpty(period)){
			params.add(new KVPair<String>("period", period));
		}
		sendRequest("/lottery/query", ACTION_QUERY, params, callback);
	}
	
	private void requestLotteryList(APICallback callback){
		sendRequest("/lottery/list", ACTION_LIST, createParams(), callback);
	}
}
