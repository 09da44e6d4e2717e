package com.qc.student.helper.upload;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import foundation.util.StringUtil;

import java.io.File;
import java.net.URI;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 七牛上传, 回调在主线程
 * 设置了系统属性 qiniu.host 时上传到该地址, 文件地址为 qiniu.host + "/files/" + key
 */
public class QiniuUploadHelper {

    /** 七牛空间绑定的访问域名 */
    private static final String DOMAIN = "http://images.app-backend.example/";

    /**
     * Created on the first getInstance call. qiniu.host is read only then, so changing it later
     * has no effect.
     */
    private static QiniuUploadHelper instance;

    private UploadManager uploadManager;
    /** 上传文件的访问地址前缀 */
    private String fileHost;
    /**
     * Bound to the main looper, so progress and completion callbacks always run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadListener {
        void onSuccess(File compressedFile, String key, String url);

        void updateStatus(double percent);

        void onError(int code);
    }

    private QiniuUploadHelper() {
        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty("qiniu.host");
        // Without qiniu.host, uploads use the SDK's default zone and file URLs start with DOMAIN.
        if (StringUtil.isEmpty(host)) {
            fileHost = DOMAIN;
        } else {
            // URI.create throws IllegalArgumentException for a malformed host, and that exception
            // propagates out of getInstance.
            URI uri = URI.create(host);
            builder.zone(new FixedZone(new String[]{uri.getAuthority()}))
                    .useHttps("https".equals(uri.getScheme()));
            // Only the URI authority (host and port) is used as the upload zone. HTTPS is used
            // only when the scheme is exactly "https", and file URLs are built from the full host
            // string.
            fileHost = host + "/files/";
            // 上传日志也不发往七牛云
            Config.isUpload = false;
        }
        // The configuration is fixed here and shared by every later upload.
        uploadManager = new UploadManager(builder.build());
    }

    public static synchronized QiniuUploadHelper getInstance() {
        if (instance == null) {
            instance = new QiniuUploadHelper();
        }
        return instance;
    }

    /**
     * 上传文件
     *
     * @param file    要上传的文件(已压缩)
     * @param upToken 服务器返回的上传凭证
     */
    public void uploadFile(final File file, String upToken, final UploadListener listener) {
        String name = file.getName();
        // The key is the UUID's 32 hex characters plus the last extension, dot included. For
        // example, "a.b.jpg" gives "<hex>.jpg", and a name with no dot gives no extension.
        String key = UUID.randomUUID().toString().replace("-", "")
                + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, final double percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.updateStatus(percent);
                    }
                });
            }
        }, null);
        uploadManager.put(file, key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo info, JSONObject response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the URL is fileHost followed by the key reported by the
                        // server. On failure only the status code is passed on.
                        if (info.isOK()) {
                            listener.onSuccess(file, key, fileHost + key);
                        } else {
                            listener.onError(info.statusCode);
                        }
                    }
                });
            }
        }, options);
    }
}
