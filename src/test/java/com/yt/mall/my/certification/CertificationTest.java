/*
 * Runs the real-name identity screens against the realNames list in the session's server store. It
 * covers the manager list reached through the /CertificationManager route and the add and edit
 * form. It also covers CertificationChoiceActivity, which returns the identity picked as an
 * activity result. The form tests type into the name and ID fields, tap the save label and read
 * the latest toast; successful saves are then checked in the store. One test edits a stored record
 * before the list loads, so that its identity is expired.
 */
package com.yt.mall.my.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/** The real-name identities for cross-border orders, and adding one after the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CertificationTest {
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
    public void addingAnIdentityAfterTheNameAndNumberChecks() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/CertificationManager");
        Activity manager = ShopSession.next(from);
        ShopSession.waitFor(manager, "the identities", () -> ShopSession.shows(manager, "王小明"));
        assertTrue(ShopSession.shows(manager, "林达"));

        ShopSession.tap(manager, "新增实名信息");
        Activity form = ShopSession.next(manager);
        // The pick areas only get a height once laid out, so the wait ensures the form has had its
        // layout pass before it is filled in.
        ShopSession.waitFor(form, "the photo pick areas", () -> form.findViewById(R.id.rl_id_front).getHeight() > 0
                && form.findViewById(R.id.rl_id_back).getHeight() > 0);
        // A new identity shows no status line; the edit test below expects this same view to carry
        // an expiry message.
        assertEquals(View.GONE, form.findViewById(R.id.tv_idcard_status).getVisibility());
        ((EditText) form.findViewById(R.id.et_name)).setText("Chen Li");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105198503152014");
        ShopSession.tap(form, "保存");
        // The first save is refused for the Latin-letter name alone, and the toast names that
        // rule.
        assertEquals("姓名须为中文", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("陈丽");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105198503152015");
        ShopSession.tap(form, "保存");
        // Now the name passes, and the ID differs from the accepted one only in its last digit;
        // that digit alone makes the format check fail.
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105198503152014");
        ShopSession.tap(form, "保存");
        ShopSession.waitFor(form, "the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The record is found by its ID number and must carry the name typed last.
        JsonObject added = session.server.store.find("realNames", "userIdNum", "110105198503152014");
        assertNotNull(added);
        assertEquals("陈丽", added.get("userName").getAsString());
        // Three identities for the account after one add: the two the list showed plus the new
        // one, so neither refused save stored anything.
        assertEquals(3, session.server.store.where("realNames", "userId", "10001").size());
    }

    @Test
    public void editingAnExpiredIdentityShowsWhy() {
        // The end date is moved into the past in the store before the list loads it, so the edit
        // form reports the identity as expired.
        session.server.store.find("realNames", "userIdNum", "33010619900101123X").addProperty("validDateEnd", "2020-12-31");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/CertificationManager");
        Activity manager = ShopSession.next(from);
        ShopSession.waitFor(manager, "the identities", () -> ShopSession.shows(manager, "林达"));
        // The edit label opens the expired identity, whose stored name the form is checked to
        // carry.
        ShopSession.tap(manager, "编辑");
        Activity form = ShopSession.next(manager);
        ShopSession.waitFor(form, "the status", () -> ShopSession.shows(form, "身份证已过期，请重新上传"));
        assertEquals("林达", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void choosingAnIdentityReturnsIt() {
        // An empty crossItemTOList is passed in the JSON params extra.
        Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CertificationChoiceActivity.class)
                .putExtra(CertificationChoiceActivity.BUNDLE_KEY_JSON_PARAMS, "{\"crossItemTOList\":[]}");
        Activity choice = Robolectric.buildActivity(CertificationChoiceActivity.class, pick).setup().get();
        ShopSession.waitFor(choice, "the identities", () -> ShopSession.shows(choice, "王小明"));
        ShopSession.tap(choice, "王小明");
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // Picking an identity sets RESULT_OK and puts its customerId, r002 for this one, in the
        // result intent.
        assertEquals("r002", shadowOf(choice).getResultIntent().getStringExtra("customerId"));
    }

    @Test
    public void anIdNumberAlreadyOnTheListIsRefused() {
        // Started directly with no extras, rather than through the list.
        Activity form = Robolectric.buildActivity(CertificationInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("林小达");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("33010619900101123X");
        ShopSession.tap(form, "保存");
        ShopSession.waitFor(form, "the refusal", () -> "该身份证号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Still two identities: the ID number already belongs to a stored one, so the refused add
        // stored nothing.
        assertEquals(2, session.server.store.where("realNames", "userId", "10001").size());
    }
}
