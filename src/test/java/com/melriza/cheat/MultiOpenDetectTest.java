/*
 * Checks the multi-open detector through the APM event store it reports into. The test initialises
 * the trace service with the Robolectric application and drains any stored events first, so
 * earlier events cannot count. It then runs the detector on the plain application context, and
 * again on a context wrapper whose files directory points into another package's virtual data
 * tree. Each drain is submitted to the trace service's executor and awaited for up to ten seconds.
 */
package com.melriza.cheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.trace.apm.ApmEvent;
import com.zalrerio.trace.apm.ApmTraceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The multi-open check the splash screen starts reports nothing on a normal start, and reports the
 * detected type as an APM event when the app runs inside a multi-open host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiOpenDetectTest {

    /** The multi-open types of the stored APM events; every stored APM event is then deleted. */
    private List<String> drainCheatTypes() throws Exception {
        List<String> types = new ArrayList<>();
        // The store is read on the trace service's executor, and get() blocks the test until the
        // drain finishes, throwing a timeout after ten seconds instead of hanging.
        TraceService.instance().execute(() -> {
            ApmTraceService store = ApmTraceService.Companion.getInstance();
            // Keeps reading batches until readEvents gives null or an empty list.
            for (List<ApmEvent> batch = store.readEvents(); batch != null && !batch.isEmpty(); batch = store.readEvents()) {
                for (ApmEvent e : batch) {
                    JsonObject data = e.getData();
                    // Only events whose data carries a tag equal to cheat are collected, but every
                    // batch is cleared below either way.
                    if (data != null && data.has("tag") && "cheat".equals(data.get("tag").getAsString())) {
                        types.add(data.get("type").getAsString());
                    }
                }
                // Clears the whole batch, cheat events or not, so a later drain sees only events
                // stored after this one.
                store.clearSentEvents(batch);
            }
        }).get(10, TimeUnit.SECONDS);
        return types;
    }

    @Test
    public void normalStartReportsNothingAndHostIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init must come before any drain, and this first drain discards whatever init or earlier
        // tests left in the store.
        TraceService.instance().init(app, TraceService.instance().baseConfig);
        drainCheatTypes();

        // as SplashActivity starts it
        assertTrue(new MultiOpenDetect().start(app.getApplicationContext()).isDisposed());
        assertTrue(drainCheatTypes().isEmpty());

        // Only getFilesDir is overridden, placing the files directory under another package's data
        // tree, which the detector must report as type multi1.
        Context cloned = new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return new File("/data/data/com.lody.virtual/virtual/data/user/0/com.melriza/files");
            }
        };
        new MultiOpenDetect().start(cloned);
        // The list must hold exactly one entry, multi1, so a duplicate or a second type also
        // fails.
        assertEquals(Collections.singletonList("multi1"), drainCheatTypes());
    }
}
