/*
 * Signs in, opens /activity/todayVisitor from a plain host activity, and checks that
 * TodayVisitorActivity lists two of the shop's visitors with a count of 2, while a third visitor
 * with an older visit stays off the list.
 */
package com.yt.mall.shop.visitor;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Today's visitors of the micro shop, with today's count; older visits stay out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class TodayVisitorTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void todaysVisitorsAreListedWithTheirCount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/todayVisitor");
        Activity page = next(host);
        assertEquals(TodayVisitorActivity.class, page.getClass());
        // All three texts must show together, so a partly loaded list keeps the wait going.
        waitFor(page, "today's visitors", () -> shows(page, "Amy W.") && shows(page, "Bao Bao Mum") && shows(page, "2"));
        // Checked only after the wait has seen the list loaded, because an absent name before
        // loading would pass for the wrong reason.
        assertFalse(shows(page, "Chen Xi"));
    }
}
