/*
 * Runs the app's WebView pages under Robolectric, with Rhino executing their scripts. The Shadow
 * class catches the WebView calls that load, reload, go back, evaluate script or read the title,
 * and hands them to the static engine, which posts the work to the main looper. open fetches a
 * page, fires the app's client callbacks, builds a scope from PRELUDE, the host functions and the
 * app's interfaces, then runs the page's scripts and window.onload. pages holds the current Page
 * of each WebView, and each Page links to the one before it for back and reload. A replaced or
 * destroyed Page's timers, links and remaining scripts do nothing. The step helpers find the top
 * page on screen to run script in, tap a button of, or describe.
 */
package com.melriza;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start host's stand-in for the script side of the browser behind the app's WebViews, on Mozilla Rhino. A
 * WebView that loads an address of the backend stand-in gets the page fetched, the app's client callbacks fired
 * (onPageStarted, onReceivedTitle, onPageFinished) and the page's scripts run in a scope of its own, where each
 * object the app added with addJavascriptInterface stands under its name (its @JavascriptInterface methods only),
 * next to window, document.title, location (setting href follows the link: the app's shouldOverrideUrlLoading
 * first), setTimeout on the main looper and console.log. evaluateJavascript and javascript: links run in the open
 * page and answer as a browser does (JSON text, "null" for none); reload and back go through the page's history.
 * Scripts run on the main thread. There is no
 * DOM, layout or drawing; other hosts stay unreachable.
 */
public final class WebPages {
    /**
     * Group 1 is the tag's attributes and group 2 the inline body. DOTALL lets a body span lines,
     * and the lazy match ends at the first closing tag.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script\\b([^>]*)>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Only the first match is used; a page without one takes its URL as its title.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Only buttons with an onclick match. The handler is in group 1 when double-quoted and in
     * group 2 when single-quoted; group 3 is the inner markup used for the label.
     */
    private static final Pattern BUTTON = Pattern.compile("<button\\b[^>]*?\\bonclick\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')[^>]*>(.*?)</button>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Only quoted values are found, so a bare attribute or an unquoted src=a.js is not seen.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*[\"']([^\"']*)[\"']");
    private static final String PRELUDE = "(function (g, page) {\n"
            + "  g.window = g.self = g.top = g.parent = g;\n"
            + "  function parts() { return /^([\\w-]+:)(?:\\/\\/([^\\/?#]*))?([^?#]*)(\\?[^#]*)?(#.*)?$/.exec(page.href()) || []; }\n"
            + "  var location = {assign: page.go, replace: page.go, reload: function () { page.go(page.href()); }, toString: page.href};\n"
            + "  Object.defineProperty(location, 'href', {get: page.href, set: page.go, enumerable: true});\n"
            + "  ['protocol', 'host', 'pathname', 'search', 'hash'].forEach(function (k, i) {\n"
            + "    Object.defineProperty(location, k, {get: function () { return parts()[i + 1] || ''; }, enumerable: true});\n"
            + "  });\n"
            + "  location.hostname = location.host.replace(/:\\d+$/, ''); location.origin = location.protocol + '//' + location.host;\n"
            + "  Object.defineProperty(g, 'location', {get: function () { return location; }, set: page.go});\n"
            + "  g.document = {location: location};\n"
            + "  Object.defineProperty(g.document, 'title', {get: page.title, set: page.title, enumerable: true});\n"
            + "  g.console = {log: page.log, info: page.log, warn: page.log, error: page.log, debug: page.log};\n"
            + "  g.setTimeout = page.setTimeout; g.clearTimeout = page.clearTimeout;\n"
            + "})";

    /** The open page of each WebView. */
    private static final Map<WebView, Page> pages = new WeakHashMap<>();
    /**
     * Built lazily, and rebuilt whenever the main looper is no longer the one it was made on, so
     * posts always reach the current main looper.
     */
    private static Handler main;
    /**
     * Gives each Page its seq in creation order, which top uses to pick an activity's latest page.
     * It is never reset.
     */
    private static int opened;

    /**
     * Only static members are used; no instances.
     */
    private WebPages() {
    }

    /** A WebView whose loads and scripts reach the page engine; registered with {@code @Config(shadows)}. */
    @Implements(WebView.class)
    public static class Shadow extends ShadowWebView {
        /**
         * The WebView behind this shadow, used as its key in pages.
         */
        @RealObject
        private WebView view;

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // The superclass call keeps ShadowWebView's own bookkeeping, such as the last loaded
            // URL that dump prints.
            super.loadUrl(url, headers);
            load(view, url);
        }

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // The script runs on a later main-looper pass, as a real WebView answers
            // asynchronously. pages.get is read then, so a page opened in between receives it.
            post(() -> {
                String json = run(pages.get(view), script, "evaluateJavascript", true);
                // With no callback the script still runs for its effects; only the logging and the
                // answer are skipped.
                if (callback != null) {
                    AppHost.out.println("[web] evaluateJavascript " + script + " = " + json);
                    callback.onReceiveValue(json);
                }
            });
        }

        @Override
        @Implementation
        protected void reload() {
            super.reload();
            Page p = pages.get(view);
            if (p != null) {
                // Reopens the same URL with the same back link, so the history does not grow. The
                // new Page gets a fresh scope and timer ids, and the old Page's pending timers do
                // nothing once open() turns false.
                post(() -> open(view, p.url, p.back));
            }
        }

        @Override
        @Implementation
        protected boolean canGoBack() {
            Page p = pages.get(view);
            // With no Page (never loaded, or the last load left the backend), the shadow's own
            // history answers.
            return p == null ? super.canGoBack() : p.back != null;
        }

        @Override
        @Implementation
        protected void goBack() {
            super.goBack();
            Page p = pages.get(view);
            // The previous page is reopened as a new Page carrying its own back link. The page
            // left behind is dropped, not kept for going forward: after A then B, back from B
            // opens A with no back.
            if (p != null && p.back != null) {
                post(() -> open(view, p.back.url, p.back.back));
            }
        }

        @Override
        @Implementation
        protected void clearHistory() {
            super.clearHistory();
            Page p = pages.get(view);
            if (p != null) {
                // Only the history link is cut; the page stays loaded and scripted.
                p.back = null;
            }
        }

        @Override
        @Implementation
        protected String getTitle() {
            Page p = pages.get(view);
            // Either the page's <title>, its URL when it has none, or the last value set through
            // document.title.
            return p == null ? super.getTitle() : p.title;
        }
    }

    /** One loaded page: its address, title, script scope and the page before it in the WebView's history. */
    private static final class Page {
        final WebView view;
        final String url;
        /**
         * Taken from the shared counter when the Page is constructed.
         */
        final int seq = ++opened;
        String title = "";
        String html = "";
        Page back;
        ScriptableObject scope;
        /**
         * The last setTimeout id handed out on this page; ids start at 1 per page.
         */
        int timers;
        /**
         * Timers not yet run, by id, so clearTimeout can find the Runnable to remove.
         */
        final Map<Integer, Runnable> pending = new HashMap<>();

        Page(WebView view, String url) {
            this.view = view;
            this.url = url;
        }

        /**
         * A Page is live only while it is still its view's current page and the view is not
         * destroyed. Delayed work checks this, so work of a replaced page does nothing.
         */
        boolean open() {
            return pages.get(view) == this && !shadowOf(view).wasDestroyCalled();
        }
    }

    private static void post(Runnable r) {
        postDelayed(r, 0);
    }

    private static void postDelayed(Runnable r, long ms) {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        main.postDelayed(r, ms);
    }

    /** True for an address of the backend stand-in. */
    static boolean standIn(String url) {
        String origin = System.getProperty("yt.env.origin");
        return origin != null && url != null && (url.equals(origin) || url.startsWith(origin + "/"));
    }

    /** What the browser does with a loadUrl: runs a javascript: link in the open page, else loads the address. */
    static void load(WebView view, String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("javascript:")) {
            // Runs in whatever page is current when the post runs, and returns no result.
            post(() -> run(pages.get(view), url.substring("javascript:".length()), "javascript:", false));
        } else if (standIn(url)) {
            // The current page becomes the new page's back link, so history forms a chain.
            post(() -> open(view, url, pages.get(view)));
        } else {
            // Dropping the page makes canGoBack, getTitle and later scripts fall back to
            // ShadowWebView, and makes the old page's pending timers do nothing.
            pages.remove(view);
            AppHost.out.println("[web] not loaded (outside the stand-in): " + url);
        }
    }

    /** Fetches the page, fires the app's page callbacks and runs its scripts. */
    private static void open(WebView view, String url, Page back) {
        ShadowWebView shadow = shadowOf(view);
        // A destroyed view gets no fetch and no callbacks.
        if (shadow.wasDestroyCalled()) {
            return;
        }
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        Page page = new Page(view, url);
        page.back = back;
        // Registered before fetching, so the previous page stops being open() at once and
        // callbacks during the load see this one as current.
        pages.put(view, page);
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        String html;
        try {
            html = fetch(view, client, url);
        } catch (IOException e) {
            AppHost.out.println("[web] " + url + ": " + e);
            // A failed fetch leaves an empty page: its title becomes the URL, no script runs, and
            // onPageFinished still fires.
            html = "";
        }
        page.html = html;
        Matcher t = TITLE.matcher(html);
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
        page.title = !t.find() ? url : t.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
        AppHost.out.println("[web] " + url + " \"" + page.title + "\"");
        if (chrome != null) {
            chrome.onReceivedTitle(view, page.title);
        }
        // Interfaces are read here, so only interfaces added by this point, such as in
        // onPageStarted or onReceivedTitle, appear in this page's scope.
        page.scope = scope(page);
        Matcher m = SCRIPT.matcher(html);
        // Scripts run in document order and stop once a script has destroyed the view or another
        // page has become current.
        while (m.find() && page.open()) {
            Map<String, String> attrs = attrs(m.group(1));
            String type = attrs.getOrDefault("type", "text/javascript");
            // "application/javascript" runs; "text/template" or "module" is skipped.
            if (!type.contains("javascript")) {
                continue;
            }
            String code = m.group(2);
            if (attrs.containsKey("src")) {
                String src = attrs.get("src");
                try {
                    src = new URL(new URL(url), attrs.get("src")).toString();
                    code = standIn(src) ? fetch(view, null, src) : "";
                } catch (IOException e) {
                    AppHost.out.println("[web] " + src + ": " + e);
                    code = "";
                }
            }
            // Each script's source name is the page URL; an error is reported and the next script
            // still runs.
            run(page, code, url, false);
        }
        // Only a function assigned to window.onload runs; there is no addEventListener.
        if (page.open() && ScriptableObject.getProperty(page.scope, "onload") instanceof Function) {
            run(page, "window.onload()", url, false);
        }
        if (chrome != null) {
            // Progress 100 comes before onPageFinished, as in a browser.
            chrome.onProgressChanged(view, 100);
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    /**
     * Keys are lowercased, and a repeated attribute's later value wins.
     */
    private static Map<String, String> attrs(String tag) {
        Map<String, String> out = new HashMap<>();
        Matcher a = ATTR.matcher(tag);
        while (a.find()) {
            out.put(a.group(1).toLowerCase(), a.group(2));
        }
        return out;
    }

    /** The page's text: the app's shouldInterceptRequest answer first, else a GET with the WebView's cookies. */
    private static String fetch(WebView view, WebViewClient client, String url) throws IOException {
        // An intercepted answer with no data falls through to the network.
        WebResourceResponse r = client == null ? null : client.shouldInterceptRequest(view, request(url));
        if (r != null && r.getData() != null) {
            try (InputStream in = r.getData()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The request goes to the escaped URL, while the cookies are looked up by the URL as
        // given.
        HttpURLConnection c = (HttpURLConnection) new URL(escape(url)).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        // An error status still returns its body, so an error page's HTML is scripted; a missing
        // body gives "".
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        try (InputStream body = in) {
            return body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** As a browser sends an address: characters that may not stand in a URL (spaces, quotes, braces, non-ASCII) percent-encoded. */
    private static String escape(String url) {
        // Works on UTF-8 bytes: printable ASCII outside the listed set is kept, anything else
        // becomes %XX. "a b" gives "a%20b" and "é" gives "%C3%A9". '%' and '#' are kept, so
        // already-escaped text passes through unchanged.
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) {
            int ch = x & 0xff;
            if (ch > 0x20 && ch < 0x7f && "\"<>\\^`{|}[]".indexOf(ch) < 0) {
                b.append((char) ch);
            } else {
                b.append(String.format("%%%02X", ch));
            }
        }
        return b.toString();
    }

    /**
     * A main-frame GET with a gesture and no headers; interception and link overriding both see
     * this one shape.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** A link the page follows: the app's shouldOverrideUrlLoading first, else the WebView loads it. */
    private static void follow(Page page, String url) {
        String to;
        try {
            to = new URL(new URL(page.url), url).toString();
        } catch (IOException e) {
            to = url; // a scheme the JDK does not know (hipacapp:, hipacserver:, ...)
        }
        WebViewClient client = shadowOf(page.view).getWebViewClient();
        AppHost.out.println("[web] link " + to);
        // When the app does not take the link, loadUrl goes through Shadow to load, so the new
        // page has this one as its back.
        if (client == null || !client.shouldOverrideUrlLoading(page.view, request(to))) {
            page.view.loadUrl(to);
        }
    }

    /**
     * Interpreted mode with ES6 syntax. Each caller pairs this with Context.exit in a finally
     * block.
     */
    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** The page's global scope: the host objects, then the app's JS interfaces under their names. */
    private static ScriptableObject scope(Page page) {
        Context cx = enter();
        try {
            ScriptableObject g = cx.initStandardObjects();
            ScriptableObject host = (ScriptableObject) cx.newObject(g);
            // Always the page's fixed URL; location's parts are computed from it.
            host.put("href", host, fn(args -> page.url));
            // Navigation is posted, so the running script finishes first; it is skipped if the
            // page has been replaced meanwhile.
            host.put("go", host, fn(args -> {
                String to = Context.toString(args[0]);
                post(() -> {
                    if (page.open()) {
                        follow(page, to);
                    }
                });
                return Undefined.instance;
            }));
            // One function serves as both getter and setter. With an argument it stores the title
            // and tells onReceivedTitle; either way it returns the current title.
            host.put("title", host, fn(args -> {
                if (args.length > 0) {
                    page.title = Context.toString(args[0]);
                    WebChromeClient chrome = shadowOf(page.view).getWebChromeClient();
                    if (chrome != null) {
                        chrome.onReceivedTitle(page.view, page.title);
                    }
                }
                return page.title;
            }));
            host.put("log", host, fn(args -> {
                StringBuilder b = new StringBuilder("[console]");
                for (Object a : args) {
                    b.append(' ').append(Context.toString(a));
                }
                AppHost.out.println(b);
                return Undefined.instance;
            }));
            // A string callback is evaluated as code. The delay is truncated to a long, and a
            // missing delay or NaN becomes 0. Extra arguments are not passed to the callback.
            host.put("setTimeout", host, fn(args -> {
                int id = ++page.timers;
                Object f = args.length > 0 ? args[0] : Undefined.instance;
                Runnable r = () -> {
                    page.pending.remove(id);
                    if (!page.open()) {
                        return;
                    }
                    if (f instanceof Function) {
                        call(page, (Function) f);
                    } else {
                        run(page, Context.toString(f), "setTimeout", false);
                    }
                };
                page.pending.put(id, r);
                postDelayed(r, args.length > 1 ? (long) Context.toNumber(args[1]) : 0);
                return id;
            }));
            host.put("clearTimeout", host, fn(args -> {
                // No argument or an unknown id does nothing. main is set by then, since the
                // matching setTimeout posted through it.
                Runnable r = args.length > 0 ? page.pending.remove((int) Context.toNumber(args[0])) : null;
                if (r != null) {
                    main.removeCallbacks(r);
                }
                return Undefined.instance;
            }));
            ((Function) cx.evaluateString(g, PRELUDE, "prelude", 1, null)).call(cx, g, g, new Object[]{g, host});
            // ShadowWebView's private map of interfaces is read by reflection. Each is set on the
            // global object under its name, replacing any prelude global of that name.
            @SuppressWarnings("unchecked")
            Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(page.view), "javascriptInterfaces");
            for (Map.Entry<String, Object> e : bridges.entrySet()) {
                g.put(e.getKey(), g, bridge(g, e.getValue()));
            }
            return g;
        } finally {
            Context.exit();
        }
    }

    /**
     * The shape of a host function body; Rhino's scope and this are not passed on.
     */
    private interface Body {
        Object call(Object[] args);
    }

    private static BaseFunction fn(Body body) {
        return new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                return body.call(args);
            }
        };
    }

    /** A JS interface object as the page sees it: its @JavascriptInterface methods, arguments converted to their types. */
    private static Scriptable bridge(ScriptableObject g, Object target) {
        // getMethods gives public methods only, inherited ones included, so just annotated public
        // methods are reachable.
        Scriptable o = Context.getCurrentContext().newObject(g);
        Map<String, List<Method>> byName = new HashMap<>();
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                byName.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(m);
            }
        }
        for (Map.Entry<String, List<Method>> e : byName.entrySet()) {
            o.put(e.getKey(), o, fn(args -> {
                // Overloads are picked by argument count, the last match winning; with no match
                // the first in the list is used. Missing arguments arrive as undefined and extra
                // ones are dropped.
                Method m = e.getValue().get(0);
                for (Method c : e.getValue()) {
                    if (c.getParameterCount() == args.length) {
                        m = c;
                    }
                }
                Class<?>[] types = m.getParameterTypes();
                Object[] in = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    in[i] = convert(i < args.length ? args[i] : Undefined.instance, types[i]);
                }
                try {
                    Object out = m.invoke(target, in);
                    // Void methods give undefined; other results are wrapped for the page.
                    return m.getReturnType() == void.class ? Undefined.instance : Context.javaToJS(out, g);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    // The Java exception is logged with its stack, then raised as a script error
                    // that the page's try/catch can catch, or that run reports.
                    Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                    AppHost.out.println("[web] " + m.getDeclaringClass().getSimpleName() + "." + m.getName() + " threw:");
                    cause.printStackTrace(AppHost.out);
                    throw Context.reportRuntimeError("Java exception was raised during method invocation: " + cause);
                }
            }));
        }
        return o;
    }

    /**
     * Numbers go through ToNumber, then a cast: undefined becomes NaN and (int) 0, and "12.7"
     * becomes 12. Strings map undefined or null to null, booleans use ToBoolean, and other types
     * go through jsToJava.
     */
    private static Object convert(Object v, Class<?> type) {
        boolean none = v == null || v == Undefined.instance;
        if (type == String.class) {
            return none ? null : Context.toString(v);
        } else if (type == int.class || type == Integer.class) {
            return (int) Context.toNumber(v);
        } else if (type == long.class || type == Long.class) {
            return (long) Context.toNumber(v);
        } else if (type == double.class || type == Double.class) {
            return Context.toNumber(v);
        } else if (type == float.class || type == Float.class) {
            return (float) Context.toNumber(v);
        } else if (type == boolean.class || type == Boolean.class) {
            return Context.toBoolean(v);
        }
        return none ? null : Context.jsToJava(v, type);
    }

    /**
     * Calls a timer function with the page scope as this and no arguments; script errors are
     * reported, not thrown.
     */
    private static void call(Page page, Function f) {
        Context cx = enter();
        try {
            f.call(cx, page.scope, page.scope, new Object[0]);
        } catch (RhinoException e) {
            report(e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs script in the page's scope; the result as evaluateJavascript gives it (JSON text, "null" for none), or
     * null when asked for none or there is no page.
     */
    static String run(Page page, String script, String source, boolean json) {
        // A Page has no scope until its fetch and title are done, so script sent before then is
        // not run.
        if (page == null || page.scope == null) {
            return json ? "null" : null;
        }
        Context cx = enter();
        try {
            Object result = cx.evaluateString(page.scope, script, source, 1, null);
            if (!json) {
                return null;
            }
            // 1+1 gives "2" and "a" gives "\"a\"". Functions and undefined, for which stringify
            // yields no string, both give "null".
            Object text = result instanceof Function ? Undefined.instance : NativeJSON.stringify(cx, page.scope, result, null, null);
            return text instanceof String ? (String) text : "null";
        } catch (RhinoException e) {
            report(e);
            return json ? "null" : null;
        } finally {
            Context.exit();
        }
    }

    /**
     * Logs the message with its source name and line, which for page scripts is the page URL.
     */
    private static void report(RhinoException e) {
        AppHost.out.println("[web error] " + e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")");
    }

    // ---- the host's steps ----

    /**
     * The step {@code page <script>}: runs script in the page of the top WebView on screen, else in the page last
     * opened by the top activity (a WebView below the fold that no layout has shown yet).
     */
    static void page(List<View> windows, android.app.Activity activity, String script) {
        // Fails the step when no page is found, rather than printing a null answer.
        Page page = top(windows, activity);
        if (page == null) {
            throw new IllegalStateException("no web page on screen");
        }
        AppHost.out.println("[page] " + run(page, script, "page", true));
    }

    /**
     * The step {@code click} on the top page's button that no view matches (there is no DOM): a {@code <button>} with an
     * onclick, by its label (exact, then contained); runs its onclick as a tap does. False when no button matches.
     */
    public static boolean click(List<View> windows, android.app.Activity activity, String key) {
        // Exact labels are tried first, then containment, each pass in document order. With
        // buttons "Buy now" then "Buy", the key "Buy" picks "Buy" in the first pass.
        Page page = top(windows, activity);
        for (int pass = 0; page != null && pass < 2; pass++) {
            Matcher m = BUTTON.matcher(page.html);
            while (m.find()) {
                String label = label(m);
                if (pass == 0 ? label.equals(key) : label.contains(key)) {
                    AppHost.out.println("[click] page button \"" + label + "\"");
                    // The onclick text runs as written, without entity decoding, and its answer is
                    // printed as JSON text.
                    AppHost.out.println("[page] " + run(page, m.group(1) != null ? m.group(1) : m.group(2), "click", true));
                    return true;
                }
            }
        }
        return false;
    }

    /** A button's label: its text, less the markup inside it. */
    private static String label(Matcher button) {
        // "<b>OK</b> " gives "OK"; entities in the label are kept.
        return button.group(3).replaceAll("<[^>]*>", "").trim();
    }

    /**
     * The last shown WebView in the last window wins. Only when no WebView is shown does it fall
     * back to the activity's latest page by seq. A shown WebView without a Page gives null.
     */
    private static Page top(List<View> windows, android.app.Activity activity) {
        WebView top = null;
        for (View root : windows) {
            WebView w = lastWebView(root);
            top = w == null ? top : w;
        }
        Page page = top == null ? null : pages.get(top);
        for (Page p : pages.values()) {
            android.content.Context c = p.view.getContext();
            // Unwraps wrappers until the Activity a view was created in is reached.
            while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (top == null && c == activity && (page == null || p.seq > page.seq)) {
                page = p;
            }
        }
        return page;
    }

    private static WebView lastWebView(View v) {
        // A hidden view hides its whole subtree. Later children replace earlier finds, so the
        // result is the last shown WebView in tree order.
        if (!v.isShown()) {
            return null;
        }
        WebView found = v instanceof WebView ? (WebView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = lastWebView(((ViewGroup) v).getChildAt(i));
                found = w == null ? found : w;
            }
        }
        return found;
    }

    /** Under a WebView in the dump (or a wrapper such as X5's, whose system WebView has no size here): its page's address and title. */
    static void dump(View v, String indent) {
        // A group that is not itself a WebView is described by its last WebView child with no
        // visible area, if it has one; otherwise only a WebView itself is described.
        View w = v;
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                w = c instanceof WebView && !c.getGlobalVisibleRect(new android.graphics.Rect()) ? c : w;
            }
        }
        if (w instanceof WebView) {
            Page p = pages.get(w);
            String last = shadowOf((WebView) w).getLastLoadedUrl();
            // A loaded page gives its URL and title; a recorded load with no Page, outside the
            // backend or not yet run, gives the URL with "(not loaded)"; otherwise "none".
            AppHost.out.println(indent + "  [page] " + (p != null ? p.url + " \"" + p.title + "\"" : last == null ? "none" : last + " (not loaded)"));
            // Lists the buttons by the labels that click matches.
            for (Matcher m = BUTTON.matcher(p == null ? "" : p.html); m.find(); ) {
                AppHost.out.println(indent + "    [button] \"" + label(m) + "\"");
            }
        }
    }
}
