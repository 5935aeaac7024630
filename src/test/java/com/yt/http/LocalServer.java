/*
 * Each test creates one LocalServer, sets status and body, sends through the stack under test, and
 * then reads what arrived with take(). The handler runs on the server's own thread, so the reply
 * fields are volatile and requests pass to the test thread through a blocking queue. await() lets
 * callbacks posted to the main looper run while the test waits.
 */
package com.yt.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yt.env.EnvHelper;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A one-answer HTTP server on 127.0.0.1 for the request-stack tests: it records each request
 * (method, path, query, form fields) and answers the status and body set by the test. Starting it
 * points the app's environment at it (system property yt.env.origin).
 */
class LocalServer {

    /**
     * The form stays empty when the request has no body, as with GET or HEAD.
     */
    static class Recorded {
        String method;
        String path;
        String query;
        Map<String, String> form = new HashMap<>();
    }

    /**
     * The unbounded queue is filled on the server thread and drained by take() on the test thread.
     */
    final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();
    /**
     * Both fields are volatile because the test thread writes them and the handler thread reads
     * them for each request.
     */
    volatile int status = 200;
    volatile String body = "{}";
    private final HttpServer server;

    LocalServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so any URL under the origin is recorded.
        server.createContext("/", exchange -> {
            Recorded r = new Recorded();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            r.query = exchange.getRequestURI().getRawQuery();
            // The query is kept raw while the body is decoded as a form. For a GET the body is
            // empty, which gives an empty form.
            r.form = parseForm(read(exchange.getRequestBody()));
            requests.add(r);
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A HEAD reply must carry no body, so a length of -1 sends only headers and nothing is
            // written.
            if ("HEAD".equals(r.method)) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                // The exact byte length is declared, so the client reads just the body bytes.
                exchange.sendResponseHeaders(status, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
            exchange.close();
        });
        server.start();
        // Setting the origin property points the app's environment at this server;
        // RestfulRequestTest checks that the login URL starts with origin().
        System.setProperty(EnvHelper.ORIGIN_PROPERTY, origin());
    }

    String origin() {
        // The real port is read from the bound address, since it was chosen at bind time.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        // A delay of 0 closes at once. Requests sent afterwards are refused, which the
        // no-connection tests rely on.
        server.stop(0);
    }

    Recorded take() throws InterruptedException {
        // Returns null if no request arrives within 10 s.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until done() holds or 10 s pass. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass runs the queued main-looper tasks, where callbacks posted to the main thread
        // land, and then sleeps 10 ms so network threads can progress. A timeout returns quietly
        // and leaves failure to the caller's assertions.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read() returns -1 or 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parseForm(String text) throws java.io.UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        // A null or empty body gives an empty map.
        if (text == null || text.isEmpty()) {
            return form;
        }
        // For example, "api=1.0.0%2Fx&sign=ab" gives api="1.0.0/x" and sign="ab". Note that
        // URLDecoder also turns "+" into a space.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no "=" or an empty key are skipped. "a=" maps a to "", and a repeated key
            // keeps its last value.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
