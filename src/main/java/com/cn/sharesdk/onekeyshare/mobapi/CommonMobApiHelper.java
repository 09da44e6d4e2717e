package com.cn.sharesdk.onekeyshare.mobapi;

import com.mob.mobapi.APICallback;
import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.BankCard;

/**
 * MobAPI 调用的统一入口
 */
public class CommonMobApiHelper {

    /** 银行卡查询，结果在主线程回调 callback */
    public static void queryBankCard(String cardNo, APICallback callback) {
        ((BankCard) MobAPI.getAPI(BankCard.NAME)).queryBankCard(cardNo, callback);
    }
}
