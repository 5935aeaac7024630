package cn.zalrerio.mall.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Job 59: the HiSpend home shows the quota and the IOU groups; the overdue group lists its IOUs by lender. */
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
        ShopSession.waitFor(home, "the quota", () -> ShopSession.shows(home, "6500.00"));
        assertTrue(ShopSession.shows(home, "1000.00"));

        ShopSession.tap(home, "已逾期");
        Activity list = ShopSession.next(home);
        assertEquals(RepayListActivity.class, list.getClass());
        ShopSession.waitFor(list, "the overdue IOU", () -> ShopSession.shows(list, "华通小贷"));
        assertTrue(ShopSession.shows(list, "500.00"));
    }
}
