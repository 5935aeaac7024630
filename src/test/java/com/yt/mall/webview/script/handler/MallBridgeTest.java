/*
 * Exercises the MallJsBridge interface of a web container as a page calls it. setUp opens an order
 * page through Nav, and call() hands a JSON message with func, params and jsCallbackFunName to
 * WebViewJsInterface.jsMethod. Results are read from the last script the web view evaluated
 * (window.callback(...)), the activity's started intents, dialogs and fragments, the toasts, and
 * the backend store. awaitScript covers answers that arrive later from the backend.
 */
package com.yt.mall.webview.script.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.yt.kit.webview.YtWebView;
import com.yt.mall.share.CommunityShareDialogActivity;
import com.yt.mall.share.ShareCodeDialogActivity;
import com.yt.mall.share.ShareSavedPicActivity;
import com.yt.mall.webview.WebViewContainerActivity;
import com.yt.mall.webview.WebViewJsInterface;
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

import backend.ShopSession;

/**
 * The app's own bridge calls (MallJsBridge) made as a page makes them: context for
 * the page, share sheets and posters, share codes, and hand-offs to native pickers whose choice goes
 * back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallBridgeTest {

    private ShopSession session;
    private String origin;
    private WebViewContainerActivity page;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // Backend origin; image and page URLs in messages and the expected QR code URLs are built
        // on it.
        origin = "http://127.0.0.1:" + session.server.port();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Web?link=" + Uri.encode(origin + "/h5/order/detail.html"));
        // The container page that every test's calls go to.
        page = (WebViewContainerActivity) ShopSession.next(host);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) page.getWebView().getView());
    }

    /**
     * Goes through the interface object registered under MallJsBridge, so JSON parsing and
     * dispatch are part of what is tested. Idling the main looper afterwards lets work the handler
     * posts to the main thread finish before the test asserts.
     */
    private void call(String message) {
        ((WebViewJsInterface) ((YtWebView) page.getWebView()).mJavascriptInterfaces.get("MallJsBridge")).jsMethod(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the last evaluated script starts with the prefix, then returns that script
     * whole.
     */
    private String awaitScript(String prefix) {
        ShopSession.waitFor(prefix, () -> String.valueOf(web().getLastEvaluatedJavascript()).startsWith(prefix));
        return web().getLastEvaluatedJavascript();
    }

    @Test
    public void pageReadsItsContext() {
        call("{\"func\":\"getUserLoginRole\",\"jsCallbackFunName\":\"onRole\"}");
        // The role comes back as a single-quoted string argument to the callback named in the
        // message.
        assertEquals("window.onRole('SHOP_MANAGER')", web().getLastEvaluatedJavascript());
        call("{\"func\":\"getBaseParams\",\"jsCallbackFunName\":\"onBase\"}");
        // Base params come back as a JSON object inside a single-quoted string, so only the
        // opening is checked.
        assertTrue(web().getLastEvaluatedJavascript(), web().getLastEvaluatedJavascript().startsWith("window.onBase('{"));
    }

    @Test
    public void pickedAddressGoesBackToThePage() {
        call("{\"func\":\"normalAddressSelect\",\"params\":{},\"jsCallbackFunName\":\"onAddress\"}");
        // The address picker is started for a result; feeding back RESULT_OK with id A77 must
        // reach the page as window.onAddress('A77').
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("cn.zalrerio.address.normaladdr.select.NormalAddrSelectActivity", pick.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("id", "A77"));
        assertEquals("window.onAddress('A77')", web().getLastEvaluatedJavascript());
    }

    @Test
    public void orderIsCancelledWithTheChosenReason() {
        // Order 880004 is set to WAIT_PAY with coupon owner 8002 attached, so the cancel below can
        // be checked against both the order and that coupon.
        session.server.store.find("orders", "tradeId", "880004").addProperty("status", "WAIT_PAY");
        session.server.store.find("orders", "tradeId", "880004").addProperty("couponOwnerId", "8002");
        call("{\"func\":\"cancelOrderReason\",\"params\":{\"tradeId\":\"880004\"}}");
        // The reasons come from the backend, so the wait is for a latest dialog that holds the
        // recycler.
        ShopSession.waitFor("the cancel reasons", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.yt.mall.webview.R.id.vRecycler) != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView reasons = menu.findViewById(com.yt.mall.webview.R.id.vRecycler);
        // The recycler is measured and laid out by hand so its rows are bound and the reason text
        // can be found.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        // The backend offers four reasons.
        assertEquals(4, reasons.getAdapter().getItemCount());
        ((android.view.View) ShopSession.text(menu.getWindow().getDecorView(), "商品选错了").getParent()).performClick();
        // The reason is picked by clicking the row, the text's parent, and then committed.
        menu.findViewById(com.yt.mall.webview.R.id.vBtnCommit).performClick();
        // Although the message named no callback, the page gets 'success' on cancelOrderCallback;
        // the store then shows CLOSED, the chosen reason, and coupon owner 8002 at status 1.
        assertEquals("window.cancelOrderCallback('success')", awaitScript("window.cancelOrderCallback"));
        assertEquals("CLOSED", session.server.store.find("orders", "tradeId", "880004").get("status").getAsString());
        assertEquals("商品选错了", session.server.store.find("orders", "tradeId", "880004").get("closeReason").getAsString());
        assertEquals(1, session.server.store.find("couponOwners", "couponOwnerId", "8002").get("status").getAsInt());
    }

    @Test
    public void shippedOrderCannotBeCancelled() {
        // Order 880001 is left as stored, in WAIT_SHIP, which the last assertion relies on.
        call("{\"func\":\"cancelOrderReason\",\"params\":{\"tradeId\":\"880001\"}}");
        ShopSession.waitFor("the cancel reasons", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.yt.mall.webview.R.id.vRecycler) != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView reasons = menu.findViewById(com.yt.mall.webview.R.id.vRecycler);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        ((android.view.View) ShopSession.text(menu.getWindow().getDecorView(), "不想买了").getParent()).performClick();
        menu.findViewById(com.yt.mall.webview.R.id.vBtnCommit).performClick();
        // The refusal is a toast containing the given text, and the stored status stays WAIT_SHIP.
        ShopSession.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不能取消"));
        assertEquals("WAIT_SHIP", session.server.store.find("orders", "tradeId", "880001").get("status").getAsString());
    }

    @Test
    public void goodsShareSheetMakesTheGoodsQrPoster() {
        // shareGoods opens the share sheet at once; picking its QR code entry asks the backend for
        // the goods poster.
        call("{\"func\":\"shareGoods\",\"params\":{\"ytItemId\":50001,\"itemName\":\"Sunny Gold Infant Formula 800g\","
                + "\"picture\":\"" + origin + "/img/item/50001.png\",\"simpleDesc\":\"6 cans\",\"shareUrl\":\"" + origin + "/h5/detail.html?itemId=50001\"}}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ShopSession.text(sheet.getWindow().getDecorView(), "二维码").performClick();
        ShopSession.waitFor("the goods poster", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareCodeDialogActivity.class.getName(), poster.getComponent().getClassName());
        // The QR code URL follows from ytItemId 50001: origin plus /img/qrcode/item-50001.png.
        assertEquals(origin + "/img/qrcode/item-50001.png", poster.getStringExtra("qrCodeUrl"));
        Activity shown = Robolectric.buildActivity(ShareCodeDialogActivity.class, poster).setup().get();
        assertTrue(ShopSession.shows(shown, "Sunny Gold Infant Formula 800g"));
        assertTrue(ShopSession.shows(shown, "微信扫一扫，查看商品详情"));
    }

    @Test
    public void unknownGoodsGetsNoPoster() {
        // Item 99 is unknown to the backend, so the QR entry gives an error toast naming 99 and
        // starts no poster.
        call("{\"func\":\"shareGoods\",\"params\":{\"ytItemId\":99,\"itemName\":\"Gone\"}}");
        ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "二维码").performClick();
        ShopSession.waitFor("the error", () -> "商品不存在: 99".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shareCodeIsMadeCopiedAndShown() {
        call("{\"func\":\"copyPaiSecret\",\"params\":{\"hopRequest\":{\"itemId\":50001}},\"jsCallbackFunName\":\"onCopied\"}");
        // The wait ends either on a dialog or on a 'false' answer, so a refusal reaches the
        // assertion at once instead of timing out.
        ShopSession.waitFor("the share code", () -> ShadowDialog.getLatestDialog() != null || "window.onCopied('false')".equals(web().getLastEvaluatedJavascript()));
        assertEquals("window.onCopied('true')", web().getLastEvaluatedJavascript());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied code must hold the item name and a token between ampersands: one letter from
        // a to h, then nine letters or digits.
        assertTrue(code, code.matches(".*Sunny Gold Infant Formula 800g.*&[a-h][A-Za-z0-9]{9}&.*"));
        // The dialog shown after copying must hold the success text.
        assertTrue(ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍口令已复制成功") != null);
    }

    @Test
    public void shareCodeForUnknownGoodsIsRefused() {
        call("{\"func\":\"copyPaiSecret\",\"params\":{\"hopRequest\":{\"itemId\":1}},\"jsCallbackFunName\":\"onCopied\"}");
        // Item 1 yields the 'false' answer, which arrives asynchronously.
        assertEquals("window.onCopied('false')", awaitScript("window.onCopied"));
    }

    @Test
    public void marketingPlanShareMakesItsPoster() {
        // shareType 5 with a marketingPlanShare block starts ShareSavedPicActivity at once; price
        // 79.00 and specs 包 combine into the line checked below.
        call("{\"func\":\"commonShare\",\"params\":{\"shareType\":5,\"marketingPlanShare\":{\"itemName\":\"SoftDry Pull-ups L\","
                + "\"price\":\"79.00\",\"specs\":\"包\",\"picture\":\"" + origin + "/img/item/50003.png\",\"url\":\"" + origin + "/h5/plan.html?id=3\"}}}");
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareSavedPicActivity.class.getName(), poster.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ShareSavedPicActivity.class, poster).setup().get();
        assertTrue(ShopSession.shows(shown, "SoftDry Pull-ups L"));
        assertTrue(ShopSession.shows(shown, "最低¥79.00/包"));
    }

    @Test
    public void linkShareNeedsWeChat() {
        // A link share with shareType 0 only raises the failure toast, which the test ties to
        // WeChat being absent.
        call("{\"func\":\"commonShare\",\"params\":{\"shareType\":0,\"shareLink\":{\"title\":\"春季上新\",\"content\":\"满200减20\","
                + "\"linkUrl\":\"" + origin + "/h5/act.html\",\"imageUrl\":\"" + origin + "/img/act.png\"}}}");
        assertEquals("分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniProgramMaterialOpensItsPosterButNeedsAPicture() {
        // With imgUrl the material opens CommunityShareDialogActivity showing title and content;
        // the second call without imgUrl only toasts.
        call("{\"func\":\"shareMinProgramMaterials\",\"params\":{\"imgUrl\":\"" + origin + "/img/mp/code.png\",\"title\":\"Linda Baby Store\",\"content\":\"新品八折\"}}");
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(CommunityShareDialogActivity.class.getName(), poster.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CommunityShareDialogActivity.class, poster).setup().get();
        assertTrue(ShopSession.shows(shown, "Linda Baby Store"));
        assertTrue(ShopSession.shows(shown, "新品八折"));
        call("{\"func\":\"shareMinProgramMaterials\",\"params\":{\"title\":\"Linda Baby Store\"}}");
        assertEquals("请传入正确的小程序物料图！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingWeChatNeedsItInstalled() {
        // With WeChat not installed the call toasts and starts nothing.
        call("{\"func\":\"openWeChat\",\"params\":{}}");
        assertEquals("微信尚未安装，请安装", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void receiptCodeNeedsTheOrder() {
        // fromType orderDetail without an order number is refused with a toast.
        call("{\"func\":\"receiptCodeShare\",\"params\":{\"fromType\":\"orderDetail\"}}");
        assertEquals("订单编号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordCheckAsksForThePassword() {
        call("{\"func\":\"checkPayPwd\",\"params\":{\"title\":\"签约合同\",\"action\":\"请输入支付密码\"},\"jsCallbackFunName\":\"onPwd\"}");
        // checkPayPwd must add a PassWordDialog fragment to the page's fragment manager.
        assertNotNull(page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.yt.widgets.dialog.PassWordDialog).findFirst().orElse(null));
    }

    @Test
    public void photoAndVideoPickersOpenForThePage() {
        // getImageUrl adds a PermissionCommon fragment rather than starting a picker directly.
        call("{\"func\":\"getImageUrl\",\"params\":{},\"jsCallbackFunName\":\"onImage\"}");
        assertTrue(page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.yt.mall.common.fragment.PermissionCommon));
        call("{\"func\":\"videoUpload\",\"params\":{},\"jsCallbackFunName\":\"onVideo\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("video/*", content.getType());
    }

    @Test
    public void deniedSaveIsNotAnsweredByALaterOne() {
        // Any URL the backend serves does as the image to save, so the order page URL is reused.
        String image = origin + "/h5/order/detail.html";
        call("{\"func\":\"saveImageForResult\",\"params\":{\"imageUrl\":\"" + image + "\"},\"jsCallbackFunName\":\"onSaved\"}");
        // The save runs through the PermissionCommon fragment tagged ImagePhoto; denial is
        // simulated by calling its result hook directly with PERMISSION_DENIED.
        com.yt.mall.common.fragment.PermissionCommon saver = (com.yt.mall.common.fragment.PermissionCommon) page.getSupportFragmentManager().findFragmentByTag("ImagePhoto");
        saver.onRequestPermissionsResult(com.yt.mall.common.fragment.PermissionCommon.RC_SAVE_IMAGE,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // After storage is granted, a direct saveNetImage succeeds, but it must not answer the
        // earlier denied call: the last script may not start with window.onSaved.
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.yt.mall.common.fragment.PermissionCommon.saveNetImage(page, image);
        ShopSession.waitFor("the saved image", () -> "图片已成功保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        String script = String.valueOf(web().getLastEvaluatedJavascript());
        assertFalse(script, script.startsWith("window.onSaved"));
    }
}
