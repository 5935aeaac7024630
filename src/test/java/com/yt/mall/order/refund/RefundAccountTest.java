/*
 * Covers refund accounts: adding one after the SMS check, refusing an add made without it, and
 * searching a bank's branches. accounts routes to the bind list for the alipay card type and waits
 * until both the add row and the toolbar action are on screen. The add test opens the SMS dialog
 * from the add row and sends a code. It tries a wrong code, enters the code the server issued,
 * binds an account on the next screen, and then finds that account both in the store and in a
 * freshly opened list. The search test opens the branch list for a bank code and city and submits
 * a query.
 */
package com.yt.mall.order.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.zalrerio.ui.widget.YTSearchView;

import com.google.gson.JsonObject;
import com.yt.mall.order.R;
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

/** A refund Alipay account is added after the SMS check and then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefundAccountTest {

    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity accounts() {
        // refundCardType selects which kind of account the list holds; the stored card is checked
        // later for the same value.
        Nav.from(host).withString("refundCardType", "alipay").to("/RefundBindList");
        Activity list = ShopSession.next(host);
        // the add row shows before any answer; the toolbar's 添加 only once the list (with the phone the SMS goes to) is in
        ShopSession.waitFor("the account list", () -> ShopSession.shows(list, "添加退款支付宝账号")
                && ShopSession.texts(list.getWindow().getDecorView()).contains("添加"));
        return list;
    }

    @Test
    public void anAlipayAccountIsAddedAfterTheSmsCheck() {
        Activity list = accounts();
        ((View) ShopSession.text(list.getWindow().getDecorView(), "添加退款支付宝账号").getParent()).performClick();
        Dialog sms = null;
        // The last RefundBindValidCodeDialog among the shown dialogs is kept; if none is shown,
        // sms stays null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof RefundBindValidCodeDialog) sms = d;
        // The dialog names the signed-in phone as the number the code goes to.
        assertTrue(ShopSession.text(sms.getWindow().getDecorView(), "需验证管理员手机13800000001") != null);
        sms.findViewById(R.id.vBtnSendSms).performClick();
        ShopSession.waitFor("the code to be sent", () -> "验证码已发送，请注意查收～".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) sms.findViewById(R.id.vEditValidCode)).setText("000000");
        sms.findViewById(R.id.vBtnOk).performClick();
        // The first code entered must be refused with this toast before the issued code is tried.
        ShopSession.waitFor("the wrong code to be refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) sms.findViewById(R.id.vEditValidCode)).setText(session.server.smsCode("13800000001"));
        sms.findViewById(R.id.vBtnOk).performClick();
        // Once the right code is entered, the add screen is queued to start from the list.
        ShopSession.waitFor("the add screen", () -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        Activity add = ShopSession.next(list);
        assertEquals(BindAliPayActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.vEtAccount)).setText("linda@example.com");
        ((EditText) add.findViewById(R.id.vEtName)).setText("Linda Chen");
        add.findViewById(R.id.vBtnBind).performClick();
        // A successful bind finishes the add activity, so that is what the test waits for.
        ShopSession.waitFor("the account to be added", add::isFinishing);

        // The card is looked up by cardNo, which is the account text typed above.
        JsonObject card = session.server.store.find("refundCards", "cardNo", "linda@example.com");
        assertEquals("alipay", card.get("refundCardType").getAsString());
        // A second list is opened to show that the new account comes back from the server, not
        // only that it is stored.
        Activity again = accounts();
        ShopSession.waitFor("the new account", () -> ShopSession.shows(again, "linda@example.com"));
    }

    @Test
    public void addingWithoutTheSmsCheckIsRefused() {
        // Built directly, which skips the list and its SMS dialog, so no check comes before the
        // bind.
        Activity add = Robolectric.buildActivity(BindAliPayActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.vEtAccount)).setText("13800000001");
        ((EditText) add.findViewById(R.id.vEtName)).setText("Linda Chen");
        add.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor("the refusal", () -> "请先完成短信验证".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the refundCards collection empty.
        assertEquals(0, session.server.store.list("refundCards").size());
    }

    @Test
    public void aBranchOfTheCardsBankIsFoundBySearch() {
        // The bank code and city id extras select which branches the list asks for.
        Intent branches = new Intent(host, BankSubListActivity.class)
                .putExtra(BankSubListActivity.EXTRA_CMB_BANK_CODE, "308").putExtra(BankSubListActivity.EXTRA_CITY_ID, "330100");
        Activity list = Robolectric.buildActivity(BankSubListActivity.class, branches).setup().get();
        YTSearchView search = list.findViewById(R.id.vSearchView);
        assertTrue(search.isShown());
        // The query goes straight to the search view's listener instead of being typed.
        search.getMOnYTQueryChangeListener().onQueryTextSubmit("招商");
        // This overload of waitFor also takes the activity being waited on.
        ShopSession.waitFor(list, "the branch", () -> ShopSession.shows(list, "招商银行杭州分行营业部"));
    }
}
