/*
 * Opens an order's qualification route through Nav from a plain host activity and checks what the
 * screen shows. setUp signs in and builds the host. open sends the tradeId, takes the started
 * screen and asserts that it is a QualificationActivity. The second test first rewrites the
 * order's userId in the store, so the same order belongs to another user and the screen must show
 * its not-found text.
 */
package com.yt.mall.order.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** An order's goods are listed with their qualification documents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QualificationTest {

    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity open(String tradeId) {
        Nav.from(host).withString("tradeId", tradeId).to("/OrderQualification");
        // ShopSession.next takes the activity that host has just asked to start.
        Activity screen = ShopSession.next(host);
        assertEquals(QualificationActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void theGoodsAreListedWithTheirDocuments() {
        Activity screen = open("880002");
        ShopSession.waitFor("the documents", () -> ShopSession.shows(screen, "产品合格证"));
        assertTrue(ShopSession.shows(screen, "Little Steps Cotton Bodysuit"));
        // The item's spec text is shown beside its name.
        assertTrue(ShopSession.shows(screen, "66cm"));
        assertTrue(ShopSession.shows(screen, "纺织品检测报告"));
    }

    @Test
    public void anotherShopsOrderIsNotShown() {
        // The store record is altered before the screen is opened and asks for the order.
        session.server.store.find("orders", "tradeId", "880002").addProperty("userId", "10002");
        Activity screen = open("880002");
        ShopSession.waitFor("the refusal", () -> ShopSession.shows(screen, "订单不存在"));
    }
}
