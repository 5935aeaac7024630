/*
 * Covers the account security screen. safety signs in a given account, stores its phone and
 * account name, and builds the screen, so every test calls it first. The password and phone
 * changes pass the picture code read from the store and the SMS code before reaching their edit
 * pages. The deactivation tests show either a notice about unpaid bills or a confirmation that
 * deletes the account from the store.
 */
package com.yt.mall.my.userset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.modify.ModifyPassWordActivity;
import com.yt.mall.my.userset.password.modify.SecurityVerifyActivity;
import com.yt.util.UserDefault;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Account security from Settings: a new login password after an SMS check, and deactivation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class AccountSafetyTest {
    /**
     * Assigned by safety, which each test calls first; stop dereferences it after every test.
     */
    private ShopSession session;

    /**
     * The phone and account name are written under user_phone and user_account before the screen
     * is built, since tests run against a fresh UserDefault. The plain activity serves only as the
     * Context for the intent.
     */
    private Activity safety(String phone, String account) throws Exception {
        session = ShopSession.signIn(phone);
        UserDefault.getInstance().putStringToSp("user_phone", phone);
        UserDefault.getInstance().putStringToSp("user_account", account);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(AccountSafetyActivity.class, new Intent(settings, AccountSafetyActivity.class)).setup().get();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * A view that is not an EditText fails with ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        ((EditText) v).setText(text);
    }

    /**
     * Returns the value under the last key of the captchas object. Gson keeps insertion order, so
     * this is the newest code; null if the object is empty. Callers wait for captchas to exist
     * first, because getAsJsonObject would return null.
     */
    private String captcha() {
        JsonObject all = session.server.store.db.getAsJsonObject("captchas");
        String last = null;
        for (String k : all.keySet()) last = all.get(k).getAsString();
        return last;
    }

    @Test
    public void newLoginPasswordAfterTheSmsCheck() throws Exception {
        Activity safety = safety("13800000001", "lindashop");
        // The pay-password item becoming visible shows the screen has finished loading.
        ShopSession.waitFor(safety, "the pay-password item", () -> safety.findViewById(R.id.flPaymentPassword).getVisibility() == View.VISIBLE);
        safety.findViewById(R.id.flModifyPassword).performClick();
        ShopSession.waitFor(safety, "the check page", () -> shadowOf(safety).peekNextStartedActivity() != null);
        Activity verify = ShopSession.next(safety);
        assertEquals(SecurityVerifyActivity.class, verify.getClass());
        // The wait ends only when the masked phone is shown and a picture code has been stored to
        // type in.
        ShopSession.waitFor(verify, "the masked phone and picture code", () -> ShopSession.shows(verify, "138****0001")
                && session.server.store.db.has("captchas"));

        type(verify, R.id.et_pic_code, captcha());
        verify.findViewById(R.id.tv_send).performClick();
        ShopSession.waitFor(verify, "the sent notice", () -> verify.findViewById(R.id.tv_has_send_verify).getVisibility() == View.VISIBLE);
        type(verify, R.id.et_phone_code, session.server.smsCode("13800000001"));
        verify.findViewById(R.id.tv_next).performClick();
        ShopSession.waitFor(verify, "the password page", verify::isFinishing);
        Activity modify = ShopSession.next(verify);
        assertEquals(ModifyPassWordActivity.class, modify.getClass());

        type(modify, R.id.et_input_pwd, "Linda2024x");
        type(modify, R.id.et_confirm_pwd, "Linda2024y");
        // The mismatch toast is asserted with no wait, so the check happens on the screen before
        // any request.
        modify.findViewById(R.id.tv_save).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_confirm_pwd, "Linda2024x");
        modify.findViewById(R.id.tv_save).performClick();
        ShopSession.waitFor(modify, "the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store holds the password exactly as it was typed.
        assertEquals("Linda2024x", session.server.store.find("accounts", "userId", "10001").get("password").getAsString());
    }

    /**
     * Finds the text in the newest dialog and climbs to the first clickable ancestor; it throws
     * NullPointerException when the text is missing or no ancestor is clickable.
     */
    private static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = ShopSession.text(d.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void unpaidBillBlocksDeactivation() throws Exception {
        Activity safety = safety("13800000001", "lindashop");
        safety.findViewById(R.id.deactivateItem).performClick();
        // The dialog is awaited without an activity, and the notice must contain the unpaid-bill
        // wording.
        ShopSession.waitFor("the repayment notice", () -> ShadowDialog.getLatestDialog() != null
                && ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未还清账款") != null);
        // The account is still in the store because the notice blocks deactivation.
        assertTrue(session.server.store.find("accounts", "userId", "10001") != null);
    }

    @Test
    public void deactivationClosesTheAccount() throws Exception {
        // The second account has no unpaid bill, so it gets the confirmation instead.
        Activity safety = safety("13800000002", "harbourmart");
        safety.findViewById(R.id.deactivateItem).performClick();
        ShopSession.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认注销吗") != null);
        clickInDialog("确定");
        // Deactivation is confirmed by the account record being gone from the store.
        ShopSession.waitFor("the account closed", () -> session.server.store.find("accounts", "userId", "10002") == null);
    }

    @Test
    public void newPhoneAfterTheSmsCheck() throws Exception {
        Activity safety = safety("13800000001", "lindashop");
        // Opens the check page directly and skips the settings item; the same picture and SMS
        // steps then lead to the new-phone page.
        SecurityVerifyActivity.startActivity(safety, "13800000001", "lindashop", false);
        Activity verify = ShopSession.next(safety);
        ShopSession.waitFor(verify, "the picture code", () -> session.server.store.db.has("captchas"));
        type(verify, R.id.et_pic_code, captcha());
        verify.findViewById(R.id.tv_send).performClick();
        ShopSession.waitFor(verify, "the sent notice", () -> verify.findViewById(R.id.tv_has_send_verify).getVisibility() == View.VISIBLE);
        type(verify, R.id.et_phone_code, session.server.smsCode("13800000001"));
        verify.findViewById(R.id.tv_next).performClick();
        ShopSession.waitFor(verify, "the new-phone page", verify::isFinishing);
        Activity bind = ShopSession.next(verify);

        type(bind, R.id.et_input_phone, "13800000002");
        bind.findViewById(R.id.tv_send).performClick();
        // The wait ends once the server holds a code for the new number, and that code is typed
        // next.
        ShopSession.waitFor(bind, "the code sent", () -> session.server.smsCode("13800000002") != null);
        type(bind, R.id.et_verify_code, session.server.smsCode("13800000002"));
        bind.findViewById(R.id.tv_save).performClick();
        // The second test account already holds this number, so saving is refused.
        ShopSession.waitFor(bind, "the taken number refused", () -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));

        // A number no account holds is accepted, the page finishes, and the store records the new
        // phone.
        type(bind, R.id.et_input_phone, "13700000001");
        bind.findViewById(R.id.tv_send).performClick();
        ShopSession.waitFor(bind, "the code sent", () -> session.server.smsCode("13700000001") != null);
        type(bind, R.id.et_verify_code, session.server.smsCode("13700000001"));
        bind.findViewById(R.id.tv_save).performClick();
        ShopSession.waitFor(bind, "the change", bind::isFinishing);
        assertEquals("13700000001", session.server.store.find("accounts", "userId", "10001").get("phone").getAsString());
    }
}
