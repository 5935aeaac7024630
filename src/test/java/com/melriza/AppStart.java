package com.melriza;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/**
 * The start command (not run by default): {@code mvn -q test -Dtest=AppStart -Dsteps='click 同意; dump'}
 * or {@code -Dsteps.file=steps.txt}. Boots the app from its manifest against the backend stand-in and
 * runs the steps (open, click, type, back, dump, shot); see README "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.QUALIFIERS, instrumentedPackages = AppHost.OWN_SANDBOX, shadows = {WebPages.Shadow.class, AppHost.Lens.class, AppHost.Clock.class})
public class AppStart {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppHost.out = System.out;
        AppHost.startBackend();
        AppHost.forgetApplication();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    @After
    public void restoreInstrumentation() {
        AppHost.restoreInstrumentation();
        AppHost.forgetApplication();
    }

    @Test
    public void run() throws IOException {
        AppHost host = AppHost.boot();
        for (String step : AppHost.readSteps()) {
            host.step(step);
        }
        assertTrue("the app threw: " + host.errors, host.errors.isEmpty());
    }
}
