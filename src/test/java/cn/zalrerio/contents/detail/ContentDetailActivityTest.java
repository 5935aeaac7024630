/*
 * Robolectric tests that open the content detail screens with a contentId extra against a
 * signed-in ShopSession. Each test polls with ShopSession.waitFor until the loaded post shows,
 * then clicks views and checks both the screen and the records in session.server.store. A session
 * is opened before each test and stopped after it, always for the same phone number. The picture
 * post test covers praising, commenting and the goods popup, and the video tests cover a seek
 * while the length is zero and saving the video when sharing.
 */
package cn.zalrerio.contents.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalrerio.contents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** A picture post with its goods; praising it, and commenting (a blank comment is refused); a video post's share saves its video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentDetailActivityTest {
    /**
     * Opened before and stopped after each test; its server.store is read to check what the page
     * sent.
     */
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void readPraiseCommentAndSeeTheGoods() {
        Activity page = Robolectric.buildActivity(PicContentDetailActivity.class, new Intent().putExtra("contentId", 9201L)).setup().get();
        // The post arrives asynchronously, so the page is polled for its title; checks made before
        // that would see an empty page.
        ShopSession.waitFor(page, "the post", () -> ShopSession.shows(page, "Three quick dinners for busy weeks"));
        assertNotNull(ShopSession.text(page.getWindow().getDecorView(), "文中好物 2 件"));
        TextView praise = page.findViewById(R.id.vTvPraiseNum);
        assertEquals("12", praise.getText().toString());

        page.findViewById(R.id.vLayoutPraise).performClick();
        // The stored praise is awaited first, so the count check below runs only after the request
        // finished: the 12 shown before plus this user's praise gives 13.
        ShopSession.waitFor("the praise stored", () -> session.server.store.where("contentPraises", "id", "9201").size() == 1);
        assertEquals("13", praise.getText().toString());

        page.findViewById(R.id.vTvComment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with the input still empty must only toast and must leave the dialog open, so
        // the text below goes into the same dialog.
        input.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_input_message)).setText("Looks tasty");
        input.findViewById(R.id.tv_send).performClick();
        // The count shows 3 only after the server accepted the comment, so the store lookup below
        // finds the record.
        ShopSession.waitFor(page, "the comment count", () -> "3".contentEquals(((TextView) page.findViewById(R.id.vTvCommentNum)).getText()));
        // The comment record is found by the signed-in user's id, 10001.
        assertEquals("Looks tasty", session.server.store.find("contentComments", "userId", "10001").get("content").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.vLayoutRelation).performClick();
        // peekNextStartedActivity leaves the intent queued, so ShopSession.next can still launch
        // it.
        ShopSession.waitFor("the goods popup", () -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Activity goods = ShopSession.next(page);
        ShopSession.waitFor(goods, "the goods", () -> ShopSession.shows(goods, "SoftDry Pull-ups L 42pcs"));
    }

    @Test
    public void seekingAVideoOfUnknownLengthKeepsThePost() {
        Activity page = Robolectric.buildActivity(VideoContentDetailActivity.class, new Intent().putExtra("contentId", 9202L)).setup().get();
        android.widget.SeekBar bar = page.findViewById(com.yt.videoplayer.R.id.seekBar);
        // A max of 0 is the bar's state for a video whose length is unknown; the seek is then
        // fired straight through the shadow's listener.
        ShopSession.waitFor(page, "the prepared video", () -> bar.getMax() == 0);
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The post must still be on screen after that seek.
        assertTrue(ShopSession.shows(page, "A morning in the park"));
    }

    @Test
    public void sharingAVideoPostSavesItsVideo() {
        // Storage permissions are granted before the activity is built, so the share can write the
        // file without a permission prompt.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity page = Robolectric.buildActivity(VideoContentDetailActivity.class, new Intent().putExtra("contentId", 9202L)).setup().get();
        ShopSession.waitFor(page, "the post", () -> ShopSession.shows(page, "A morning in the park"));
        page.findViewById(R.id.vBtnShare).performClick();
        // Sharing first shows a mobile-data warning; confirming it with the dialog's button starts
        // the save.
        ShopSession.waitFor(page, "the mobile-data warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShopSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The saved video is looked for in a folder beside the public Pictures directory, not
        // inside it.
        java.io.File dir = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile(), "zalrerio");
        ShopSession.waitFor(page, "the saved video", () -> {
            java.io.File[] saved = dir.listFiles((d, name) -> name.endsWith(".mp4"));
            try {
                // An MP4 file has the box type "ftyp" at byte offset 4, after the 4-byte box size;
                // decoding as ISO-8859-1 maps each byte to one char, so startsWith at index 4
                // checks exactly those bytes. Exactly one file must exist.
                return saved != null && saved.length == 1 && new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("ftyp", 4);
            } catch (java.io.IOException e) {
                // A file that cannot be read yet counts as not saved, so polling goes on.
                return false;
            }
        });
    }
}
