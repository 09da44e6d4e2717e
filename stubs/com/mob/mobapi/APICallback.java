/* Stand-in for MobAPI (not served): result of an API call, delivered on the main Looper. */
package com.mob.mobapi;

import java.util.Map;

public interface APICallback {

    void onSuccess(API api, int action, Map<String, Object> result);

    void onError(API api, int action, Throwable details);
}
