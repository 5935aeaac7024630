package com.yt.mall.home;

import static org.junit.Assert.assertEquals;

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
 * Job 14: the legacy link /HomePreview opens the home page as operations preview it: the floors come from the
 * preview layout call, and the action bar and the tab bar are hidden.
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
        Nav.from(host).to("hipacapp://mall/HomePreview?previewTime=1735689600000&floorId=f2");
        Activity preview = ShopSession.next(host);
        assertEquals(HomeActivityPreview.class, preview.getClass());
        assertEquals("1735689600000", preview.getIntent().getStringExtra("preview_time"));

        RecyclerView floors = preview.findViewById(R.id.topRecyclerView);
        ShopSession.waitFor("preview floors", () -> floors.getAdapter() != null && floors.getAdapter().getItemCount() > 0);
        ShopSession.waitFor("category images", () -> ShopSession.shows(preview, "Diapers"));
        assertEquals(View.GONE, preview.findViewById(R.id.actionbarContainer).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bottom_ly).getVisibility());
    }
}
