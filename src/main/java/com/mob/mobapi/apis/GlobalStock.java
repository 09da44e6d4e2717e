/*
 * Fetches overseas stock indices, either as a full list or as details filtered by one criterion,
 * and checks each response itself. Public methods pass their arguments to request under an action
 * code, and dispatch calls the builder for that code, which sends the parameters. parseResponse
 * overrides the base parsing and parses the text with this class's own ResponseParser. It rejects
 * a null parse result or any retCode other than "200" by rethrowing the failure as an unchecked
 * throw.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.mobapi.ResponseParser;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class GlobalStock extends API {

	public static final int ACTION_QUERY = 1;
	public static final int ACTION_QUERY_DETAIL = 2;
	public static final String NAME = "GlobalStock";

	private ResponseParser responseParser = new ResponseParser();

	// The constructor is protected, so only code in this package or a subclass can create
	// instances.
	protected GlobalStock() {}

	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_QUERY:
			{
				queryGlobalStockList(callback);
			}
			break;
		case ACTION_QUERY_DETAIL:
			{
				queryDetailByFilter((String) params[0], (String) params[1], (String) params[2], callback);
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

	/** 外盘指数 */
	public void queryGlobalStock(APICallback callback) {
		request("/stock/global/query", ACTION_QUERY, callback);
	}

	/**
	 * 外盘指数详情
	 * @param code 外盘指数code
	 * @param countryName 国家名称
	 * @param continentType 洲类型
	 */
	public void queryDetail(String code, String countryName, String continentType, APICallback callback) {
		request("/stock/global/queryDetail", ACTION_QUERY_DETAIL, callback, code, countryName, continentType);
	}

	/** 外盘指数 */
	private void queryGlobalStockList(APICallback callback) {
		sendRequest("/stock/global/query", ACTION_QUERY, getBaseParams(), callback);
	}

	/** 外盘指数详情 @param code 外盘指数code @param countryName 国家名称 @param continentType 洲类型 */
	private void queryDetailByFilter(String code, String countryName, String continentType, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// Only the first non-empty filter is sent, checked in the order code, countryName,
		// continentType. Given both a code and a country name, only the code goes out, and when
		// all three are empty no filter is added at all.
		if (!TextUtils.isEmpty(code)) {
			params.add(new KVPair<String>("code", code));
		} else if (!TextUtils.isEmpty(countryName)) {
			params.add(new KVPair<String>("countryName", countryName));
		} else if (!TextUtils.isEmpty(continentType)) {
			params.add(new KVPair<String>("continentType", continentType));
		}
		sendRequest("/stock/global/queryDetail", ACTION_QUERY_DETAIL, params, callback);
	}

	/** 字符串转对象 */
	@Override
	protected Map<String, Object> parseResponse(String res) {
		try {
			Map<String, Object> resp = responseParser.parse(res);
			if (resp == null) {
				throw new Throwable("response is illegal: " + res);
			}

			// String.valueOf turns a numeric 200 into "200" and a missing retCode into "null". So
			// a numeric 200 passes the check and a missing code fails it.
			String retCode = String.valueOf(resp.get("retCode"));
			if (!"200".equals(retCode)) {
				throw new Throwable(getErrorMessage(retCode));
			}
			return resp;
		} catch (Throwable t) {
			// The original Throwable, checked or not, reaches the caller unwrapped, even though
			// parseResponse declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	// rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so it never fails at runtime, and the method
		// never returns normally.
		throw (T) thrown;
	}

}
