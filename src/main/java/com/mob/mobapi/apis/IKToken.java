/*
 * Offers two word-analysis calls: a category list with no arguments, and an analysis of a text
 * under an optional category id. Each public method routes through executeRequest to
 * handleRequest. That method either sends the category request directly or unpacks cid and text
 * for requestWordAnalysis.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;
import android.util.Base64;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class IKToken extends API{
	public static final String NAME = "IKToken";

	public static final int ACTION_CATEGORY = 1;
	public static final int ACTION_ANALYZE = 2;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**分类查询*/
	public void queryWordCategory(APICallback callback){
		executeRequest("/word/analyzer/category", ACTION_CATEGORY, callback);
	}
	
	/**词语分析*/
	public void analyzeWord(String cid, String text, APICallback callback){
		executeRequest("/word/analyzer", ACTION_ANALYZE, callback, cid, text);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_CATEGORY:
			sendRequest("/word/analyzer/category", ACTION_CATEGORY, createParams(), callback);
			break;
		case ACTION_ANALYZE:
			String cid = (String) params[0];
			String text = (String) params[1];
			requestWordAnalysis(cid, text, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestWordAnalysis(String cid, String text, APICallback callback){
		ArrayList<KVPair<String>> params = createParams();
		// A null or empty cid adds no "type" key, so the request then carries only the text.
		if(!TextUtils.isEmpty(cid)){
			params.add(new KVPair<String>("type", cid));
		}
		if(!TextUtils.isEmpty(text)){
			try {
				// The text goes out as Base64 of its UTF-8 bytes, and NO_WRAP keeps it on one
				// line; for example, "hi" becomes "aGk=".
				text = Base64.encodeToString(text.getBytes("utf-8"), Base64.NO_WRAP);
			} catch (Throwable e) {
				// on failure the raw text is sent
			}
			params.add(new KVPair<String>("text", text));
		}
		sendRequest("/word/analyzer", ACTION_ANALYZE, params, callback);
	}
	
}
