/*
 * Checks ZalrerioRequestHelper.createHopRequest against a LocalServer. setUp resets global state
 * shared between tests: the static base URL, the hop code registry and the HopParams credentials.
 * send() posts one fixed request whose callback stores the response, the isCache flag or the
 * failure. The tests check the recorded form and its MD5 sign, success parsing, a code handler
 * registered through NetWorkConfigServer, an HTTP 500, and a stopped server.
 */
package com.yt.http;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yt.env.NetWorkConfigServer;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.simple_network_lib.retrofit.config.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hop stack (ZalrerioRequestHelper.createHopRequest) against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HopRequestTest {

    /**
     * This is the Gson target for the "data" object; only "name" is read.
     */
    static class Item {
        String name;
    }

    private LocalServer server;
    private final AtomicReference<BaseResponse<Item>> success = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    /**
     * This holds the isCache argument that onSuccess received; the first test expects it to be
     * true.
     */
    private final java.util.concurrent.atomic.AtomicBoolean succeeded = new java.util.concurrent.atomic.AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        HttpConfig.sBaseUrl = "";
        // The registry is static, so a 401 handler from an earlier test would otherwise still
        // react here.
        HopCodeRegistry.HOP_CODE_HANDLER.clear();
        // These credentials are the values the first test expects to find as form fields.
        HopParams.appKey = "key1";
        HopParams.setSid("sid1");
        HopParams.setToken("tok1");
        HopParams.setDeviceId("dev1");
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("yt.env.origin");
    }

    private void send() {
        // onMainThread makes the callbacks go through the main looper, which LocalServer.await
        // idles. addNonNullableData with null drops "skipped", and the first test asserts that.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.test.item")
                .onMainThread()
                .addNonNullableData("itemId", 7)
                .addNonNullableData("skipped", null)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Item>>() {
                    @Override
                    public void onSuccess(BaseResponse<Item> response, boolean isCache) {
                        succeeded.set(isCache);
                        success.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                });
    }

    @Test
    public void postsTheHopFormAndParsesData() throws Exception {
        server.body = "{\"code\":200,\"success\":true,\"message\":\"ok\",\"data\":{\"name\":\"tea\"},\"pageNo\":1,\"totalPage\":3}";
        send();
        LocalServer.Recorded r = server.take();
        LocalServer.await(() -> success.get() != null || failure.get() != null);

        assertEquals("POST", r.method);
        assertEquals("/1.0.0/mall.test.item", r.path);
        assertEquals("1.0.0/mall.test.item", r.form.get("api"));
        JsonObject data = JsonParser.parseString(r.form.get("data")).getAsJsonObject();
        assertEquals(7, data.get("itemId").getAsInt());
        assertFalse(data.has("skipped"));
        assertEquals("key1", r.form.get("appKey"));
        assertEquals("dev1", r.form.get("deviceId"));
        assertEquals("sid1", r.form.get("sid"));
        assertEquals("tok1", r.form.get("token"));
        assertTrue(r.form.containsKey("refPage"));
        assertNotNull(r.form.get("t"));
        // The sign is recomputed in the test. All fields except "sign" are sorted by key with a
        // TreeMap and joined as key=value with "&", so "api" comes before "appKey" ('i' < 'p'). An
        // empty value still adds its "key=". The MD5 of the joined string must equal the sent
        // sign.
        Map<String, String> signed = new TreeMap<>(r.form);
        String sign = signed.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(MD5.getMd5(plain.toString()), sign);

        assertEquals(200, success.get().code);
        assertEquals("tea", success.get().data.name);
        // totalPage is read from the top level of the body, beside "data".
        assertEquals(3, success.get().totalPage);
        assertTrue(succeeded.get());
    }

    @Test
    public void hopCodeHandlerRegisteredAtStartIsCalled() throws Exception {
        final AtomicReference<String> handled = new AtomicReference<>();
        Map<Integer, IHopCodeHandler> handlers = new HashMap<>();
        // The handler records code and message for the assertion and returns true.
        handlers.put(401, (code, message) -> {
            handled.set(code + ":" + message);
            return true;
        });
        // The handler map goes to NetWorkConfigServer here, not to HopCodeRegistry directly. The
        // test checks that this route still reaches a 401 answer.
        NetWorkConfigServer.getInstance().initForOriginalHttp(RuntimeEnvironment.getApplication(), handlers, null);
        server.body = "{\"code\":401,\"success\":false,\"message\":\"login expired\"}";
        send();
        LocalServer.await(() -> success.get() != null || failure.get() != null);

        assertEquals("401:login expired", handled.get());
        // The failure's toString() is exactly the server message.
        assertEquals("login expired", failure.get().toString());
        assertNull(success.get());
    }

    @Test
    public void httpErrorReachesFailureAndBadRequestHandler() throws Exception {
        final AtomicReference<Throwable> bad = new AtomicReference<>();
        // The third argument receives errors at the HTTP level. It is cleared at the end of this
        // test so later tests do not write into this test's reference.
        NetWorkConfigServer.getInstance().initForOriginalHttp(RuntimeEnvironment.getApplication(), null, bad::set);
        // With a 500 status the body stays at the default "{}", and the status alone decides the
        // failure.
        server.status = 500;
        send();
        LocalServer.await(() -> failure.get() != null && bad.get() != null);

        assertTrue(failure.get().getMessage().contains("500"));
        assertNotNull(bad.get());
        NetWorkConfigServer.getInstance().initForOriginalHttp(RuntimeEnvironment.getApplication(), null, null);
    }

    @Test
    public void noAnswerIsNoConnection() throws Exception {
        // A stopped server refuses the connection, and this stack reports that as
        // NoConnectionException.
        server.stop();
        send();
        LocalServer.await(() -> failure.get() != null);

        assertTrue(failure.get() instanceof NoConnectionException);
    }
}
