/*
 * Serves four question-bank requests: two paged exercise lists, a category list, and a paged query
 * for one category. Public methods hand their arguments to executeRequest, and handleRequest
 * unpacks them. ACTION_KEMU1 and ACTION_KEMU4 share requestKeMu, which picks the path from the
 * action code, and both paged senders clamp page and size before sending.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class TiKu extends API{
	public static final String NAME = "TiKu";

	public static final int ACTION_KEMU1 = 1;
	public static final int ACTION_KEMU4 = 2;
	public static final int ACTION_SHITIKU_CATEGORY = 3;
	public static final int ACTION_SHITIKU = 4;
	
	@Override
	public String getName(){
		return NAME;
	}
	
	/**科目一习题*/
	public void queryKeMu1(int page, int size, APICallback callback){
		executeRequest("/tiku/kemu1/query", ACTION_KEMU1, callback, page, size);
	}
	
	/**科目四习题*/
	public void queryKeMu4(int page, int size, APICallback callback){
		executeRequest("/tiku/kemu4/query", ACTION_KEMU4, callback, page, size);
	}
	
	/**试题库分类查询*/
	public void queryShiTiKuCategory(APICallback callback){
		executeRequest("/tiku/shitiku/category/query", ACTION_SHITIKU_CATEGORY, callback);
	}
	
	/**试题库查询*/
	public void queryShiTiKu(String cid, int page, int size, APICallback callback){
		executeRequest("/tiku/shitiku/query", ACTION_SHITIKU, callback, cid, page, size);
	}
	
	@Override
	protected boolean handleRequest(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch(action){
		case ACTION_KEMU1:
		case ACTION_KEMU4:
			// page and size are declared in this case, but the whole switch body is one scope. The
			// ACTION_SHITIKU case below therefore assigns to these same variables without
			// redeclaring them.
			int page = (Integer) params[0];
			int size = (Integer) params[1];
			requestKeMu(action, page, size, callback);
			break;
		case ACTION_SHITIKU_CATEGORY:
			sendRequest("/tiku/shitiku/category/query", ACTION_SHITIKU_CATEGORY, createParams(), callback);
			break;
		case ACTION_SHITIKU:
			String cid = (String) params[0];
			page = (Integer) params[1];
			size = (Integer) params[2];
			requestShiTiKu(cid, page, size, callback);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void requestKeMu(int keMu, int page, int size, APICallback callback){
		// Values below 1 fall back to defaults: page 0 becomes 1 and size -5 becomes 10, while
		// page 3 and size 20 pass through unchanged.
		page = page < 1 ? 1 : page;
		size = size < 1 ? 10 : size;
		String url = null;
		// Any action other than ACTION_KEMU1 selects the kemu4 path; handleRequest calls this only
		// with the two KeMu codes.
		if(keMu == ACTION_KEMU1){
			url = "/tiku/kemu1/query";
		}else{
			url = "/tiku/kemu4/query";
		}
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("page", String.valueOf(page)));
		params.add(new KVPair<String>("size", String.valueOf(size)));
		// The action code passed on is keMu itself, the same code that chose the path.
		sendRequest(url, keMu, params, callback);
	}
	
	private void requestShiTiKu(String cid, int page, int size, APICallback callback){
		// The same clamping as requestKeMu applies; cid is sent as given, with no empty check.
		page = page < 1 ? 1 : page;
		size = size < 1 ? 10 : size;
		ArrayList<KVPair<String>> params = createParams();
		params.add(new KVPair<String>("cid", cid));
		params.add(new KVPair<String>("page", String.valueOf(page)));
		params.add(new KVPair<String>("size", String.valueOf(size)));
		sendRequest("/tiku/shitiku/query", ACTION_SHITIKU, params, callback);
	}
	
}
