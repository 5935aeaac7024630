// Stands in for the shop app's backend (HOP API gateway, SSO login and public-key services) on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers {@code POST <base>/<version>/<api.name>} (form fields, a {@code data} JSON field, or a JSON body) with the
 * envelope {@code code, message, success, data, models} and the paging fields. The api name is the last path
 * segment, or the {@code api} field when the path carries none (the SSO URLs); a few APIs are named by their path. Codes: 200 success, {@link #BAD_FIELD} for a
 * missing or wrong field, {@link #NOT_LOGGED_IN} without a valid session, 404 for an unknown api.
 */
public final class BackendServer {
    public static final int OK = 200, BAD_FIELD = 400, NOT_LOGGED_IN = 401, NOT_FOUND = 404;
    static final Gson GSON = new Gson();
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    public final Store store;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    public interface Api {
        Object handle(Req r) throws Fail;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed found from the working folder. */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        return new BackendServer(port, seed);
    }

    private BackendServer(int port, Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        store = new Store(seed, baseUrl());
        SessionApis.register(this);
        HomeApis.register(this);
        AccountApis.register(this);
        CartApis.register(this);
        OrderApis.register(this);
        RefundApis.register(this);
        OrderPages.register(this);
        BridgePages.register(this);
        AccountPages.register(this);
        PayApis.register(this);
        SearchApis.register(this);
        RecommendApis.register(this);
        WalletApis.register(this);
        CouponApis.register(this);
        AddressApis.register(this);
        WebApis.register(this);
        DetailApis.register(this);
        MyApis.register(this);
        MsgApis.register(this);
        ContentApis.register(this);
        ShopApis.register(this);
        ShopToolApis.register(this);
        TraceApis.register(this);
        HigoApis.register(this);
        LiveApis.register(this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. {@code http://127.0.0.1:8787/}; requests go to baseUrl() + "1.0.0/api.name". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The SMS code last sent to this phone (what the user would read on the phone), or null. */
    public String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    volatile String captcha;

    /** The code in the picture code image last drawn (what the user reads on the screen), or null. */
    public String captchaCode() {
        return captcha;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves a path outside the JSON envelope (pictures, form uploads). */
    void raw(String path, com.sun.net.httpserver.HttpHandler h) {
        http.createContext(path, h);
        raws.put(path, h);
    }

    private final Map<String, com.sun.net.httpserver.HttpHandler> raws = new LinkedHashMap<>();

    /** The handler registered under an api name, or null. */
    Api api(String name) {
        return apis.get(name);
    }

    /** Registers a handler under an api name (without version); open ones need no session. */
    void on(String api, boolean isOpen, Api h) {
        apis.put(api, h);
        if (isOpen) open.add(api);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/video/")) {
                // a placeholder video (an MP4 file-type box, nothing to play), so a saved video is an MP4 file
                send(ex, 200, "video/mp4", java.nio.ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes())
                        .putInt(0x200).put("isommp41".getBytes()).array());
                return;
            }
            if (path.startsWith("/h5/")) {
                // the app puts the H5 project's version after the project's name (PreUtil: "1.0.0" by default)
                String plain = path.replaceFirst("^(/h5/[^/]+)/(pre|beta)?\\d+(\\.\\d+)+/", "$1/");
                for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : raws.entrySet()) {
                    if (!plain.equals(path) && plain.startsWith(e.getKey())) {
                        e.getValue().handle(ex);
                        return;
                    }
                }
                send(ex, 200, "text/html;charset=UTF-8", ("<html><body><h1>" + path.substring(4)
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject p = params(ex);
            Store.Session session = store.session(p);
            merge(p);
            String route = path.replaceAll("^/+|/+$", "");
            String[] seg = route.split("/+");
            String name = apis.containsKey(route) ? route : seg[seg.length - 1];
            if ((!name.contains(".") || VERSION.matcher(name).matches()) && !apis.containsKey(route) && p.has("api")) {
                String[] a = p.get("api").getAsString().replaceAll("^/+|/+$", "").split("/+");
                name = a[a.length - 1];
            }
            send(ex, 200, "application/json;charset=UTF-8",
                    answer(name, p, session).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String name, JsonObject p, Store.Session s) {
        JsonObject env = new JsonObject();
        try {
            Api h = apis.get(name);
            if (h == null) throw new Fail(NOT_FOUND, "接口不存在: " + name);
            if (s == null && !open.contains(name)) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
            Object out;
            synchronized (store) {
                out = h.handle(new Req(p, s, this));
            }
            Ans a = out instanceof Ans ? (Ans) out : new Ans(out);
            env.addProperty("code", OK);
            env.addProperty("success", true);
            env.addProperty("message", a.message);
            if (a.data != null) env.add("data", a.data instanceof JsonElement ? (JsonElement) a.data : GSON.toJsonTree(a.data));
            if (a.models != null) env.add("models", a.models);
            if (a.pageNo > 0) {
                env.addProperty("totalCount", a.totalCount);
                env.addProperty("pageNo", a.pageNo);
                env.addProperty("pageSize", a.pageSize);
                env.addProperty("totalPage", (a.totalCount + a.pageSize - 1) / a.pageSize);
                env.addProperty("hasNext", a.hasNext != null ? a.hasNext : a.pageNo * a.pageSize < a.totalCount);
                if (a.extPageField != null) env.addProperty("extPageField", a.extPageField);
            }
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("success", false);
            env.addProperty("message", f.getMessage());
        }
        return env;
    }

    /** Query string, then form fields or JSON body members (where the session fields sid and token are read). */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || body.startsWith("{") || body.startsWith("[")) {
            JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
            if (e != null && e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> p.add(m.getKey(), m.getValue()));
            else if (e != null) p.add("body", e);
        } else if (!type.contains("multipart")) {
            form(body, p);
        }
        return p;
    }

    /** Adds the members of the {@code data} JSON object (the business fields) over the top-level ones. */
    private static void merge(JsonObject p) {
        JsonElement data = p.get("data");
        if (data != null && data.isJsonPrimitive() && data.getAsString().trim().startsWith("{")) {
            data = JsonParser.parseString(data.getAsString());
        }
        if (data != null && data.isJsonObject()) data.getAsJsonObject().entrySet().forEach(m -> p.add(m.getKey(), m.getValue()));
    }

    private static void form(String s, JsonObject p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The side of the square pictures that png() serves (a button's picture aside). */
    static final int PIC_SIDE = 64;

    /** A small solid placeholder picture whose colour follows its path. */
    private static byte[] png(String path) throws IOException {
        boolean button = path.startsWith("/img/btn/"); // a button's picture carries its word
        BufferedImage img = new BufferedImage(button ? 128 : PIC_SIDE, button ? 48 : PIC_SIDE, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 | (path.hashCode() & 0x3f3f3f) << 1;
        if (path.endsWith("/bg.png")) rgb |= 0xf0f0f0; // a background under words: a pale tint, so they read
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        if (button) {
            Graphics2D g = img.createGraphics();
            String word = path.substring(9, path.lastIndexOf('.'));
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
            g.drawString(word, (128 - g.getFontMetrics().stringWidth(word)) / 2, 32);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** The request as a handler sees it: merged fields and the caller's session (null when open and absent). */
    public static final class Req {
        public final JsonObject p;
        public final Store.Session session;
        public final Store db;

        Req(JsonObject p, Store.Session session, BackendServer srv) {
            this.p = p;
            this.session = session;
            this.db = srv.store;
        }

        /** A field that must be present and non-empty. */
        public String str(String k) throws Fail {
            String v = opt(k, null);
            if (v == null || v.trim().isEmpty()) throw new Fail(BAD_FIELD, "缺少参数: " + k);
            return v;
        }

        public String opt(String k, String def) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return def;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String k, int def) throws Fail {
            String v = opt(k, null);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(BAD_FIELD, "参数格式错误: " + k);
            }
        }

        /** A field holding a JSON array (sent as an array or as its text). */
        public JsonArray array(String k) throws Fail {
            JsonElement e = p.get(k);
            try {
                if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                e = null;
            }
            if (e == null || !e.isJsonArray()) throw new Fail(BAD_FIELD, "缺少参数: " + k);
            return e.getAsJsonArray();
        }

        public JsonObject user() {
            return session.account;
        }

        /** One page of a list, read from pageNo (1-based) and pageSize. */
        public Ans page(JsonArray all) throws Fail {
            int no = Math.max(1, num("pageNo", 1)), size = Math.max(1, num("pageSize", 20));
            Ans a = slice(all, (no - 1) * size, size);
            a.pageNo = no;
            return a;
        }

        /** One page of a list paged by cursor: from extPageField (how many rows were sent) on, pageSize (10) rows, and the next cursor. */
        public Ans cursor(JsonArray all) throws Fail {
            int from = Math.max(0, num("extPageField", 0)), size = Math.max(1, num("pageSize", 10));
            Ans a = slice(all, from, size);
            int sent = from + ((JsonArray) a.data).size();
            a.pageNo = from / size + 1;
            a.hasNext = sent < all.size();
            a.extPageField = String.valueOf(sent);
            return a;
        }

        /** The rows from..from+size of a list, with the page size and the list's length. */
        private static Ans slice(JsonArray all, int from, int size) {
            JsonArray rows = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) rows.add(all.get(i));
            Ans a = new Ans(rows);
            a.pageSize = size;
            a.totalCount = all.size();
            return a;
        }
    }

    /** A success answer: data, optional models and paging. */
    public static final class Ans {
        final Object data;
        JsonObject models;
        String message = "成功";
        int pageNo, pageSize, totalCount;
        Boolean hasNext;
        /** The cursor of the next page, for lists paged by cursor. */
        String extPageField;

        public Ans(Object data) {
            this.data = data;
        }

        public Ans models(JsonObject m) {
            models = m;
            return this;
        }

        public Ans message(String m) {
            message = m;
            return this;
        }
    }

    /** A failure answer with the envelope code and message. */
    public static final class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787,
                args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("backend listening on " + s.baseUrl());
    }
}
