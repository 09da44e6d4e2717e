/* Stand-in for OkGo 3.x (not served): request headers (the app never sets any). */
package com.lzy.okgo.model;

public class HttpHeaders {
}
