/*
 * Tests the retail price screens against a ShopSession fake backend, checking each save in the
 * store's microShopGoods records. ChangePriceActivity takes a markup applied to every spec or a
 * price per spec. Values are entered through the focus listener and saved with the save button. A
 * SKU component links a buy-for-self panel to that screen. BatchOperationActivity changes profit
 * or sale state for a category through a sheet and a confirm dialog, and the history page must log
 * both runs. setUp registers the module's routes by calling MicroshopModule.onApplicationCreate.
 */
package com.yt.mall.shop.changeprice;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import cn.zalrerio.sku.components.SkuSharePriceComponent;

import com.yt.mall.shop.MicroshopModule;
import com.yt.mall.shop.R;
import com.yt.mall.shop.batch.BatchHistoryActivity;
import com.yt.mall.shop.batch.BatchOperationActivity;
import com.zalrerio.model.detail.sku.Sku;
import com.zalrerio.model.detail.sku.SkuBaseInfo;
import com.zalrerio.model.detail.sku.SkuRespData;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** One item's retail price (a markup on every spec, or a price per spec never below cost), the SKU panel's link to it, and batch profit by category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ChangePriceTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Called directly with the Robolectric application, after sign-in and before any route is
        // opened.
        new MicroshopModule().onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Opens a route from a fresh host activity and returns the page the host started.
     */
    private static Activity open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to(url);
        return next(host);
    }

    /** Types a price and leaves the field, as the user moving on does. */
    private static void enter(EditText field, String price) {
        field.setText(price);
        // Calls the focus listener with false directly, since setText alone does not fire it. The
        // price is only checked and applied on this call.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private static void confirm() {
        // The 确定 label may sit inside the clickable view. The loop climbs parents until it reaches
        // the first view with a click listener.
        View ok = ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        while (!ok.hasOnClickListeners()) ok = (View) ok.getParent();
        ok.performClick();
    }

    private JsonObject listing(String itemId) {
        // Reads the item's record straight from the fake store to see what a save persisted.
        return session.server.store.find("microShopGoods", "itemId", itemId);
    }

    @Test
    public void markupIsSavedAndShownAndAPriceBelowCostIsRefused() {
        Activity page = open("hipacapp://mall/ChangePrice?itemId=50001&showTitleType=1");
        assertEquals(ChangePriceActivity.class, page.getClass());
        // The markup tab is the one showing when the screen opens, with each spec listed.
        waitFor(page, "the specs", () -> shows(page, "6 cans") && shows(page, "每件加价"));
        enter(page.findViewById(R.id.single_et_price), "5");
        // After the markup leaves its field, the 6-can spec's share line shows its new price.
        waitFor(page, "the new prices", () -> shows(page, "将以1158.00分享"));
        tap(page, "保存");
        waitFor(page, "the save", page::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The markup is kept as singlePrice on the listing.
        assertEquals("5", listing("50001").get("singlePrice").getAsString());

        Activity again = open("hipacapp://mall/ChangePrice?itemId=50001&showTitleType=1");
        // Reopening must rebuild every spec's share price from the saved markup, not only the one
        // edited before.
        waitFor(again, "the saved prices", () -> shows(again, "将以203.00分享") && shows(again, "将以1158.00分享"));
        ((TabLayout) again.findViewById(R.id.view_tab)).getTabAt(1).select();
        waitFor(again, "the per-spec fields", () -> again.findViewById(R.id.et_price).isShown());
        // The 6-can field is found from its label by climbing two parents to the spec row and
        // searching that row for et_price.
        EditText sixCans = (EditText) ((View) ShopSession.text(again.getWindow().getDecorView(), "6 cans").getParent().getParent()).findViewById(R.id.et_price);
        enter(sixCans, "1000");
        // 1000 is refused with the format toast, while 1200 in the next step is taken. This
        // matches the class rule that a per-spec price is never below cost.
        assertEquals("金额格式不正确", ShadowToast.getTextOfLatestToast());
        enter(sixCans, "1200");
        waitFor(again, "the per-spec price", () -> shows(again, "将以1200.00分享"));
        tap(again, "保存");
        waitFor(again, "the save", again::isFinishing);
        // Per-spec prices are stored in specPrices, keyed by spec id. Saving them also removes
        // singlePrice from the listing.
        assertEquals(1200, listing("50001").getAsJsonObject("specPrices").get("500012").getAsInt());
        assertFalse(listing("50001").has("singlePrice"));
    }

    @Test
    public void skuPanelOfABuyForSelfOpensTheItemsPriceChange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkuRespData sku = new SkuRespData();
        // The BUY_SELF action and the item id in base info are what the component needs for its
        // click to open ChangePriceActivity.
        sku.setAction(Sku.Action.BUY_SELF);
        sku.setBaseInfo(new SkuBaseInfo());
        sku.getBaseInfo().setItemId("50001");
        SkuSharePriceComponent link = new SkuSharePriceComponent(host);
        link.fillData(sku);
        link.performClick();
        assertEquals(ChangePriceActivity.class, next(host).getClass());
    }

    @Test
    public void batchProfitPutsACategoryOnSaleOrTakesItOffAndIsLogged() {
        Activity page = open("hipacapp://mall/YTEarningsChange");
        assertEquals(BatchOperationActivity.class, page.getClass());
        waitFor(page, "the categories", () -> shows(page, "Diapers") && shows(page, "一般贸易"));
        // 历史记录 stands at the bar's right, its badge's frame and badge of its own size; 改利润并上架 shows on red
        ViewGroup framed = page.findViewById(R.id.icon_bar_right1);
        View icon = framed.getChildAt(0), badge = framed.getChildAt(1);
        // The frame must sit flush with its parent's right edge, and both the badge and the frame
        // must match the icon's size.
        assertTrue(framed.getRight() == ((View) framed.getParent()).getWidth() && framed.getWidth() == icon.getWidth()
                && badge.getWidth() == icon.getWidth() && badge.getHeight() == icon.getHeight());
        View onSale = page.findViewById(R.id.onSaleTv);
        ColorStateList fill = ((GradientDrawable) onSale.getBackground()).getColor();
        // A missing fill color counts as 0, so the comparison fails rather than throwing.
        assertEquals(Color.parseColor("#FA3246"), fill == null ? 0 : fill.getColorForState(onSale.getDrawableState(), 0));
        tap(page, "Diapers");
        waitFor(page, "the brands", () -> shows(page, "SoftDry"));
        tap(page, "改利润并上架");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.commitTv).performClick();
        // Committing with an empty input is refused with a toast before any confirmation appears.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.inputEt)).setText("25");
        sheet.findViewById(R.id.commitTv).performClick();
        // The confirmation is a new dialog, so the wait ends once the latest dialog is no longer
        // the input sheet.
        waitFor(page, "the confirmation", () -> ShadowDialog.getLatestDialog() != sheet);
        assertTrue(ShopSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("所选类目的利润率将统一改为25%"));
        confirm();
        waitFor(page, "the result", () -> "批量上架成功".equals(ShadowToast.getTextOfLatestToast()));
        // The checked listing is expected to belong to the chosen category, so its profitPercent
        // becomes the 25 that was entered.
        assertEquals(25, listing("50003").get("profitPercent").getAsInt());

        tap(page, "Milk Powder");
        // Tapping a category selects it, and the selection is shown by drawing its label in the
        // same red as the on-sale button.
        assertEquals(Color.parseColor("#FA3246"), ShopSession.text(page.getWindow().getDecorView(), "Milk Powder").getCurrentTextColor()); // the chosen category draws red
        tap(page, "批量下架");
        assertTrue(ShopSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定下架Milk Powder类目下的全部商品吗？"));
        confirm();
        waitFor(page, "the stop-sale", () -> "批量下架成功".equals(ShadowToast.getTextOfLatestToast()));
        // Stopping the sale of the chosen category marks its listing onSale false in the store.
        assertFalse(listing("50001").get("onSale").getAsBoolean());

        // The history screen is reached by a bare path route rather than the mall scheme.
        Activity history = open("/activity/batchHistory");
        assertEquals(BatchHistoryActivity.class, history.getClass());
        // Both batch runs must appear in the log, the profit change together with its category.
        waitFor(history, "the log", () -> shows(history, "利润率统一改为25%，上架1件商品") && shows(history, "类目：Diapers") && shows(history, "下架1件商品"));
    }
}
