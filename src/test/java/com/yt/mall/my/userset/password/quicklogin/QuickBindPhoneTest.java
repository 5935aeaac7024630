/*
 * Binds a phone number to the seeded account that has no phone. Each attempt in sendAndBind copies
 * the latest picture captcha from the store, requests an SMS code, reads that code from the
 * backend and saves. The test first tries a number already held by another account and expects the
 * refusal and a cleared picture-code field. It then binds a free number and checks that the page
 * closes and that account 10003 stores the number.
 */
package com.yt.mall.my.userset.password.quicklogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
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

/** An account without a phone binds one; a number another account holds is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class QuickBindPhoneTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn(""); // the seeded shop account that has no phone
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Returns the value of the last key in the captchas object; Gson's JsonObject keeps insertion
     * order, so this is the most recently issued captcha, or null if there is none.
     */
    private String captcha() {
        JsonObject all = session.server.store.db.getAsJsonObject("captchas");
        String last = null;
        for (String k : all.keySet()) last = all.get(k).getAsString();
        return last;
    }

    /**
     * The picture code must be typed before tv_send. The send toast is awaited before the SMS code
     * is read, so the backend has issued a code for this phone.
     */
    private void sendAndBind(Activity bind, String phone) {
        ((EditText) bind.findViewById(R.id.et_input_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.et_pic_code)).setText(captcha());
        bind.findViewById(R.id.tv_send).performClick();
        ShopSession.waitFor(bind, "the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText(session.server.smsCode(phone));
        bind.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void bindsAFreeNumber() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/QuickBindPhone");
        Activity bind = ShopSession.next(host);
        // The captchas object only exists once the page has requested a picture code, and
        // sendAndBind needs one.
        ShopSession.waitFor(bind, "the picture code", () -> session.server.store.db.has("captchas"));

        sendAndBind(bind, "13800000001");
        ShopSession.waitFor(bind, "the taken number refused", () -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The cleared field marks the picture code as renewed after the refusal, so the next
        // attempt reads a fresh captcha.
        ShopSession.waitFor(bind, "a new picture code", () -> ((EditText) bind.findViewById(R.id.et_pic_code)).getText().length() == 0);

        sendAndBind(bind, "13900000003");
        ShopSession.waitFor(bind, "the binding", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000003", session.server.store.find("accounts", "userId", "10003").get("phone").getAsString());
    }
}
