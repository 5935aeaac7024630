/*
 * Checks two things: the static format, which turns milliseconds into text under a DynamicConfig,
 * and the view's ticking on the main looper, which Robolectric's shadow advances with idleFor
 * instead of real time. A larger unit that is left out is carried into the largest unit shown, and
 * negative time reads as zero.
 */
package com.zalrerio.view.countdownview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Remaining time is shown in the configured units, and the end listener fires once at zero. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownViewTest {

    /**
     * Unit lengths in milliseconds; a day is 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L, HOUR = 3_600_000L, MINUTE = 60_000L, SECOND = 1000L;

    @Test
    public void unitsLeftOutFoldIntoTheNextShownUnit() {
        DynamicConfig withDay = new DynamicConfig.Builder().setShowDay(true).build();
        assertEquals("1天 02:03:04", CountdownView.format(DAY + 2 * HOUR + 3 * MINUTE + 4 * SECOND, withDay));

        DynamicConfig noDay = new DynamicConfig.Builder().build();
        // Without setShowDay, one day becomes 24 hours, so 1 day 2 hours reads 26.
        assertEquals("26:00:00", CountdownView.format(DAY + 2 * HOUR, noDay));

        DynamicConfig minutesOnly = new DynamicConfig.Builder().setShowHour(false).setShowSecond(false).build();
        // With hours and seconds hidden, 1 h 1 min 59 s gives 60 + 1 = 61 minutes. The 59 seconds
        // are dropped, not rounded up.
        assertEquals("61", CountdownView.format(HOUR + MINUTE + 59 * SECOND, minutesOnly));

        DynamicConfig withMillis = new DynamicConfig.Builder().setShowHour(false).setShowMillisecond(true).build();
        // 250 ms appear as the two digits 25 after the seconds.
        assertEquals("00:05.25", CountdownView.format(5 * SECOND + 250, withMillis));

        assertEquals("00:00:00", CountdownView.format(-5, noDay));
    }

    @Test
    public void countsDownAndReportsTheEndOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        activity.setContentView(view);
        // Hours are hidden here, so the texts read mm:ss.
        view.dynamicShow(new DynamicConfig.Builder().setShowHour(false).build());
        final CountdownView[] ended = new CountdownView[1];
        final int[] calls = new int[1];
        view.setOnCountdownEndListener(cv -> {
            ended[0] = cv;
            calls[0]++;
        });

        // start shows the full 3 seconds at once, before the looper runs.
        view.start(3 * SECOND);
        assertEquals("00:03", view.getText().toString());
        // Reading at 1.5 s and 2.5 s keeps each check between whole-second marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:02", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:01", view.getText().toString());
        assertNull(ended[0]);

        // Idling 5 s more, well past the end, also proves the listener is not called again on
        // later ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00", view.getText().toString());
        assertSame(view, ended[0]);
        assertEquals(1, calls[0]);
    }

    @Test
    public void stopHaltsTheCountdownWithoutEnding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        activity.setContentView(view);
        final int[] calls = new int[1];
        view.setOnCountdownEndListener(cv -> calls[0]++);
        view.start(2 * SECOND);
        view.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The default config shows hours, so the halted value reads 00:00:02, the text start set.
        assertEquals("00:00:02", view.getText().toString());
        assertEquals(0, calls[0]);
    }
}
