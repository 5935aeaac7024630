/*
 * Exercises three parts of the home tab. The first is a full HomeActivity with its floors,
 * recommendation tabs, search hint and goods cards. The second is a FiveImageTextRowT holder bound
 * by hand with two items. The third is a MyTextureView whose player and background thread are
 * checked through private fields. Views fill in as the answers arrive, so the first test polls
 * with ShopSession.waitFor before each group of assertions.
 */
package com.yt.mall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.YTSearchView;

import com.google.android.material.tabs.TabLayout;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.template.FiveImageTextRowT;
import com.yt.mall.home.videoplayer.MyTextureView;
import com.yt.utils.DisplayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.ShopSession;

/**
 * The home tab builds its floors from the stand-in's page layout and floor data (banner, category images,
 * recommendation tabs), takes the default search keyword from the other-data call, and each recommendation tab
 * lists the goods of its category, each card with its picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFeedTest {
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
    public void floorsKeywordAndRecommendationTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabInScrollView);
        // Exactly three tabs are expected; the first and third titles are then checked by
        // position.
        ShopSession.waitFor("recommendation tabs", () -> tabs.getTabCount() == 3);
        assertEquals("Milk Powder", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Clothing", String.valueOf(tabs.getTabAt(2).getText()));

        RecyclerView floors = home.findViewById(R.id.topRecyclerView);
        // one banner row and the three category images
        assertEquals(4, floors.getAdapter().getItemCount());
        assertTrue(ShopSession.shows(home, "Milk Powder"));

        YTSearchView search = home.findViewById(R.id.cet_input);
        // The hint is read through getMQueryHint and compared as a String; it only appears once
        // the keyword answer has been handled, hence the wait.
        ShopSession.waitFor("default keyword", () -> "milk powder".equals(String.valueOf(search.getMQueryHint())));

        ShopSession.waitFor("goods of the first tab", () -> ShopSession.shows(home, "Sunny Gold Infant Formula 800g"));
        assertTrue(ShopSession.shows(home, "Sunny Follow-on Formula 800g"));

        // a card shows its square picture as high as the holder's card width, the name below it
        View name = ShopSession.text(home.getWindow().getDecorView(), "Sunny Gold Infant Formula 800g");
        View card = name;
        while (card.getId() != com.yt.mall.recommend.R.id.rec_item_root) card = (View) card.getParent();
        View img = card.findViewById(com.yt.mall.recommend.R.id.rec_item_img);
        // The expected height is half of the display width less 24dp, using integer division; on a
        // display 320 px wide at mdpi, where 24dp is 24 px, that gives (320 - 24) / 2 = 148.
        assertEquals((DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(24F)) / 2, img.getHeight());
        // A name top at or below the picture's bottom means the name sits under the picture, not
        // over it.
        assertTrue(name.getTop() >= img.getBottom());
    }

    @Test
    public void aFiveImageRowShowsItsTitlesPastAColourItCannotRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent and bound directly with bindView, so no RecyclerView or adapter
        // takes part.
        FiveImageTextRowT.ViewHolder holder = new FiveImageTextRowT.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.template_recy_item_five_image_text, null));
        List<CommonItemInfo> items = new ArrayList<>();
        // Color.parseColor accepts #RRGGBB or #AARRGGBB, so #FFF is a colour it cannot read;
        // binding must go on past it, and FA3246, which lacks its #, is expected to show as
        // #FA3246.
        for (String[] row : new String[][]{{"Milk Powder", "#FFF"}, {"Diapers", "FA3246"}}) {
            CommonItemInfo item = new CommonItemInfo();
            item.titleName = row[0];
            item.fontColor = row[1];
            items.add(item);
        }
        holder.bindView(items);
        assertEquals("Diapers", String.valueOf(holder.titles[1].getText()));
        assertEquals(Color.parseColor("#FA3246"), holder.titles[1].getCurrentTextColor());
    }

    @Test
    public void aReleasedVideoEndsItsPlayersThreadAndANewSurfaceGetsANewPlayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTextureView video = new MyTextureView(activity);
        // Read before any surface arrives, so the test keeps the first thread even if the field is
        // later replaced.
        HandlerThread thread = ReflectionHelpers.getField(video, "mViewHandlerBackgroundThread");
        // Calling the listener directly acts as the surface of 100 by 100 becoming available; the
        // player appears later, so the test polls for the field.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        ShopSession.waitFor("the player", () -> ReflectionHelpers.getField(video, "mMediaPlayer") != null);

        video.releaseVideo();
        // join waits at most 5000 ms; a thread still alive after that fails the next assertion.
        thread.join(5_000);
        assertFalse(thread.isAlive());

        // A second surface after the release must build another player, so releaseVideo leaves the
        // view able to play again.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        ShopSession.waitFor("a new player", () -> ReflectionHelpers.getField(video, "mMediaPlayer") != null);
    }
}
