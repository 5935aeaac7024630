package com.melriza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The after-sale list through the start command, with a stand-in of its own (the shop promise is signed at its first login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS, instrumentedPackages = AppHost.OWN_SANDBOX, shadows = {WebPages.Shadow.class, AppHost.Lens.class, AppHost.Clock.class})
public class AfterSaleStartTest extends StartFixture {

    /**
     * Opened fresh, the after-sale list shows the refund just applied for and the seeded exchange (their answers
     * come after the pager has made its pages); after the customer-service page, a pull refreshes the row's buttons.
     */
    @Test
    public void afterSaleListAfterARefund() {
        AppHost host = AppHost.boot();
        for (String step : ("click agree_button;click vBtnAgree;click tv_skip;click 账号登录;type usernameEt lindashop;"
                + "type passwordEt Shop@2024;click check_agree_btn;click loginBtn;click agree_container;click tv_commit;"
                + "open /ShopOrder?state=0;click 申请退款;page apply(1, '10.00', '发错货');back;back;back;"
                + "open /ShopOrder?state=2").split(";")) {
            host.step(step);
        }
        assertTrue(ShopSession.shows(host.top(), "查看换货"));
        host.step("click 申请客服介入");
        host.step("page ask('商家未处理')");
        host.step("back");
        assertFalse(ShopSession.shows(host.top(), "客服介入中"));
        host.step("pull order_list");
        assertTrue(ShopSession.shows(host.top(), "客服介入中"));
        assertTrue(host.errors.toString(), host.errors.isEmpty());
    }
}
