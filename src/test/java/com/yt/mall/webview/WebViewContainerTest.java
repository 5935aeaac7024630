/*
 * Covers where the app routes web links and what the web view container does with links its page
 * tries to open. open() sends a link through Nav from a bare host, asserts that a
 * WebViewContainerActivity intent was started and builds the activity from that intent.
 * overrides() then hands a URL to the container's WebViewClient.shouldOverrideUrlLoading, as a
 * page navigation would. Assertions read the shadow WebView, the activity's started intents,
 * result code and finishing flag. Method links are checked with a Recorder registered in
 * MethodSchemeMap before the page opens.
 */
package com.yt.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yt.mall.scheme.methodserver.IMethodSchemeService;
import com.yt.mall.scheme.methodserver.MethodSchemeMap;
import com.yt.mall.share.ShareCodeDialogActivity;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import backend.ShopSession;

/**
 * Web links opened through Nav land in the web view screen, which loads the page;
 * links the page opens go to native screens, close the page, or run method handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewContainerTest {

    private ShopSession session;
    private String origin;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Backend origin used to build page links and to match loaded URLs and image URLs.
        origin = "http://127.0.0.1:" + session.server.port();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Shadow of the container's underlying android WebView.
     */
    static ShadowWebView web(WebViewContainerActivity activity) {
        return shadowOf((android.webkit.WebView) activity.getWebView().getView());
    }

    /**
     * Fails with the link in the message when Nav starts nothing, and checks the started class
     * before building the activity from that same intent, so the container sees the intent's
     * extras.
     */
    private WebViewContainerActivity open(String link) {
        Nav.from(host).to(link);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing opened for " + link, intent);
        assertEquals(WebViewContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
    }

    /**
     * True means the container took the link itself instead of letting the web view load it.
     */
    private static boolean overrides(WebViewContainerActivity activity, String link) {
        return web(activity).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) activity.getWebView().getView(), link);
    }

    @Test
    public void webLinkOpensThePageInTheWebView() {
        String page = origin + "/h5/shop/list.html";
        WebViewContainerActivity activity = open("hipacapp://mall/Web?link=" + Uri.encode(page));
        assertTrue(web(activity).getLastLoadedUrl(), web(activity).getLastLoadedUrl().startsWith(page));
        // The MallJsBridge interface must be registered for the app's own pages.
        assertNotNull("the app's pages get the bridge", web(activity).getJavascriptInterface("MallJsBridge"));
    }

    @Test
    public void webLinksWithoutAPageOpenNothing() {
        // Each route gets only hideNavBar=true and no page, so none may start an activity.
        for (String route : new String[]{"Web", "OutWeb", "TempletWeb"}) {
            Nav.from(host).to("hipacapp://mall/" + route + "?hideNavBar=true");
            assertEquals(route, null, shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void plainHttpLinkIsOpenedInTheWebViewToo() {
        String page = origin + "/h5/news/today.html?from=push";
        // A bare http link with a query, not wrapped in a hipacapp route, must also open in the
        // container with its query kept.
        WebViewContainerActivity activity = open(page);
        assertTrue(web(activity).getLastLoadedUrl(), web(activity).getLastLoadedUrl().startsWith(page));
    }

    @Test
    public void campaignLinkOpensItsOperationsPage() {
        // urlKey=spring must become a page under /h5/yt-mall-mobile/ whose URL contains
        // act/show.html?urlKey=spring.
        WebViewContainerActivity activity = open("hipacapp://mall/Activity?urlKey=spring");
        String loaded = web(activity).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(origin + "/h5/yt-mall-mobile/"));
        assertTrue(loaded, loaded.contains("act/show.html?urlKey=spring"));
    }

    @Test
    public void pageLinksOpenNativeScreensOrCloseThePage() {
        WebViewContainerActivity activity = open("hipacapp://mall/Web?link=" + Uri.encode(origin + "/h5/order/detail.html"));
        // The mall pictureView link is taken and starts PicViewActivity while the page stays open;
        // finishPage then finishes it.
        assertTrue(overrides(activity, "hipacapp://mall/pictureView?bigUrls=a.png,b.png&smallUrls=a.png,b.png&sizes=1,1&flattens=0,0&curIndex=1"));
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.yt.mall.PicViewActivity", pictures.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertTrue(overrides(activity, "hipacapp://finishPage"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLinkClosesThePageWithSuccess() {
        WebViewContainerActivity activity = open("hipacapp://mall/Web?link=" + Uri.encode(origin + "/h5/pay/redirect.html"));
        // The same pictureView link under the pay host sets RESULT_OK and finishes the page, and
        // still starts PicViewActivity.
        assertTrue(overrides(activity, "hipacapp://pay/pictureView?bigUrls=paid.png&smallUrls=paid.png&sizes=1&flattens=0"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("com.yt.mall.PicViewActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A method link handler recording its parameters. */
    static class Recorder implements IMethodSchemeService {
        /**
         * Parameters from the last call; null until the handler runs.
         */
        Map<String, String> params;

        @Override
        public boolean proceedScheme(Map<String, String> params, Activity activity) {
            this.params = params;
            return true;
        }
    }

    @Test
    public void methodLinksRunTheirHandler() {
        Recorder recorder = new Recorder();
        // The key /webappRecord matches the path of the hipacserver link below, which is how the
        // link finds this handler.
        MethodSchemeMap.getInstance().registry("/webappRecord", recorder);
        WebViewContainerActivity activity = open("hipacapp://mall/Web?link=" + Uri.encode(origin + "/h5/shop/list.html"));
        // The link's query arrives split into params; a method with no handler is still claimed
        // (true) and must leave the page open.
        assertTrue(overrides(activity, "hipacserver://mall/webappRecord?itemId=50001&type=poster"));
        assertEquals("50001", recorder.params.get("itemId"));
        assertEquals("poster", recorder.params.get("type"));
        assertTrue(overrides(activity, "hipacserver://mall/noSuchMethod?x=1"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void campaignShareSheetMakesTheQrCodePoster() {
        String page = origin + "/h5/yt-mall-mobile/act/wdshow.html?urlKey=spring";
        // JSON params for OperationSelectDetail: page url, urlKey, and a shareInfo block whose
        // title later shows on the poster.
        String params = "{\"url\":\"" + page + "\",\"urlKey\":\"spring\",\"shareInfo\":{\"title\":\"春季上新\","
                + "\"content\":\"全场满200减20\",\"imgUrl\":\"" + origin + "/img/act/spring.png\",\"detailUrl\":\"" + page + "\"}}";
        WebViewContainerActivity activity = open("hipacapp://mall/OperationSelectDetail?params=" + Uri.encode(params));
        // The share button is the right-hand bar icon, which must be visible with its text.
        TextView share = activity.findViewById(R.id.icon_bar_right1);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());
        share.performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Picking the WeChat friend entry with WeChat not installed must give the WX_NOT_INSTALLED
        // toast.
        ShopSession.text(sheet.getWindow().getDecorView(), "微信好友").performClick();
        assertEquals(com.yt.mall.share.utils.ShareUtil.WX_NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        // The sheet is opened again and the new latest dialog is used for the QR code entry.
        share.performClick();
        sheet = ShadowDialog.getLatestDialog();
        ShopSession.text(sheet.getWindow().getDecorView(), "二维码").performClick();
        // The poster is started asynchronously; peeking waits without taking the intent, and
        // getNextStartedActivity then takes it.
        ShopSession.waitFor("the QR code poster", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareCodeDialogActivity.class.getName(), poster.getComponent().getClassName());
        // The QR code URL follows from urlKey spring: origin plus /img/qrcode/act-spring.png.
        assertEquals(origin + "/img/qrcode/act-spring.png", poster.getStringExtra("qrCodeUrl"));
        // Starting the poster must have closed the sheet.
        assertFalse(sheet.isShowing());
        // The poster activity is built from the intent to check its title and scan hint, and that
        // its share entry without WeChat only toasts and keeps it open.
        Activity shown = Robolectric.buildActivity(ShareCodeDialogActivity.class, poster).setup().get();
        assertTrue(ShopSession.shows(shown, "春季上新"));
        assertTrue(ShopSession.shows(shown, "微信扫一扫，查看活动详情"));
        ShopSession.text(shown.getWindow().getDecorView(), "朋友圈").performClick();
        assertEquals(com.yt.mall.share.utils.ShareUtil.WX_NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertFalse(shown.isFinishing());
    }
}
