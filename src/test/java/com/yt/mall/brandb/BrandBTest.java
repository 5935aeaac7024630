/*
 * Drives the brand list screen and the approved-brand screen against the session's server. Each
 * test signs in, sets up a bare host Activity and opens a screen through a Nav route. It takes the
 * started activity with next(host) and polls with waitFor until the expected text appears. Two
 * tests reach into BrandBActivity's private fields through ReflectionHelpers, so that answers
 * arrive in a chosen order. The last test calls BrandGoodsItemModel.getPriceVo directly, with no
 * screen.
 */
package com.yt.mall.brandb;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.yt.mall.brandb.model.BrandGoodsItemModel;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import backend.ShopSession;

/** The control-zone brands: joined and all brands, and the latest approved ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class BrandBTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // The host only serves as the place navigation starts from; the screen under test is the
        // activity it starts.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, since JUnit calls @After methods either
        // way.
        session.stop();
    }

    @Test
    public void joinedBrandsThenAllBrands() {
        Nav.from(host).to("/BTypeBrandList");
        Activity page = next(host);
        assertEquals(BrandBActivity.class, page.getClass());
        waitFor(page, "joined brands", () -> shows(page, "Little Steps") && shows(page, "本月进货额 ¥3,560.00"));

        text(page.getWindow().getDecorView(), "全部品牌").performClick();
        waitFor(page, "all brands", () -> shows(page, "SoftDry"));
    }

    @Test
    public void aFilterListAnsweringAfterTheBrandsKeepsTheNextPage() {
        Nav.from(host).to("/BTypeBrandList");
        BrandBActivity page = (BrandBActivity) next(host);
        waitFor(page, "joined brands", () -> shows(page, "Little Steps"));
        // Once the first page of joined brands has been handled, the counter already points to
        // page 2, the page that load-more would ask for.
        assertEquals(2, page.getPageNo());

        // the filter list answers after the first page of brands: load-more still asks for page 2
        ReflectionHelpers.setField(page, "mFilters", null);
        // Clearing mFilters and asking for the filters again makes the filter answer arrive after
        // the brands; the page number must still be 2 afterwards, so handling that answer must not
        // reset it.
        new BrandBPresenter(page).getBrandBFilter();
        // A non-null mFilters is the sign that the late filter answer has been handled.
        waitFor(page, "the filters", () -> ReflectionHelpers.getField(page, "mFilters") != null);
        assertEquals(2, page.getPageNo());
    }

    @Test
    public void theJoinedBrandsAnsweringAfterASwitchToAllBrandsLeaveThatList() {
        Nav.from(host).to("/BTypeBrandList");
        BrandBActivity page = (BrandBActivity) next(host);
        waitFor(page, "joined brands", () -> shows(page, "Little Steps"));
        text(page.getWindow().getDecorView(), "全部品牌").performClick();
        waitFor(page, "all brands", () -> shows(page, "SoftDry"));

        // back to the joined brands, which asks for them again, and on to all brands before they answer
        text(page.getWindow().getDecorView(), "已加盟").performClick();
        text(page.getWindow().getDecorView(), "全部品牌").performClick();
        // The wait ends once the late joined-brands answer has been handled, shown either by
        // mShopPageNo moving to 2 or by the empty-category text; the all-brands list must still be
        // on screen, so that answer did not replace it.
        waitFor(page, "the joined brands' answer",
                () -> (int) ReflectionHelpers.getField(page, "mShopPageNo") == 2 || shows(page, "当前类目无品牌"));
        assertTrue(shows(page, "SoftDry"));
    }

    @Test
    public void latestApprovedBrandsWithTheirGoods() {
        Nav.from(host).to("/AuditPassBrand");
        Activity page = next(host);
        waitFor(page, "approved brands", () -> shows(page, "Sunny") && shows(page, "SoftDry") && shows(page, "联系客户经理"));
    }

    @Test
    public void pricesWithoutADecimalPointEnlargeTheirWholeNumbers() {
        Map<String, String> price = new HashMap<>();
        price.put("type", "num");
        price.put("value", "12");
        // getPriceVo reads a map holding type and value; for type num with value 12 it gives ￥12,
        // with a RelativeSizeSpan ending at index 3, the end of the 12.
        Spanned one = BrandGoodsItemModel.getPriceVo(price);
        assertEquals("￥12", one.toString());
        assertEquals(3, one.getSpanEnd(one.getSpans(0, one.length(), RelativeSizeSpan.class)[0]));

        price.put("value", "12.50-20");
        // A range such as 12.50-20 becomes two prices, each with its own currency sign; the second
        // span covers exactly 20, the whole number without a decimal point.
        Spanned range = BrandGoodsItemModel.getPriceVo(price);
        RelativeSizeSpan[] spans = range.getSpans(0, range.length(), RelativeSizeSpan.class);
        assertEquals("￥12.50-￥20", range.toString());
        assertEquals("20", range.subSequence(range.getSpanStart(spans[1]), range.getSpanEnd(spans[1])).toString());
    }
}
