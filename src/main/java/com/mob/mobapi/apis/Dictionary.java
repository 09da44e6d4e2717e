/*
 * Looks up dictionary entries. queryDictionary passes the search text to request under
 * ACTION_QUERY, and dispatch routes it to queryByName. queryByName adds the text as a "name"
 * parameter to the base set and sends it to the dictionary query path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Dictionary extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "Dictionary";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		// params[0] must be the search string, and any other action code makes dispatch return
		// false.
		case ACTION_QUERY:
			{
				queryByName((String) params[0], callback);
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
	
	/** 字典查询 */
	public void queryDictionary(String name, APICallback callback) {
		request("/appstore/dictionary/query", ACTION_QUERY, callback, name);
	}

	/** 字典查询 @param name 查询内容 */
	private void queryByName(String name, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("name", name));
		sendRequest("/appstore/dictionary/query", ACTION_QUERY, params, callback);
	}
	
}
