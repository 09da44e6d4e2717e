/*
 * Queries bank card information. queryBankCard hands the card number to the base class's request
 * under ACTION_QUERY. dispatch routes that action to queryByCard, which adds the number to the
 * base parameters and sends it to the card query path.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class BankCard extends API {

	public static final int ACTION_QUERY = 1;
	public static final String NAME = "BankCard";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		// params[0] must be the card number string, and any action other than ACTION_QUERY makes
		// dispatch return false.
		switch (action) {
		case ACTION_QUERY:
			{
				queryByCard((String) params[0], callback);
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
	
	/** 银行卡查询 */
	public void queryBankCard(String card, APICallback callback) {
		request("/appstore/bank/card/query", ACTION_QUERY, callback, card);
	}

	/** 银行卡查询 @param card 银行卡号 */
	private void queryByCard(String card, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("card", card));
		sendRequest("/appstore/bank/card/query", ACTION_QUERY, params, callback);
	}
	
}
