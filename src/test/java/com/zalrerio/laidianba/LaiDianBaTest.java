package com.zalrerio.laidianba;

import static backend.ShopSession.next;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrerio.laidianba.ui.LaiDianBaActivity;
import com.zalrerio.nav.Nav;
import com.zalrerio.ybridge.protocols.ModuleApplication;
import com.zalrerio.ybridge.util.ModuleBridgeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 74: the 来店吧 legacy path opens its web app at the address the backend signs for the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class LaiDianBaTest {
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
    public void legacyPathOpensTheWebAppForTheShop() {
        for (ModuleApplication m : ModuleBridgeHelper.get(ModuleApplication.class)) {
            if (m instanceof MainAppLike) m.onApplicationCreate(RuntimeEnvironment.getApplication());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Laidianba?link=coupon");
        Activity page = next(host);
        assertEquals(LaiDianBaActivity.class, page.getClass());
        ViewGroup container = page.findViewById(R.id.webview_parent_container);
        WebView web = (WebView) container.getChildAt(0);
        waitFor(page, "the web app", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(session.server.baseUrl() + "h5/laidianba?shopId=2001&path=coupon"));
    }
}
