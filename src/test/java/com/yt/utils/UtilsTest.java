/*
 * Checks Utils helpers for login roles, countdown text, amount formatting and digit extraction.
 * setUp clears AppCoreRuntime.context and then initialises it with the Robolectric application, so
 * each test sees that application as its context.
 */
package com.yt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yt.mall.AppCoreRuntime;
import com.yt.util.UserDefault;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

    @Before
    public void setUp() {
        AppCoreRuntime.context = null;
        AppCoreRuntime.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rolesDecideTheHome() {
        UserDefault ud = UserDefault.getInstance();
        // Roles come from UserDefault's shared LOGIN_ROLE field; chain-shop manager and shop agent
        // both count as managers, while clerk and apply user do not.
        ud.LOGIN_ROLE = UserDefault.ROLE_CHAIN_SHOP_MANAGER;
        assertTrue(Utils.isManager());
        assertFalse(Utils.isShopClerk());
        ud.LOGIN_ROLE = UserDefault.ROLE_SHOP_AGENT;
        assertTrue(Utils.isManager());
        assertTrue(Utils.isShopAgent());
        ud.LOGIN_ROLE = UserDefault.ROLE_SHOP_CLERK;
        assertTrue(Utils.isShopClerk());
        assertFalse(Utils.isManager());
        ud.LOGIN_ROLE = UserDefault.ROLE_APPLY_USER;
        assertTrue(Utils.isApplyUser());
        assertFalse(Utils.isManager());
        // An empty role matches none of the role checks.
        ud.LOGIN_ROLE = "";
        assertFalse(Utils.isManager() || Utils.isShopClerk() || Utils.isApplyUser());
    }

    @Test
    public void countdownTextEndsAtZero() {
        // Zero or negative remaining time is shown as "0".
        assertEquals("0", Utils.formatTime(0));
        assertEquals("0", Utils.formatStartTime(-5));
        // 3,661,000 ms is 1 h 1 min 1 s, shown as 01:01:01 after the "距结束" prefix.
        assertEquals("距结束 01:01:01", Utils.formatTime(3_661_000L));
        // Hours do not roll over into days, so 49 h shows as 49, and the extra 999 ms is dropped.
        assertEquals("距开始 49:00:00", Utils.formatStartTime(49 * 3_600_000L + 999));
    }

    @Test
    public void amountsAndDigits() {
        // Adds a thousands separator and pads to two decimals, while text that is not a number
        // comes back unchanged.
        assertEquals("1,234.50", Utils.getFormatAmount("1234.5"));
        assertEquals("abc", Utils.getFormatAmount("abc"));
        // Returns the digits in the text, or an empty string when there are none.
        assertEquals("3", Utils.getDigital("限购3件"));
        assertEquals("", Utils.getDigital("不限购"));
    }
}
