/*
 * Client for a remote weather service. Public methods pass a path, an ACTION_ code and arguments
 * to the inherited execute, and dispatchAction routes each code to a helper that builds parameters
 * and calls sendRequest. The shorter overloads fill missing arguments with null, and the helpers
 * drop empty or null ip and province values from the request instead of sending them.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

/**
 * 城市天气查询功能定义
 */
public final class Weather extends API {
	
	public static final String NAME = "Weather";
	
	public static final int ACTION_QUERY = 1;
	public static final int ACTION_CITYS = 2;
	public static final int ACTION_IP = 3;
	public static final int ACTION_TYPE = 4;
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 查询当前API支持的城市信息 */
	public final void getSupportedCities(APICallback callback) {
		execute("/v1/weather/query", ACTION_CITYS, callback);
	}
	
	/** 根据城市名称查询天气信息 */
	public final void queryByCityName(String city, APICallback callback) {
		// Passing a null province means queryWeather adds no province field.
		queryByCityName(city, null, callback);
	}
	
	/** 根据城市名称查询天气信息 */
	public final void queryByCityName(String city, String province, APICallback callback) {
		execute("/v1/weather/citys", ACTION_QUERY, callback, city, province);
	}

	/** 根据终端网络公网IP查询天气信息 */
	public final void queryByIPAddress(APICallback callback) {
		// With both ip and province null, the request carries only the base parameters from
		// createParams.
		queryByIPAddress(null, null, callback);
	}
	
	/** 根据终端网络公网IP查询天气信息 */
	public final void queryByIPAddress(String ip, APICallback callback) {
		queryByIPAddress(ip, null, callback);
	}
	
	/** 根据终端网络公网IP查询天气信息 */
	public final void queryByIPAddress(String ip, String province, APICallback callback) {
		execute("/v1/weather/ip", ACTION_IP, callback, ip, province);
	}
	
	/** 查询当前API支持的天气类型 */
	public final void queryType(APICallback callback) {
		execute("/v1/weather/type", ACTION_TYPE, callback);
	}
	
	/**
	 * Casts values by position; city, ip and province arrive as Strings that may be null. Unknown
	 * codes return false.
	 */
	@Override
	protected boolean dispatchAction(int action, APICallback callback, Object... values) {
		switch(action) {
		case ACTION_CITYS: {
			querySupportedCities(callback);
			return true;
		}
		case ACTION_QUERY: {
			queryWeather((String)values[0], (String)values[1], callback);
			return true;
		}
		case ACTION_IP: {
			queryWeatherByIp((String)values[0], (String)values[1], callback);
			return true;
		}
		case ACTION_TYPE: {
			super.sendRequest("/v1/weather/type", action, createParams(), callback);
			return true;
		}
		}
		return false;
	}
	
	private void querySupportedCities(APICallback callback) {
		super.sendRequest("/v1/weather/citys", ACTION_CITYS, createParams(), callback);
	}
	
	private void queryWeather(String city, String province, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("city", city));
		// TextUtils.isEmpty treats null and "" alike, so either one omits the field, while city
		// above is added even when empty.
		if(!TextUtils.isEmpty(province)) {
			params.add(new KVPair<String>("province", province));
		}
		super.sendRequest("/v1/weather/query", ACTION_QUERY, params, callback);
	}
	
	private void queryWeatherByIp(String ip, String province, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		// An empty or null ip leaves the ip field out entirely.
		if(!TextUtils.isEmpty(ip)) {
			params.add(new KVPair<String>("ip", ip));
		}
		if(!TextUtils.isEmpty(province)) {
			params.add(new KVPair<String>("province", province));
		}
		super.sendRequest("/v1/weather/ip", ACTION_IP, params, callback);
	}

}
