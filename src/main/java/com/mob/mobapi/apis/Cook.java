/*
 * Queries recipe categories, searches recipes within a category, and fetches one recipe by id.
 * Each public method passes its arguments to request under an action code. dispatch casts them
 * back and calls the private builder for that code, which fills the parameter list and sends it to
 * the matching path. Of the three, only the search has optional or defaulted parameters.
 */
package com.mob.mobapi.apis;

import android.text.TextUtils;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public final class Cook extends API {

	public static final int ACTION_CATEGORY_QUERY = 1;
	public static final int ACTION_MENU_SEARCH = 2;
	public static final int ACTION_MENU_QUERY = 3;
	public static final String NAME = "Cook";
	
	@Override
	protected boolean dispatch(int action, APICallback callback, Object... params) {
		boolean result = true;
		switch (action) {
		case ACTION_CATEGORY_QUERY:
			{
				queryCategoryList(callback);
			}
			break;
		case ACTION_MENU_SEARCH:
			{
				// The search arguments are read as categoryId, name, page, size, the same order
				// searchMenu passes them. page and size arrive boxed as Integer and are unboxed by
				// these casts.
				searchMenuList((String) params[0], (String) params[1], (Integer) params[2], (Integer) params[3], callback);
			}
			break;
		case ACTION_MENU_QUERY:
			{
				queryMenuById((String) params[0], callback);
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
	
	/** 菜谱分类查询 */
	public void queryCategory(APICallback callback) {
		request("/v1/cook/category/query", ACTION_CATEGORY_QUERY, callback);
	}

	/**
	 * 根据分类查询菜谱
	 * @param name 菜谱名
	 * @param categoryId 所属分类id
	 * @param page 分页
	 * @param size 每页条数, 默认20
	 */
	public void searchMenu(String categoryId, String name, int page, int size, APICallback callback) {
		request("/v1/cook/menu/search", ACTION_MENU_SEARCH, callback, categoryId, name, page, size);
	}

	/** 根据id查询菜谱 */
	private void queryMenuById(String id, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		params.add(new KVPair<String>("id", id));
		sendRequest("/v1/cook/menu/query", ACTION_MENU_QUERY, params, callback);
	}

	/**
	 * 根据id查询菜谱
	 * @param id 菜谱id
	 */
	public void queryMenu(String id, APICallback callback) {
		request("/v1/cook/menu/query", ACTION_MENU_QUERY, callback, id);
	}

	/** 菜谱分类查询 */
	private void queryCategoryList(APICallback callback) {
		sendRequest("/v1/cook/category/query", ACTION_CATEGORY_QUERY, getBaseParams(), callback);
	}

	/** 根据分类查询菜谱 */
	private void searchMenuList(String categoryId, String name, int page, int size, APICallback callback) {
		ArrayList<KVPair<String>> params = getBaseParams();
		// The category id is always sent, even when empty, while name is added only when it is
		// non-empty.
		params.add(new KVPair<String>("cid", categoryId));

		if (!TextUtils.isEmpty(name)) {
			params.add(new KVPair<String>("name", name));
		}

		// A non-positive page becomes 1 and a non-positive size becomes 20. So searchMenu(cid,
		// null, 0, 0, cb) sends page=1 and size=20 with no name parameter.
		if (page <= 0) {
			page = 1;
		}
		params.add(new KVPair<String>("page", String.valueOf(page)));

		if (size <= 0) {
			size = 20;
		}
		params.add(new KVPair<String>("size", String.valueOf(size)));

		sendRequest("/v1/cook/menu/search", ACTION_MENU_SEARCH, params, callback);
	}
	
}
