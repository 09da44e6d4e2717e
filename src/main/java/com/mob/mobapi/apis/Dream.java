/*
 * Searches dream interpretations by keyword with paging. queryDream passes name, page and size to
 * request under ACTION_QUERY. dispatch unboxes them and calls searchDream, which normalizes the
 * paging values and sends all three to the dream search path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Dream extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "Dream";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY:
			{
				searchDream((String) params[0], (Integer) params[1], (Integer) params[2], callback);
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
	 * 周公解梦查询
	 * @param name 查询的梦
	 * @param page 当前的页数，默认为1
	 * @param size 每页返回的数量，默认为20
	 */
	public void queryDream(String name, int page, int size, APICallback callback) {
		request("/appstore/dream/search", ACTION_QUERY, callback, name, page, size);
	}

	/** 梦境查询－搜索 */
	private void searchDream(String name, int page, int size, APICallback callback) {
		// A page below 1 becomes 1 and a size below 1 becomes 20. So queryDream("x", 0, -5, cb)
		// sends page=1 and size=20, and larger values pass unchanged.
		if (page < 1) {
			page = 1;
		}
		if (size < 1) {
			size = 20;
		}

		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("name", name));
		params.add(new KVPair<String>("page", String.valueOf(page)));
		params.add(new KVPair<String>("size", String.valueOf(size)));
		sendRequest("/appstore/dream/search", ACTION_QUERY, params, callback);
	}

}
