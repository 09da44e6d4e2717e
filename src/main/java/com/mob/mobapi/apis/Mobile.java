/*
 * Resolves a phone number to address information through "/v1/mobile/address/query".
 * phoneNumberToAddress passes the number to executeRequest under ACTION_ADDRESS. handleRequest
 * reads it from params[0], and requestPhoneAddress sends it under the key "phone".
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public final class Mobile extends API {
	public static final String NAME = "Mobile";
	
	public static final int ACTION_ADDRESS 	= 1;
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/** 根据手机号码查询地址信息 */
	public void phoneNumberToAddress(String phone, APICallback callback) {
		executeRequest("/v1/mobile/address/query", ACTION_ADDRESS, callback, phone);
	}

	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_ADDRESS: {
			String phone = (String) params[0];
			requestPhoneAddress(phone, callback);
		}
			break;
		// Action codes other than ACTION_ADDRESS make handleRequest return false with nothing
		// sent.
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestPhoneAddress(String phone, APICallback callback) {
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("phone", phone));
		sendRequest("/v1/mobile/address/query", ACTION_ADDRESS, params, callback);
	}
	
}
