/*
 * Checks how incoming deep links are dispatched, end to end. A mall-scheme VIEW intent must
 * resolve to MallSchemeActivity, which starts the matching screen and finishes itself. A path with
 * no route must reach a LegacyPage registered in MallSchemeMap, and any other link must reach the
 * unsupported page. ThirdEnterSchemeActivity must follow the enterPage field of its JSON param.
 * setUp points AppCoreRuntime at the Robolectric application and clears LegacyPage.opened, and the
 * two tests that need optional classes are skipped by JUnit assumptions when those classes are
 * absent.
 */
package com.yt.mall.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalrerio.nav.Nav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Links from outside reach MallSchemeActivity (manifest hipacapp://mall filter) and open
 * through Nav; paths no route knows fall back to the legacy MallSchemeMap; what nothing knows lands
 * on /SchemeUnsupported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatchTest {

    /**
     * Picture-viewer link used by two tests. bigUrls and smallUrls are comma-separated lists of
     * percent-encoded URLs, and curIndex=1 selects the second entry, whose decoded big URL is the
     * one asserted in externalLinkOpensItsScreenAndTheReceiverCloses.
     */
    private static final String PICTURES = "hipacapp://mall/pictureView?bigUrls=http%3A%2F%2Fh%2Fa.png,http%3A%2F%2Fh%2Fb.png"
            + "&smallUrls=http%3A%2F%2Fh%2Fa_s.png,http%3A%2F%2Fh%2Fb_s.png&sizes=1,1&flattens=0,0&curIndex=1";

    private Activity host;

    /** A legacy page recording what it was opened with. */
    public static class LegacyPage extends IMallSchemeService {
        /**
         * Static so the instance handed to MallSchemeMap and the test read the same value. Null
         * means the page was never opened, which is why setUp resets it before each test.
         */
        static Map<String, String> opened;

        /**
         * Keeps only the query-parameter map and ignores the local map. The test needs no more
         * than what arrived in the link.
         */
        @Override
        protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
            opened = paramsMap;
            return false;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both static fields point at the Robolectric application, and they are set before the
        // host activity below is built.
        com.yt.mall.AppCoreRuntime.context = app;
        com.yt.mall.AppCoreRuntime.application = app;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        LegacyPage.opened = null;
    }

    /**
     * Returns false only on ClassNotFoundException. When the class is found, Class.forName also
     * loads and initializes it.
     */
    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void mallLinksResolveToTheSchemeActivity() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("hipacapp://mall/home"));
        // MATCH_DEFAULT_ONLY keeps only activities whose filter carries the DEFAULT category,
        // which an implicit VIEW link from outside needs in order to resolve.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(info);
        assertEquals(MallSchemeActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void externalLinkOpensItsScreenAndTheReceiverCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PICTURES));
        HashMap<String, String> extras = new HashMap<>();
        extras.put("expose_source", "push");
        intent.putExtra("url_handler_extra", extras);
        // setup() runs create, start and resume, so the receiver has already handled the link,
        // started its target and called finish by the time it returns.
        MallSchemeActivity receiver = Robolectric.buildActivity(MallSchemeActivity.class, intent).setup().get();
        Intent started = shadowOf(receiver).getNextStartedActivity();
        assertEquals("com.yt.mall.PicViewActivity", started.getComponent().getClassName());
        // curIndex arrives as an int extra, and each URL list arrives as a string ArrayList whose
        // items are already decoded.
        assertEquals(1, started.getIntExtra("curIndex", 0));
        assertEquals("http://h/b.png", started.getStringArrayListExtra("bigUrls").get(1));
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void receiverWithoutALinkJustCloses() {
        // A VIEW intent with no data URI: nothing may start, yet the receiver still finishes.
        MallSchemeActivity receiver = Robolectric.buildActivity(MallSchemeActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertNull(shadowOf(receiver).getNextStartedActivity());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void pathWithoutARouteFallsBackToTheLegacyMap() {
        // Reported as skipped rather than failed when the legacy interceptor class is not on the
        // classpath.
        org.junit.Assume.assumeTrue("the legacy fallback is in the build", exists("com.yt.mall.scheme.HistoryUriInterceptor2"));
        // The registry key is the URI path with its leading slash. The link's query then reaches
        // LegacyPage as a map, so orderNum and from can be read back by name.
        MallSchemeMap.getInstance().registry("/webappLegacyPage", new LegacyPage());
        Nav.from(host).to("hipacapp://mall/webappLegacyPage?orderNum=A100&from=push");
        assertNotNull(LegacyPage.opened);
        assertEquals("A100", LegacyPage.opened.get("orderNum"));
        assertEquals("push", LegacyPage.opened.get("from"));
    }

    @Test
    public void unknownLinksLandOnTheUnsupportedPage() {
        org.junit.Assume.assumeTrue("the unsupported page is in the build", exists("com.yt.defaultpage.SchemeUnSupportActivity"));
        Nav.from(host).to("hipacapp://mall/NoSuchPage?x=1");
        // An unknown path under the mall scheme and, two lines on, a foreign scheme both end on
        // the same unsupported-page activity.
        assertEquals("com.yt.defaultpage.SchemeUnSupportActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Nav.from(host).to("weixin://dl/business");
        assertEquals("com.yt.defaultpage.SchemeUnSupportActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLinkOfAPartnerOpensItsEnterPage() {
        // Removing quotes keeps the URL from closing the JSON string early, and Uri.encode lets
        // the whole JSON travel as a single param value.
        String param = "{\"enterPage\":\"" + PICTURES.replace("\"", "") + "\"}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hipacapp://mall/CRM?param=" + Uri.encode(param)));
        ThirdEnterSchemeActivity entry = Robolectric.buildActivity(ThirdEnterSchemeActivity.class, intent).setup().get();
        assertEquals("com.yt.mall.PicViewActivity", shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        // An empty JSON object has no enterPage, so the entry starts nothing and closes itself.
        ThirdEnterSchemeActivity wrong = Robolectric.buildActivity(ThirdEnterSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hipacapp://mall/CRM?param=" + Uri.encode("{}")))).setup().get();
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertTrue(wrong.isFinishing());
    }
}
