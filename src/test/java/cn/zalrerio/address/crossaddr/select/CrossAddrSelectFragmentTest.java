/*
 * Tests the cross-border address screens against the local BackendServer with the seeded shop
 * owner signed in. Each test starts a plain host activity, opens a route through Nav, and picks up
 * the started screen with ShopSession.next. It then waits on the main looper until the server's
 * addresses are shown.
 */
package cn.zalrerio.address.crossaddr.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Picking an address for an order's cross-border goods returns its id; the manage list pages them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CrossAddrSelectFragmentTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Climbs from the view showing the text to the view whose parent is the RecyclerView, which is
     * the whole list row; this returns null when nothing shows the text.
     */
    private static View card(Activity a, String text) {
        View v = ShopSession.text(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void picksACrossBorderAddressForTheOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 opens the picker for a result, so tapping a card can finish it with the
        // chosen id.
        Nav.from(host).withString("crossSelectParams", "{\"pageCode\":\"order\",\"crossItemTOList\":[{\"itemId\":\"50001\",\"specCount\":\"1\"}]}")
                .to("/activity/crossAddrSelect", 7);
        Activity pick = ShopSession.next(host);
        ShopSession.waitFor("the cross-border addresses", () -> ShopSession.shows(pick, "13600000005"));
        assertTrue(ShopSession.shows(pick, "上海市上海市浦东新区陆家嘴街道世纪大道1号"));
        // Tapping the row selects the address; the picker is expected to finish at once with
        // RESULT_OK and the address id 9005.
        card(pick, "13600000005").performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("9005", shadowOf(pick).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void theManageListShowsOnlyCrossBorderAddresses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/CrossAddressManage");
        Activity manage = ShopSession.next(host);
        ShopSession.waitFor("the cross-border addresses", () -> ShopSession.shows(manage, "13600000005"));
        // The phone of a seeded domestic address must be absent from the cross-border list.
        assertTrue(!ShopSession.shows(manage, "13900000002"));
    }
}
