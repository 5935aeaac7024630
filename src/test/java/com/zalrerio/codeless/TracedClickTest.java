/*
 * Drives the tracing pipeline end to end. A recording reporter takes the place of HTTP by keeping
 * each body under its URL and reporting success, and TraceService is initialised with it. Events
 * left over from earlier tests are flushed before the click. The test then binds event data to a
 * button, fires PluginAgent.onClick and forces an upload with reportNow. It checks the statistics
 * body (an array) and the trace body (an object with data and headers), and that both DAOs come
 * back empty. Database reads go through onWorker so they run on the service's executor, in order
 * with its own work.
 */
package com.zalrerio.codeless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.define.TrackSenderCallback;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.report.AbstractStatReporter;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.util.TraceCarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A click on a traced button is stored in the event database as a redpil click and a codeless
 * event, and the next upload sends both to the configured URLs and clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TracedClickTest {

    /**
     * Keeps only the last body sent to each URL, so a second upload to the same URL replaces the
     * first. The map is concurrent because the test thread reads what the service writes. Both
     * overloads call the callback with true at once, so every upload counts as delivered.
     */
    static class RecordingReporter extends AbstractStatReporter {
        final Map<String, JsonElement> sent = new ConcurrentHashMap<>();

        @Override
        public String getTraceUrl() {
            // Used only as a key in sent, since both sendHttpRequest overloads record the body
            // instead of connecting.
            return "http://127.0.0.1:9/track";
        }

        @Override
        public String getStatisticsUrl() {
            return "http://127.0.0.1:9/statistics";
        }

        @Override
        public void sendHttpRequest(JsonObject body, String url, TrackSenderCallback callback) {
            sent.put(url, body);
            callback.handleResult(true);
        }

        @Override
        public void sendHttpRequest(JsonArray body, String url, TrackSenderCallback callback) {
            sent.put(url, body);
            callback.handleResult(true);
        }
    }

    /**
     * Runs call on TraceService's executor and blocks up to 10 seconds on the returned handle. The
     * one-element array carries the result out of the lambda, and a checked exception is wrapped
     * in a RuntimeException so the Runnable can throw it.
     */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        TraceService.instance().execute(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).get(10, TimeUnit.SECONDS);
        // Unchecked cast: if T is wrong, the failure shows up as a ClassCastException at the
        // caller's assignment.
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    @Test
    public void tracedClickIsStoredThenUploaded() throws Exception {
        RecordingReporter reporter = new RecordingReporter();
        StrategyConfig config = new StrategyConfig();
        config.setReporter(reporter);
        TraceService.instance().init(RuntimeEnvironment.getApplication(), config);
        // events that earlier tests of this run left behind go out first, a batch at a time
        for (int i = 0; i < 100 && !onWorker(() -> TraceService.mDataBase.redpilEventDao().query(1).isEmpty()
                && TraceService.mDataBase.traceEventDao().query(1).isEmpty()); i++) {
            // Each pass uploads one batch. The loop ends once both stores return nothing for a
            // one-row query, or after 100 passes, so a store that never empties cannot hang the
            // test.
            TraceService.instance().reportNow().get(10, TimeUnit.SECONDS);
        }
        // Drops what the flush recorded, so the assertions below see only the uploads that follow.
        reporter.sent.clear();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setText("加入购物车");
        // The button is the whole content view, which the later check of the view path "Button[0]"
        // relies on.
        activity.setContentView(button);
        // Attaches the event id, name and extend fields. Both the redpil record and the codeless
        // event carry these later, as utrp and extendFields.
        TraceCarrier.bindDataPairs(button, DataPairs.getInstance().eventId("6.4.3.4.3").eventName("加入购物车")
                .extendFields("{\"itemId\":\"12\"}"));

        // Calls the agent directly, as instrumented click code would, so the button needs no click
        // listener.
        PluginAgent.onClick(button);
        // Awaits the upload so its sends have reached the reporter before the bodies are read.
        TraceService.instance().reportNow().get(10, TimeUnit.SECONDS);
        // the database before the upload's callbacks have cleared it is checked through the sent
        // bodies; after them the stores are empty
        onWorker(() -> null);

        // The statistics URL receives an array; getAsJsonArray throws if the body stored there is
        // an object.
        JsonArray redpil = reporter.sent.get("http://127.0.0.1:9/statistics").getAsJsonArray();
        // a page of an earlier test may have reported after the first upload: take this click's entry
        JsonObject click = null;
        // Scans every entry; if several carry this utrp, the last one wins.
        for (JsonElement e : redpil) if ("6.4.3.4.3".equals(e.getAsJsonObject().get("utrp").getAsString())) click = e.getAsJsonObject();
        assertTrue(redpil.toString(), click != null);
        assertEquals("6.4.3.4.3", click.get("utrp").getAsString());
        assertEquals("1", click.get("utp").getAsString());
        assertEquals("{\"itemId\":\"12\"}", click.get("extendFields").getAsString());

        JsonObject trace = reporter.sent.get("http://127.0.0.1:9/track").getAsJsonObject();
        JsonObject event = null;
        // Matches on the serialized entry containing the path rather than on a field, so an entry
        // with Button[0] anywhere in it qualifies.
        for (JsonElement e : trace.getAsJsonArray("data")) if (e.toString().contains("Button[0]")) event = e.getAsJsonObject();
        assertTrue(trace.toString(), event != null);
        assertEquals("1", event.get("type").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        // The page is the hosting activity's class name.
        assertEquals(Activity.class.getName(), data.get("page").getAsString());
        assertEquals("Button[0]", data.get("viewPath").getAsString());
        assertEquals("6.4.3.4.3", data.get("utrp").getAsString());
        assertTrue(trace.has("headers"));

        // Reads up to ten rows on the worker, so the read is ordered after the upload's callbacks
        // that clear the stores.
        List<RedpilEvent> redpilLeft = onWorker(() -> TraceService.mDataBase.redpilEventDao().query(10));
        List<TraceEvent> traceLeft = onWorker(() -> TraceService.mDataBase.traceEventDao().query(10));
        assertTrue(redpilLeft.isEmpty());
        assertTrue(traceLeft.isEmpty());
    }
}
