/*
 * Checks the detail page's popups and the material share sheet. The first test taps the after-sale
 * row and expects AfterSaleDialog2 with a return rule. It then opens the specs dialog by route,
 * passing its rows as a JSON string extra. The poster test starts the sheet directly and checks
 * that the album button sets RESULT_OK and finishes it. The two goods tests go through
 * shareMaterial, which grants storage permissions, opens the detail, scrolls to the material, taps
 * its button, confirms the mobile-data dialog and returns the next started activity as the sheet.
 */
package cn.zalrerio.detail.widget;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import backend.ShopSession;

/** The specs and after-sale popups of the detail page, and the material share sheet (a goods' video and one-picture material saved). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class DetailPopupsTest {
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

    @Test
    public void afterSaleRowOpensThePromisesAndSpecsShowInTheirDialog() {
        Nav.from(host).to("/Detail?itemId=50001&storeId=3001");
        Activity page = next(host);
        waitFor(page, "the after-sale row", () -> shows(page, "正品保障") && shows(page, "新西兰"));
        tap(page, "正品保障");
        Activity dialog = next(page);
        assertEquals(AfterSaleDialog2.class, dialog.getClass());
        waitFor(dialog, "the promises", () -> shows(dialog, "未拆封商品签收后七天内可退"));

        // The "data" extra is a JSON array of name/value rows; with one row given, its value is
        // the text the dialog must show.
        Nav.from(host).withString("data", "[{\"name\":\"产地\",\"value\":\"新西兰\"}]").to("/DetailKVListDialog");
        Activity specs = next(host);
        assertEquals(SpecificationDialog.class, specs.getClass());
        assertTrue(shows(specs, "新西兰"));
    }

    @Test
    public void posterMaterialSheetTellsItWasSavedAndOpensTheAlbum() {
        // A null second argument and the "POSTER" kind open the sheet without any goods, so no
        // detail page or download is involved.
        ShareMaterialDialog.start(host, null, "POSTER");
        Activity sheet = next(host);
        assertTrue(shows(sheet, "素材已保存至手机相册"));
        tap(sheet, "打开相册");
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void theGoodsVideoMaterialIsSavedAndTheSheetSaysSo() {
        assertTrue(shows(shareMaterial("50003", "One night, no leaks", "分享视频"), "素材文案已复制，视频已保存至手机相册"));
    }

    @Test
    public void theGoodsOnePictureMaterialSavesThatPicture() throws Exception {
        assertTrue(shows(shareMaterial("50005", "One Hi卡 of 500元", "一键分享"), "素材文案已复制，图片已保存至手机相册"));
        // The saved file is looked up in a "zalrerio" folder that sits beside the public Pictures
        // directory, in its parent, not inside it. Exactly one file must be there, so an extra
        // leftover save would fail the count.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile(), "zalrerio").listFiles();
        assertEquals(1, saved.length);
        // The expected bytes are fetched from the session's local server at the material picture's
        // path, so the check is byte-for-byte equality with what was served.
        URL picture = new URL("http://127.0.0.1:" + session.server.port() + "/img/material/9304.png");
        assertArrayEquals(picture.openStream().readAllBytes(), Files.readAllBytes(saved[0].toPath()));
    }

    /** Opens the goods' detail, shares its material (showing this text) by this button past the mobile-data warning: the sheet. */
    private Activity shareMaterial(String itemId, String shown, String button) {
        // Both storage permissions are granted before anything starts, so the save is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Nav.from(host).to("/Detail?itemId=" + itemId);
        Activity page = next(host);
        // The detail page's RecyclerView; it is scrolled inside the wait below.
        RecyclerView list = page.findViewById(cn.zalrerio.detail.R.id.goods_detail_ry);
        waitFor(page, "the goods' material", () -> {
            // Each poll scrolls to the last position so the material section near the end gets a
            // bound view that shows can find. The adapter may still be null before the detail data
            // arrive, which is why it is checked first.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, shown) && shows(page, button);
        });
        tap(page, button);
        // The material button first raises a mobile-data warning, so the latest Robolectric dialog
        // is polled until it is showing before "继续" is clicked.
        waitFor(page, "the mobile-data warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        // Peeking leaves the started intent queued, so the next call can still take it as the
        // sheet.
        waitFor(page, "the saved material", () -> shadowOf(page).peekNextStartedActivity() != null);
        return next(page);
    }
}
