/*
 * Runs the share-code flow inside Robolectric against a signed-in ShopSession.
 * PaiSecretViewManager.requestPaiSecret builds a code for a page, copies it and shows it in a
 * ChoiceDialog. SecretKeyHelper.checkPaiSecretImmediately reads the clipboard and, once the
 * helper's cached secret has been reset with cacheSecret, starts SecretKeyActivity, whose buttons
 * open the target page or just close. The clip and popup helpers read the clipboard text and take
 * the next started activity. The last test checks that PaiSecretServiceImpl adds its floating
 * entry only while the waiterShop preference is true.
 */
package cn.zalrerio.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.util.UserDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import backend.ShopSession;

/**
 * A share code made for a page is copied and shown; opening the app with a code on the
 * clipboard pops up its target, which opens on "立即查看"; a stale code says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareCodeTest {

    /**
     * Opened per test and stopped in tearDown; its static waitFor, text and shows helpers do the
     * polling and view lookups used below.
     */
    private ShopSession session;
    /**
     * Hosts the share dialog fragment and is the context passed to every clipboard check.
     */
    private AppCompatActivity screen;
    /**
     * The same system clipboard that the code under test writes to and clears.
     */
    private ClipboardManager clipboard;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // SecretKeyHelper.INSTANCE outlives a single test, so its cached secret is reset before
        // each one; otherwise a code kept from an earlier test could suppress the popup.
        SecretKeyHelper.INSTANCE.cacheSecret("");
    }

    @After
    public void tearDown() {
        // Ends the session opened in setUp, even when the test fails.
        session.stop();
    }

    /**
     * Returns "" for a missing clip or an empty clip, so polling conditions such as contains("&")
     * need no null checks.
     */
    private String clip() {
        ClipData data = clipboard.getPrimaryClip();
        return data == null || data.getItemCount() == 0 ? "" : String.valueOf(data.getItemAt(0).getText());
    }

    /**
     * Peeks first so that waiting does not consume the intent, then removes it with
     * getNextStartedActivity so a later check sees only newer starts.
     */
    private Intent popup() {
        Application app = RuntimeEnvironment.getApplication();
        ShopSession.waitFor("the share code popup", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void codeIsMadeCopiedAndOpensItsPageForTheNextUser() {
        PaiSecretViewManager.INSTANCE.requestPaiSecret(screen, Collections.singletonMap("spKey", "spring"));
        // The copied message carries the code between two ampersands, so an ampersand on the
        // clipboard means the code has been copied.
        ShopSession.waitFor("the copied code", () -> clip().contains("&"));
        String pasted = clip();
        // The code is one letter from a to h followed by nine letters or digits, for example
        // "&bA1b2C3d4e&", inside the fixed message around the page name.
        assertTrue(pasted, pasted.matches("【示例商城】活动 spring，复制这条信息&[a-h][A-Za-z0-9]{9}&打开示例商城APP即可查看"));
        // Picks the first ChoiceDialog among the screen's fragments; if none was added the result
        // is null and the next assertion fails.
        androidx.fragment.app.DialogFragment shown = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.yt.widgets.dialog.choicedialog.ChoiceDialog).findFirst().orElse(null);
        assertNotNull(shown);
        // The dialog must show both the success line and the full copied message.
        assertNotNull(ShopSession.text(shown.getDialog().getWindow().getDecorView(), "拍口令已复制成功"));
        assertNotNull(ShopSession.text(shown.getDialog().getWindow().getDecorView(), pasted));

        // The sharer checks its own freshly made code, which is still the cached secret, so no
        // popup may start.
        SecretKeyHelper.INSTANCE.checkPaiSecretImmediately(screen);
        // Runs anything posted to the main looper before asserting that no activity was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("the sharer's own code pops nothing up", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Clearing the cache and pasting the same text makes this device act as the next user who
        // copied the message.
        SecretKeyHelper.INSTANCE.cacheSecret("");
        clipboard.setPrimaryClip(ClipData.newPlainText(null, pasted));
        SecretKeyHelper.INSTANCE.checkPaiSecretImmediately(screen);
        Intent intent = popup();
        assertEquals(SecretKeyActivity.class.getName(), intent.getComponent().getClassName());
        // Reading the code also empties the clipboard, so the same code cannot pop up a second
        // time.
        assertEquals("", clip());
        // Builds the popup from the captured intent, because Robolectric only records the start
        // and does not run it.
        SecretKeyActivity dialog = Robolectric.buildActivity(SecretKeyActivity.class, intent).setup().get();
        assertTrue(ShopSession.shows(dialog, "活动 spring"));
        // The positive button starts the web container with a URL that carries the page key
        // "spring", and finishes the popup.
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.yt.mall.webview.WebViewContainerActivity", opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("act/show.html?urlKey=spring"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void codesOfADealABoardAListAPostAndALiveRoomOpenThemForTheNextUser() {
        // Each row holds the parameter key, its id, the text the popup shows, a text the opened
        // page must show, and the simple name of the activity expected to open. The two contentId
        // rows differ only in which activity the post opens.
        String[][] pages = {{"flashBuyId", "6001", "Sunny 奶粉巨划算", "限时特价，2件起购", "JuDetailActivity"},
                {"quotationType", "2", "纸尿裤通货行情", "SoftDry Pull-ups", "DailyMarketActivity"},
                {"freeShippingSupplierId", "3001", "Sunny 满3件包邮", "满3件包邮", "StoreFreeShippingActivity"},
                {"contentId", "9201", "Three quick dinners for busy weeks", "Pantry staples, twenty minutes each, and what the little one eats meanwhile.", "PicContentDetailActivity"},
                {"contentId", "9202", "Stroller day out", "A morning in the park with the follow-on formula in the bag.", "VideoContentDetailActivity"},
                {"liveId", "7001", "Harbour 母婴好物直播", "Harbour 母婴好物直播", "LiveRoomUserSideActivity"}};
        // Registers the home module's scheme routes once, before any of the codes below is opened.
        new com.yt.mall.home.scheme.HomeSchemeRegistry().registry();
        for (String[] page : pages) {
            PaiSecretViewManager.INSTANCE.requestPaiSecret(screen, Collections.singletonMap(page[0], page[1]));
            ShopSession.waitFor("the copied code of " + page[0], () -> clip().contains("&"));
            // On each pass this device both makes and reads the code, so the cache is reset before
            // every check.
            SecretKeyHelper.INSTANCE.cacheSecret("");
            SecretKeyHelper.INSTANCE.checkPaiSecretImmediately(screen);
            SecretKeyActivity dialog = Robolectric.buildActivity(SecretKeyActivity.class, popup()).setup().get();
            assertTrue(ShopSession.shows(dialog, page[2]));
            dialog.findViewById(R.id.btn_positive).performClick();
            // Takes the activity that the popup's button started.
            android.app.Activity opened = ShopSession.next(dialog);
            // The target pages fill in their content after they open, so the test polls for a
            // page-specific text before checking the class.
            ShopSession.waitFor(opened, "the page of " + page[0], () -> ShopSession.shows(opened, page[3]));
            assertEquals(page[4], opened.getClass().getSimpleName());
        }
        // Content id 9999 is refused with a toast naming the id. The clipboard stays "" because
        // the last check emptied it and the refusal copies nothing.
        PaiSecretViewManager.INSTANCE.requestPaiSecret(screen, Collections.singletonMap("contentId", "9999"));
        ShopSession.waitFor("the refusal of an unknown post", () -> "内容不存在: 9999".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", clip());
    }

    @Test
    public void staleCodeShowsWhyItCannotOpen() {
        // The text has the code's shape (letter b and nine digits between ampersands), but no page
        // was made for it in this session, so the popup explains that the code is stale.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来看看&b123456789&"));
        SecretKeyHelper.INSTANCE.checkPaiSecretImmediately(screen);
        SecretKeyActivity dialog = Robolectric.buildActivity(SecretKeyActivity.class, popup()).setup().get();
        assertTrue(ShopSession.shows(dialog, "口令已失效，请向分享者重新获取"));
        // The stale popup is closed with btn_confirm, a different id from the btn_positive used to
        // open a page.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void textWithoutACodeIsLeftAlone() {
        // Text without an ampersand-wrapped code must neither start an activity nor be cleared
        // from the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "今天到货 20 箱"));
        SecretKeyHelper.INSTANCE.checkPaiSecretImmediately(screen);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("今天到货 20 箱", clip());
    }

    @Test
    public void floatingEntryIsForWaiterShopsOnly() {
        // A one-element array lets the lambdas below count taps.
        final int[] taps = {0};
        // With waiterShop unset, addSecretView returns null and adds nothing.
        assertNull(new PaiSecretServiceImpl().addSecretView(screen, 100, () -> { taps[0]++; return kotlin.Unit.INSTANCE; }));
        UserDefault.getInstance().putBooleanToSp("waiterShop", true);
        View entry = new PaiSecretServiceImpl().addSecretView(screen, 100, () -> { taps[0]++; return kotlin.Unit.INSTANCE; });
        assertNotNull(entry);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The entry is added directly to the activity's android.R.id.content frame.
        assertEquals(content, entry.getParent());
        entry.performClick();
        // A click on the entry runs the supplied callback exactly once.
        assertEquals(1, taps[0]);
        new PaiSecretServiceImpl().removeSecretView(screen, entry);
        // removeSecretView detaches the entry from its parent.
        assertNull(entry.getParent());
        // Puts the flag back to false so the preference does not leak into later runs.
        UserDefault.getInstance().putBooleanToSp("waiterShop", false);
    }
}
