/* Stand-in for MobAPI (not served): looks up an API by name among com.mob.mobapi.apis. */
package com.mob.mobapi;

import java.lang.reflect.Constructor;

public class MobAPI {

    public static API getAPI(String name) {
        try {
            Constructor<?> ctor = Class.forName("com.mob.mobapi.apis." + name).getDeclaredConstructor();
            ctor.setAccessible(true);
            return (API) ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("unknown MobAPI: " + name, e);
        }
    }
}
