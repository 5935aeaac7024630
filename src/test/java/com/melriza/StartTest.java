package com.melriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zalrerio.login.mall.LoginActivity;
import cn.zalrerio.login.mall.privacy.PermissionDescriptionActivity;
import cn.zalrerio.login.mall.privacy.PrivacyProtocolActivity;

import com.yt.guide.FirstGuideActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** A first start shows the privacy consent, then the permission description, then (past the guide) the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    @After
    public void restoreInstrumentation() {
        AppHost.restoreInstrumentation();
    }

    @Test
    public void privacyFirstThenPermissionsThenLogin() {
        AppHost host = AppHost.boot();
        assertEquals(PrivacyProtocolActivity.class, host.top().getClass());

        host.step("click agree_button");
        assertEquals(PermissionDescriptionActivity.class, host.top().getClass());

        host.step("click vBtnAgree");
        assertEquals(FirstGuideActivity.class, host.top().getClass());

        host.step("click tv_skip");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(host.errors.isEmpty());
    }
}
