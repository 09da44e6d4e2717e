/*
 * Holds one advertisement entry (title, link and image address) and issues the request that
 * fetches all banners, reporting the result to the callback given at construction.
 */
package com.qc.student.api.adv;

import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

/**
 * 广告模型
 */
public class AdvModel extends BaseApiModel {
    public String title;
    public String url;
    public String imgUrl;

    public AdvModel() {
    }

    public AdvModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    /**
     * 获取幻灯片
     */
    public void getAllBanners() {
        // GET with no body; the new request replaces whatever baseRestApi held from an earlier
        // call.
        baseRestApi = new BaseRestApi(SeverUrl.GETALLBANNERS, RestApi.HttpMethod.GET);
        ApiHelper.callApi(baseRestApi, restApiCallback);

    }
}
