package com.yt.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.yt.mall.service.ILoginService;
import com.yt.util.UserDefault;
import com.zalrerio.nav.Nav;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private Utils() {
    }

    private static String role() {
        return UserDefault.getInstance().LOGIN_ROLE;
    }

    /** Owners of a shop: single and chain shop managers, agents and distributors. */
    public static boolean isManager() {
        String role = role();
        return UserDefault.ROLE_SHOP_MANAGER.equals(role)
                || UserDefault.ROLE_CHAIN_SHOP_MANAGER.equals(role)
                || UserDefault.ROLE_SHOP_AGENT.equals(role)
                || UserDefault.ROLE_SHOP_DISTRIBUTOR.equals(role);
    }

    public static boolean isShopClerk() {
        return UserDefault.ROLE_SHOP_CLERK.equals(role());
    }

    public static boolean isApplyUser() {
        return UserDefault.ROLE_APPLY_USER.equals(role());
    }

    public static boolean isShopAgent() {
        return UserDefault.ROLE_SHOP_AGENT.equals(role());
    }

    /** Signs the user out locally through the login module's service. */
    public static void clearUserCache() {
        ILoginService loginService = Nav.getService(ILoginService.class);
        if (loginService != null) {
            loginService.clearUserCache();
        } else {
            UserDefault.getInstance().clear();
        }
    }

    public static void transitionNoAnim(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    /** Countdown text for the time left until the end, "0" once it is over. */
    public static String formatTime(long millis) {
        return millis <= 0 ? "0" : "距结束 " + hms(millis);
    }

    /** Countdown text for the time left until the start, "0" once it has begun. */
    public static String formatStartTime(long millis) {
        return millis <= 0 ? "0" : "距开始 " + hms(millis);
    }

    private static String hms(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The first run of digits in the text ("限购3件" gives "3"), or "". */
    public static String getDigital(String text) {
        if (TextUtils.isEmpty(text)) return "";
        Matcher m = DIGITS.matcher(text);
        return m.find() ? m.group() : "";
    }

    /** An amount in yuan with two decimals and thousands separators; unparsable text is kept. */
    public static String getFormatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) return "0.00";
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
