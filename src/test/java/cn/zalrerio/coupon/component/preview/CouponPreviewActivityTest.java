/*
 * Opens the coupon preview through deep links carrying a styleId query parameter. For style 2 it
 * waits for the sample coupon, clicks receive and expects the use button, then grants storage
 * permission, saves, and expects a success toast and a previewImage entry on the style's record.
 * An unknown id shows an error naming it, and a link without an id toasts and finishes the page.
 */
package cn.zalrerio.coupon.component.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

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
import cn.zalrerio.coupon.R;

/** A coupon drawn from a style id, its receive button tried in place, the picture saved to the style. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CouponPreviewActivityTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Starts the link from a bare host activity and returns the activity it launched.
     */
    private Activity open(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to(link);
        return ShopSession.next(host);
    }

    @Test
    public void drawsTheStyleAndSavesItsPicture() {
        Activity preview = open("hipacapp://mall/CouponPreview?styleId=2");
        ShopSession.waitFor("the sample coupon", () -> ShopSession.shows(preview, "示例：满100减10"));
        assertTrue(ShopSession.shows(preview, "营销推荐 · 扣点券"));
        preview.findViewById(R.id.iv_receive_button).performClick();
        // Clicking receive in the preview is expected to reveal the use button.
        ShopSession.waitFor("the use button", () -> preview.findViewById(R.id.iv_use_button).getVisibility() == View.VISIBLE);

        // Permission is granted only now, so drawing and receiving above run without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        preview.findViewById(R.id.tv_save).performClick();
        ShopSession.waitFor("the saved picture", () -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The save is confirmed in the store by the previewImage key on style 2's record.
        assertTrue(session.server.store.find("couponStyles", "styleId", "2").has("previewImage"));
    }

    @Test
    public void anUnknownOrMissingStyleIsReported() {
        Activity unknown = open("hipacapp://mall/CouponPreview?styleId=5");
        ShopSession.waitFor("the error", () -> ShopSession.shows(unknown, "样式不存在: 5"));
        Activity missing = open("hipacapp://mall/CouponPreview");
        // The toast is checked without waiting, and the page has already finished itself while
        // being opened.
        assertEquals("样式ID不能为空~", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
