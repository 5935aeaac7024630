/*
 * Checks that a page activity's timings reach the local BackendServer's track endpoint. setUp
 * starts the server on a free port, points yt.env.origin at it and initialises TraceService with
 * the app's generated config; the previous baseConfig is saved so tearDown can put it back. The
 * test first empties the APM store, then runs TimedPage through setup, pause and stop. received
 * then repeatedly flushes reports, drains the main looper and scans the server's stored track
 * batches until the event is found and the store is empty.
 */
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
import com.zalrerio.trace.apm.ApmEvent;
import com.zalrerio.trace.apm.ApmTraceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * A page's timings (create, start, first screen) are sent when it stops, as an APM event through the
 * app's trace config and reporter, to the stand-in's track URL with the user and device headers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTimingTest {

    /**
     * An empty subclass gives the page its own class name, which is what the event's page field is
     * matched against.
     */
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
        // TraceService is a shared instance, so its config must be restored for later tests.
        before = TraceService.instance().baseConfig;
        TraceService.instance().init(app, TraceConfigGenerator.generateConfig());
    }

    @After
    public void tearDown() {
        TraceService.instance().baseConfig = before;
        System.clearProperty("yt.env.origin");
        server.stop();
    }

    /** Runs on the trace worker: true once the APM store is empty, after deleting what it holds when asked. */
    private static boolean apmEmpty(boolean clear) throws Exception {
        ApmTraceService store = ApmTraceService.Companion.getInstance();
        // A one-element array lets the lambda, which runs on the trace worker, hand its result
        // back.
        boolean[] empty = new boolean[1];
        TraceService.instance().execute(() -> {
            List<ApmEvent> batch = store.readEvents();
            // When clear is false the loop body never runs and only the first read is checked;
            // when clearing, it stops after 1000 batches.
            for (int i = 0; clear && i < 1000 && batch != null && !batch.isEmpty(); i++, batch = store.readEvents()) {
                store.clearSentEvents(batch);
            }
            empty[0] = batch == null || batch.isEmpty();
        }).get(10, TimeUnit.SECONDS);
        return empty[0];
    }

    /** The page's timing event the stand-in received, once the upload has been confirmed and the store emptied. */
    private JsonObject received(String page) throws Exception {
        JsonObject found = null;
        // This keeps going until the event is found and the local store has drained, for at most
        // 100 rounds; if it never appears, null is returned and assertNotNull fails.
        for (int i = 0; i < 100 && (found == null || !apmEmpty(false)); i++) {
            TraceService.instance().reportNow().get(10, TimeUnit.SECONDS);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Reads the track list while holding the store's lock, which is also the lock the
            // address tests take before editing the store.
            synchronized (server.store) {
                for (JsonElement batch : server.store.list("track")) {
                    // Only batches that arrived with headers count, so an upload without the user
                    // and device headers is never matched.
                    if (!batch.getAsJsonObject().has("headers")) continue;
                    for (JsonElement e : batch.getAsJsonObject().getAsJsonArray("data")) {
                        JsonElement data = e.getAsJsonObject().get("data");
                        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("tag")
                                && data.getAsJsonObject().has("page") && page.equals(data.getAsJsonObject().get("page").getAsString())) {
                            // Later matches overwrite earlier ones, so the last event for this
                            // page is returned.
                            found = e.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void stoppedPageSendsItsTimings() throws Exception {
        // Clearing first means the emptiness check in received waits only on this run's upload.
        apmEmpty(true);
        Robolectric.buildActivity(TimedPage.class).setup().pause().stop();

        JsonObject event = received(TimedPage.class.getName());
        assertNotNull(event);
        assertEquals("1004", event.get("type").getAsString());
        JsonObject timing = event.getAsJsonObject("data");
        assertEquals("page", timing.get("tag").getAsString());
        assertTrue(timing.get("firstScreen").getAsLong() >= 0);
        assertTrue(timing.get("fullTime").getAsLong() >= 0);
        // The events list keeps lifecycle order: onCreate first, then onStart.
        assertEquals("onCreate", timing.getAsJsonArray("events").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("onStart", timing.getAsJsonArray("events").get(1).getAsJsonObject().get("name").getAsString());
    }
}
