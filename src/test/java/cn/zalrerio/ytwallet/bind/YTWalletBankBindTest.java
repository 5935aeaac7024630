package cn.zalrerio.ytwallet.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.zalrerio.ytwallet.R;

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

/** Job 55: a personal card for the legal person binds to the YT wallet with the SMS code; a wrong code binds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YTWalletBankBindTest {

    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private int cards() {
        return session.server.store.where("witnessCards", "userId", "10001").size();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void personalCardBindsWithTheSmsCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/YTWalletBankBind");
        Activity bind = ShopSession.next(host);
        ShopSession.waitFor(bind, "the legal person", () -> ShopSession.shows(bind, "Linda Chen"));
        bind.findViewById(R.id.vTvBank).performClick();
        Activity banks = ShopSession.next(bind);
        ShopSession.waitFor(banks, "the banks", () -> ShopSession.shows(banks, "招商银行"));
        ShopSession.tap(banks, "招商银行");
        shadowOf(bind).receiveResult(banks.getIntent(), Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        type(bind, R.id.vEdtBankCard, "6225880187654321");
        type(bind, R.id.vEdtMobile, "13912345678");
        bind.findViewById(R.id.vTvSendCode).performClick();
        ShopSession.waitFor(bind, "the SMS code", () -> "验证码已发送，请注意查收～".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.vEdtCode, "12345");
        bind.findViewById(R.id.vItvCheckPact).performClick();
        bind.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(bind, "the wrong-code toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cards());

        type(bind, R.id.vEdtCode, session.server.smsCode("13912345678"));
        bind.findViewById(R.id.vBtnBind).performClick();
        ShopSession.waitFor(bind, "the bound card", bind::isFinishing);
        assertEquals(2, cards());
    }
}
