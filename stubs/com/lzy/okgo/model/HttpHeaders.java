/* Stand-in for OkGo 3.x (not served): request headers, copied into the OkHttp request. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
