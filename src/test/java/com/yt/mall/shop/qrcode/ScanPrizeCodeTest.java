package com.yt.mall.shop.qrcode;

import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 70: a scanned prize code shows its reward, is claimed once into the shop's income, and wrong codes are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class ScanPrizeCodeTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Activity scanned(String code) {
        Bundle b = new Bundle();
        b.putString(ScanQRCodeFragment.INTENT_EXTRA_KEY_QR_SCAN, code);
        return Robolectric.buildActivity(ScanQRCodeActivity.class, new Intent().putExtra("Bundle", b)).setup().get();
    }

    @Test
    public void aPrizeCodeIsClaimedIntoTheShopsIncomeOnce() {
        Activity page = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(page, "the reward", () -> shows(page, "扫码成功，获得入库奖励8元"));
        tap(page, "确认领取");
        waitFor(page, "the claim", () -> session.server.store.find("prizeCodes", "qrCodeNo", "QR9001").has("usedBy"));
        assertEquals(365.6, session.server.store.find("shopIncome", "userId", "10001").get("withdrawable").getAsDouble(), 0.001);

        Activity again = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(again, "the refusal", () -> shows(again, "该奖励已被领取"));
    }

    @Test
    public void foreignOrUnknownCodesAreRefused() {
        Activity foreign = scanned("{\"id\":\"QR9001\",\"type\":\"1\",\"flag\":\"OTHER\"}");
        waitFor(foreign, "the invalid mark", () -> shows(foreign, "无效的二维码"));
        Activity unknown = scanned("{\"id\":\"QR0000\",\"type\":\"1\",\"flag\":\"ZALRERIO\"}");
        waitFor(unknown, "the server's message", () -> shows(unknown, "二维码不存在或已失效"));
    }
}
