/* Stand-in for ShareSDK 3.x (not served; sharing is a service not rebuilt here): hands out one Platform object per name, so a
 * test can fetch the same object and read what was shared (Platform.getLastShareParams()). */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
