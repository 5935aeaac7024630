/*
 * Exercises the share layer on a Robolectric device where WeChat is not installed. ShareUtil
 * reports the missing app through an entry's ShareActionListener, or through a toast for an entry
 * without one. It also hands a local picture to the system chooser. ShareDialog and
 * ShareBottomPopMenu are driven by clicking their views, then checked through the clipboard,
 * toasts, visibility and forwarded taps. BitmapHelper must render a view into a non-empty file,
 * and setUp runs initShare on the shared ShareUtil before every test.
 */
package com.yt.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yt.mall.share.utils.BitmapHelper;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ShareActionListener;
import com.zalrerio.laidianba.model.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The share sheet, the bottom share menu and ShareUtil's rules when WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePlumbingTest {

    private Activity screen;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.yt.mall.AppCoreRuntime.context = app;
        com.yt.mall.AppCoreRuntime.application = app;
        // getInstance returns a shared object, so it is initialised with the application and an
        // app id again before each test.
        ShareUtil.getInstance().initShare(app, "wx-test-app");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records how each share ended. */
    static class Outcome implements ShareActionListener {
        /**
         * Events are kept in call order, so index 1 holds the outcome of the second share.
         */
        final List<String> events = new ArrayList<>();

        public void onComplete() {
            events.add("complete");
        }

        public void onError(String msg) {
            events.add("error " + msg);
        }

        public void onCancel() {
            events.add("cancel");
        }
    }

    @Test
    public void withoutWeChatEverySharerHearsWhy() {
        Outcome outcome = new Outcome();
        ShareEntry link = new ShareEntry();
        link.title = "春季上新";
        link.shareUrl = "http://127.0.0.1/h5/act.html";
        link.setShareActionListener(outcome);
        // This link share and the mini-program share below both carry the listener, so exactly two
        // events are expected. Only the second one is checked for the not-installed reason.
        ShareUtil.getInstance().shareThirdPlatform(link);
        ShareEntry program = new ShareEntry();
        program.miniProgramUserName = "gh_shop";
        program.miniProgramPath = "pages/index";
        program.setShareActionListener(outcome);
        ShareUtil.getInstance().shareWXMiniProgram(program);
        assertEquals(2, outcome.events.size());
        assertEquals("error " + ShareUtil.WX_NOT_INSTALLED, outcome.events.get(1));
        ShareEntry quiet = new ShareEntry();
        quiet.text = "到货通知";
        // This entry has no listener, so the same reason has to surface as a toast instead.
        ShareUtil.getInstance().shareText(quiet);
        assertEquals(ShareUtil.WX_NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        // Launching a mini program answers false when the app is missing.
        assertFalse(ShareUtil.getInstance().launchWXMiniProgram(program));
    }

    @Test
    public void mediaNamesPickTheTarget() {
        ShareEntry entry = new ShareEntry();
        // covertPlatform maps a media name to a target number: the moments name gives 1 and the
        // plain chat name gives 0.
        assertEquals(1, entry.covertPlatform("WechatMoments"));
        assertEquals(0, entry.covertPlatform("Wechat"));
    }

    @Test
    public void systemShareHandsThePictureToTheChooserOrNeedsWeChat() {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Target -1 goes to the system chooser. Target 1, two lines further on, ends in the
        // not-installed toast instead.
        ShareUtil.getInstance().shareLocalImageSystem(picture, -1);
        // The chooser is started from the application context, so it is read from the
        // application's shadow rather than from an activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT, and that intent carries the
        // picture URI as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShareUtil.getInstance().shareLocalImageSystem(picture, 1);
        assertEquals(ShareUtil.WX_NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSheetCopiesThePageLinkWhenThereIsOne() {
        Share share = new Share();
        share.title = "春季上新";
        share.detailUrl = "http://127.0.0.1/h5/act/wdshow.html?urlKey=spring";
        // The two sheets differ in their third constructor argument (0 here, 4 below) and in
        // whether the Share has a detailUrl. The copy-link outcome is asserted against the link.
        ShareDialog sheet = new ShareDialog(screen, share, 0);
        sheet.show();
        sheet.findViewById(R.id.share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share.detailUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // A successful copy closes the sheet. With no link, the sheet only shows a toast and stays
        // open.
        assertFalse(sheet.isShowing());
        ShareDialog bare = new ShareDialog(screen, new Share(), 4);
        bare.show();
        bare.findViewById(R.id.share_copy_link).performClick();
        assertEquals("暂无可复制的链接", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isShowing());
    }

    @Test
    public void bottomMenuShowsTheManagersProfitAndPassesTaps() {
        ShareBottomPopMenu menu = new ShareBottomPopMenu(screen);
        final List<String> taps = new ArrayList<>();
        menu.setIconClickListener(new ShareBottomPopMenu.IconClickListener() {
            public void wechatClick() {
                taps.add("wechat");
            }

            public void momentClick() {
                taps.add("moment");
            }

            public void savePicClick() {
                taps.add("save");
            }
        });
        menu.setPriceResetClickListener(() -> taps.add("price"));
        // setData(true, ...) shows the profit range and the reset-price button. setData(false,
        // ...) later sets both to GONE.
        menu.setData(true, "12.50", "30.00");
        TextView profit = menu.getContentView().findViewById(R.id.share_profit);
        // With 12.50 and 30.00, the range reads low-dash-high after the prefix and currency sign.
        assertEquals("预计赚 ¥12.50-30.00", profit.getText().toString());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.share_reset_price).getVisibility());
        menu.getContentView().findViewById(R.id.share_reset_price).performClick();
        menu.getContentView().findViewById(R.id.share_moment).performClick();
        // The wechat icon is never clicked, so the list must hold exactly these three callbacks in
        // click order.
        menu.getContentView().findViewById(R.id.share_save).performClick();
        assertEquals("[price, moment, save]", taps.toString());
        menu.setData(false, "12.50", "30.00");
        assertEquals(View.GONE, profit.getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.share_reset_price).getVisibility());
    }

    @Test
    public void posterPictureIsWrittenToAFile() throws Exception {
        TextView poster = new TextView(screen);
        poster.setText("海报");
        // captureView draws the view at width 120 and height 80. saveBitmap writes that bitmap out
        // and returns the file it wrote.
        File file = BitmapHelper.saveBitmap(BitmapHelper.captureView(poster, 120, 80));
        assertTrue(file.isFile() && file.length() > 0);
    }
}
