/*
 * Checks HopReq from kit_rxhttp against a LocalServer. setUp builds Http globally with the
 * server's origin, credentials and both kinds of error handler. send() posts one fixed request,
 * and its callback writes into AtomicReferences. Each test sets the reply body, sends, and then
 * polls the references through LocalServer.await before asserting. tearDown resets the static base
 * URL and the origin property so later test classes start clean.
 */
package com.yt.http;

import android.app.Application;

import com.google.gson.JsonParser;
import com.yt.kit_rxhttp.http.Http;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpApiErrorHandler;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.AppCoreRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The rx stack (kit_rxhttp HopReq) against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HopReqTest {

    /**
     * This is the Gson target for each element of the "data" array; only "id" is read.
     */
    static class Debit {
        String id;
    }

    private LocalServer server;
    /**
     * Callbacks may arrive on a thread other than the test thread, so each outcome is kept in its
     * own AtomicReference and read by polling.
     */
    private final AtomicReference<HttpRes<List<Debit>>> success = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    private final AtomicReference<String> apiError = new AtomicReference<>();
    private final AtomicReference<Throwable> httpError = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // AppCoreRuntime's static context and application are set before Http is built.
        AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        AppCoreRuntime.application = RuntimeEnvironment.getApplication();
        server = new LocalServer();
        // The trailing slash matters: the api string is appended under the base URL, so the
        // recorded path becomes "/1.0.0/zalrerio.finance.history.iou.query".
        new Http.Builder()
                .baseUrl(server.origin() + "/")
                .sid("sid2").token("tok2").deviceId("dev2").appKey("key2")
                .addApiErrorHandlers(new HttpApiErrorHandler() {
                    @Override
                    public void handleApiError(int code, String message) {
                        // The value uses the same "code:message" form as onFailed, so both can be
                        // compared with one literal.
                        apiError.set(code + ":" + message);
                    }
                })
                .addErrorHandler(httpError::set)
                .build();
    }

    @After
    public void tearDown() {
        // HttpConfig.sBaseUrl is static and would otherwise keep pointing at this server's port
        // after it stops.
        HttpConfig.sBaseUrl = "";
        server.stop();
        System.clearProperty("yt.env.origin");
    }

    private void send() {
        // No page model is given, yet the first test expects pageNo 1 inside the data JSON, so the
        // stack supplies a first page itself.
        HopReq.createReq()
                .api("1.0.0/zalrerio.finance.history.iou.query")
                .addParam("productCode", "p1")
                .setPageModel(null)
                .start(new ReqCallback<List<Debit>>() {
                    @Override
                    public void onSuccess(HttpRes<List<Debit>> httpRes) {
                        success.set(httpRes);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        failure.set(code + ":" + message);
                    }
                });
    }

    @Test
    public void postsTheHopFormAndParsesData() throws Exception {
        // hasNext and pageNo sit at the top level of the body, beside data, and are read into the
        // page model.
        server.body = "{\"code\":200,\"success\":true,\"data\":[{\"id\":\"d1\"}],\"hasNext\":true,\"pageNo\":1}";
        send();
        // take() waits up to 10 s and returns null on timeout, in which case r.path below fails.
        LocalServer.Recorded r = server.take();
        LocalServer.await(() -> success.get() != null || failure.get() != null);

        assertEquals("/1.0.0/zalrerio.finance.history.iou.query", r.path);
        // The "data" form field is itself a JSON string holding the parameters, so it is parsed
        // before reading a key.
        assertEquals("p1", JsonParser.parseString(r.form.get("data")).getAsJsonObject().get("productCode").getAsString());
        assertEquals(1, JsonParser.parseString(r.form.get("data")).getAsJsonObject().get("pageNo").getAsInt());
        assertEquals("sid2", r.form.get("sid"));
        assertEquals("tok2", r.form.get("token"));
        assertEquals("key2", r.form.get("appKey"));
        // Only the presence of "sign" is checked here.
        assertNotNull(r.form.get("sign"));
        assertEquals("d1", success.get().data.get(0).id);
        assertEquals(true, success.get().getPageModel().hasNext);
    }

    @Test
    public void nonSuccessCodeFailsAndReachesApiErrorHandlers() throws Exception {
        // A body with a non-200 code and success false takes the failure path. The same code and
        // message also reach the api error handler.
        server.body = "{\"code\":1001,\"success\":false,\"message\":\"sold out\"}";
        send();
        LocalServer.await(() -> failure.get() != null && apiError.get() != null);

        assertEquals("1001:sold out", failure.get());
        assertEquals("1001:sold out", apiError.get());
        assertNull(success.get());
    }

    @Test
    public void noAnswerGivesClientCode() throws Exception {
        // Stopping the server first makes the connection fail. The client then reports its own
        // code -504 with "网络信号较弱", and the error handler also gets the Throwable.
        server.stop();
        send();
        LocalServer.await(() -> failure.get() != null);

        assertEquals("-504:网络信号较弱", failure.get());
        assertNotNull(httpError.get());
    }
}
