/*
 * Runs the app's codeless tracing against a local BackendServer. setUp points the "yt.env.origin"
 * system property at the server, initialises TraceService with TraceConfigGenerator's config and
 * starts SuperNova; tearDown restores the earlier base config and clears the property. ExposedPage
 * shows a single banner bound to red-pill data with area exposure on. The test swipes, waits and
 * pauses the page, then uses received to force uploads until the server holds the event and the
 * local red-pill store is empty. Finally it queries YTHeatMapManager for the page's heat data.
 */
package cn.zalrerio.supernova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.statistics.TraceConfigGenerator;
import com.yt.mall.statistics.YTHeatMapManager;
import com.yt.statistics.annotation.AutoTracePage;
import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.IDataCache;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.redpil.RedpilTraceService;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.heatmap.HeatData;
import com.zalrerio.heatmap.HeatDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * A tagged view seen long enough on an exposure page is reported, through the app's trace config and
 * reporter, to the stand-in's statistics URL as an exposure (type 4); the heat-map query counts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageExposureTest {

    /**
     * The page opts into area exposure, and its only content is the tagged banner.
     */
    @AutoTracePage(areaExpose = true)
    public static class ExposedPage extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView banner = new TextView(this);
            banner.setText("新品推荐");
            // The event id is what received and the heat query match on; extendFields is a JSON
            // string that must arrive unchanged.
            TraceCarrier.bindDataPairs(banner, DataPairs.getInstance().eventId("6.4.7.2.1").eventName("新品推荐")
                    .extendFields("{\"floor\":\"2\"}").needAreaExpose(true));
            setContentView(banner);
        }
    }

    /**
     * Started on a free port for each test and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * TraceService is a process-wide singleton, so its base config is saved here and put back
     * after the test.
     */
    private StrategyConfig before;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl reports the address actually bound.
        server = BackendServer.start(0);
        // Set before the trace config is generated, so the uploads go to this server.
        System.setProperty("yt.env.origin", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // AppCoreRuntime.context is static and is assigned before any tracing code runs.
        AppCoreRuntime.context = app;
        before = TraceService.instance().baseConfig;
        TraceService.instance().init(app, TraceConfigGenerator.generateConfig());
        SuperNova.Companion.getInstance().init(app);
    }

    @After
    public void tearDown() {
        TraceService.instance().baseConfig = before;
        System.clearProperty("yt.env.origin");
        server.stop();
    }

    /** Runs on the trace worker: true once the red-pill store is empty, after deleting what it holds when asked. */
    private static boolean redpilEmpty(boolean clear) throws Exception {
        IDataCache<RedpilEvent> store = RedpilTraceService.instance().getManager();
        boolean[] empty = new boolean[1];
        // The work runs on the trace worker, and the test blocks on its future for up to 10
        // seconds. The one-element array carries the result out of the lambda.
        TraceService.instance().execute(() -> {
            List<RedpilEvent> batch = store.readEvents();
            // When clearing, the loop deletes batch after batch until a read comes back empty,
            // stopping after 1000 rounds. When not clearing, the body never runs and only the
            // first read is judged.
            for (int i = 0; clear && i < 1000 && batch != null && !batch.isEmpty(); i++, batch = store.readEvents()) {
                store.clearSentEvents(batch);
            }
            // A null read counts as empty.
            empty[0] = batch == null || batch.isEmpty();
        }).get(10, TimeUnit.SECONDS);
        return empty[0];
    }

    /** The exposure the stand-in received, once the upload has been confirmed and the store emptied. */
    private JsonObject received(String utrp) throws Exception {
        JsonObject found = null;
        // Up to 100 rounds of about 100 ms plus the upload time: each round forces an upload,
        // idles the main looper and rescans the statistics. The loop stops once a match is found
        // and the local store is empty, and returns null if nothing ever matches.
        for (int i = 0; i < 100 && (found == null || !redpilEmpty(false)); i++) {
            TraceService.instance().reportNow().get(10, TimeUnit.SECONDS);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server.store) {
                for (JsonElement e : server.store.list("statistics")) {
                    // The last matching record in the list wins.
                    if (utrp.equals(e.getAsJsonObject().get("utrp").getAsString())) found = e.getAsJsonObject();
                }
            }
        }
        return found;
    }

    @Test
    public void seenBannerReachesStatisticsAndHeatMap() throws Exception {
        // Clears events left by earlier tests, so the emptiness check in received reflects only
        // this test's upload.
        redpilEmpty(true);
        ActivityController<ExposedPage> page = Robolectric.buildActivity(ExposedPage.class).setup();
        // a short swipe after the first layout and focus passes: the banner is in view from here on
        Thread.sleep(150);
        View frame = ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // Down at (10, 10) at 0 ms and a move to (10, 60) at 50 ms gives a 50-pixel vertical
        // swipe.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // The banner stays in view for about 700 ms before the page is paused. The exposure is
        // looked for only after the pause.
        Thread.sleep(700);
        page.pause();

        JsonObject exposure = received("6.4.7.2.1");
        assertNotNull(exposure);
        assertEquals("4", exposure.get("utp").getAsString());
        // uttl carries the event name given to DataPairs.
        assertEquals("新品推荐", exposure.get("uttl").getAsString());
        assertEquals("{\"floor\":\"2\"}", exposure.get("extendFields").getAsString());

        // The PV switch is turned on before querying heat data.
        AbstractHeatMapManager.setPVSwitch(RuntimeEnvironment.getApplication(), 1);
        AtomicReference<List<HeatData>> heat = new AtomicReference<>();
        // The query key shares its first three segments with the banner's event id.
        new YTHeatMapManager().getPageData(page.get(), "6.4.7.0.0", new HeatDataCallback() {
            @Override
            public void success(Activity activity, List<HeatData> data) {
                heat.set(data);
            }

            @Override
            public void failure(String message) {
            }
        });
        // Waits up to 100 rounds of 50 ms, idling the main looper each time, until success stores
        // the list. failure stores nothing, so heat.get() is still null after a failed query.
        for (int i = 0; i < 100 && heat.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, heat.get().size());
        assertEquals("6.4.7.2.1", heat.get().get(0).redpill);
        // The single exposure shows up as one page view for the banner's red pill.
        assertEquals("1", heat.get().get(0).pv);
    }
}
