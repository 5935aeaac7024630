/*
 * Drives the flash-deal screens under Robolectric with a signed-in ShopSession whose server store
 * holds deals 6001 to 6003, their goods and the cart. Tests that need an ending or not-yet-started
 * deal rewrite its startTime or endTime in the store before opening the page, holding the store's
 * monitor while they do. Each screen is opened by a Nav route from a blank host activity and
 * fetched with next. Checks then wait on visible text, view geometry, toasts or store rows. Two
 * tests skip the screens and send HTTP requests straight to the session's order page.
 */
package cn.zalrerio.biz.flashbuy;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import backend.ShopSession;

/** Flash deals: the list, a deal's page with its quantities and its minimum, its goods ordered and put in the cart at its price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class FlashBuyTest {
    /**
     * Created fresh for each test; its server.store is the data the screens and the order page
     * read, so a test changes a deal by editing it there.
     */
    private ShopSession session;
    /**
     * Blank activity that every route starts from; next(host) hands back the screen the route
     * opened.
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

    @Test
    public void listShowsRunningDeals() {
        Nav.from(host).to("/FlashBuyList");
        Activity list = next(host);
        assertEquals(JuActivity.class, list.getClass());
        waitFor(list, "deals", () -> shows(list, "Sunny 奶粉巨划算") && shows(list, "SoftDry 拉拉裤直降"));
    }

    @Test
    public void dealsInTheirLastTwoDaysOrNotYetStartedShowTheirCountdowns() {
        // One day in milliseconds, 86,400,000, so deal 6003 ends and deal 6002 starts one day
        // after these edits.
        long day = 24 * 60 * 60 * 1000L;
        // Every store edit and cart-row read in this class holds the store's monitor, so both
        // edits here are made under one lock.
        synchronized (session.server.store) {
            session.server.store.find("flashBuys", "id", "6003").addProperty("endTime", System.currentTimeMillis() + day);
            session.server.store.find("flashBuys", "id", "6002").addProperty("startTime", System.currentTimeMillis() + day);
        }
        Nav.from(host).to("/FlashBuyList");
        Activity list = next(host);
        // the coming deal's button reads 去加购, the ending one's row shows its time left
        waitFor(list, "both deals", () -> shows(list, "Sunny 续航奶粉囤货价") && shows(list, "去加购"));
        // The ending deal's title and its time_txt share a parent row, so the countdown is found
        // from the title's parent rather than by id across the whole list.
        android.widget.TextView left = ((android.view.View) text(list.getWindow().getDecorView(), "Sunny 续航奶粉囤货价").getParent()).findViewById(R.id.time_txt);
        assertTrue(left.isShown() && left.getText().length() > 0);

        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6003");
        Activity detail = next(host);
        android.widget.TextView countdown = detail.findViewById(R.id.ju_detail_countdown);
        // The deal ends 86,400,000 ms after the edit, so slightly under 24 hours remain when the
        // page draws, which reads as 0 days and 23 hours, hence the 0天 23: prefix.
        waitFor(detail, "the time left", () -> countdown.isShown() && countdown.getText().toString().startsWith("0天 23:"));

        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6002");
        Activity coming = next(host);
        // The coming deal counts down to its start in its own view, from the same one-day offset,
        // so it shows the same prefix.
        android.widget.TextView toStart = coming.findViewById(R.id.ju_detail_countdown_start);
        waitFor(coming, "the time to its start", () -> toStart.isShown() && toStart.getText().toString().startsWith("0天 23:")
                && coming.findViewById(R.id.ju_add_to_cart).isShown());
        // its one button, 加入购物车, keeps to the right of the bar, off the order button
        assertTrue(coming.findViewById(R.id.ju_add_to_cart).getLeft() >= coming.findViewById(R.id.order_btn_container).getRight());
    }

    @Test
    public void aComingDealGoesIntoTheCartUntilItHasEnded() {
        synchronized (session.server.store) {
            session.server.store.find("flashBuys", "id", "6002").addProperty("startTime", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        }
        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6002");
        Activity coming = next(host);
        waitFor(coming, "its goods", () -> shows(coming, "SoftDry Pull-ups L 42pcs"));
        // findViewById returns the first plus in the view tree; one piece of any of the deal's
        // goods is enough to add the deal to the cart.
        coming.findViewById(cn.zalrerio.ui.R.id.count_view_plus).performClick();
        waitFor(coming, "one picked", () -> shows(coming, "已选1件"));
        coming.findViewById(R.id.ju_add_to_cart).performClick();
        // Adding first opens the delivery choice, and the cart line is only written after its
        // confirm button is tapped.
        waitFor(coming, "the delivery choice", () -> shows(coming, "确定"));
        ShopSession.tap(coming, "确定");
        // Success is judged in the store, not on screen: exactly one cart row tagged with
        // activityId 6002.
        waitFor(coming, "the deal's cart line", () -> {
            synchronized (session.server.store) {
                return session.server.store.where("cart", "activityId", "6002").size() == 1;
            }
        });
        synchronized (session.server.store) {
            // The deal now ended one millisecond ago, but the page is not reopened, so only the
            // next tap can meet the ended deal.
            session.server.store.find("flashBuys", "id", "6002").addProperty("endTime", System.currentTimeMillis() - 1);
        }
        coming.findViewById(R.id.ju_add_to_cart).performClick();
        // The refusal appears only as a toast saying the deal has ended.
        waitFor(coming, "the refusal", () -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured by real font metrics
    public void detailNeedsTheMinimumQuantityBeforeOrdering() {
        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6001");
        Activity detail = next(host);
        assertEquals(JuDetailActivity.class, detail.getClass());
        // Deal 6001 opens two pieces short of its minimum, so its minimum is 2.
        waitFor(detail, "deal goods", () -> shows(detail, "Sunny Gold Infant Formula 800g") && shows(detail, "还差2件起购"));
        // the order button's badge frame keeps its place in the bar: the total sits right of it, not over it
        android.view.View total = (android.view.View) detail.findViewById(R.id.ju_detal_amount).getParent();
        assertTrue(total.getLeft() > 0 && total.getLeft() >= detail.findViewById(R.id.order_btn_container).getRight());

        // Walking up from the goods title to the first RelativeLayout reaches that goods' row, so
        // the plus found there belongs to this goods and not another row.
        android.view.View first = ShopSession.text(detail.getWindow().getDecorView(), "Sunny Gold Infant Formula 800g");
        while (!(first instanceof android.widget.RelativeLayout)) first = (android.view.View) first.getParent();
        android.view.View plus = first.findViewById(cn.zalrerio.ui.R.id.count_view_plus);
        plus.performClick();
        // Each plus cuts the shortfall by one: 2 short at 0 picked, 1 short at 1 picked, and at 2
        // picked the buy-now label replaces the note.
        waitFor(detail, "one picked", () -> shows(detail, "已选1件") && shows(detail, "还差1件起购"));
        plus.performClick();
        waitFor(detail, "two picked", () -> shows(detail, "已选2件") && shows(detail, "立即购买"));
        assertTrue("a running deal can be bought", detail.findViewById(R.id.ju_detal_buy).isEnabled()
                && detail.findViewById(R.id.ju_add_to_cart).isEnabled());
        detail.findViewById(R.id.ju_add_to_cart).performClick();
        waitFor(detail, "the delivery choice", () -> shows(detail, "确定"));
        ShopSession.tap(detail, "确定");
        waitFor(detail, "the deal's cart line", () -> {
            synchronized (session.server.store) {
                return session.server.store.where("cart", "activityId", "6001").size() == 1;
            }
        });
        // 清单 lists each chosen goods, the second row under the first and whole inside the list
        android.view.View second = ShopSession.text(detail.getWindow().getDecorView(), "Sunny Follow-on Formula 800g");
        while (!(second instanceof android.widget.RelativeLayout)) second = (android.view.View) second.getParent();
        // A third piece, of the second goods, makes two chosen goods, so the order list opened
        // next should hold two rows.
        second.findViewById(cn.zalrerio.ui.R.id.count_view_plus).performClick();
        waitFor(detail, "three picked", () -> shows(detail, "已选3件"));
        detail.findViewById(R.id.ju_detail_order).performClick();
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(R.id.bottom_menu);
        // The second row must start at or below the first row's bottom and end within the
        // RecyclerView's height, so the rows neither overlap nor get cut off.
        waitFor(detail, "both rows in the list", () -> rows.isShown() && rows.getChildCount() == 2
                && rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom() && rows.getChildAt(1).getBottom() <= rows.getHeight());
    }

    @Test
    public void theDeliverySheetShowsAndHandsOnTheAddressTapAndTheChoice() {
        Nav.from(host).to("/FlashBuyDetail?flashBuyActivityId=6001");
        Activity detail = next(host);
        // A single default express option with a fee of 10 is the sheet's only delivery choice.
        cn.zalrerio.biz.flashbuy.response.DeliveryFee express = new cn.zalrerio.biz.flashbuy.response.DeliveryFee();
        express.deliveryName = "快递配送";
        express.deliveryType = "1";
        express.deliveryFeeYuan = new java.math.BigDecimal("10");
        express.isDefault = true;
        // Listener calls are recorded in order, so the final assert checks both which callbacks
        // fired and their sequence.
        java.util.List<String> calls = new java.util.ArrayList<>();
        FlashBuyDeliveryDialog sheet = FlashBuyDeliveryDialog.getInstance();
        sheet.setOperationListener(new FlashBuyDeliveryDialog.OperationListener() {
            public void viewMoreAddress() { calls.add("more"); }
            public void addFlashBuy2Cart(String addressId, String deliveryType) { calls.add(addressId + "/" + deliveryType); }
            public void onDeliveryTypeChanged(String deliveryType, String addressId) { }
            public void closeWindow() { }
        });
        // The arguments are the address text, address id 9001, goods amount 356, the string "2"
        // and the delivery options.
        sheet.setArgs("12 Harbour Road, Hangzhou", "9001", new java.math.BigDecimal("356"), "2", java.util.Collections.singletonList(express));
        sheet.show(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager(), "delivery");
        // The total is the goods amount plus the default option's fee: 356 + 10 = 366, printed as
        // 366.0.
        waitFor(detail, "the sheet", () -> sheet.getView() != null && text(sheet.getView(), "合计：¥366.0") != null);
        text(sheet.getView(), "配送至：12 Harbour Road, Hangzhou").performClick();
        text(sheet.getView(), "确定").performClick();
        // Tapping the address records "more"; confirming passes address id 9001 and the default
        // deliveryType 1, which gives "9001/1".
        assertEquals(java.util.Arrays.asList("more", "9001/1"), calls);
    }

    @Test
    public void anOrderOfTheDealIsPricedByItWithinItsMinimum() throws Exception {
        // The URL ends at nums=, so each request appends the quantity of the one goods being
        // ordered.
        String url = "http://127.0.0.1:" + session.server.port() + "/h5/mall-app-trade/create-order.html?activityId=6001&itemIds=50001&bids=500011&nums=";
        HttpClient http = HttpClient.newHttpClient();
        // One piece is under the deal's minimum of 2, so the page carries the below-minimum
        // message instead of a total.
        assertTrue(http.send(HttpRequest.newBuilder(URI.create(url + 1)).build(), HttpResponse.BodyHandlers.ofString()).body().contains("未满足起购数量，2件起购"));
        // Two pieces meet the minimum and are priced at the deal's 178.00 each: 2 × 178.00 =
        // 356.00.
        assertTrue(http.send(HttpRequest.newBuilder(URI.create(url + 2)).build(), HttpResponse.BodyHandlers.ofString()).body().contains("合计：¥356.00"));
    }

    @Test
    public void theGoodsDetailOpensItsDealWhoseAllowanceAnOrderUses() throws Exception {
        String url = "http://127.0.0.1:" + session.server.port() + "/h5/mall-app-trade/create-order.html?activityId=6001&itemIds=50001&bids=500011&nums=2";
        // The form body repeats the URL's query string, everything after '?', and is sent as a
        // POST, which the page answers with its order-placed text.
        HttpRequest order = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(url.substring(url.indexOf('?') + 1))).build();
        assertTrue(HttpClient.newHttpClient().send(order, HttpResponse.BodyHandlers.ofString()).body().contains("下单成功"));

        Nav.from(host).to("/Detail?itemId=50001");
        Activity detail = next(host);
        waitFor(detail, "the deal row", () -> shows(detail, "Sunny 奶粉巨划算 ¥178.00"));
        ShopSession.tap(detail, "Sunny 奶粉巨划算 ¥178.00");
        Activity deal = next(detail);
        assertEquals(JuDetailActivity.class, deal.getClass());
        // The allowance shown is what remains after the two pieces just ordered.
        waitFor(deal, "the allowance left", () -> shows(deal, "(可购48件)"));
    }

    @Test
    public void thePickerOfAGoodsWithTwoDealsOpensTheDealTapped() {
        Nav.from(host).to("/Detail?itemId=50002");
        Activity detail = next(host);
        // Goods 50002 is in two deals, so its row gives the deal count and a starting price
        // instead of a single deal.
        waitFor(detail, "the deals row", () -> shows(detail, "2个活动 ¥168.00起"));
        ShopSession.tap(detail, "2个活动 ¥168.00起");
        Activity picker = next(detail);
        waitFor(picker, "both deals", () -> shows(picker, "Sunny 奶粉巨划算") && shows(picker, "Sunny 续航奶粉囤货价"));
        // the row's worded button sits in the countdown frame, which takes the tap
        android.view.View buy = text((android.view.View) text(picker.getWindow().getDecorView(), "Sunny 续航奶粉囤货价").getParent(), "去抢购");
        assertTrue(buy.getHeight() > 0);
        while (!buy.hasOnClickListeners()) buy = (android.view.View) buy.getParent();
        // buy is now the label's first ancestor that has a click listener, because the label
        // itself has none.
        buy.performClick();
        Activity deal = next(picker);
        assertEquals(JuDetailActivity.class, deal.getClass());
        // The page opened leads with a minimum of 3 pieces, which tells this deal apart from deal
        // 6001 with its minimum of 2.
        waitFor(deal, "the tapped deal", () -> shows(deal, "3件起购 Sunny 续航奶粉囤货价"));
    }
}
