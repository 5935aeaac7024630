package com.yt.mall.my.vipcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yt.mall.my.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 61: the member centre offers the shop loan; an application is stored and the centre then shows its details link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipCenterTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private JsonObject application() {
        return session.server.store.find("netBusinessApps", "phone", "13912345678");
    }

    @Test
    public void applyingForTheShopLoanIsStoredAndShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/MemberCenter");
        Activity centre = ShopSession.next(host);
        ShopSession.waitFor(centre, "the loan offer", () -> ShopSession.shows(centre, "低利率尊享贷款，点击申请"));
        centre.findViewById(R.id.bottom_btn).performClick();
        Activity loan = ShopSession.next(centre);

        new VipCenterPresenter((ShopLoanActivity) loan).getNetBusinessApplyInfo("林达", "11010519900101123X", "13912345678");
        ShopSession.waitFor(loan, "the stored application", () -> application() != null);
        assertEquals(1, application().get("status").getAsInt());

        Nav.from(host).to("hipacapp://mall/MemberCenter");
        Activity again = ShopSession.next(host);
        ShopSession.waitFor(again, "the details link", () -> ShopSession.shows(again, "查看贷款详情"));
    }
}
