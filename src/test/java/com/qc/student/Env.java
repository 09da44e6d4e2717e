package com.qc.student;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import backend.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the backend stand-in once on a free loopback port, points the app's settings
 * at it, and waits for the app's asynchronous work on the main looper.
 */
public final class Env {

    /**
     * Set by start(); post needs start() to have run first.
     */
    public static String base;

    /**
     * Synchronized, and keyed on the api.host property, so one server serves the whole JVM and
     * later calls reuse it.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("api.host") == null) {
            // Port 0 lets the system pick a free port.
            Server server = Server.start(0);
            String host = "http://127.0.0.1:" + server.port();
            // The REST host ends in /rest/; the other two hosts are the bare address.
            System.setProperty("api.host", host + "/rest/");
            System.setProperty("qiniu.host", host);
            System.setProperty("mobapi.host", host);
        }
        // Read from the property so base is right even when an earlier call started the server.
        base = System.getProperty("qiniu.host");
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // 10 s deadline; the condition is always checked at least once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the paused main looper; the sleep gives background threads
            // time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last pass runs work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request straight to the stand-in (setup that a test needs outside the screens). */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // A null body sends a GET, any other body a JSON POST.
        c.setRequestMethod(body == null ? "GET" : "POST");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        // An HTTP error status makes getInputStream throw, so such replies fail the call.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            // The reply must be a JSON object.
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }
}
