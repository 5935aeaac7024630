/*
 * Starts ThirdEnterActivity straight from a plain launcher with an expired access code, skipping
 * the link and the splash. It then checks that the error holder shows, that the progress view is
 * hidden, and that pressing retry ends in the error again.
 */
package com.yt.defaultpage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.melriza.platform.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** A stale partner access code is refused and the page offers the retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class ThirdEnterTest {
    private ShopSession session;

    @Before
    public void start() throws Exception {
        session = ShopSession.signIn("13800000002");
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Builds a throwaway Activity only to act as the starter. The code goes in the "accessCode"
     * extra, and the method returns the ThirdEnterActivity that startActivity launched.
     */
    private Activity enter(String code) {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("accessCode", code);
        ThirdEnterActivity.startActivity(splash, extras);
        return ShopSession.next(splash);
    }

    @Test
    public void expiredCodeShowsTheRetry() {
        Activity page = enter("CRM-OLD001");
        // The check runs asynchronously, so the test polls until the error holder becomes visible
        // rather than asserting right away.
        ShopSession.waitFor(page, "the error", () -> page.findViewById(R.id.ll_error_holder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(android.R.id.progress).getVisibility());
        // Retry sends the same stale code again, so the only expected outcome is the error holder
        // once more.
        page.findViewById(R.id.tv_retry).performClick();
        ShopSession.waitFor(page, "the error again", () -> page.findViewById(R.id.ll_error_holder).getVisibility() == View.VISIBLE);
    }
}
