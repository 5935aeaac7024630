/*
 * Follows the shop-loan offer from the member centre. The test opens the centre, waits for the
 * offer and opens the loan page, whose form appears in a popup window. It checks the form's
 * layout, submits empty to get the name refusal, then submits filled to store an application.
 * application() finds the stored record by the phone typed in the form. Once that record exists
 * with status 1, reopening the centre must show the details link.
 */
package com.yt.mall.my.vipcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

/** The member centre offers the shop loan; the loan form checks the name, an application is stored and the centre then shows its details link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipCenterTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Returns null until an application with this phone is stored; the wait below polls it.
     */
    private JsonObject application() {
        return session.server.store.find("netBusinessApps", "phone", "13912345678");
    }

    @Test
    public void applyingForTheShopLoanIsStoredAndShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/MemberCenter");
        Activity centre = ShopSession.next(host);
        ShopSession.waitFor(centre, "the loan offer", () -> ShopSession.shows(centre, "低利率尊享贷款，点击申请"));
        // bottom_btn is the id used on the centre, the loan page and the form, so each lookup is
        // scoped to its own root view.
        centre.findViewById(R.id.bottom_btn).performClick();
        Activity loan = ShopSession.next(centre);

        loan.findViewById(R.id.bottom_btn).performClick();
        // The form lives in a popup window, outside the loan activity's views, so it is reached
        // through the application's latest popup.
        ViewGroup form = (ViewGroup) shadowOf(loan.getApplication()).getLatestPopupWindow().getContentView();
        View submit = form.findViewById(R.id.bottom_btn);
        // the form stands on its own panel, 提交 a filled button under the fields
        assertNotNull(form.getBackground());
        assertNotNull(submit.getBackground());
        // Submit's child index being greater than the phone field's puts it after the fields in
        // the form's order.
        assertTrue(form.indexOfChild(submit) > form.indexOfChild(form.findViewById(R.id.phone_et)));
        submit.performClick();
        // With every field empty, the name is the first check to fail.
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_et)).setText("林达");
        ((EditText) form.findViewById(R.id.id_card_et)).setText("11010519900101123X");
        ((EditText) form.findViewById(R.id.phone_et)).setText("13912345678");
        submit.performClick();
        ShopSession.waitFor(loan, "the stored application", () -> application() != null);
        assertEquals(1, application().get("status").getAsInt());

        // Reopens the centre from the same host, so the page must reflect the stored application.
        Nav.from(host).to("hipacapp://mall/MemberCenter");
        Activity again = ShopSession.next(host);
        ShopSession.waitFor(again, "the details link", () -> ShopSession.shows(again, "查看贷款详情"));
    }
}
