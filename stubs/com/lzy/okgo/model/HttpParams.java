/* Stand-in for OkGo 3.x (not served): form parameters, sent as a url-encoded form body. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
