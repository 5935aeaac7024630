/*
 * Builds the crash-test screen and clicks its Java crash button on the test thread, where
 * Robolectric runs the click handler directly, so the thrown exception reaches the test.
 */
package cn.zalrerio.bugly.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crash-test screen's Java button throws its test crash on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class HibugTestActivityTest {
    @Test
    public void javaCrashButtonThrows() {
        HibugTestActivity page = Robolectric.buildActivity(HibugTestActivity.class).setup().get();
        try {
            page.findViewById(R.id.testJavaCrash).performClick();
            // Reached only if the click returned without throwing.
            fail("no crash");
        } catch (NullPointerException e) {
            // The test passes only on a NullPointerException with exactly this message.
            assertEquals("Test Java Crash", e.getMessage());
        }
    }
}
