package com.yt.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.yt.env.EnvHelper;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/** Job 93: a web link opened through Nav lands in the web view screen, which loads the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewContainerTest {

    private BackendServer server;
    private String origin;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.yt.mall.AppCoreRuntime.context = app;
        com.yt.mall.AppCoreRuntime.application = app;
        server = BackendServer.start(0);
        origin = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        System.setProperty(EnvHelper.ORIGIN_PROPERTY, origin);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(EnvHelper.ORIGIN_PROPERTY);
        server.stop();
    }

    static WebViewContainerActivity start(Intent intent) {
        return Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
    }

    static ShadowWebView web(WebViewContainerActivity activity) {
        return shadowOf((android.webkit.WebView) activity.vYtWebView.getView());
    }

    @Test
    public void webLinkOpensThePageInTheWebView() {
        String page = origin + "/h5/shop/list.html";
        Nav.from(host).to("hipacapp://mall/Web?link=" + Uri.encode(page));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebViewContainerActivity.class.getName(), intent.getComponent().getClassName());
        WebViewContainerActivity activity = start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web(activity).getLastLoadedUrl(), web(activity).getLastLoadedUrl().startsWith(page));
    }
}
