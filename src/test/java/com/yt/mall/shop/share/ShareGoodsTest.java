/*
 * One test walks three ways into the share flow. The Share route for item 50001 opens
 * ShareDialogActivity, whose popup shows a profit range. The same route for item 50003, once its
 * singlePrice is 0, finishes with a toast and starts ChangePriceActivity. A hipacserver
 * shareDetail URI handed to MethodServerDispatcher starts ShareDialogActivity with itemId 50001 as
 * a long extra.
 */
package com.yt.mall.shop.share;

import static backend.ShopSession.next;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yt.mall.shop.MicroshopModule;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.ChangePriceActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The share sheet shows the profit the shop's prices earn; an item that earns nothing goes to change price; an H5 page's shareDetail opens the sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ShareGoodsTest {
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
    public void sheetShowsProfitOrSendsToChangePrice() {
        // The module's onApplicationCreate runs on the test application before the first route.
        new MicroshopModule().onApplicationCreate(org.robolectric.RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Share?itemId=50001");
        Activity page = next(host);
        assertEquals(ShareDialogActivity.class, page.getClass());
        // The sheet is a PopupWindow that shows after loading, so the test polls the application's
        // latest popup instead of the activity's views.
        waitFor(page, "the share sheet", () -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sheet = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("预计赚 ¥26.28-149.73", ((TextView) sheet.getContentView().findViewById(R.id.share_profit)).getText().toString());

        // Setting singlePrice to 0 in the store leaves item 50003 with no profit, which is the
        // case that must redirect instead of showing the sheet.
        session.server.store.find("microShopGoods", "itemId", "50003").addProperty("singlePrice", 0);
        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host2).to("hipacapp://mall/Share?itemId=50003");
        Activity low = next(host2);
        // The page finishing is the signal that the redirect happened, and only then are the toast
        // and the started activity checked.
        waitFor(low, "the change-price hand-off", low::isFinishing);
        assertEquals("当前售价无利润，请先设置售价", ShadowToast.getTextOfLatestToast());
        assertEquals(ChangePriceActivity.class.getName(), org.robolectric.Shadows.shadowOf(low).getNextStartedActivity().getComponent().getClassName());

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // The params query is URL-encoded JSON whose itemId must arrive on the started intent as
        // the long extra 50001.
        com.yt.mall.webview.methodserver.MethodServerDispatcher.dispatch(android.net.Uri.parse("hipacserver://mall/shareDetail?params=%7B%22shareInfo%22%3A%7B%22itemId%22%3A50001%7D%7D"), web);
        android.content.Intent share = org.robolectric.Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(50001, share.getLongExtra("itemId", 0));
    }
}
