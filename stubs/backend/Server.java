/*
 * Stand-in for the app's REST backend (the real server is not available): one JDK HttpServer bound
 * to 127.0.0.1 that serves
 *   - the REST API under /rest/ (envelope {code,msg,data}, always HTTP 200, ?ACCESS_TOKEN=...),
 *   - the outside-party hooks: POST /notify/pay/{subscribeId} (payment provider's notice),
 *     POST /admin/teacher/{userId}/check/{2|3} (admin check), GET /admin/sms/{phone} (last SMS code),
 *     POST /admin/cash/{cashId}/status/{2|3} (admin decision on a withdrawal: paid, or rejected with the money back),
 *   - Qiniu's form upload (POST / multipart: token, key, file) and the uploaded files (GET /files/{key}),
 *   - MobAPI (mobapi.host): the bank-card query (GET /appstore/bank/card/query?key=..&card=..); any other GET
 *     path is a MobAPI service this app does not use, answered as MobAPI answers an unknown service.
 * Data lives in memory (Store); settings come from stubs/backend/seed.json (or /backend/seed.json).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import static backend.Json.obj;

public class Server {

    /** 上传的文件: key -> {内容, 类型} */
    private static class StoredFile {
        final byte[] data;
        final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    private Server(int port, JSONObject seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** 启动 (port 0 = 任意空闲端口) */
    public static Server start(int port) throws IOException {
        Server server = new Server(port, loadSeed());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = "http://127.0.0.1:" + server.port();
        System.out.println("api.host=" + base + "/rest/");
        System.out.println("qiniu.host=" + base);
        System.out.println("mobapi.host=" + base);
    }

    private static JSONObject loadSeed() throws IOException {
        Path file = Paths.get("stubs/backend/seed.json");
        if (Files.exists(file)) return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        try (InputStream in = Server.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found (stubs/backend/seed.json or /backend/seed.json)");
            }
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ======================================================== dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/rest/")) {
                envelope(ex, () -> store.rest(ex.getRequestMethod(), path.substring(6), query.get("ACCESS_TOKEN"),
                        params(body)));
            } else if (path.startsWith("/notify/pay/")) {
                envelope(ex, () -> {
                    store.notifyPaid(Integer.parseInt(path.substring(12)));
                    return null;
                });
            } else if (path.matches("/admin/teacher/\\d+/check/\\d+")) {
                String[] s = path.split("/");
                envelope(ex, () -> store.checkTeacher(Integer.parseInt(s[3]), Integer.parseInt(s[5])));
            } else if (path.matches("/admin/cash/\\d+/status/\\d+")) {
                String[] s = path.split("/");
                envelope(ex, () -> store.checkCash(Integer.parseInt(s[3]), Integer.parseInt(s[5])));
            } else if (path.startsWith("/admin/sms/")) {
                envelope(ex, () -> store.lastSms(path.substring(11)));
            } else if (path.startsWith("/files/")) {
                StoredFile f = files.get(path.substring(7));
                if (f == null) send(ex, 404, "application/json", obj("error", "file not found").toString());
                else send(ex, 200, f.type, f.data);
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, body, type);
            } else if ("GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json", mobApi(path, query).toString());
            } else {
                send(ex, 404, "application/json", obj("error", "not found").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", obj("error", String.valueOf(e)).toString());
        } finally {
            ex.close();
        }
    }

    private interface Call {
        Object run();
    }

    /** {code,msg,data}, 总是 HTTP 200; data 为 null 时不输出 */
    private void envelope(HttpExchange ex, Call call) throws IOException {
        JSONObject out;
        try {
            out = obj("code", 200, "msg", "成功", "data", call.run());
        } catch (Store.Fail f) {
            out = obj("code", f.code, "msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = obj("code", 500, "msg", "服务器异常");
        }
        send(ex, 200, "application/json;charset=utf-8", out.toString());
    }

    /** JSON 体或空体 (app 只发这两种) -> JSONObject */
    private static JSONObject params(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : Json.parse(text);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    // ======================================================== MobAPI

    /** 银行卡查询; 其它 MobAPI 服务一律回答 "接口维护" */
    private JSONObject mobApi(String path, Map<String, String> query) {
        if (!path.equals("/appstore/bank/card/query")) return obj("retCode", "10020", "msg", "接口维护");
        String card = query.getOrDefault("card", "").trim();
        JSONObject bin = card.matches("\\d{12,19}") ? store.bin(card) : null;
        if (bin == null) return obj("retCode", "21401", "msg", "卡号有误");
        return obj("retCode", "200", "msg", "success", "result", obj("bank", bin.optString("bank"),
                "bin", bin.optString("bin"), "binNumber", bin.optString("bin").length(),
                "cardName", bin.optString("cardName"), "cardNumber", card.length(), "cardType", bin.optString("cardType")));
    }

    // ======================================================== Qiniu form upload

    private static class Part {
        byte[] data;
    }

    private void upload(HttpExchange ex, byte[] body, String type) throws IOException {
        Map<String, Part> parts = multipart(body, type);
        Part token = parts.get("token"), file = parts.get("file"), key = parts.get("key");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        if (token == null || !store.upTokenValid(new String(token.data, StandardCharsets.UTF_8))) {
            send(ex, 401, "application/json", obj("error", "bad token").toString());
            return;
        }
        // A form without a file part fails here with a 500, and one without a key part fails on
        // the next line the same way. Qiniu's form upload accepts a missing key and stores the
        // file under its hash.
        String hash = etag(file.data);
        String name = new String(key.data, StandardCharsets.UTF_8);
        String ctype = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file.data));
        if (ctype == null) ctype = "application/octet-stream";
        files.put(name, new StoredFile(file.data, ctype));
        send(ex, 200, "application/json", obj("key", name, "hash", hash).toString());
    }

    /** 七牛 etag (上传的都是压缩后的图片, 不超过一个 4MB 分块): 0x16 + sha1 */
    private static String etag(byte[] data) {
        try {
            // Data over 4 MB still gets the single-block form here. Qiniu's etag for more than one
            // 4 MB block uses the 0x96 prefix over the SHA-1 of the blocks' concatenated SHA-1
            // digests.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] out = new byte[sha1.length + 1];
            out[0] = 0x16;
            System.arraycopy(sha1, 0, out, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<!\\w)name=\"([^\"]*)\"");

    /** multipart/form-data -> 字段名 -> Part */
    private static Map<String, Part> multipart(byte[] body, String type) {
        Map<String, Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(headers);
            if (n.find()) {
                Part part = new Part();
                part.data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                parts.put(n.group(1), part);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) if (data[i + j] != target[j]) continue outer;
            return i;
        }
        return -1;
    }
}
