/*
 * Runs BaseRestApi requests through ApiHelper.callApi against the local backend. It checks what
 * filterError returns and what responseData holds afterwards. Each call blocks in Env.await until
 * the completion lambda has set its flag.
 */
package com.qc.student.api;

import com.qc.student.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The REST layer's own rules: what callers read as responseData, and failures that never reach the server's envelope. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    private static BaseRestApi call(BaseRestApi api) {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        ApiHelper.callApi(api, restApi -> done[0] = true);
        Env.await(() -> done[0]);
        return api;
    }

    @Test
    public void dataThatIsNoObjectLeavesTheWholeEnvelope() {
        // The level endpoint answers with an array as data. responseData therefore keeps the whole
        // envelope, with code 200 and a four-element data array.
        BaseRestApi api = call(new BaseRestApi(SeverUrl.LEVEL, RestApi.HttpMethod.GET));
        assertTrue(ApiHelper.filterError(api));
        assertEquals(200, api.responseData.optInt("code"));
        assertEquals(4, api.responseData.optJSONArray("data").length());
    }

    @Test
    public void transportFailuresReachTheCallbackAndShowTheirOwnText() {
        // Port 1 on loopback is expected to refuse the connection, so no envelope arrives.
        // filterError is false and the toast is the connection text.
        BaseRestApi refused = call(new BaseRestApi("http://127.0.0.1:1/rest/user/login"));
        assertFalse(ApiHelper.filterError(refused));
        assertEquals("网络连接超时,请稍后重试", ShadowToast.getTextOfLatestToast());

        // A file path the server does not serve gives the other transport failure, with its own
        // toast text.
        BaseRestApi notFound = call(new BaseRestApi(Env.base + "/files/none", RestApi.HttpMethod.GET));
        assertFalse(ApiHelper.filterError(notFound));
        assertEquals("网络异常,请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
