package cn.zalrerio.contents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Job 79: an author's page with their fans and posts, and following them from it. */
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
        assertEquals("0", fans.getText().toString());

        page.findViewById(R.id.userCenterSubscribe).performClick();
        ShopSession.waitFor("the follow stored", () -> session.server.store.where("contentFollows", "authorId", "8103").size() == 1);
        assertEquals("10001", session.server.store.find("contentFollows", "authorId", "8103").get("userId").getAsString());
        assertEquals("1", fans.getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.userCenterSubscribe)).getText().toString());
    }
}
