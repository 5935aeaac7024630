package com.yt.mall.shop.setting;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.zalrerio.ui.widget.YTTextArea;

import com.melriza.WebPages;
import com.yt.mall.shop.MicroshopModelLoad;
import com.yt.widgets.ItemLayout;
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

import backend.ShopSession;

/** The micro shop's settings page from its legacy path shows the shop as the stand-in keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ShopSettingTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new MicroshopModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void settingsShowTheShopNameAndNotice() {
        // The record is edited before the page opens, so the page's first load must already carry
        // the notice.
        session.server.store.find("shops", "shopId", "2001").addProperty("shopNotice", "Open 9:00-21:00");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Nav starts the page from a plain Activity, and next(host) returns the activity the host
        // started, which is checked to be ShopSettingActivity.
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity page = next(host);
        assertEquals(ShopSettingActivity.class, page.getClass());
        waitFor(page, "the settings", () -> shows(page, "Linda Baby Store") && shows(page, "Open 9:00-21:00") && shows(page, "店铺装修"));
    }

    @Test
    public void theDescriptionDialogSavesTheNotice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity page = next(host);
        waitFor(page, "the settings", () -> shows(page, "Linda Baby Store"));
        tap(page, "店铺简介");
        // The dialog appears asynchronously, so the test waits for it to be showing before it
        // reaches into its window.
        waitFor(page, "the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((YTTextArea) dialog.findViewById(com.yt.mall.shop.R.id.textArea)).setText("Open 8:00-22:00");
        text(dialog, "确定").performClick();
        com.google.gson.JsonObject shop = session.server.store.find("shops", "shopId", "2001");
        // Saving is asynchronous, and the poll reads the JsonObject the store returned, so it sees
        // shopNotice change once the save lands.
        waitFor(page, "the saved notice", () -> shop.has("shopNotice") && "Open 8:00-22:00".equals(shop.get("shopNotice").getAsString()));
    }

    /** A cover taken with the camera is uploaded and saved; the settings opened again show it (an address, not a bare OSS key). */
    @Test
    public void aNewCoverShowsWhenTheSettingsOpenAgain() {
        // Both permissions are granted up front so that no permission request interrupts the cover
        // flow.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity page = next(host);
        waitFor(page, "the settings", () -> shows(page, "Linda Baby Store"));
        tap(page, "店铺头像");
        // A solid red 64x64 bitmap lets the reopened cover be recognised by colour alone.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ShopSession.takePhoto(page, photo);
        com.google.gson.JsonObject shop = session.server.store.find("shops", "shopId", "2001");
        waitFor(page, "the saved cover", () -> shop.has("shopAvator"));
        // Going through the same route again builds a new settings page, which must load the cover
        // from the saved record.
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity again = next(host);
        ImageView cover = again.findViewById(com.yt.mall.shop.R.id.shop_face_pic);
        waitFor(again, "the new cover", () -> {
            Bitmap shown = cover.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cover.getDrawable()).getBitmap() : null;
            // A red channel above 200 at the centre pixel tells the red photo apart from anything
            // else, and a drawable that is not a bitmap counts as not yet loaded.
            return shown != null && Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        });
    }

    /** 公众号关联小程序 copies the shop's own mini-program path; the dialog's 查看指引 opens the guide page. */
    @Test
    @Config(shadows = WebPages.Shadow.class)
    public void linkToTheMiniProgramCopiesTheShopsPathAndOpensTheGuide() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity page = next(host);
        waitFor(page, "the settings", () -> shows(page, "Linda Baby Store"));
        tap(page, "公众号关联小程序");
        waitFor(page, "the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The clipboard must hold the shop's page path with its own shopId 2001 as soon as the
        // dialog shows.
        assertEquals("pages/shop/index?shopId=2001", page.getSystemService(ClipboardManager.class).getText().toString());
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看指引").performClick();
        // 查看指引 starts the guide from the settings page, so next is taken from page and not from
        // host.
        Activity guide = next(page);
        waitFor(guide, "the guide", () -> shows(guide, "公众号关联小程序指引"));
    }

    /**
     * A settings row drawn again from its attributes keeps one bottom divider and one right line,
     * and a left icon switched on in code.
     */
    @Test
    public void aRowDrawnAgainKeepsItsLinesAndItsLeftIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTMicroShopSetting");
        Activity page = next(host);
        waitFor(page, "the settings", () -> shows(page, "Linda Baby Store"));
        ItemLayout name = page.findViewById(com.yt.mall.shop.R.id.shop_name);
        // The child count is taken before the redraw so it can be compared afterwards.
        int children = name.getChildCount();
        name.setShowLeftIcon(true);
        // invalidateView redraws the row from its attributes, and an unchanged child count
        // afterwards shows that no divider or line was added a second time.
        name.invalidateView();
        assertEquals(children, name.getChildCount());
        // The left icon, switched on in code before the redraw, must come out visible.
        assertEquals(View.VISIBLE, name.getmLeftIcon().getVisibility());
    }
}
