package com.melriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zalrerio.biz.upgradeui.mall.MallForceUpgradeActivity;
import cn.zalrerio.login.mall.LoginActivity;
import cn.zalrerio.login.mall.privacy.PermissionDescriptionActivity;
import cn.zalrerio.login.mall.privacy.PrivacyProtocolActivity;

import com.yt.guide.FirstGuideActivity;
import com.yt.mall.home.HomeActivity;
import com.yt.util.UserDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A first start shows the privacy consent, then the permission description, then (past the guide) the login screen;
 * a wrong password keeps the login screen with the app's error, the seeded one reaches home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS, instrumentedPackages = AppHost.OWN_SANDBOX, shadows = {WebPages.Shadow.class, AppHost.Lens.class, AppHost.Clock.class})
public class StartTest extends StartFixture {

    @Test
    public void privacyFirstThenPermissionsThenLogin() {
        AppHost host = AppHost.boot();
        assertEquals(PrivacyProtocolActivity.class, host.top().getClass());

        host.step("click agree_button");
        assertEquals(PermissionDescriptionActivity.class, host.top().getClass());

        host.step("click vBtnAgree");
        assertEquals(FirstGuideActivity.class, host.top().getClass());

        host.step("click tv_skip");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(host.errors.toString(), host.errors.isEmpty());
    }

    @Test
    public void passwordLogin() {
        AppHost host = AppHost.boot();
        for (String step : new String[] {"click agree_button", "click vBtnAgree", "click tv_skip", "click 账号登录",
                "type usernameEt lindashop", "type passwordEt Shop@2023", "click check_agree_btn", "click loginBtn"}) {
            host.step(step);
        }
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        host.step("type passwordEt Shop@2024");
        host.step("click loginBtn");
        host.step("click agree_container");
        host.step("click tv_commit");
        // the seeded campaign popup and popup resource open over home; back closes them
        while (host.top() instanceof com.yt.mall.home.ActivityLayer || host.top() instanceof cn.zalrerio.biz.resources.view.ActivityLayer) {
            host.step("back");
        }
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(host.errors.toString(), host.errors.isEmpty());
    }

    /** The back key on a forced upgrade goes to the app's own key handling, which keeps the upgrade showing. */
    @Test
    public void backKeepsAForcedUpgrade() {
        System.setProperty("backend.upgrade", "forced");
        try {
            AppHost host = AppHost.boot();
            host.step("click agree_button");
            host.step("click vBtnAgree");
            assertEquals(MallForceUpgradeActivity.class, host.top().getClass());
            host.step("back");
            assertEquals(MallForceUpgradeActivity.class, host.top().getClass());
            assertTrue(host.errors.toString(), host.errors.isEmpty());
        } finally {
            System.clearProperty("backend.upgrade");
        }
    }

    /** The session ends on the backend's side: the next request gets 401 and the handler registered at start reopens login. */
    @Test
    public void expiredSessionReopensLogin() throws IOException {
        AppHost host = AppHost.boot();
        for (String step : ("click agree_button;click vBtnAgree;click tv_skip;click 账号登录;type usernameEt lindashop;"
                + "type passwordEt Shop@2024;click check_agree_btn;click loginBtn;click agree_container;click tv_commit").split(";")) {
            host.step(step);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + "1.0.0/logout.submit").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("sid=" + UserDefault.getInstance().sid).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        host.step("open hipacapp://mall/ShopCart");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
