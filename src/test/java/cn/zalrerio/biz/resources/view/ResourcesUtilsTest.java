/*
 * Checks the ad-slot path from the resources service to views. Each test adds slots as JSON to the
 * session store, fetches them through IResourcesService, and hands them to ResourcesUtils or
 * ADListView. The fetch helper turns the asynchronous callback into a value the test can wait on:
 * a slot list on success, or the error code on failure. The coupon-layer test instead follows the
 * intent that ActivityLayer starts and checks that its layer extra comes through parcelling.
 */
package cn.zalrerio.biz.resources.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.data.ResourceContentTO;
import cn.zalrerio.biz.resources.service.IResourcesService;

import com.google.gson.Gson;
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

    /**
     * The reference holds an AdData on success, an empty AdData when the response has no data, or
     * the Integer error code on failure; callers cast to whichever they expect.
     */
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
        // getResources answers through a callback, so the helper waits until one of the two
        // callbacks has filled the reference before returning it.
        ShopSession.waitFor("the slot answer", () -> got.get() != null);
        return got;
    }

    @Test
    public void floatingSlotBecomesAPictureOverThePage() {
        // A slot of sitType 3 for page myPage, with one line that holds one picture content served
        // from the session's server.
        session.server.store.list("resources").add(JsonParser.parseString("{\"resourceType\":31,\"resourceCode\":\"myPage\","
                + "\"sitType\":3,\"resourceSitLineTOList\":[{\"lineType\":1,\"resourceContentTOList\":[{\"fileType\":0,"
                + "\"linkUrl\":\"hipacapp://mall/MessageCenter\",\"picture\":\"" + session.server.baseUrl()
                + "img/ad/float3.png\",\"title\":\"ad\"}]}]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        AdData slots = (AdData) fetch(31, "myPage").get();
        assertEquals(1, slots.size());
        ImageView picture = ResourcesUtils.INSTANCE.initFloatView(page, slots);
        assertNotNull(picture);
        // The picture is added directly to the activity's content frame, so it sits over whatever
        // the page shows.
        assertSame(page.findViewById(android.R.id.content), picture.getParent());

        // orderPage has no slot, so the fetch gives an empty AdData and no picture is made.
        AdData none = (AdData) fetch(31, "orderPage").get();
        assertNull(ResourcesUtils.INSTANCE.initFloatView(page, none));
        // The frame still has one child, the picture from myPage; nothing was added for the empty
        // slot list.
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());

        // A type of -1 is refused through onFailed with code 400.
        assertEquals(400, fetch(-1, "myPage").get());
    }

    @Test
    public void slotsWithAnEmptyLineOrContentListBuildWithoutFailing() {
        String slot = "{\"resourceType\":31,\"resourceCode\":\"cartPage\",\"sitType\":";
        // Three cartPage slots, of sitTypes 3, 2 and 4, each with an empty line list or a line
        // whose content list is empty.
        session.server.store.list("resources").add(JsonParser.parseString(slot + "3,\"resourceSitLineTOList\":[]}"));
        session.server.store.list("resources").add(JsonParser.parseString(slot + "2,\"resourceSitLineTOList\":[{\"lineType\":1,\"resourceContentTOList\":[]}]}"));
        session.server.store.list("resources").add(JsonParser.parseString(slot + "4,\"resourceSitLineTOList\":[]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        AdData slots = (AdData) fetch(31, "cartPage").get();
        assertEquals(3, slots.size());
        ImageView picture = ResourcesUtils.INSTANCE.initFloatView(page, slots);
        // A picture view is still built for the sitType 3 slot, but it has no drawable to show.
        assertNull(picture.getDrawable());
        ResourcesUtils.INSTANCE.initLayerView(page, slots);
        ADListView floors = new ADListView(page);
        // Built at a width of 360, the list holds a single child for these three empty slots.
        floors.setData(slots, 360);
        assertEquals(1, floors.getChildCount());
    }

    @Test
    public void aCouponLayerReachesItsScreenWithItsCouponsAndFloors() {
        ResourceContentTO layer = new Gson().fromJson("{\"fileType\":3,\"picture\":\"p.png\",\"couponData\":{\"couponOwnerInfoTOList\":"
                + "[{\"title\":\"满200减60\",\"discountInfo\":\"60\"}],\"goUseLink\":\"hipacapp://mall/home\"},\"componentData\":{\"bgColor\":"
                + "\"#FFFFFF\",\"dataList\":[{\"id\":\"1\",\"title\":{\"name\":\"Tee\"},\"item\":{\"id\":1,\"price\":{\"value\":\"9.90\"}}}]}}",
                ResourceContentTO.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLayer.Companion.show(page, layer);
        // the system parcels the intent on its way to the layer's screen
        Parcel parcel = Parcel.obtain();
        shadowOf(page).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads the intent from its first byte.
        parcel.setDataPosition(0);
        // Comparing the unparcelled layer extra with the parsed original checks that the coupons
        // and component data survive Java serialization.
        assertEquals(layer, Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("layer"));
    }
}
