/*
 * Stand-in for the app's REST backend (the real server is not available): small org.json helpers
 * for the stand-in (building objects from key/value pairs and parsing text without the checked
 * JSONException of Android's org.json).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Json {

    private Json() {
    }

    /** obj("k1", v1, "k2", v2, ...); a null value leaves the key out */
    static JSONObject obj(Object... kv) {
        return add(new JSONObject(), kv);
    }

    static JSONObject add(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
