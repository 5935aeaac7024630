/*
 * Drives the item review screen under Robolectric against a signed-in ShopSession, starting every
 * navigation from a plain host Activity. The test opens the review route for one item and store
 * and waits for a review with content. It taps the second review picture to reach the full-screen
 * preview, then taps the good-review tag and waits until the dented-box review drops out of the
 * list. setUp creates the session and host for each test, and tearDown stops the session so no
 * state carries over.
 */
package cn.zalrerio.detail.evaluate;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.detail.widget.SquareCircleImageView;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.ShopSession;

/** The reviews of an item, a review picture full screen, and the "good" tag keeping only 4-5 stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class EvaluateTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Depth-first walk that collects the view itself and then every descendant passing the
     * predicate, parent before children, so list order is view-tree order; a plain View yields at
     * most itself.
     */
    private static List<View> views(View v, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        if (which.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), which));
        }
        return out;
    }

    @Test
    public void reviewsArePagedByContentAndTheGoodTagFiltersThem() {
        Nav.from(host).to("/activity/evaluate?itemId=50001&storeId=3001");
        Activity page = next(host);
        assertEquals(EvaluateActivity.class, page.getClass());
        // Waiting on both the content tab label and a known review's text makes sure the list is
        // bound before picture views are counted by index.
        waitFor(page, "the reviews", () -> shows(page, "有内容评价(1)") && shows(page, "Box arrived dented"));
        View root = page.getWindow().getDecorView();

        // Index 1 is the second square picture in tree order, so the preview must then report it
        // as picture 2 of 2.
        views(root, v -> v instanceof SquareCircleImageView).get(1).performClick();
        Activity preview = next(page);
        assertEquals(ImagePreViewActivity.class, preview.getClass());
        waitFor(preview, "the second picture", () -> shows(preview, "2/2"));

        // the pager's second page ("全部评价") holds every review, the first only those with pictures
        List<View> good = views(root, v -> v instanceof TextView && "好评".contentEquals(((TextView) v).getText()));
        ((View) good.get(good.size() - 1).getParent()).performClick();
        // The last "好评" label is taken because the later pager page comes later in tree order, and
        // its parent receives the click. The wait passes only when the dented-box review is gone
        // and the good review is still shown, so an empty list also fails.
        waitFor(page, "the good ones", () -> !shows(page, "Box arrived dented") && shows(page, "Good price for the batch"));
    }
}
