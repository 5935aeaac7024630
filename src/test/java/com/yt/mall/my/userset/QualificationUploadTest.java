/*
 * Runs three qualification flows against a signed-in session and inspects the backend store after
 * each submit. Before each test, account 13800000004 is signed in and camera and storage
 * permissions are granted, so photo taking is not blocked. Two tests swap to other seeded accounts
 * by stopping the session and signing in again. takePhoto is the shared step: it clicks a slot,
 * answers the camera with a solid-colour bitmap and waits for that slot's delete icon. Each test
 * first saves with data missing and checks the refusal toast, then completes the form and checks
 * the stored record.
 */
package com.yt.mall.my.userset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import cn.zalrerio.ui.widget.YTEditText;

import com.google.gson.JsonObject;
import com.yt.mall.my.R;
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

/** An applicant takes the five required photos (uploaded to OSS), fills the legal person and submits; a bare submit is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class QualificationUploadTest {
    /**
     * Replaced in two tests, so stop() after each test stops whichever session is current.
     */
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000004");
        // The permissions are granted on the application before any page opens, so the first slot
        // tap reaches the camera.
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Taps the slot, chooses "拍照" and answers the camera with a picture. */
    private void takePhoto(Activity page, int slot, int deleteIcon, int color) {
        page.findViewById(slot).performClick();
        // A 64x48 bitmap keeps each photo small; a distinct colour per call makes the uploads
        // differ in content.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ShopSession.takePhoto(page, photo);
        // The delete icon turning visible is the sign that the slot holds an uploaded photo;
        // waiting here means the next slot is only tapped after this one is done.
        ShopSession.waitFor(page, "the uploaded photo", () -> page.findViewById(deleteIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void applicantSubmitsQualification() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/qualificationUpload");
        Activity page = ShopSession.next(host);
        // The visible hint container marks the page as loaded before the first click.
        ShopSession.waitFor(page, "the hint", () -> page.findViewById(R.id.rl_hint_container).getVisibility() == View.VISIBLE);

        // Saving with nothing filled must be refused with the required-fields toast.
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("带*的图片和法人身份证姓名、号码必填", ShadowToast.getTextOfLatestToast());

        takePhoto(page, R.id.shop_photo_1, R.id.shop_delete_1, Color.BLUE);
        takePhoto(page, R.id.shop_photo_2, R.id.shop_delete_2, Color.GREEN);
        takePhoto(page, R.id.shop_photo_3, R.id.shop_delete_3, Color.RED);
        takePhoto(page, R.id.shop_photo_4, R.id.shop_delete_4, Color.GRAY);
        takePhoto(page, R.id.shop_photo_5, R.id.shop_delete_5, Color.CYAN);
        ((YTEditText) page.findViewById(R.id.idCardNameEt)).getEditText().setText("Ann Li");
        ((YTEditText) page.findViewById(R.id.idCardNumberEt)).getEditText().setText("33010619900101123X");
        page.findViewById(R.id.btn_save).performClick();

        ShopSession.waitFor(page, "the review notice", () -> page.findViewById(R.id.rl_hint_complete_container).getVisibility() == View.VISIBLE);
        // The submitted application is stored in shopApplications under key 10004.
        JsonObject saved = session.server.store.db.getAsJsonObject("shopApplications").getAsJsonObject("10004");
        // The submit must leave approveStatus at 2 and store the typed legal-person name.
        assertEquals(2, saved.get("approveStatus").getAsInt());
        assertEquals("Ann Li", saved.get("shopLicensePerson").getAsString());
        // businessLicense holds an object key; finding that key in ossObjects proves the photo was
        // uploaded and not only referenced.
        assertEquals(true, session.server.store.db.getAsJsonObject("ossObjects").has(saved.get("businessLicense").getAsString()));
    }

    @Test
    public void rejectedShopResubmitsItsQualification() throws Exception {
        // Stops the session from signIn before starting the rejected shop's account, so only one
        // session runs.
        session.stop();
        session = ShopSession.signIn("13800000002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTAptitudeMessage?shopId=2002");
        Activity page = ShopSession.next(host);
        // Waits for both the rejection text and the button row, so the stored fields are loaded
        // before they are edited.
        ShopSession.waitFor(page, "the rejection", () -> ShopSession.shows(page, "您上传的资质照片不符合要求")
                && page.findViewById(R.id.btn_ly).getVisibility() == View.VISIBLE);

        ((YTEditText) page.findViewById(R.id.idCardNumberEt)).getEditText().setText("");
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("带*的图片和法人身份证姓名、号码必填", ShadowToast.getTextOfLatestToast());

        ((YTEditText) page.findViewById(R.id.idCardNumberEt)).getEditText().setText("330203198505052010");
        page.findViewById(R.id.btn_save).performClick();
        ShopSession.waitFor(page, "the saved notice", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resubmitting puts the qualification of shop 2002 back at approveStatus 2.
        assertEquals(2, session.server.store.find("shopQualifications", "shopId", "2002").get("approveStatus").getAsInt());
    }

    @Test
    public void shopUploadsItsFoodBusinessLicence() throws Exception {
        session.stop();
        session = ShopSession.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/QualificationUpload?shopId=2001");
        Activity page = ShopSession.next(host);
        ShopSession.waitFor(page, "the not-uploaded notice", () -> ShopSession.shows(page, "您还未上传食品经营许可证"));

        // This page saves through tv_save, not btn_save.
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("请先上传食品经营许可证", ShadowToast.getTextOfLatestToast());

        takePhoto(page, R.id.food_license_add, R.id.icon_delete, Color.MAGENTA);
        page.findViewById(R.id.tv_save).performClick();
        ShopSession.waitFor(page, "the uploaded notice", () -> ShopSession.shows(page, "食品经营许可证已上传"));
        // photosUrl6 of shop 2001 must name an object that was uploaded to the store.
        String key = session.server.store.find("shopQualifications", "shopId", "2001").get("photosUrl6").getAsString();
        assertEquals(true, session.server.store.db.getAsJsonObject("ossObjects").has(key));
    }
}
