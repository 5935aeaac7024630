/*
 * Calls ICouponService.placeOrderSelectCoupon, taken from Nav, with a checkout page and JSON
 * parameters, and records each callback as "id/amount/count". The service shows an
 * OrderSelectCouponMenu fragment over the page, and menu finds its view for every lookup. The
 * tests check the usable and unusable tabs, the preselected coupon returned on commit, the menu
 * surviving recreation of the page, the shortfall shown for a coupon above the total, and the
 * toast for unparseable parameters.
 */
package cn.zalrerio.coupon.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.yt.mall.service.ICouponService;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopSession;
import cn.zalrerio.coupon.R;

/** At checkout, the coupon menu of the JS bridge lists the order's coupons and returns the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class CouponServiceImplTest {
    private ShopSession session;
    /**
     * Callback results in arrival order; JUnit creates a fresh instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    private AppCompatActivity checkout() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the unstarted activity, before setup runs onCreate, because
        // AppCompatActivity rejects a non-AppCompat theme.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return c.setup().get();
    }

    /** The coupon menu the service showed over the page. */
    private static View menu(AppCompatActivity page) {
        // Returns the view of the first menu fragment that has one, else the page's whole window,
        // so lookups made before the menu appears find nothing instead of failing.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.zalrerio.coupon.component.order.OrderSelectCouponMenu && f.getView() != null) return f.getView();
        }
        return page.getWindow().getDecorView();
    }

    private void choose(AppCompatActivity page, String params) {
        // The lambda returns null because the callback type expects a return value.
        Nav.getService(ICouponService.class).placeOrderSelectCoupon(page, params, (id, amount, count) -> {
            results.add(id + "/" + amount + "/" + count);
            return null;
        });
    }

    @Test
    public void listsUsableAndUnusableCouponsAndReturnsTheChosenOne() {
        AppCompatActivity page = checkout();
        // selectStoreCouponId 8001 names the coupon to preselect, and the total of 120 makes one
        // coupon usable.
        choose(page, "{\"queryType\":2,\"storeId\":\"3002\",\"totalAmount\":\"120\",\"selectStoreCouponId\":8001}");
        ShopSession.waitFor("the order's coupons", () -> null != ShopSession.text(menu(page), "Little Steps 10 off 99"));
        TabLayout tabs = menu(page).findViewById(R.id.coupon_tab_layout);
        assertEquals("可用优惠券(1)", String.valueOf(tabs.getTabAt(0).getText()));
        assertNotNull(ShopSession.text(menu(page), "不使用优惠券"));

        menu(page).findViewById(R.id.tv_commit).performClick();
        ShopSession.waitFor("the choice", () -> !results.isEmpty());
        // The preselected coupon comes back as id 8001, amount 10 and count 1.
        assertEquals("8001/10/1", results.get(0));
    }

    @Test
    public void theMenuOutlivesTheCheckoutBeingRecreated() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        choose(c.setup().get(), "{\"queryType\":2,\"storeId\":\"3002\",\"totalAmount\":\"120\"}");
        ShopSession.waitFor("the order's coupons", () -> null != ShopSession.text(menu(c.get()), "Little Steps 10 off 99"));
        // recreate destroys and rebuilds the activity; c.get() then names the new instance, so
        // finding the tab layout there shows the menu fragment was restored.
        c.recreate();
        assertNotNull(menu(c.get()).findViewById(R.id.coupon_tab_layout));
    }

    @Test
    public void aCouponAboveTheThresholdIsUnusableAndBadParamsAreRefused() {
        AppCompatActivity page = checkout();
        // A total of 50 is below the coupon's threshold of 99, so it lands in the unusable tab.
        choose(page, "{\"queryType\":2,\"storeId\":\"3002\",\"totalAmount\":\"50\"}");
        ShopSession.waitFor("the order's coupons", () -> {
            TabLayout tabs = menu(page).findViewById(R.id.coupon_tab_layout);
            return tabs != null && "不可用优惠券(1)".equals(String.valueOf(tabs.getTabAt(1).getText()));
        });
        ((TabLayout) menu(page).findViewById(R.id.coupon_tab_layout)).getTabAt(1).select();
        // The reason shows the shortfall: 99 minus the total of 50 leaves 49.
        ShopSession.waitFor("the reason", () -> null != ShopSession.text(menu(page), "还差¥49可用"));
        // While the unusable tab is selected, the commit button is hidden.
        assertEquals(View.GONE, menu(page).findViewById(R.id.tv_commit).getVisibility());

        // Text that is not JSON is refused with a toast on a fresh checkout page.
        choose(checkout(), "not json");
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertNotNull(page);
    }
}
