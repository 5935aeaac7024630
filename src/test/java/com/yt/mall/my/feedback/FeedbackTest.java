package com.yt.mall.my.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yt.mall.my.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Job 89: feedback with a type chosen from the stand-in's list and a text, saved by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class FeedbackTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void feedbackOfAChosenTypeIsSaved() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/ProfileFeedback");
        Activity feedback = ShopSession.next(from);
        ShopSession.waitFor(feedback, "the types", () -> ShopSession.shows(feedback, "物流问题"));
        ShopSession.tap(feedback, "物流问题");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  配送太慢了，希望改进  ");
        ShopSession.tap(feedback, "提交");
        ShopSession.waitFor(feedback, "the save", feedback::isFinishing);
        JsonObject saved = session.server.store.where("feedbacks", "userId", "10001").get(0).getAsJsonObject();
        assertEquals("配送太慢了，希望改进", saved.get("advice").getAsString());
        assertEquals(4, saved.get("feedbackType").getAsInt());
    }
}
