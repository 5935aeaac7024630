package cn.zalrerio.biz.resources.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.service.IResourcesService;

import com.google.gson.JsonParser;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import backend.ShopSession;

/**
 * The resources service fetches a page's ad slot from the stand-in, and a floating slot becomes a picture
 * over the page; a page without one gets none, and a slot request without its type is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesUtilsTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private AtomicReference<Object> fetch(int type, String page) {
        AtomicReference<Object> got = new AtomicReference<>();
        Nav.getService(IResourcesService.class).getResources(type, page, new ReqCallback<AdData>() {
            @Override
            public void onSuccess(HttpRes<AdData> httpRes) {
                got.set(httpRes.data == null ? new AdData() : httpRes.data);
            }

            @Override
            public void onFailed(int code, String message) {
                got.set(code);
            }
        });
        ShopSession.waitFor("the slot answer", () -> got.get() != null);
        return got;
    }

    @Test
    public void floatingSlotBecomesAPictureOverThePage() {
        session.server.store.list("resources").add(JsonParser.parseString("{\"resourceType\":31,\"resourceCode\":\"myPage\","
                + "\"sitType\":3,\"resourceSitLineTOList\":[{\"lineType\":1,\"resourceContentTOList\":[{\"fileType\":0,"
                + "\"linkUrl\":\"hipacapp://mall/MessageCenter\",\"picture\":\"" + session.server.baseUrl()
                + "img/ad/float3.png\",\"title\":\"ad\"}]}]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        AdData slots = (AdData) fetch(31, "myPage").get();
        assertEquals(1, slots.size());
        ImageView picture = ResourcesUtils.INSTANCE.initFloatView(page, slots);
        assertNotNull(picture);
        assertSame(page.findViewById(android.R.id.content), picture.getParent());

        AdData none = (AdData) fetch(31, "orderPage").get();
        assertNull(ResourcesUtils.INSTANCE.initFloatView(page, none));
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());

        assertEquals(400, fetch(-1, "myPage").get());
    }

    @Test
    public void slotsWithAnEmptyLineOrContentListBuildWithoutFailing() {
        String slot = "{\"resourceType\":31,\"resourceCode\":\"cartPage\",\"sitType\":";
        session.server.store.list("resources").add(JsonParser.parseString(slot + "3,\"resourceSitLineTOList\":[]}"));
        session.server.store.list("resources").add(JsonParser.parseString(slot + "2,\"resourceSitLineTOList\":[{\"lineType\":1,\"resourceContentTOList\":[]}]}"));
        session.server.store.list("resources").add(JsonParser.parseString(slot + "4,\"resourceSitLineTOList\":[]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        AdData slots = (AdData) fetch(31, "cartPage").get();
        assertEquals(3, slots.size());
        ImageView picture = ResourcesUtils.INSTANCE.initFloatView(page, slots);
        assertNull(picture.getDrawable());
        ResourcesUtils.INSTANCE.initLayerView(page, slots);
        ADListView floors = new ADListView(page);
        floors.setData(slots, 360);
        assertEquals(1, floors.getChildCount());
    }
}
