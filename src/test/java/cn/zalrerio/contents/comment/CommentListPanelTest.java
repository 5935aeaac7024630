/*
 * Opens a picture post, its comment panel fragment and the dialogs it raises, and checks each step
 * against the server's contentComments rows. A reply is typed in the input dialog and sent, then
 * long-pressed to bring up an action sheet, and its delete removes the reply from the store. The
 * row helper finds the clickable view that carries a given text.
 */
package cn.zalrerio.contents.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.zalrerio.contents.R;
import cn.zalrerio.contents.detail.PicContentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** A reply is kept under the comment it answers; one's own comment offers delete, and deleting removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentListPanelTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Walks up from the view that shows the text to its first ancestor with a click listener,
     * since rows take taps on a container rather than on the text itself.
     */
    private static View row(View root, String text) {
        View v = ShopSession.text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void replyThenDeleteOwnReply() {
        FragmentActivity page = Robolectric.buildActivity(PicContentDetailActivity.class, new Intent().putExtra("contentId", 9201L)).setup().get();
        ShopSession.waitFor(page, "the post", () -> ShopSession.shows(page, "Three quick dinners for busy weeks"));
        page.findViewById(R.id.vLayoutComment).performClick();
        // The panel is found by its fragment tag after the comment button is tapped, and its view
        // is the root searched for comments.
        View panel = page.getSupportFragmentManager().findFragmentByTag("commentListPanel").getView();
        String first = "Made the first one tonight, the kids loved it.";
        ShopSession.waitFor(page, "the comments", () -> ShopSession.text(panel, first) != null);

        row(panel, first).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.et_input_message);
        // Tapping a comment opens the input dialog, with a hint that addresses the comment's
        // author.
        assertEquals("回复 harbourmart", edit.getHint().toString());
        edit.setText("Which flour?");
        input.findViewById(R.id.tv_send).performClick();
        ShopSession.waitFor(page, "the reply under its comment", () -> ShopSession.text(panel, "Which flour?") != null);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The stored reply's parentId is 9301, the id of the comment it answers.
        assertEquals("9301", session.server.store.find("contentComments", "content", "Which flour?").get("parentId").getAsString());

        row(panel, "Which flour?").performLongClick();
        // The action sheet is its own dialog, so its rows are searched from that dialog window's
        // decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ShopSession.waitFor("the action sheet", () -> ShopSession.text(sheet, "删除") != null);
        row(sheet, "删除").performClick();
        ShopSession.waitFor(page, "the deletion's toast", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted reply is gone from the store, not just from the panel.
        assertNull(session.server.store.find("contentComments", "content", "Which flour?"));
    }
}
