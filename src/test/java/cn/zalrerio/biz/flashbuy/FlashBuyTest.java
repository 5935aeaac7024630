package cn.zalrerio.biz.flashbuy;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Flash deals (job 16): the list, a deal's page with its quantities and its minimum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class FlashBuyTest {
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
    public void listShowsRunningDeals() {
        Nav.from(host).to("/FlashBuyList");
        Activity list = next(host);
        assertEquals(JuActivity.class, list.getClass());
        waitFor(list, "deals", () -> shows(list, "Sunny 奶粉巨划算") && shows(list, "SoftDry 拉拉裤直降"));
    }

    @Test
    public void detailNeedsTheMinimumQuantityBeforeOrdering() {
        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6001");
        Activity detail = next(host);
        assertEquals(JuDetailActivity.class, detail.getClass());
        waitFor(detail, "deal goods", () -> shows(detail, "Sunny Gold Infant Formula 800g") && shows(detail, "还差2件起购"));

        android.view.View first = ShopSession.text(detail.getWindow().getDecorView(), "Sunny Gold Infant Formula 800g");
        while (!(first instanceof android.widget.RelativeLayout)) first = (android.view.View) first.getParent();
        android.view.View plus = first.findViewById(cn.zalrerio.ui.R.id.count_view_plus);
        plus.performClick();
        waitFor(detail, "one picked", () -> shows(detail, "已选1件") && shows(detail, "还差1件起购"));
        plus.performClick();
        waitFor(detail, "two picked", () -> shows(detail, "已选2件") && shows(detail, "立即购买"));
        assertTrue("a running deal can be bought", detail.findViewById(R.id.ju_detal_buy).isEnabled()
                && detail.findViewById(R.id.ju_add_to_cart).isEnabled());
    }
}
