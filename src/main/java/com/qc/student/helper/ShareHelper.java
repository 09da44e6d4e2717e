package com.qc.student.helper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import foundation.model.ShareContent;

/**
 * 分享(网页类型)到指定平台, 如 Wechat.NAME WechatMoments.NAME
 */
public class ShareHelper {

    public void share(Context context, String platformName, ShareContent content, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(content.title);
        params.setText(content.content);
        params.setImageUrl(content.imageUrl);
        params.setUrl(content.url);
        // Always shared as a web page; the title, text, image and url all come from content.
        params.setShareType(Platform.SHARE_WEBPAGE);

        // platformName must be a ShareSDK platform name such as Wechat.NAME. The share result is
        // reported only through the listener.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
