/*
 * Covers the photo tasks of a shop. The list test opens a task, checks that submitting without
 * photos is refused with no status change, then uploads photos through the add tiles and expects
 * the task stored as under review. takePhoto and shown find tiles by walking the visible view
 * tree, classing each image by whether its delete icon or sample tip is showing. The detail tests
 * open a task by id: a known one shows its review log, and an unknown one shows no submit button.
 */
package com.yt.mall.my.photochargeoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.yt.mall.my.R;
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

import java.util.ArrayList;
import java.util.List;

import backend.ShopSession;

/** The shop's photo tasks, a task's detail with its review log, photo upload and the photo rule on submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class PhotoChargeOffTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void aTaskIsRefusedWithoutPhotosAndSubmittedWithThem() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/PhotosVerifyList");
        Activity list = ShopSession.next(from);
        ShopSession.waitFor(list, "the tasks", () -> ShopSession.shows(list, "Little Steps 堆头核销"));
        assertTrue(ShopSession.shows(list, "已通过"));
        assertTrue(ShopSession.shows(list, "核销奖励：50元优惠券"));

        ShopSession.tap(list, "Sunny 陈列核销");
        ShopSession.waitFor(list, "the task detail", () -> ShopSession.shows(list, "拍摄货架陈列和门头照片"));
        assertTrue(ShopSession.shows(list, "1、货架陈列"));
        // The refusal toast is asserted at once, and the stored status stays 1, so no request goes
        // out.
        ShopSession.tap(list, "提交");
        assertEquals("请上传货架陈列的照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, session.server.store.find("brandTasks", "id", "7001").get("shopTaskStatus").getAsInt());

        // Permissions are granted only after the refusal check, just before the first add tile is
        // clicked.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tile indexes are counted again on each call, so index 0 in the second call refers to the
        // add tiles left after the first upload.
        takePhoto(list, 1);
        takePhoto(list, 0);
        ShopSession.tap(list, "提交");
        // The task counts as submitted once the list shows it under review and the detail rows are
        // gone.
        ShopSession.waitFor(list, "the list again", () -> ShopSession.shows(list, "审核中") && !ShopSession.shows(list, "1、货架陈列"));
        // The stored status goes from 1 to 2 after a submit with photos.
        assertEquals(2, session.server.store.find("brandTasks", "id", "7001").get("shopTaskStatus").getAsInt());
    }

    /** Taps the n-th add tile, chooses "拍照" and answers the camera with a picture, which goes up to OSS. */
    private static void takePhoto(Activity page, int n) {
        // The tiles are sorted into two lists: adds holds the tiles still empty and photos holds
        // the ones already uploaded.
        List<View> adds = new ArrayList<>(), photos = new ArrayList<>();
        shown(page.getWindow().getDecorView(), adds, photos);
        // The uploaded count is taken before the click, so the wait below can expect exactly one
        // more.
        int uploaded = photos.size();
        // Throws IndexOutOfBoundsException when fewer than n + 1 add tiles are shown.
        adds.get(n).performClick();
        ShopSession.takePhoto(page, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShopSession.waitFor(page, "the uploaded photo", () -> {
            List<View> now = new ArrayList<>();
            // The add tiles found again are thrown away; only uploaded photos are counted.
            shown(page.getWindow().getDecorView(), new ArrayList<>(), now);
            return now.size() == uploaded + 1;
        });
    }

    /** Photo tiles shown: add tiles (neither sample tip nor delete icon) and uploaded ones (delete icon). */
    private static void shown(View v, List<View> adds, List<View> photos) {
        // A hidden view is skipped together with everything inside it.
        if (!v.isShown()) return;
        // Only image views with this id count as tiles; the other views of a tile are read through
        // its parent.
        if (v.getId() == R.id.image) {
            View tile = (View) v.getParent();
            // A tile showing the sample tip is an example photo and lands in neither list.
            if (tile.findViewById(R.id.icon_delete).isShown()) photos.add(v);
            else if (!tile.findViewById(R.id.tv_tips).isShown()) adds.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), adds, photos);
        }
    }

    @Test
    public void anApprovedTaskShowsItsReviewLog() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail screen directly, with the task id as a long extra.
        Nav.from(from).withLong("brandTaskShopId", 7002L).to("/PhotoVerifyDetail");
        Activity detail = ShopSession.next(from);
        ShopSession.waitFor(detail, "the review log", () -> ShopSession.shows(detail, "审核通过"));
        assertTrue(ShopSession.shows(detail, "审核说明: 照片清晰"));
        assertTrue(ShopSession.shows(detail, "十月陈列"));
    }

    @Test
    public void anUnknownTaskOffersNoSubmit() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).withLong("brandTaskShopId", 99999L).to("/PhotoVerifyDetail");
        Activity detail = ShopSession.next(from);
        // There is nothing on screen to wait for, so the test waits two seconds of wall time to
        // let the reply arrive before checking.
        long answered = System.currentTimeMillis() + 2000;
        ShopSession.waitFor(detail, "the stand-in's refusal", () -> System.currentTimeMillis() > answered);
        assertFalse(ShopSession.shows(detail, "提交"));
    }
}
