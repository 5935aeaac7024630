/*
 * Checks the restful builder from ZalrerioRequestHelper against a LocalServer. The tests cover a
 * POST of an ApiRequest form to the environment's login URL, a GET whose form data goes into the
 * query, a local handler for a HEAD answered with 404, and a stopped server. Each callback stores
 * into success or failure, and await polls those.
 */
package com.yt.http;

import android.app.Application;

import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The restful stack (ZalrerioRequestHelper.createRestfulRequestBuilder) against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestfulRequestTest {

    private LocalServer server;
    /**
     * The type is Object because the tests receive either a BaseResponse<String> or a plain
     * String.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("yt.env.origin");
    }

    @Test
    public void postsApiRequestFormToTheEnvironmentLoginUrl() throws Exception {
        // "models" carries extra top-level data next to "data"; the test reads LOGIN_ROLE from it
        // at the end.
        server.body = "{\"code\":200,\"success\":true,\"data\":\"sid-9\",\"models\":{\"LOGIN_ROLE\":\"1\"}}";
        // make() turns the api name and values into the hop form. The test expects "api", a "data"
        // of {"userNickName":"ann"}, and a "sign" in it.
        ApiRequest apiRequest = ApiRequest.create();
        apiRequest.api = "1.0.0/login.submit";
        apiRequest.addNotNullValue("userNickName", "ann");
        // The login URL comes from the environment helper, which follows the origin property that
        // LocalServer set. The startsWith check below confirms that.
        String url = EnvHelper.getInstance().getEnvUtil().getLoginUrl();
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(url)
                .addFormData((Map) apiRequest.make())
                .setHttpMethod(HttpMethod.POST)
                .onMainthread(true)
                .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
                .setCallback(new RestfulRequest.RestfulCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        success.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                }).build().propose();
        LocalServer.Recorded r = server.take();
        LocalServer.await(() -> success.get() != null || failure.get() != null);

        assertTrue(url.startsWith(server.origin()));
        assertEquals("1.0.0/login.submit", r.form.get("api"));
        // The data JSON is compared as an exact string, so key order and spacing matter.
        assertEquals("{\"userNickName\":\"ann\"}", r.form.get("data"));
        assertTrue(r.form.containsKey("sign"));
        BaseResponse<String> response = (BaseResponse<String>) success.get();
        assertEquals("sid-9", response.data);
        assertEquals("1", response.models.get("LOGIN_ROLE").getAsString());
    }

    @Test
    public void getSendsQueryAndStringCallbackGetsTheBody() throws Exception {
        // The String callback receives the body unparsed, exactly as sent.
        server.body = "{\"access_token\":\"a\"}";
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(server.origin() + "/oauth/token")
                .setHttpMethod(HttpMethod.GET)
                .addFormData("code", "c1")
                .setCallback(new RestfulRequest.RestfulCallback<String>() {
                    @Override
                    public void onSuccess(String response, boolean isCache) {
                        success.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                }).build().propose();
        LocalServer.Recorded r = server.take();
        LocalServer.await(() -> success.get() != null || failure.get() != null);

        assertEquals("GET", r.method);
        assertEquals("code=c1", r.query);
        assertEquals("{\"access_token\":\"a\"}", success.get());
    }

    @Test
    public void localHttpCodeHandlerTakesA404() throws Exception {
        final AtomicReference<Integer> handled = new AtomicReference<>();
        // The 404 is answered to a HEAD, so no body is sent at all.
        server.status = 404;
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(server.origin() + "/h5/p/preloadAjax.json")
                .setHttpMethod("HEAD")
                .addLocalHttpCodeHandler(404, (code, body, headers) -> {
                    handled.set(code);
                    return false;
                })
                .setCallback(new RestfulRequest.RestfulCallback<String>() {
                    @Override
                    public void onSuccess(String response, boolean isCache) {
                        success.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                }).build().propose();
        // await stops as soon as the handler has run. The extra 100 ms gives any later callback
        // time to set success or failure before the null checks.
        LocalServer.await(() -> handled.get() != null);
        Thread.sleep(100);

        assertEquals(Integer.valueOf(404), handled.get());
        assertNull(failure.get());
        assertNull(success.get());
    }

    @Test
    public void noAnswerIsNoConnection() throws Exception {
        // The server is stopped before the request, so the connection is refused.
        server.stop();
        ZalrerioRequestHelper.createRestfulRequestBuilder()
                .setUrl(server.origin() + "/x")
                .setCallback(new RestfulRequest.RestfulCallback<String>() {
                    @Override
                    public void onSuccess(String response, boolean isCache) {
                        success.set(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                }).build().propose();
        LocalServer.await(() -> failure.get() != null);

        // The restful stack reports a refused connection with the same NoConnectionException as
        // the hop stack.
        assertTrue(failure.get() instanceof NoConnectionException);
    }
}
