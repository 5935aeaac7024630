/*
 * Checks the category page opened through Nav: once loaded, it shows the first-level rail, the
 * first category's sub-categories and a hot-list block. Tapping another rail entry is expected to
 * replace those sub-categories with that category's own. The whole flow runs against the local
 * BackendServer with the seeded owner signed in.
 */
package cn.zalrerio.biz.category;

import static backend.ShopSession.next;
import static backend.ShopSession.shows;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Browsing categories: the rail of first-level categories and the chosen one's blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class CategoryTest {
    private ShopSession session;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // A plain host activity serves only as the Nav origin for the route.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void railShowsCategoriesAndATapShowsItsSubCategories() {
        Nav.from(host).to("/Category");
        Activity page = next(host);
        assertEquals(CategoryActivity.class, page.getClass());
        // Waits for all three at once, because the rail and the blocks load separately.
        waitFor(page, "first category", () -> shows(page, "Diapers") && shows(page, "Stage 1") && shows(page, "本周热榜"));

        ShopSession.tap(page, "Diapers");
        // The old sub-category must disappear, which shows the blocks were replaced rather than
        // added to.
        waitFor(page, "diaper sub-categories", () -> shows(page, "Pull-ups") && !shows(page, "Stage 1"));
    }
}
