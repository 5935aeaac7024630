/*
 * Tests the loan home and its repay screens against a ShopSession that is signed in and stopped
 * around each test. The home test waits for the IOU groups, checks two amounts, and follows the
 * overdue group to LoanRepayListActivity, where only the overdue lender may appear. The second
 * test waits for the home to load, then passes setData an opened product with empty quota and IOU
 * lists and expects its balance to show. The third opens one IOU's detail by route and expects a
 * settled status with no repay button.
 */
package cn.zalrerio.mall.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.zalrerio.mall.loan.main.LoanMainActivity;
import cn.zalrerio.mall.loan.model.LoanMainData;
import cn.zalrerio.mall.loan.repay.LoanRepayListActivity;

import com.google.gson.Gson;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Hi有钱 loan home, its IOU groups and the repay list of one group, from the stand-in's IOUs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoanTest {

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
    public void homeGroupsTheIousAndTheOverdueGroupListsItsLender() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/LoanMain?productCode=loan");
        Activity main = ShopSession.next(host);
        ShopSession.waitFor(main, "the IOU groups", () -> ShopSession.shows(main, "已逾期"));
        assertTrue(ShopSession.shows(main, "38000.00"));
        assertTrue(ShopSession.shows(main, "5000.00"));

        ShopSession.tap(main, "已逾期");
        Activity list = ShopSession.next(main);
        assertEquals(LoanRepayListActivity.class, list.getClass());
        ShopSession.waitFor(list, "the overdue IOU", () -> ShopSession.shows(list, "4000.00"));
        assertTrue(ShopSession.shows(list, "新网银行"));
        // The other lender's IOU must not be listed, which shows the list holds only the tapped
        // group.
        assertTrue(!ShopSession.shows(list, "众邦银行"));
    }

    @Test
    public void anOpenedProductWithoutQuotasStillShowsItsHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/LoanMain?productCode=loan");
        LoanMainActivity main = (LoanMainActivity) ShopSession.next(host);
        // Waiting for the loaded groups first keeps a late server answer from overwriting the data
        // set just below.
        ShopSession.waitFor(main, "the IOU groups", () -> ShopSession.shows(main, "已逾期"));
        // Gson builds LoanMainData from this JSON. Both lists are empty, and the balance must
        // still be shown.
        main.setData(new Gson().fromJson("{\"statusModelTO\":{\"isOpened\":true},\"productIndexInfoTO\":{\"title\":\"Hi有钱\","
                + "\"balance\":\"1234.00\",\"quotasPreviewTOList\":[],\"iouList\":[]}}", LoanMainData.class));
        assertTrue(ShopSession.shows(main, "1234.00"));
    }

    @Test
    public void aSettledIouHasNoRepayButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/LoanDebitDetail?iouNo=IOU1004&productCode=loan");
        Activity detail = ShopSession.next(host);
        // The settled status text proves the detail has loaded, so the missing repay button is not
        // just a page still loading.
        ShopSession.waitFor(detail, "the settled IOU", () -> ShopSession.shows(detail, "已结清"));
        assertFalse(ShopSession.shows(detail, "立即还款"));
    }
}
