/*
 * Checks that the vendored MobAPI classes send their requests to the local backend that Env.start
 * sets up, and that both answers and errors come back through APICallback. The callback files each
 * outcome under the api's name. The test waits for three entries, then checks the bank name from
 * one success and the error messages of the two other calls.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.mobapi.MobAPI;
import com.qc.student.Env;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MobApiTest {

    /** One call of each naming family of the vendored apis reaches the stand-in; answers and errors reach the callback. */
    @Test
    public void callsReachTheStandInAndComeBack() throws Exception {
        Env.start();
        final Map<String, Object> got = new HashMap<>();
        APICallback callback = new APICallback() {
            @Override
            public void onSuccess(API api, int action, Map<String, Object> result) {
                // A success stores result.bank, so this entry is the bank name. An error stores
                // the throwable's message instead.
                got.put(api.getName(), ((Map<?, ?>) result.get("result")).get("bank"));
            }

            @Override
            public void onError(API api, int action, Throwable details) {
                got.put(api.getName(), details.getMessage());
            }
        };
        ((BankCard) MobAPI.getAPI(BankCard.NAME)).queryBankCard("6222021234567890123", callback);
        ((IDCard) MobAPI.getAPI(IDCard.NAME)).queryIDCard("110101199003071234", callback);
        ((Weather) MobAPI.getAPI(Weather.NAME)).queryByCityName("北京", callback);
        // Env.await runs the main looper until the map holds all three names, and gives up after
        // 10 s.
        Env.await(() -> got.size() == 3);
        assertEquals("中国工商银行", got.get("BankCard"));
        assertEquals("接口维护", got.get("IDCard"));
        assertEquals("接口维护", got.get("Weather"));
    }
}
