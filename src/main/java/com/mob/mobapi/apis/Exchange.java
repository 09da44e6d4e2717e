/*
 * Covers four currency queries: RMB quotations with an optional bank filter, the list of supported
 * currencies, the live rate for one currency code, and a paged list of live rates. Each public
 * method passes its arguments to request under its own action code. dispatch casts them back and
 * calls the private builder for that code, which sends them to the matching path. The currency
 * list needs only the base parameters.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Exchange extends API {

	public static final int ACTION_RMB_QUOTATION = 1;
	public static final int ACTION_CURRENCY = 2;
	public static final int ACTION_BY_CODE = 3;
	public static final int ACTION_REAL_TIME = 4;
	public static final String NAME = "Exchange";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_RMB_QUOTATION:
			{
				queryRmbQuotationByBank((String) params[0], callback);
			}
			break;
		case ACTION_CURRENCY:
			{
				queryCurrencyList(callback);
			}
			break;
		case ACTION_BY_CODE:
			{
				queryRateByCode((String) params[0], callback);
			}
			break;
		case ACTION_REAL_TIME:
			{
				// page and size arrive boxed as Integer in the order queryRealTime passes them,
				// and these casts unbox them.
				queryRealTimePage((Integer) params[0], (Integer) params[1], callback);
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
	
	/** 人民币汇率牌价 */
	public void queryRMBQuotation(String bank, APICallback callback) {
		request("/exchange/rmbquot/query", ACTION_RMB_QUOTATION, callback, bank);
	}

	/** 人民币汇率牌价 @param bank 银行过滤条件 */
	private void queryRmbQuotationByBank(String bank, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// With no bank given, the bank parameter is left out entirely rather than sent empty.
		if (!TextUtils.isEmpty(bank)) {
			params.add(new KVPair<String>("bank", bank));
		}
		sendRequest("/exchange/rmbquot/query", ACTION_RMB_QUOTATION, params, callback);
	}

	/** 实时汇率目前支持的所有货币列表 */
	public void queryCurrency(APICallback callback) {
		request("/exchange/currency/query", ACTION_CURRENCY, callback);
	}

	/** 所有货币列表 */
	private void queryCurrencyList(APICallback callback) {
		sendRequest("/exchange/currency/query", ACTION_CURRENCY, getBaseParams(), callback);
	}

	/** 根据货币代码获取其实时汇率 */
	public void queryByCode(String code, APICallback callback) {
		request("/exchange/code/query", ACTION_BY_CODE, callback, code);
	}

	/** 根据货币代码获取其实时汇率 @param code 货币代码 */
	private void queryRateByCode(String code, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("code", code));
		sendRequest("/exchange/code/query", ACTION_BY_CODE, params, callback);
	}

	/** 获取实时汇率中所有币种列表 */
	public void queryRealTime(int page, int size, APICallback callback) {
		request("/exchange/query", ACTION_REAL_TIME, callback, page, size);
	}

	/** 获取实时汇率中所有币种列表 @param page 页码，默认为1 @param size 每页数量 */
	private void queryRealTimePage(int page, int size, APICallback callback) {
		// Only page is clamped here, so page 0 is sent as 1. size is sent as given, so a size of 0
		// or below goes out unchanged.
		if (page < 1) {
			page = 1;
		}

		ArrayList<KVPair<String>> params = getBaseParams();
		// Concatenating with "" yields the same decimal text that String.valueOf produces in the
		// other classes.
		params.add(new KVPair<String>("page", "" + page));
		params.add(new KVPair<String>("size", "" + size));
		sendRequest("/exchange/query", ACTION_REAL_TIME, params, callback);
	}

}
