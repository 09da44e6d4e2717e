/*
 * Client for a remote key-value table store. Each public method hands a request path, one of the
 * ACTION_ codes and its raw arguments to the inherited execute, and dispatchAction maps that code
 * back to a private helper. Each helper builds the form parameters on top of createParams and
 * calls sendRequest with its own path and action code, leaving the reply to the caller's
 * APICallback. The action codes only need to be unique within this class, since dispatchAction is
 * the only place here that reads them.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class Ucache extends API {

    public static final String NAME = "Ucache";

    /**
     * Action codes tie each public call to its case in dispatchAction. A new operation needs a new
     * distinct code here, a public method that passes it, and a matching switch case.
     */
    public static final int ACTION_PUT = 1;
    public static final int ACTION_GET = 2;
    public static final int ACTION_GETALL = 3;
    public static final int ACTION_COUNT = 4;
    public static final int ACTION_DEL = 5;
    public static final int ACTION_GETALL_TABLE = 6;

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 保存 KV 数据到指定表
     *
     * @param table 表名
     * @param key   KEY 值
     * @param value Value 值
     */
    public void queryUcachePut(String table, String key, String value, APICallback callback) {
        execute("/ucache/put", ACTION_PUT, callback, table, key, value);
    }

    /**
     * 根据 key 值获取指定内容
     *
     * @param table 表名
     * @param key   KEY 值
     */
    public void queryUcacheGet(String table, String key, APICallback callback) {
        execute("/ucache/get", ACTION_GET, callback, table, key);
    }

    /**
     * 分页获取指定表的所有内容
     *
     * @param table 表名
     * @param page  第几页
     * @param size  每页多少个
     */
    public void queryUcacheGetAll(String table, int page, int size, APICallback callback) {
        execute("/ucache/getall", ACTION_GETALL, callback, table, page, size);
    }

    /**
     * 获取指定表中的内容个数
     *
     * @param table 表名
     */
    public void queryUcacheCount(String table, APICallback callback) {
        execute("/ucache/count", ACTION_COUNT, callback, table);
    }

    /**
     * 删除指定表中的指定 KEY 内容
     *
     * @param table 表名
     * @param key   KEY 值
     */
    public void delUcache(String table, String key, APICallback callback) {
        execute("/ucache/del", ACTION_DEL, callback, table, key);
    }

    /**
     * 获取表名列表
     */
    public void queryUcacheGetAllTable(APICallback callback) {
        execute("/ucache/table/getall", ACTION_GETALL_TABLE, callback);
    }

    /**
     * Unpacks values by position, so each cast depends on the argument order its public method
     * passes to execute. The int page and size were boxed into Integer by the varargs call, which
     * is why they are cast to Integer. Any code not in the switch returns false.
     */
    @Override
    protected boolean dispatchAction(int action, APICallback callback, Object... values) {
        switch (action) {
            case ACTION_PUT:
                putEntry((String) values[0], (String) values[1], (String) values[2], callback);
                return true;
            case ACTION_GET:
                getEntry((String) values[0], (String) values[1], callback);
                return true;
            case ACTION_GETALL:
                getAllEntries((String) values[0], (Integer) values[1], (Integer) values[2], callback);
                return true;
            case ACTION_COUNT:
                countEntries((String) values[0], callback);
                return true;
            case ACTION_DEL:
                deleteEntry((String) values[0], (String) values[1], callback);
                return true;
            case ACTION_GETALL_TABLE:
                // Listing tables takes no arguments, so only the base parameters from createParams
                // are sent.
                super.sendRequest("/ucache/table/getall", ACTION_GETALL_TABLE, createParams(), callback);
                return true;
        }
        return false;
    }

    private void putEntry(String table, String k, String v, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("table", table));
        params.add(new KVPair<String>("k", k));
        params.add(new KVPair<String>("v", v));
        super.sendRequest("/ucache/put", ACTION_PUT, params, callback);
    }

    private void getEntry(String table, String k, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("table", table));
        params.add(new KVPair<String>("k", k));
        super.sendRequest("/ucache/get", ACTION_GET, params, callback);
    }

    /**
     * Clamps out-of-range paging before sending. With page 0 and size -5, page becomes 1 and size
     * becomes 10, so the request carries page "1" and size "10". Valid values pass through
     * unchanged and are sent as decimal strings.
     */
    private void getAllEntries(String table, int page, int size, APICallback callback) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 10;
        }

        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("table", table));
        params.add(new KVPair<String>("page", String.valueOf(page)));
        params.add(new KVPair<String>("size", String.valueOf(size)));
        super.sendRequest("/ucache/getall", ACTION_GETALL, params, callback);
    }

    private void countEntries(String table, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("table", table));
        super.sendRequest("/ucache/count", ACTION_COUNT, params, callback);
    }

    private void deleteEntry(String table, String k, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("table", table));
        params.add(new KVPair<String>("k", k));
        super.sendRequest("/ucache/del", ACTION_DEL, params, callback);
    }
}
