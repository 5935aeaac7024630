/*
 * Opens a goods detail page through Nav, makes its bottom bar usable with GoodsDetailTest.h5Ready,
 * taps a bottom-bar button to open the native SKU sheet, and checks what confirming a spec does.
 * The sheet helper first turns on logging and the debug preference for the native sheet, and
 * tearDown resets both. The lines helper reads the backend store's cart rows for a SKU id, so each
 * test compares the cart before and after confirming. The tests cover adding to the cart, buy-now
 * opening the order page, and a sold-out spec being refused.
 */
package cn.zalrerio.sku;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.detail.GoodsDetailTest;

import com.google.gson.JsonArray;
import com.yt.constant.SysConfig;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/**
 * The SKU sheet of the ISkuService opened by the detail page's bottom bar; the picked spec goes into the
 * stand-in's cart or to the order page, a sold-out spec cannot be confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class SkuPickerTest {
    /**
     * Signed in per test and stopped in tearDown; its server store is read by lines.
     */
    private ShopSession session;
    /**
     * A bare activity used only as the starting point for Nav.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Both switches set by sheet are reset so that later tests see the defaults.
        SysConfig.LOGGING_ENABLED = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("DEBUG_SETTINGS_SP", 0).edit()
                .remove("DEBUG_SETTINGS_SP_KEY_ENABLE_NATIVE_SKU").commit();
        session.stop();
    }

    /**
     * Queries while holding the store's monitor and returns the cart rows whose skuId matches; the
     * callers compare its size and read the newest row.
     */
    private JsonArray lines(String skuId) {
        synchronized (session.server.store) {
            return session.server.store.where("cart", "skuId", skuId);
        }
    }

    /**
     * The detail page of the item, its bottom bar enabled by the H5 part's detailInit; the button opens the native
     * sheet (the app's debug setting for it on).
     */
    private Activity sheet(String itemId, String button, String firstSpec) {
        // Both switches are set before navigating, so they are already on when the detail page
        // opens the sheet.
        SysConfig.LOGGING_ENABLED = true;
        RuntimeEnvironment.getApplication().getSharedPreferences("DEBUG_SETTINGS_SP", 0).edit()
                .putBoolean("DEBUG_SETTINGS_SP_KEY_ENABLE_NATIVE_SKU", true).commit();
        // Every item here is opened in store 3001.
        Nav.from(host).to("/Detail?itemId=" + itemId + "&storeId=3001");
        Activity page = next(host);
        // The bottom-bar button must be shown before h5Ready and the tap.
        waitFor(page, "the detail", () -> shows(page, button));
        GoodsDetailTest.h5Ready(page);
        tap(page, button);
        // The sheet counts as open only once its first spec and its confirm button are both shown.
        waitFor(page, "the sheet", () -> shows(page, firstSpec) && shows(page, "确定"));
        return page;
    }

    @Test
    public void pickedSpecGoesIntoTheCart() {
        // Counting first lets the test tolerate rows already in the store; the new row is expected
        // at index before.
        int before = lines("500012").size();
        Activity page = sheet("50001", "加入购物车", "6 cans");
        tap(page, "6 cans");
        // The 6-can price appearing confirms that the pick took effect before the chip is
        // inspected.
        waitFor(page, "the 6-can price", () -> shows(page, "1128"));
        // the picked spec reads white inside its own tinted chip
        TextView picked = text(page.getWindow().getDecorView(), "6 cans");
        View chip = (View) picked.getParent();
        // The text sits inside a wider chip with the layout id, and it is that chip which carries
        // the tinted fill checked next.
        assertEquals(R.id.layout, chip.getId());
        assertTrue(chip.getWidth() > picked.getWidth());
        assertEquals(0xFFFA3246, ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, picked.getCurrentTextColor());
        tap(page, "确定");
        waitFor(page, "the cart line", () -> lines("500012").size() == before + 1);
        // The appended row for the picked SKU starts with count 1.
        assertEquals(1, lines("500012").get(before).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void buyNowOpensTheOrderPageWithThePickedSpec() {
        Activity page = sheet("50001", "立即购买", "6 cans");
        tap(page, "6 cans");
        waitFor(page, "the 6-can price", () -> shows(page, "1128"));
        tap(page, "确定");
        // Confirming in buy-now mode starts an activity instead of writing to the cart; its URI
        // must name the trade module, the create-order page and SKU 500012, the same SKU the cart
        // test gets for "6 cans".
        waitFor(page, "the order page", () -> shadowOf(page).peekNextStartedActivity() != null);
        String url = shadowOf(page).getNextStartedActivity().toUri(0);
        assertTrue(url, url.contains("mall-app-trade") && url.contains("create-order.html") && url.contains("500012"));
    }

    @Test
    public void soldOutSpecCannotBeConfirmed() {
        Activity page = sheet("50003", "加入购物车", "XL");
        // The sold-out spec is already drawn in grey before it is tapped.
        assertEquals(0xFFB0B0B0, text(page.getWindow().getDecorView(), "XL").getCurrentTextColor());
        tap(page, "XL");
        waitFor(page, "the sold-out button", () -> shows(page, "已售罄"));
        // Tapping the sold-out button shows a toast with a custom view, so the refusal text is
        // searched inside the toast's view.
        tap(page, "已售罄");
        waitFor(page, "the refusal", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && text(ShadowToast.getLatestToast().getView(), "该规格已售罄") != null);
        // A refused spec leaves no cart row for SKU 500032.
        assertEquals(0, lines("500032").size());
    }
}
