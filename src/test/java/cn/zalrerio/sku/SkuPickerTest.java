package cn.zalrerio.sku;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.yt.mall.service.ISkuService;
import com.zalrerio.model.detail.sku.Sku;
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

/**
 * Job 27: the SKU sheet of the ISkuService over the detail page; the picked spec goes into the stand-in's cart, a
 * sold-out spec cannot be confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class SkuPickerTest {
    private ShopSession session;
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

    private JsonArray lines(String skuId) {
        synchronized (session.server.store) {
            return session.server.store.where("cart", "skuId", skuId);
        }
    }

    /** The detail page of the item with the sheet shown over it, as its "add to cart" button does. */
    private Activity sheet(String itemId, String firstSpec) {
        Nav.from(host).to("/Detail?itemId=" + itemId + "&storeId=3001");
        Activity page = next(host);
        waitFor(page, "the detail", () -> shows(page, "加入购物车"));
        Nav.getService(ISkuService.class).show((FragmentActivity) page, null, itemId, "3001",
                Sku.Action.ADD_TO_CART, Sku.From.DETAIL, null);
        waitFor(page, "the sheet", () -> shows(page, firstSpec) && shows(page, "确定"));
        return page;
    }

    @Test
    public void pickedSpecGoesIntoTheCart() {
        int before = lines("500012").size();
        Activity page = sheet("50001", "6 cans");
        tap(page, "6 cans");
        waitFor(page, "the 6-can price", () -> shows(page, "1128"));
        tap(page, "确定");
        waitFor(page, "the cart line", () -> lines("500012").size() == before + 1);
        assertEquals(1, lines("500012").get(before).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void soldOutSpecCannotBeConfirmed() {
        Activity page = sheet("50003", "XL");
        tap(page, "XL");
        waitFor(page, "the sold-out button", () -> shows(page, "已售罄"));
        tap(page, "已售罄");
        waitFor(page, "the refusal", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && text(ShadowToast.getLatestToast().getView(), "该规格已售罄") != null);
        assertEquals(0, lines("500032").size());
    }
}
