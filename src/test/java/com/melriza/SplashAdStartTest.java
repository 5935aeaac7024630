package com.melriza;

import static org.junit.Assert.assertEquals;

import cn.zalrerio.detail.GoodsDetailActivity;

import com.yt.ad.AdPageActivity;
import com.yt.mall.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The splash ad through the start command, with a stand-in of its own (the shop promise is signed at its first login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS, instrumentedPackages = AppHost.OWN_SANDBOX, shadows = {WebPages.Shadow.class, AppHost.Lens.class, AppHost.Clock.class})
public class SplashAdStartTest extends StartFixture {

    /** A tap on the ad (third start) starts home, then the ad's link 50 ms later: the link's page shows over home. */
    @Test
    public void theAdsLinkOpensOverHome() throws InterruptedException {
        AppHost host = AppHost.boot();
        for (String step : ("click agree_button;click vBtnAgree;click tv_skip;click 账号登录;type usernameEt lindashop;"
                + "type passwordEt Shop@2024;click check_agree_btn;click loginBtn;click agree_container;click tv_commit;back;back;"
                + "restart;restart").split(";")) {
            host.step(step);
        }
        assertEquals(AdPageActivity.class, host.top().getClass());
        Thread.sleep(200); // a busy machine: the host's next pass holds both starts
        host.step("click adImage");
        assertEquals(GoodsDetailActivity.class, host.top().getClass());
        host.step("back");
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
