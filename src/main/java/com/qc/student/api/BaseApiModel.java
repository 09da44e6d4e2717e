/*
 * Serializable base for API models that pairs a request with the callback that receives it; the
 * no-argument constructor leaves both fields null.
 */
package com.qc.student.api;

import foundation.callback.ICallback1;

import java.io.Serializable;

public class BaseApiModel implements Serializable{
    public BaseRestApi baseRestApi;
    public ICallback1<BaseRestApi> restApiCallback;

    public BaseApiModel(
            ICallback1<BaseRestApi> restApiCallback) {
        this.restApiCallback = restApiCallback;
    }
    public BaseApiModel(){
        super();
    }
}
