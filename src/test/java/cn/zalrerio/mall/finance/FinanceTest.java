/*
 * Walks the spending-credit home and its repay list against a ShopSession that setUp signs in and
 * tearDown stops for each test. The first test waits for the quota amounts, taps the overdue group
 * and checks that RepayListActivity shows that group's lender and amount. The second enters
 * selection mode, ticks the single IOU, waits for the repay button to show and enable the chosen
 * total, and checks the started page's URI for that IOU's repay address.
 */
package cn.zalrerio.mall.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.zalrerio.mall.finance.repay.RepayListActivity;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The HiSpend home shows the quota and the IOU groups; the overdue group lists its IOUs by lender, to choose and repay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FinanceTest {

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
    public void homeShowsQuotaAndTheOverdueGroupListsItsIous() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiSpendMain");
        Activity home = ShopSession.next(host);
        // Waiting on the quota first means the home data have arrived before the second amount is
        // checked without waiting.
        ShopSession.waitFor(home, "the quota", () -> ShopSession.shows(home, "6500.00"));
        assertTrue(ShopSession.shows(home, "1000.00"));

        ShopSession.tap(home, "已逾期");
        Activity list = ShopSession.next(home);
        assertEquals(RepayListActivity.class, list.getClass());
        ShopSession.waitFor(list, "the overdue IOU", () -> ShopSession.shows(list, "华通小贷"));
        assertTrue(ShopSession.shows(list, "500.00"));
    }

    @Test
    public void choosingAnIouOnTheRepayListEnablesRepayAndOpensItsRepayPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HiSpendMain");
        Activity home = ShopSession.next(host);
        ShopSession.waitFor(home, "the overdue group", () -> ShopSession.shows(home, "已逾期"));
        ShopSession.tap(home, "已逾期");
        Activity list = ShopSession.next(home);
        ShopSession.waitFor(list, "the bar", () -> ShopSession.shows(list, "选择借据"));

        ShopSession.tap(list, "选择借据");
        ShopSession.tap(list, "○"); // the IOU's tick comes before the bar's 全选
        // The button label carries the sum of the ticked IOUs. With the one 500.00 IOU ticked it
        // must read 500.00, so seeing that label shows the tick took effect.
        ShopSession.waitFor(list, "the repay button", () -> ShopSession.shows(list, "还款 ¥500.00"));
        assertTrue(ShopSession.text(list.getWindow().getDecorView(), "还款 ¥500.00").isEnabled());
        ShopSession.tap(list, "还款 ¥500.00");
        // The repay web path and its debitId query sit percent-encoded inside the intent URI, with
        // ? as %3F and = as %3D, so the match uses the encoded form.
        assertTrue(shadowOf(list).getNextStartedActivity().toUri(0).contains("hi-money-repay.html%3FdebitId%3DIOU2002"));
    }
}
