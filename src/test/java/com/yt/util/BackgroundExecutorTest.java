/*
 * Checks that BackgroundExecutor.cancelAll with interruption stops a running task queued under the
 * given id, while a task under a different id still runs.
 */
package com.yt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BackgroundExecutorTest {

    @Test
    public void cancelAllStopsOnlyTheTasksOfThatId() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch otherRan = new CountDownLatch(1);
        final AtomicInteger interrupted = new AtomicInteger();
        // The task sleeps up to 10 seconds so it is still running when cancelled; the interrupt
        // ends the sleep and is counted.
        BackgroundExecutor.execute(() -> {
            started.countDown();
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
                interrupted.incrementAndGet();
            }
        }, "download", "");
        BackgroundExecutor.execute(otherRan::countDown, "other", "");
        // Cancelling only after the task has started means cancelAll must interrupt it rather than
        // drop it from a queue.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        BackgroundExecutor.cancelAll("download", true);
        assertTrue(otherRan.await(5, TimeUnit.SECONDS));
        // Polls up to 50 times at 20 ms, about one second, for the interrupt to arrive.
        for (int i = 0; i < 50 && interrupted.get() == 0; i++) Thread.sleep(20);
        assertEquals(1, interrupted.get());
    }
}
