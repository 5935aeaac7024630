/*
 * Sets the pay password through the forget flow and then changes it through the modify flow. Both
 * flows are driven by PayTestHost's text steps (open, click, type, dump), whose output is matched
 * as text. enter() keys digits into the current password view, and captcha() reads the latest
 * picture code from the host's backend. The forget flow checks the refusal of six equal digits and
 * of a mismatching repeat before 135790 is stored. The modify flow checks the refusal of a wrong
 * current password before 246813 is stored.
 */
package com.yt.mall.my.userset.paypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.zalrerio.ui.widget.password.PasswordView;

import com.google.gson.JsonObject;
import com.melriza.AppHost;
import com.yt.mall.my.R;
import com.yt.mall.standardpay.PayTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pay password is set after a phone check (forget) and changed after the old one (modify). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = AppHost.QUALIFIERS)
public class PayPasswordActivityTest {
    /**
     * Created fresh per test and closed after it; its backend store is read for captchas and the
     * stored password.
     */
    private PayTestHost t;

    @Before
    public void setUp() throws Exception {
        t = new PayTestHost();
    }

    @After
    public void tearDown() {
        t.close();
    }

    /** Keys the digits into the step's password boxes as the number pad's input method does, after clearing them. */
    private String enter(String digits) {
        PasswordView view = t.top().findViewById(R.id.password_view);
        // Keys go through the view's input connection, the path an input method uses, rather than
        // through setText.
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // Six deletes empty a six-box password view whatever it held, so each call starts from no
        // digits.
        for (int i = 0; i < 6; i++) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        for (char c : digits.toCharArray()) {
            // Maps a digit character to its key code: '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        // settle runs pending work so that steps() reports what the key entry produced, such as
        // toasts.
        t.settle();
        return t.steps();
    }

    private String captcha() {
        // Same rule as the quick-bind test: the last key of the insertion-ordered object is the
        // newest captcha, or null when there is none.
        JsonObject all = t.backend.store.db.getAsJsonObject("captchas");
        String last = null;
        for (String k : all.keySet()) last = all.get(k).getAsString();
        return last;
    }

    @Test
    public void forgetThenModify() {
        String out = t.steps("open /localPayPwd", "dump");
        assertTrue(out, out.contains("修改支付密码") && out.contains("忘记支付密码"));
        out = t.steps("click 忘记支付密码", "dump");
        assertTrue(out, out.contains("\"1、验证身份\"") && out.contains("138****0001"));
        out = t.steps("type et_pic_code " + captcha(), "click tv_send", "type et_phone_code {sms:13800000001}", "click tv_next", "dump");
        assertTrue(out, out.contains("#desc \"请输入6位数字支付密码\""));

        // Six equal digits must be refused at once with a toast.
        assertTrue(enter("111111").contains("[toast] 请不要使用相同的数字"));
        out = enter("135790") + t.steps("dump");
        assertTrue(out, out.contains("#desc \"请再次输入\""));
        // The repeat differs from 135790 in its last digit, so next must refuse it and return to
        // the first prompt.
        enter("135791");
        out = t.steps("click next", "dump");
        assertTrue(out, out.contains("[toast] 密码不一致，请重新输入") && out.contains("#desc \"请输入6位数字支付密码\""));
        // After the mismatch, both entries are made again from the first prompt.
        enter("135790");
        enter("135790");
        out = t.steps("click next");
        assertTrue(out, out.contains("[toast] 支付密码设置成功") && out.contains("[finish] com.yt.mall.my.userset.paypassword.PayPasswordActivity"));
        assertEquals("135790", t.backend.store.find("accounts", "userId", "10001").get("payPassword").getAsString());

        out = t.steps("open /ModifyPayPwd", "dump");
        assertTrue(out, out.contains("#desc \"请输入当前支付密码\""));
        enter("000000");
        out = t.steps("click next", "dump");
        assertTrue(out, out.contains("\"支付密码不正确\""));
        // After a wrong current password, a retry goes through the re-enter button before the
        // password is keyed again.
        t.steps("click 重新输入");
        enter("135790");
        out = t.steps("click next", "dump");
        assertTrue(out, out.contains("#desc \"请输入6位数字支付密码\""));
        enter("246813");
        enter("246813");
        out = t.steps("click next");
        assertTrue(out, out.contains("[toast] 支付密码设置成功"));
        assertEquals("246813", t.backend.store.find("accounts", "userId", "10001").get("payPassword").getAsString());
    }
}
