/*
 * Searches a disease database by name with paging. queryHealth passes name, page and size to
 * request under ACTION_QUERY. dispatch unboxes them and calls searchHealth, which normalizes the
 * paging values and sends them to the health search path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Health extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "Health";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY:
			{
				searchHealth((String) params[0], (Integer) params[1], (Integer) params[2], callback);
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
	 * 疾病查询
	 * @param name 疾病名称
	 * @param page 当前页,默认为1
	 * @param size 返回结果数目,默认为20
	 */
	public void queryHealth(String name, int page, int size, APICallback callback) {
		request("/appstore/health/search", ACTION_QUERY, callback, name, page, size);
	}

	/** 健康库－疾病查询 */
	private void searchHealth(String name, int page, int size, APICallback callback) {
		// A page below 1 becomes 1 and a size below 1 becomes 20. So page 0 and size 0 are sent as
		// page=1 and size=20, while larger values pass unchanged.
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
		sendRequest("/appstore/health/search", ACTION_QUERY, params, callback);
	}

}
