/*
 * Opens the material goods page by routed link for two material ids and checks which activity
 * starts and which texts it shows. setUp signs in and builds a bare host activity before each
 * test, and tearDown stops the session after it, so no session outlives its test.
 */
package com.zalrerio.search.goodsList;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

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

/** The goods of a marketing material, and a material that is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class MaterialGoodsTest {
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

    @Test
    public void materialListsItsGoods() {
        Nav.from(host).to("/MaterialGoods?materialId=9101");
        // next returns the activity that the navigation from host started, and the class check
        // then pins it to the goods list.
        Activity list = next(host);
        assertEquals(MaterialGoodsListActivity.class, list.getClass());
        waitFor(list, "material goods", () -> shows(list, "Sunny Gold Infant Formula 800g") && shows(list, "SoftDry Pull-ups L 42pcs"));
    }

    @Test
    public void aMaterialThatIsGoneSaysSo() {
        Nav.from(host).to("/MaterialGoods?materialId=4040");
        Activity list = next(host);
        waitFor(list, "error", () -> shows(list, "素材不存在"));
    }
}
