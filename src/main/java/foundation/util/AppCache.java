/*
 * Stores strings as UTF-8 files, one file per key, in an AppCache folder under the app cache
 * directory, and reads them back; JSONArray methods wrap this. Each get call returns a new
 * instance over the same folder, so instances share no state beyond the files.
 */
package foundation.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 缓存目录下的键值文件缓存，每个 key 一个文件
 */
public class AppCache {

    private final File cacheDir;

    private AppCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static AppCache get(Context context) {
        return new AppCache(new File(context.getCacheDir(), "AppCache"));
    }

    public void put(String key, JSONArray value) {
        // Stores the array's compact toString text, which getAsJSONArray parses back.
        put(key, value.toString());
    }

    /**
     * 取出 JSONArray，没有或无法解析时返回 null
     */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private void put(String key, String value) {
        if (!cacheDir.exists()) {
            // The folder is created lazily on first write; a missing folder on read simply means
            // no entry.
            cacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates, so a put replaces any earlier value for the key; on an
            // IO error the stack trace is printed and the put is dropped.
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length, and the loop keeps reading because one read
            // may return fewer bytes; an early end of stream keeps what was read.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private File fileOf(String key) {
        // The file name is the key's String hashCode in decimal, e.g. key "a" gives file 97; keys
        // with equal hash codes share a file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
