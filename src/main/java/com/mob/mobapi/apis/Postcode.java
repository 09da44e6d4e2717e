/*
 * Wraps three postcode requests: postcode to address, the address list, and address to postcode.
 * Each public method passes its arguments to executeRequest with its own action code, and
 * handleRequest unpacks them by position for the matching private sender. The int arguments of
 * addressToPostcode are boxed to Integer on the way in, so handleRequest casts them back as
 * Integer.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public final class Postcode extends API {
	public static final String NAME = "Postcode";
	
	public static final int ACTION_QUERY 	= 1;
	public static final int ACTION_PCD 		= 2;
	public static final int ACTION_SEARCH 	= 3;
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 查询邮编并返回邮编所对应的地址信息 */
	public void postcodeToAddress(String postcode, APICallback callback) {
		executeRequest("/v1/postcode/query", ACTION_QUERY, callback, postcode);
	}
	
	/** 查询地址列表 */
	public void listAddress(APICallback callback) {
		executeRequest("/v1/postcode/pcd", ACTION_PCD, callback);
	}
	
	/** 根据地址信息查询并返回地址对应的邮编 */
	public void addressToPostcode(String pid, int cid, int did, String word, APICallback callback) {
		executeRequest("/v1/postcode/search", ACTION_SEARCH, callback, pid, cid, did, word);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY:
		{
			String postcode = (String) params[0];
			requestPostcodeToAddress(postcode, callback);
		}
			break;
		case ACTION_PCD: 
		{
			requestAddressList(callback);
		}
			break;
		case ACTION_SEARCH:
		{
			String pid 		= (String) params[0];
			// cid and did arrive as boxed Integers, so casting them to any other type would throw
			// ClassCastException.
			int cid 		= (Integer) params[1];
			int did 		= (Integer) params[2];
			String word 	= (String) params[3];
			requestAddressSearch(pid, cid, did, word, callback);
		}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestPostcodeToAddress(String postcode, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		// The postcode is sent under the key "code".
		params.add(new KVPair<String>("code", postcode));
		sendRequest("/v1/postcode/query", ACTION_QUERY, params, callback);
	}
	
	private void requestAddressList(APICallback callback) {
		sendRequest("/v1/postcode/pcd", ACTION_PCD, createParams(), callback);
	}
	
	private void requestAddressSearch(String pid, int cid, int did, String word, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("pid", pid));
		// cid is always sent, even when it is zero or negative.
		params.add(new KVPair<String>("cid", String.valueOf(cid)));
		// did is sent only when positive: 0 omits the "did" key, while 12 sends "12".
		if(did > 0){
			params.add(new KVPair<String>("did", String.valueOf(did)));
		}
		// A null or empty word adds no "word" key.
		if(!TextUtils.isEmpty(word)){			
			params.add(new KVPair<String>("word", word));
		}
		sendRequest("/v1/postcode/search", ACTION_SEARCH, params, callback);
	}
	
}
