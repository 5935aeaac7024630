/*
 * Signs in to a ShopSession per test and opens the end-of-event pages, both by route with a params
 * JSON string and by their static starters, waiting until their texts show. The first test also
 * empties the stock of one product in the session server's goods store before the recommend page
 * loads, then counts the sold-out masks among the page's texts. The last test builds a recommended
 * product directly and checks that its rich name puts the tag before the name.
 */
package com.yt.defaultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonElement;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import backend.ShopSession;

/** The end-of-event pages take their title and text from the link's params JSON (DefaultInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class EventEndTest {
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
    public void endedEventShowsItsTitleAndText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // params carries a JSON string with title and desc keys, and the page must read both.
        Nav.from(host).withString("params", "{\"title\":\"Spring sale\",\"desc\":\"This sale has ended.\"}").to("/activityEnd");
        Activity page = ShopSession.next(host);
        // The texts are waited for rather than asserted at once.
        ShopSession.waitFor(page, "the title and text", () -> ShopSession.shows(page, "Spring sale") && ShopSession.shows(page, "This sale has ended."));

        // Sets stock 0 on every sku of goods 50002 before the page opens, so exactly one
        // recommended product comes back sold out.
        for (JsonElement k : session.server.store.find("goods", "itemId", "50002").getAsJsonArray("skus")) k.getAsJsonObject().addProperty("stock", 0);
        Nav.from(host).withString("params", "{\"title\":\"Flash deal\",\"desc\":\"Over, see what else is on.\"}").to("/defaultPage");
        Activity recommend = ShopSession.next(host);
        // Seeing the product name means the goods list has loaded before the texts are collected
        // below.
        ShopSession.waitFor(recommend, "the title, text and goods", () -> ShopSession.shows(recommend, "Flash deal")
                && ShopSession.shows(recommend, "Over, see what else is on.") && ShopSession.shows(recommend, "Sunny Follow-on Formula"));
        // the recommended goods' pictures: no mask over those in stock, 已售罄 over the sold-out one
        List<String> shown = ShopSession.texts(recommend.getWindow().getDecorView());
        assertEquals(1, Collections.frequency(shown, "已售罄"));
        // No view may show the literal text null.
        assertFalse(shown.contains("null"));
    }

    /** The pages' own starters pass the title and text as extras, which the pages show. */
    @Test
    public void startersShowTheTitleAndTextTheyAreGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // EventEndActivity's starter takes the text before the title, while EndRecommendActivity's
        // below takes the title first.
        EventEndActivity.startActivity(host, "This sale has ended.", "Spring sale", null, null);
        Activity page = ShopSession.next(host);
        ShopSession.waitFor(page, "the title and text", () -> ShopSession.shows(page, "Spring sale") && ShopSession.shows(page, "This sale has ended."));

        EndRecommendActivity.startActivity(host, "Flash deal", "Over, see what else is on.", null, null);
        Activity recommend = ShopSession.next(host);
        ShopSession.waitFor(recommend, "the title and text", () -> ShopSession.shows(recommend, "Flash deal") && ShopSession.shows(recommend, "Over, see what else is on."));
    }

    /** A recommended product whose active info has a tag but no colour still shows its name, behind the tag. */
    @Test
    public void recommendedNameWithATagButNoColourShows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.zalrerio.search.goodsList.model.RecommendItemData.ProductItemData product = new com.zalrerio.search.goodsList.model.RecommendItemData().new ProductItemData();
        product.name = "Sunny Follow-on Formula";
        // activeInfo holds only activeTag, with no colour key.
        product.activeInfo = Collections.<String, Object>singletonMap("activeTag", "特价");
        // The rich name is the tag followed directly by the name, with no space between.
        assertEquals("特价Sunny Follow-on Formula", product.getRichName(host).toString());
    }
}
