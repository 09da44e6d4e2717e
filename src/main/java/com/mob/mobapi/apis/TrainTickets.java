/*
 * Queries train tickets either by train number or by a pair of stations. Each public method passes
 * its strings to executeRequest with its action code. handleRequest unpacks them by position and
 * calls the matching private sender, which adds the values under fixed keys and calls sendRequest
 * with the same path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class TrainTickets extends API{
	public static final String NAME = "TrainTickets";

	public static final int ACTION_QUERY_BY_NO = 1;
	public static final int ACTION_QUERY_BY_STATION = 2;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/** 车票查询（车次）*/
	public void queryByTrainNo(String routeNo, APICallback callback){
		executeRequest("/train/tickets/queryByTrainNo", ACTION_QUERY_BY_NO, callback, routeNo);
	}
	
	/** 车票查询（站站查询）*/
	public void queryByStationToStation(String departStation, String arrivalStation, APICallback callback){
		executeRequest("/train/tickets/queryByStationToStation", ACTION_QUERY_BY_STATION, callback, departStation, arrivalStation);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_QUERY_BY_NO: 
			String routeNo = (String) params[0];
			requestByTrainNo(routeNo, callback);
			break;
		case ACTION_QUERY_BY_STATION:
			// params[0] is the departure station and params[1] the arrival station, the order in
			// which queryByStationToStation passes them.
			String departStation = (String) params[0];
			String arrivalStation = (String) params[1];
			requestByStationToStation(departStation, arrivalStation, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestByTrainNo(String routeNo, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The train number is sent under the key "trainno".
		params.add(new KVPair<String>("trainno", routeNo));
		sendRequest("/train/tickets/queryByTrainNo", ACTION_QUERY_BY_NO, params, callback);
	}
	
	private void requestByStationToStation(String departStation, String arrivalStation, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// The departure station goes under "start" and the arrival under "end"; swapping the
		// arguments swaps which station is sent as the start.
		params.add(new KVPair<String>("start", departStation));
		params.add(new KVPair<String>("end", arrivalStation));
		sendRequest("/train/tickets/queryByStationToStation", ACTION_QUERY_BY_STATION, params, callback);
	}
}
