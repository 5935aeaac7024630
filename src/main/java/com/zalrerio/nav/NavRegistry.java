/*
 * Static lookup tables for navigation: string keys map to activity, fragment and service class
 * names, and each interceptor group maps to a table of priority to class name. The static
 * initializer fills them once, when the class is first used. It creates each listed register class
 * by reflection and hands it the table matching its type, and the register then writes its own
 * entries. Callers read single values with the get methods, which return null for unknown keys.
 * They can also walk every entry with the find methods, which visit entries in insertion order
 * because the tables are LinkedHashMaps.
 */
package com.zalrerio.nav;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class NavRegistry {

    /**
     * Activity key to class name; filled only by ActivityRegister instances.
     */
    private static final Map<String, String> ACTIVITY = new LinkedHashMap<>();
    private static final Map<String, String> FRAGMENT = new LinkedHashMap<>();
    private static final Map<String, String> SERVICE = new LinkedHashMap<>();
    /**
     * Group key to a priority-to-class-name map; InterceptorManager reads one group at a time and
     * sorts by the Integer key.
     */
    private static final Map<String, Map<Integer, String>> INTERCEPTOR = new LinkedHashMap<>();

    static {
        // Each name is handled on its own, so a class that is missing or cannot be created is only
        // logged and the names after it still register.
        register("com.zalrerio.nav.generate.ytmall.Ytmall$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_shopping_cart.Zalrerio_shopping_cart$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_order.Zalrerio_order$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_community.Zalrerio_community$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacmessage.Hipacmessage$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacprofile.Hipacprofile$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacsku.Hipacsku$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacsearch.Hipacsearch$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacdetail.Hipacdetail$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_brandb.Zalrerio_brandb$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_supplier_shop.Zalrerio_supplier_shop$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_white_strip.Zalrerio_white_strip$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_finance.Zalrerio_finance$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacflashbuy.Hipacflashbuy$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacmicroshop.Hipacmicroshop$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacwallet.Hipacwallet$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacytwallet.Hipacytwallet$$ActivityRegister");
        register("com.zalrerio.nav.generate.zalrerio_loan.Zalrerio_loan$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipaclogin.Hipaclogin$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacresources.Hipacresources$$ActivityRegister");
        register("com.zalrerio.nav.generate.webview.Webview$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacaddress.Hipacaddress$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacfavorites.Hipacfavorites$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipaccategory.Hipaccategory$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipaccontents.Hipaccontents$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacvideo.Hipacvideo$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipachigo.Hipachigo$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipaccoupon.Hipaccoupon$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacliveroom.Hipacliveroom$$ActivityRegister");
        register("com.zalrerio.nav.generate.hipacdetail.Hipacdetail$$FragmentRegister");
        register("com.zalrerio.nav.generate.zalrerio_supplier_shop.Zalrerio_supplier_shop$$FragmentRegister");
        register("com.zalrerio.nav.generate.detailsku.Detailsku$$FragmentRegister");
        register("com.zalrerio.nav.generate.zalrerio_pay_standard.Zalrerio_pay_standard$$ServiceRegister");
        register("com.zalrerio.nav.generate.zalrerio_shopping_cart.Zalrerio_shopping_cart$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipaclogin.Hipaclogin$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipacresources.Hipacresources$$ServiceRegister");
        register("com.zalrerio.nav.generate.webview.Webview$$ServiceRegister");
        register("com.zalrerio.nav.generate.detailsku.Detailsku$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipacaddress.Hipacaddress$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipacfavorites.Hipacfavorites$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipacrecommend.Hipacrecommend$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipaccoupon.Hipaccoupon$$ServiceRegister");
        register("com.zalrerio.nav.generate.hipacsecret.Hipacsecret$$ServiceRegister");
        register("com.zalrerio.nav.generate.basectx.Basectx$$ServiceRegister");
        register("com.zalrerio.nav.generate.hvmwebview.Hvmwebview$$ServiceRegister");
        register("com.zalrerio.nav.generate.ytmall.Ytmall$$InterceptorRegister");
        register("com.zalrerio.nav.generate.zalrerio_shopping_cart.Zalrerio_shopping_cart$$InterceptorRegister");
        register("com.zalrerio.nav.generate.zalrerio_community.Zalrerio_community$$InterceptorRegister");
        register("com.zalrerio.nav.generate.hipacprofile.Hipacprofile$$InterceptorRegister");
        register("com.zalrerio.nav.generate.hipacsearch.Hipacsearch$$InterceptorRegister");
        register("com.zalrerio.nav.generate.hipacdetail.Hipacdetail$$InterceptorRegister");
        register("com.zalrerio.nav.generate.zalrerio_white_strip.Zalrerio_white_strip$$InterceptorRegister");
        register("com.zalrerio.nav.generate.zalrerio_finance.Zalrerio_finance$$InterceptorRegister");
        register("com.zalrerio.nav.generate.hipacflashbuy.Hipacflashbuy$$InterceptorRegister");
        register("com.zalrerio.nav.generate.webview.Webview$$InterceptorRegister");
        register("com.zalrerio.nav.generate.hipaccoupon.Hipaccoupon$$InterceptorRegister");
        register("com.zalrerio.nav.generate.basectx.Basectx$$InterceptorRegister");

    }

    /**
     * Needs a public no-argument constructor. The type checks run in a fixed order (activity,
     * service, fragment, interceptor), so an object implementing more than one register type fills
     * only the first matching table.
     */
    static void register(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Every failure here, including an unknown class or a missing constructor, is caught and
        // logged, and nothing is rethrown to whoever loaded the class.
        try {
            Object o = Class.forName(name).getConstructor().newInstance();
            if (o instanceof ActivityRegister) {
                register((ActivityRegister) o);
            } else if (o instanceof ServiceRegister) {
                register((ServiceRegister) o);
            } else if (o instanceof FragmentRegister) {
                register((FragmentRegister) o);
            } else if (o instanceof InterceptorRegister) {
                register((InterceptorRegister) o);
            } else {
                Logger.e(name + " register failed");
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Null registers are ignored; a non-null one writes straight into the shared table, which
     * other code in this package can also reach after startup.
     */
    static void register(ActivityRegister register) {
        if (register != null) {
            register.register(ACTIVITY);
        }
    }

    static void register(FragmentRegister register) {
        if (register != null) {
            register.register(FRAGMENT);
        }
    }

    static void register(ServiceRegister register) {
        if (register != null) {
            register.register(SERVICE);
        }
    }

    static void register(InterceptorRegister register) {
        if (register != null) {
            register.register(INTERCEPTOR);
        }
    }

    /**
     * Returns the activity class name for a key, or null when no register supplied one.
     */
    static String getActivity(String key) {
        return ACTIVITY.get(key);
    }

    /**
     * Hands every entry to the callback in registration order; the callback gets the stored
     * strings directly.
     */
    static void findActivity(Finder<String> finder) {
        for (Map.Entry<String, String> entry : ACTIVITY.entrySet()) {
            finder.find(entry.getKey(), entry.getValue());
        }
    }

    static String getFragment(String key) {
        return FRAGMENT.get(key);
    }

    static void findFragment(Finder<String> finder) {
        for (Map.Entry<String, String> entry : FRAGMENT.entrySet()) {
            finder.find(entry.getKey(), entry.getValue());
        }
    }

    static String getService(String key) {
        return SERVICE.get(key);
    }

    static void findService(Finder<String> finder) {
        for (Map.Entry<String, String> entry : SERVICE.entrySet()) {
            finder.find(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the registry's own inner map rather than a copy, so a caller that changes it changes
     * the registry; InterceptorManager copies the entries before sorting.
     */
    static Map<Integer, String> getInterceptorMap(String key) {
        return INTERCEPTOR.get(key);
    }

    /**
     * Unlike getInterceptorMap, each group's map is copied into a new HashMap, so a callback that
     * modifies its argument leaves the registry unchanged.
     */
    static void findInterceptorMap(Finder<Map<Integer, String>> finder) {
        for (Map.Entry<String, Map<Integer, String>> entry : INTERCEPTOR.entrySet()) {
            finder.find(entry.getKey(), new HashMap<>(entry.getValue()));
        }
    }

    /**
     * Callback that receives each table key with its value during a find walk.
     */
    interface Finder<T> {
        void find(String key, T value);
    }
}
