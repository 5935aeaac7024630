package com.melriza;

import cn.zalrerio.login.mall.utils.LoginInfoUtils;

import com.yt.http.HopParams;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** The start tests' fixture: a stand-in of the test class's own, quiet output, and no signed-in user after each test. */
public abstract class StartFixture {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppHost.out = new PrintStream(OutputStream.nullOutputStream());
        AppHost.startBackend();
        AppHost.forgetApplication();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    @After
    public void restoreInstrumentation() {
        AppHost.restoreInstrumentation();
        LoginInfoUtils.INSTANCE.clearUserCache();
        HopParams.setSid("");
        HopParams.setToken("");
        AppHost.forgetApplication();
    }
}
