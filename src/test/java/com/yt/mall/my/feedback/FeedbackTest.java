/*
 * Drives the feedback screen through a signed-in session. Each test opens the route from a bare
 * host activity, waits for the feedback types to load, picks one, fills in the text and submits,
 * then reads the session's server store to see what was kept. signIn runs before each test and
 * stop after it, so each test gets a session of its own. The first test adds a camera photo and
 * expects one saved record, and the second taps the same type twice and expects a prompt and an
 * empty store.
 */
package com.yt.mall.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Feedback with a type chosen from the stand-in's list, a text and a photo taken from the upload tile, saved by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class FeedbackTest {
    /**
     * Set by signIn before every test; stop and the store queries dereference it.
     */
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
        // Camera and storage permissions are granted before anything opens, because this test
        // later clicks the upload tile and answers the camera with a bitmap.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/ProfileFeedback");
        Activity feedback = ShopSession.next(from);
        ShopSession.waitFor(feedback, "the types", () -> ShopSession.shows(feedback, "物流问题"));
        ShopSession.tap(feedback, "物流问题");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  配送太慢了，希望改进  ");
        View tile = feedback.findViewById(R.id.rl_upload);
        // A zero height would mean the tile was never laid out, and the click below would prove
        // nothing; the fixed screen qualifiers give layout a known size.
        assertTrue("the upload tile has no height", tile.getHeight() > 0);
        tile.performClick();
        ShopSession.takePhoto(feedback, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // The photo counts as shown only once an image view exists and has been measured with a
        // non-zero height.
        ShopSession.waitFor(feedback, "the photo's cell", () -> feedback.findViewById(R.id.image) != null && feedback.findViewById(R.id.image).getHeight() > 0);
        ShopSession.tap(feedback, "提交");
        ShopSession.waitFor(feedback, "the save", feedback::isFinishing);
        // Takes the first feedback record stored for user 10001, so the test relies on that user
        // having no earlier feedback records.
        JsonObject saved = session.server.store.where("feedbacks", "userId", "10001").get(0).getAsJsonObject();
        assertEquals("配送太慢了，希望改进", saved.get("advice").getAsString());
        assertEquals(4, saved.get("feedbackType").getAsInt());
        // Exactly one picture is expected, matching the single photo taken above.
        assertEquals(1, saved.getAsJsonArray("picture").size());
    }

    @Test
    public void aTypeTappedAgainIsClearedAndNotSent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/ProfileFeedback");
        Activity feedback = ShopSession.next(from);
        ShopSession.waitFor(feedback, "the types", () -> ShopSession.shows(feedback, "物流问题"));
        ShopSession.tap(feedback, "物流问题");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("配送太慢了");
        // A second tap on the selected type clears it, so the submit below goes out with no type.
        ShopSession.tap(feedback, "物流问题");
        ShopSession.tap(feedback, "提交");
        // The prompt is awaited rather than asserted at once; the screen must then still be open
        // and the store must hold no record for the user.
        ShopSession.waitFor(feedback, "the type prompt", () -> "请选择反馈类型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(0, session.server.store.where("feedbacks", "userId", "10001").size());
    }
}
