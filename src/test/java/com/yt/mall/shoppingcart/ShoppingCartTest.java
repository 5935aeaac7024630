/*
 * Opens the cart through the hipacapp ShopCart route with a signed-in shop and checks it against
 * the server store's cart records. The tests cover lines grouped by store with their count and
 * free-shipping activity, the settle bar laid out above the tab bar, and edit mode deleting the
 * chosen lines. They also cover edit mode lasting through a reload of the other cart tabs and a
 * sold-out line listed as invalid. openCart is the shared entry, while the edit-mode reload test
 * builds BuyListActivity through an ActivityController so that it can drive the lifecycle.
 */
package com.yt.mall.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonArray;
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopSession;

/** The Cart tab shows the signed-in shop's cart lines by store, and edits them through the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShoppingCartTest {

    private ShopSession session;
    /**
     * A plain activity made fresh for each test, from which every route starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Opens the cart from the host and waits for a known line, so callers always start from a
     * loaded cart.
     */
    private Activity openCart() {
        Nav.from(host).to("hipacapp://mall/ShopCart?sourceFrom=web");
        Activity cart = ShopSession.next(host);
        assertEquals(BuyListActivity.class, cart.getClass());
        ShopSession.waitFor("the cart lines", () -> ShopSession.shows(cart, "Sunny Gold Infant Formula 800g"));
        return cart;
    }

    @Test
    public void cartShowsTheLinesByStoreWithTheirCount() {
        Activity cart = openCart();
        assertTrue(ShopSession.shows(cart, "Sunny Milk Supplier"));
        assertTrue(ShopSession.shows(cart, "1 can"));
        // The tab label carries the number of its lines in parentheses, here one.
        assertTrue(ShopSession.shows(cart, "国内仓(1)"));
        // the store's free-shipping activity 7101 heads its line, and 去凑单 opens that activity's list
        assertTrue(ShopSession.shows(cart, "满3件包邮"));
        ShopSession.tap(cart, "去凑单");
        Activity list = ShopSession.next(cart);
        ShopSession.waitFor(list, "the activity", () -> ShopSession.shows(list, "Sunny 满3件包邮"));
        // a long press offers to take a favourite off the favourites
        android.view.View row = ShopSession.text(cart.getWindow().getDecorView(), "Sunny Gold Infant Formula 800g");
        while (!row.isLongClickable()) row = (android.view.View) row.getParent();
        row.performLongClick();
        assertTrue(ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消收藏") != null);
    }

    @Test
    public void theCartTabShowsItsSettleBarAboveTheTabBar() {
        Nav.from(host).to("hipacapp://mall/ShopCart");
        Activity cart = ShopSession.next(host);
        ShopSession.waitFor(cart, "the settle bar", () -> ShopSession.shows(cart, "提交"));
        android.view.View settle = cart.findViewById(R.id.vShopCarBottomNavBar);
        int[] bar = new int[2], tabs = new int[2];
        // Screen coordinates let the two bars be compared across their different parents, and the
        // settle bar's bottom (its top plus its height) must not pass the tab bar's top.
        settle.getLocationOnScreen(bar);
        cart.findViewById(R.id.vBottomTabBar).getLocationOnScreen(tabs);
        assertTrue("the settle bar ends at " + (bar[1] + settle.getHeight()) + ", the tab bar starts at " + tabs[1],
                bar[1] + settle.getHeight() <= tabs[1]);
    }

    @Test
    public void editModeDeletesTheChosenLines() {
        Activity cart = openCart();
        ((BuyListActivity) cart).onToolbarRightPress(null);
        // With edit mode on after the toolbar press, check-all selects every line and submit asks
        // to delete rather than to settle.
        cart.findViewById(R.id.vShopCarCheckAll).performClick();
        cart.findViewById(R.id.vShopCarSubmit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ShopSession.text(confirm.getWindow().getDecorView(), "确定要删除所选商品吗？") != null);
        ShopSession.text(confirm.getWindow().getDecorView(), "删除").performClick();
        ShopSession.waitFor("the emptied cart", () -> ShopSession.shows(cart, "购物车还是空的"));
        // No cart records may remain for userId 10001, which shows the deletion reached the store
        // and not only the screen.
        assertEquals(0, session.server.store.where("cart", "userId", "10001").size());
    }

    /** Edit mode belongs to the cart on screen: the empty carts of the other tabs reloading on return leave it on; emptying it ends it. */
    @Test
    public void editModeEndsOnlyWhenTheShownCartEmpties() {
        // Nav only records the started intent here, and building the activity from that intent by
        // hand gives a controller for the lifecycle steps below.
        Nav.from(host).to("hipacapp://mall/ShopCart?sourceFrom=web");
        org.robolectric.android.controller.ActivityController<BuyListActivity> controller =
                Robolectric.buildActivity(BuyListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        BuyListActivity cart = controller.get();
        ShopSession.waitFor("the cart lines", () -> ShopSession.shows(cart, "Sunny Gold Infant Formula 800g"));
        cart.onToolbarRightPress(null);
        // the user leaves the app and comes back: every cart tab loads again, the bonded and border ones empty
        controller.pause().stop().restart().resume();
        // There is no load signal to wait on, so the wait just lets two seconds of wall time pass
        // for the reloads.
        long back = System.currentTimeMillis() + 2000;
        ShopSession.waitFor(cart, "the carts to load again", () -> System.currentTimeMillis() > back);
        // Edit mode must still be on, and the 删除商品 label shows the bar is still in delete mode.
        assertTrue(cart.currentShopCar.getCurrentEditStatus());
        assertTrue(ShopSession.shows(cart, "删除商品"));
        cart.findViewById(R.id.vShopCarCheckAll).performClick();
        cart.findViewById(R.id.vShopCarSubmit).performClick();
        ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        // the other tabs show their empty cart all along, so this waits for the shown cart's own count
        ShopSession.waitFor(cart, "the emptied cart", () -> ((ShopCartBaseFragment) cart.currentShopCar).getShopCartSize() == 0);
        assertFalse(cart.currentShopCar.getCurrentEditStatus());
    }

    @Test
    public void aSoldOutLineIsListedAsInvalid() {
        // The new line is added to the store's cart list before the cart opens, so it arrives with
        // the first load, and the page must show it as sold out.
        JsonArray cartLines = session.server.store.list("cart");
        com.google.gson.JsonObject soldOut = new com.google.gson.JsonObject();
        soldOut.addProperty("cartId", "9050");
        soldOut.addProperty("userId", "10001");
        soldOut.addProperty("itemId", "50003");
        soldOut.addProperty("skuId", "500032");
        soldOut.addProperty("count", 1);
        cartLines.add(soldOut);
        Activity cart = openCart();
        ShopSession.waitFor("the invalid line", () -> ShopSession.shows(cart, "商品已售罄"));
        // An invalid line also brings the button that clears invalid goods.
        assertTrue(ShopSession.shows(cart, "清空失效商品"));
    }
}
