package com.qc.student.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import foundation.log.LogUtil;

/**
 * 极光推送 别名设置/删除, 结果由 PushMessageReceiver 回调 onAliasOperatorResult
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /** 设置别名 */
    public static final int ACTION_SET = 2;
    /** 删除别名 */
    public static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * @param sequence 请求序号(用户id), 结果中原样返回
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Actions other than 2 and 3 are silently ignored.
        switch (tagAliasBean.action) {
            case ACTION_SET:
                // The same sequence comes back in the result, so results can be matched to
                // requests.
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Results are only logged; a failed alias operation is neither retried nor reported.
        LogUtil.d(TAG, "onAliasOperatorResult: " + jPushMessage);
    }
}
