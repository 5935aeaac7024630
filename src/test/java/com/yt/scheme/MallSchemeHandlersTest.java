/*
 * Sends mall links through Nav from a plain host activity and checks what each handler starts,
 * what toast it shows or what it stores. setUp signs in, records the test server's origin and
 * empties the stored customer-service info, so the service test can tell when that info has been
 * fetched again. tearDown stops the session.
 */
package com.yt.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yt.util.UserDefault;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The app's own link handlers of Ytmall$$InterceptorRegister (campaign page, Hi card picker, customer service). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallSchemeHandlersTest {

    private ShopSession session;
    private String origin;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        origin = "http://127.0.0.1:" + session.server.port();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the info emptied, the waitFor in the service test passes only on info fetched
        // during that test.
        UserDefault.getInstance().setQiyuInfo("");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void hiCardPickerOpensWithTheCheckoutQuery() {
        // The handler is expected to copy cartIds and payAmount into the query of the H5 page it
        // opens.
        Nav.from(host).to("hipacapp://mall/selectHicard?cartIds=9001&payAmount=396.00");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("com.yt.mall.webview.WebViewContainerActivity", page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The url extra must sit under the test origin's /h5/ path.
        assertTrue(url, url.startsWith(origin + "/h5/") && url.contains("order/selectHiCardList.html?"));
        assertTrue(url, url.contains("cartIds=9001") && url.contains("payAmount=396.00"));
    }

    @Test
    public void campaignLinkNeedsItsPageAddress() {
        // params holds only urlKey and no page address, so no activity starts and an error toast
        // appears instead.
        Nav.from(host).to("hipacapp://mall/OperationSelectDetail?params=" + Uri.encode("{\"urlKey\":\"spring\"}"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("活动地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceKeepsTheShopsServiceInfoAndOpensTheChat() {
        Nav.from(host).to("hipacapp://mall/CustomerService?orderNum=880001&title=" + Uri.encode("订单咨询"));
        // The service info arrives asynchronously, so the test waits until the stored string is no
        // longer empty.
        ShopSession.waitFor("the service info", () -> !UserDefault.getInstance().getQiyuInfo().isEmpty());
        assertTrue(UserDefault.getInstance().getQiyuInfo(), UserDefault.getInstance().getQiyuInfo().contains("Linda Baby Store"));
        // Opening the chat is expected to have initialised the Unicorn customer-service library.
        assertTrue(com.qiyukf.unicorn.api.Unicorn.isInit());
        // The chat is started from the application rather than from the host, so the application's
        // shadow is checked.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qiyukf.unicorn.api.ServiceMessageActivity", chat.getComponent().getClassName());
        // The title from the link becomes the chat's productTitle extra.
        assertEquals("订单咨询", chat.getStringExtra("productTitle"));
    }
}
