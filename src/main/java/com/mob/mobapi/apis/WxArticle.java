/*
 * Client for a remote article service with two calls: listing categories and a paged search by
 * category id. Each public method forwards a path, action code and arguments to the inherited
 * execute, and dispatchAction routes the code to a helper that builds parameters and calls
 * sendRequest.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

/**
 * 微信精选API接口
 */
public class WxArticle extends API {

    public static final String NAME = "WxArticle";

    public static final int ACTION_CATEGORY = 1;
    public static final int ACTION_SEARCH = 2;

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 获取微信文章分类信息
     */
    public void queryCategory(APICallback callback) {
        execute("/wx/article/category/query", ACTION_CATEGORY, callback);
    }

    /**
     * 查询微信文章内容
     *
     * @param cid  分类号
     * @param page 第k页
     * @param size 每页n个文章
     */
    public void searchArticleList(String cid, int page, int size, APICallback callback) {
        execute("/wx/article/search", ACTION_SEARCH, callback, cid, page, size);
    }

    @Override
    protected boolean dispatchAction(int action, APICallback callback, Object... values) {
        switch (action) {
            case ACTION_CATEGORY:
                queryCategoryItems(callback);
                return true;
            case ACTION_SEARCH:
                // page and size were boxed into Integer by the varargs call in searchArticleList,
                // so they are cast to Integer and unboxed into the int parameters.
                searchArticles((String) values[0], (Integer) values[1], (Integer) values[2], callback);
                return true;
        }
        return false;
    }

    private void queryCategoryItems(APICallback callback) {
        super.sendRequest("/wx/article/category/query", ACTION_CATEGORY, createParams(), callback);
    }

    private void searchArticles(String cid, int page, int size, APICallback callback) {
        // Out-of-range paging is replaced: page 0 becomes 1 and size 0 becomes 20, a larger
        // default than the table store's 10.
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 20;
        }

        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("cid", cid));
        params.add(new KVPair<String>("page", String.valueOf(page)));
        params.add(new KVPair<String>("size", String.valueOf(size)));
        super.sendRequest("/wx/article/search", ACTION_SEARCH, params, callback);
    }
}
