package cn.yt.performance.collect.pageTracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.statistics.TraceConfigGenerator;
import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.core.TraceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * A page's timings (create, start, first screen) are sent when it stops, as an APM event through the
 * app's trace config and reporter, to the stand-in's track URL with the user and device headers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTimingTest {

    public static class TimedPage extends TracePerformanceActivity {
    }

    private BackendServer server;
    private StrategyConfig before;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("yt.env.origin", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppCoreRuntime.context = app;
        before = TraceService.instance().baseConfig;
        TraceService.instance().init(app, TraceConfigGenerator.generateConfig());
    }

    @After
    public void tearDown() {
        TraceService.instance().baseConfig = before;
        System.clearProperty("yt.env.origin");
        server.stop();
    }

    private JsonObject received(String page) throws Exception {
        for (int i = 0; i < 100; i++) {
            TraceService.instance().reportNow().get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server.store) {
                for (JsonElement batch : server.store.list("track")) {
                    if (!batch.getAsJsonObject().has("headers")) continue;
                    for (JsonElement e : batch.getAsJsonObject().getAsJsonArray("data")) {
                        JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
                        if (data != null && data.has("tag") && data.has("page") && page.equals(data.get("page").getAsString())) {
                            return e.getAsJsonObject();
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void stoppedPageSendsItsTimings() throws Exception {
        Robolectric.buildActivity(TimedPage.class).setup().pause().stop();

        JsonObject event = received(TimedPage.class.getName());
        assertNotNull(event);
        assertEquals("1004", event.get("type").getAsString());
        JsonObject timing = event.getAsJsonObject("data");
        assertEquals("page", timing.get("tag").getAsString());
        assertTrue(timing.get("firstScreen").getAsLong() >= 0);
        assertTrue(timing.get("fullTime").getAsLong() >= 0);
        assertEquals("onCreate", timing.getAsJsonArray("events").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("onStart", timing.getAsJsonArray("events").get(1).getAsJsonObject().get("name").getAsString());
    }
}
