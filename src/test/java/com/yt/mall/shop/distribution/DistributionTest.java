/*
 * Tests the distributor screen against a ShopSession fake backend. The page lists the shop's
 * users, and a bottom sheet opened from the add button or a row's edit control adds or updates
 * one. The sheet is checked for its look and its password length rule. Saves are checked in the
 * store's shopUsers records. The same Dialog object is found again after the edit click, so the
 * fields it shows must be reset between an add and an edit.
 */
package com.yt.mall.shop.distribution;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalrerio.ui.widget.YTEditText;

import com.yt.mall.shop.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The shop's distributors are listed; the bottom sheet is a readable panel, checks the password and adds a promoter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class DistributionTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        // Each test signs in afresh, and tearDown stops the session.
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void type(Dialog sheet, int id, String text) {
        ((cn.zalrerio.ui.widget.YTEditText) sheet.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void listsDistributorsAndAddsOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/distribution");
        Activity page = next(host);
        assertEquals(DistributionActivity.class, page.getClass());
        // Both seeded distributors and a promoter role label must be listed before the add button
        // is used.
        waitFor(page, "the distributors", () -> shows(page, "Zhou Li") && shows(page, "Sun Mei") && shows(page, "推广员"));
        page.findViewById(R.id.addDistributorTv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A white panel under dark texts, fields that say what they take, a red button.
        assertNotNull(((View) sheet.findViewById(R.id.titleTv).getParent()).getBackground());
        // A red channel below 128 is this test's measure of a dark label.
        assertTrue(Color.red(sheet.<TextView>findViewById(R.id.clerkRb).getCurrentTextColor()) < 128);
        assertEquals("请输入姓名", String.valueOf(sheet.<YTEditText>findViewById(R.id.nameEt).getEditText().getHint()));
        assertNotNull(sheet.<YTEditText>findViewById(R.id.distributionPercentEt).getEditText().getHint());
        // The fill is checked as an opaque ARGB int, the same red that parseColor checks in the
        // price tests.
        assertEquals(0xFFFA3246, ((GradientDrawable) sheet.findViewById(R.id.addBtn).getBackground()).getColor().getDefaultColor());
        // The distributor role is chosen before the fields are filled, and the save below stores
        // it as subUserType.
        sheet.<android.widget.RadioGroup>findViewById(R.id.userTypeRg).check(R.id.distributorRb);
        type(sheet, R.id.nameEt, "Wu Fang");
        type(sheet, R.id.distributionPercentEt, "8");
        type(sheet, R.id.passwordEt, "abc12");
        sheet.findViewById(R.id.addBtn).performClick();
        // A five-character password is refused with the minimum-length toast, and the
        // eight-character one two steps later is accepted.
        assertEquals("密码不得少于8位", ShadowToast.getTextOfLatestToast());
        type(sheet, R.id.passwordEt, "abc12345");
        sheet.findViewById(R.id.addBtn).performClick();
        waitFor(page, "the new distributor", () -> shows(page, "Wu Fang") && shows(page, "8%"));
        // The test pins the subUserType value that the distributor radio button saves as.
        assertEquals(22, session.server.store.find("shopUsers", "userRealName", "Wu Fang").get("subUserType").getAsInt());
    }

    @Test
    public void theSheetForgetsWhatWasTypedForAnotherDistributor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/distribution");
        Activity page = next(host);
        waitFor(page, "the distributors", () -> shows(page, "Zhou Li"));
        page.findViewById(R.id.addDistributorTv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet, R.id.nameEt, "Wu Fang");
        type(sheet, R.id.passwordEt, "abc12345");
        sheet.findViewById(R.id.closeBtn).performClick();
        // The first row's edit: Zhou Li, saved with a new percent and no password.
        page.findViewById(R.id.editorLl).performClick();
        // Text typed into the closed add sheet must not carry over, so the password field opens
        // empty for the edit.
        assertEquals("", sheet.<YTEditText>findViewById(R.id.passwordEt).getEditText().getText().toString());
        type(sheet, R.id.distributionPercentEt, "6");
        sheet.findViewById(R.id.addBtn).performClick();
        waitFor(page, "the edit saved", () -> !sheet.isShowing());
        // A save with an empty password changes only the percent, and the user's stored password
        // stays as it was.
        assertEquals(6, session.server.store.find("shopUsers", "userRealName", "Zhou Li").get("distributionPercent").getAsInt());
        assertEquals("Clerk@2024", session.server.store.find("shopUsers", "userRealName", "Zhou Li").get("userPass").getAsString());
        page.findViewById(R.id.addDistributorTv).performClick();
        // Opening the add sheet after an edit must clear the fields the edit had filled.
        assertEquals("", sheet.<YTEditText>findViewById(R.id.nameEt).getEditText().getText().toString());
        assertEquals("", sheet.<YTEditText>findViewById(R.id.distributionPercentEt).getEditText().getText().toString());
    }
}
