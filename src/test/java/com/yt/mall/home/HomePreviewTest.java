package com.yt.mall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/**
 * The legacy link /HomePreview opens the home page as operations preview it: the floors come from the
 * preview layout call (one floor, or those started by the preview time), and the action bar and the tab bar are hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePreviewTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        new HomeModelLoad().load();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void previewShowsTheFloorsWithoutTheBars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HomePreview?previewTime=1735689600000&floorId=f4");
        Activity preview = ShopSession.next(host);
        assertEquals(HomeActivityPreview.class, preview.getClass());
        assertEquals("1735689600000", preview.getIntent().getStringExtra("preview_time"));

        RecyclerView floors = preview.findViewById(R.id.topRecyclerView);
        ShopSession.waitFor("category names", () -> ShopSession.shows(preview, "Diapers"));
        assertEquals("the one floor's three categories", 3, floors.getAdapter().getItemCount());
        assertEquals(View.GONE, preview.findViewById(R.id.actionbarContainer).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bottom_ly).getVisibility());
    }

    /** The seed's floor f4 starts in 2099: a preview before then leaves it out, one after shows it. */
    @Test
    public void previewShowsTheFloorsStartedByItsTime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/HomePreview?previewTime=1735689600000");
        Activity before = ShopSession.next(host);
        ShopSession.waitFor("the recommend tabs", () -> ShopSession.shows(before, "Diapers"));
        assertNull(before.findViewById(R.id.template_item_name));

        Nav.from(host).to("hipacapp://mall/HomePreview?previewTime=4102444800000");
        Activity after = ShopSession.next(host);
        ShopSession.waitFor("the 2099 floor", () -> after.findViewById(R.id.template_item_name) != null);
    }
}
