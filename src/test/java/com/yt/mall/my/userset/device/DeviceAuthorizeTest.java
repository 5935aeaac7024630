/*
 * Checks the new-device authorisation page for a signed-in manager. Setup signs in 13800000002 and
 * stores that number under user_phone in shared preferences. The test requests a code and reads it
 * from the backend's SMS record. It first enters a six-digit code that differs from it to get the
 * refusal, then the real one. After the real code the page must finish with RESULT_OK, and the
 * account's device list must include "robolectric".
 */
package com.yt.mall.my.userset.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import cn.zalrerio.ui.widget.YTEditText;

import com.google.gson.JsonPrimitive;
import com.yt.mall.my.R;
import com.yt.util.UserDefault;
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

/** A manager signing in on a new device gets an SMS code on the bound phone; a wrong code is refused, the right one authorises. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class DeviceAuthorizeTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000002");
        // Seeds the preference value whose masked form the phone label is checked against.
        UserDefault.getInstance().putStringToSp("user_phone", "13800000002");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void smsCodeAuthorisesTheNewDevice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/deviceAuthorize", 2);
        Activity authorize = ShopSession.next(host);
        assertEquals("138****0002", ((TextView) authorize.findViewById(R.id.phoneTv)).getText().toString());
        // The authorise button starts disabled while no code is typed.
        assertFalse(authorize.findViewById(R.id.authorizeBtn).isEnabled());

        authorize.findViewById(R.id.verifyCodeBtn).performClick();
        ShopSession.waitFor(authorize, "the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = session.server.smsCode("13800000002");

        YTEditText field = authorize.findViewById(R.id.verifyCodeEt);
        // Picks a wrong code that cannot equal the real one: if the real code is 000000, 111111 is
        // typed; otherwise 000000 is typed.
        field.getEditText().setText(code.equals("000000") ? "111111" : "000000");
        // Typing a code enables the button whether or not the code is right.
        assertTrue(authorize.findViewById(R.id.authorizeBtn).isEnabled());
        authorize.findViewById(R.id.authorizeBtn).performClick();
        ShopSession.waitFor(authorize, "the wrong code refused", () -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the page open.
        assertFalse(authorize.isFinishing());

        field.getEditText().setText(code);
        authorize.findViewById(R.id.authorizeBtn).performClick();
        ShopSession.waitFor(authorize, "the authorisation", authorize::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(authorize).getResultCode());
        // The device list must now hold "robolectric", the value the test environment reports for
        // this device.
        assertTrue(session.server.store.find("accounts", "userId", "10002").getAsJsonArray("devices").contains(new JsonPrimitive("robolectric")));
    }
}
