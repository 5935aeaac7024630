/*
 * Opens an author's page by accountId under Robolectric for a signed-in ShopSession, and checks
 * the header, the post list and the follow button against the server store. A follow is confirmed
 * both by the contentFollows row it writes and by the fan count and label shown. The last test
 * measures the video cover's height from the display width.
 */
package cn.zalrerio.contents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.contents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;
import com.yt.utils.DisplayUtil;

/** An author's page with their fans and posts, and following them from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterActivityTest {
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
    public void followingAnAuthorCountsTheNewFan() {
        Activity page = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("accountId", "8103")).setup().get();
        TextView fans = page.findViewById(R.id.userCenterFansNum);
        ShopSession.waitFor(page, "the author", () -> ShopSession.shows(page, "Harbour Deals"));
        ShopSession.waitFor(page, "the author's post", () -> ShopSession.shows(page, "Harbour market picks"));
        // The author starts with no fans, so the follow below must move the shown count from 0 to
        // 1.
        assertEquals("0", fans.getText().toString());

        page.findViewById(R.id.userCenterSubscribe).performClick();
        // The follow is stored as one contentFollows row for author 8103, made by user 10001.
        ShopSession.waitFor("the follow stored", () -> session.server.store.where("contentFollows", "authorId", "8103").size() == 1);
        assertEquals("10001", session.server.store.find("contentFollows", "authorId", "8103").get("userId").getAsString());
        assertEquals("1", fans.getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.userCenterSubscribe)).getText().toString());
    }

    @Test
    public void followingAnAuthorWithoutPostsKeepsOneEmptyNote() {
        com.google.gson.JsonArray contents = session.server.store.list("contents");
        // Walking the array backwards lets remove(i) drop every post of author 8103 without
        // skipping the element that slides into index i.
        for (int i = contents.size() - 1; i >= 0; i--) {
            if ("8103".equals(contents.get(i).getAsJsonObject().get("authorId").getAsString())) contents.remove(i);
        }
        Activity page = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("accountId", "8103")).setup().get();
        ShopSession.waitFor(page, "the empty note", () -> ShopSession.shows(page, "这里还没有内容哦"));

        page.findViewById(R.id.userCenterSubscribe).performClick();
        ShopSession.waitFor("the follow stored", () -> session.server.store.where("contentFollows", "authorId", "8103").size() == 1);
        // Following must not add a second empty note: the note appears exactly once among the
        // page's texts.
        assertEquals(1, java.util.Collections.frequency(ShopSession.texts(page.getWindow().getDecorView()), "这里还没有内容哦"));
    }

    @Test
    public void aVideoPostsCardShowsItsCoverAtThreeToFourOfTheCardWidth() {
        Activity page = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("accountId", "8102")).setup().get();
        ShopSession.waitFor(page, "the author's post", () -> ShopSession.shows(page, "Stroller day out"));
        ImageView cover = page.findViewById(R.id.rec_content_item_img);
        ShopSession.waitFor(page, "the cover", () -> cover.getDrawable() != null);
        // the video is 720x1280, taller than 3:4, so its cover is held at 3:4 of the card's width
        int card = (DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(20f)) / 2;
        // The cover height is card / 0.75, truncated to an int; a 300 px card, for example, gives
        // 400 px.
        assertEquals((int) (card / 0.75f), cover.getHeight());
    }
}
