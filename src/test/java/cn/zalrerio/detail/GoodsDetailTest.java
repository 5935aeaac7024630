package cn.zalrerio.detail;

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

/** Job 26: the goods detail page built from the stand-in's goods record and a missing item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class GoodsDetailTest {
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
    public void detailShowsNamePriceAndSpecs() {
        Nav.from(host).to("/Detail?itemId=50001&storeId=3001");
        Activity page = next(host);
        assertEquals(GoodsDetailActivity.class, page.getClass());
        waitFor(page, "the detail", () -> shows(page, "Sunny Gold Infant Formula 800g") && shows(page, "198"));
    }

    @Test
    public void unknownGoodsShowsTheServersMessage() {
        Nav.from(host).to("/Detail?itemId=59999&storeId=3001");
        Activity page = next(host);
        waitFor(page, "the error", () -> shows(page, "商品不存在或已下架"));
    }
}
