/*
 * Checks Nav against the app's generated registers and against test routes added to NavRegistry in
 * setUp through the four register interfaces. Routing starts from a plain host activity; the
 * intents it starts are read through shadowOf and then built into activities to check the injected
 * arguments. Target's onCreate calls Nav.inject, and Target$$ArgsInjector copies extras into
 * Target's fields. OldPath is an interceptor that redirects every request to Target.
 */
package com.zalrerio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nav over the real generated registers, plus a few routes of its own registered the way the
 * generated registers are (their targets do not compile yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTest {

    private Activity host;

    @Before
    public void setUp() {
        // These registers run in every setUp, and each maps a key to a class name string rather
        // than to a Class.
        NavRegistry.register((ActivityRegister) map -> map.put("/navtest/Target", Target.class.getName()));
        NavRegistry.register((FragmentRegister) map -> map.put("/navtest/page", Page.class.getName()));
        // Services are keyed by interface name. A named variant uses the interface name plus a
        // dash and the name, which getService(Greeter.class, "formal") resolves to Formal.
        NavRegistry.register((ServiceRegister) map -> {
            map.put(Greeter.class.getName(), Hello.class.getName());
            map.put(Greeter.class.getName() + "-formal", Formal.class.getName());
        });
        NavRegistry.register((InterceptorRegister) map -> {
            // A path's interceptors come as a map from an integer slot to a class name, with
            // OldPath in slot 0.
            Map<Integer, String> group = new HashMap<>();
            group.put(0, OldPath.class.getName());
            map.put("/navtest/old", group);
        });
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void realRegistersAreLoaded() {
        assertEquals("com.yt.defaultpage.SchemeUnSupportActivity", NavRegistry.getActivity("/SchemeUnsupported"));
        assertEquals("cn.zalrerio.sku.SkuFragment", NavRegistry.getFragment("/fragment/sku"));
        assertEquals("cn.zalrerio.vm.webview.HvmJsBridges$PageClose",
                NavRegistry.getService("cn.zalrerio.vm.webview.HvmJsBridge-pageClose"));
        // The map under the empty path key holds HistoryUriInterceptor2 in slot 1.
        assertEquals("com.yt.mall.scheme.HistoryUriInterceptor2", NavRegistry.getInterceptorMap("").get(1));
    }

    @Test
    public void routeStartsActivityWithTypedArgumentsInjected() {
        // name comes from withString and count from the query string. Query values are text, yet
        // getInt must read 3, so count has to be stored as an int extra.
        Nav.from(host).withString("name", "tea").to("hipacapp://mall/navtest/Target?count=3");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Target.class.getName(), intent.getComponent().getClassName());
        // Only create is needed, since onCreate is where Nav.inject fills the fields.
        Target target = Robolectric.buildActivity(Target.class, intent).create().get();
        assertEquals("tea", target.name);
        assertEquals(3, target.count);
    }

    @Test
    public void interceptorRedirectSendsTheRequestOn() {
        // The second argument is a request code, so this is a start-for-result.
        Nav.from(host).to("/navtest/old", 5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Target.class.getName(), intent.getComponent().getClassName());
        // A count of 7 can only come from the redirect URL in OldPath, because the original path
        // carries no count.
        assertEquals(7, intent.getIntExtra("count", 0));
        // Request code 5 carries over through the redirect.
        assertEquals(5, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void fragmentRouteAndServices() {
        // The values given to withString end up in the fragment's arguments.
        Fragment page = Nav.from(host).withString("name", "tea").getFragment("/navtest/page");
        assertTrue(page instanceof Page);
        assertEquals("tea", page.getArguments().getString("name"));
        assertEquals("hello", Nav.getService(Greeter.class).greet());
        assertEquals("good day", Nav.getService(Greeter.class, "formal").greet());
    }

    @Test
    public void unknownPathStartsNothing() {
        Nav.from(host).to("hipacapp://mall/navtest/Nowhere");
        // the app's global HistoryUriInterceptor2 sends a link no route or legacy path knows to /SchemeUnsupported
        assertEquals("com.yt.defaultpage.SchemeUnSupportActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // An unknown fragment path falls back to nothing and returns null.
        assertNull(Nav.from(host).getFragment("/navtest/nowhere"));
    }

    /**
     * Fields are package-private so the injector can set them and the assertions can read them
     * directly.
     */
    public static class Target extends Activity {
        String name;
        int count;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Nav.inject(this);
        }
    }

    /**
     * Copies the name and count extras into a Target. getExtras must be non-null when inject runs,
     * or the first read throws.
     */
    public static class Target$$ArgsInjector implements ArgsInjector {
        @Override
        public void inject(Object target) {
            Target t = (Target) target;
            Bundle extras = t.getIntent().getExtras();
            t.name = extras.getString("name");
            t.count = extras.getInt("count");
        }

        @Override
        public Map<String, Integer> getParamTypes() {
            // LinkedHashMap keeps the declared order, name before count.
            Map<String, Integer> types = new LinkedHashMap<>();
            types.put("name", 8);
            types.put("count", 3);
            return types;
        }
    }

    public static class Page extends Fragment {
    }

    public interface Greeter {
        String greet();
    }

    public static class Hello implements Greeter {
        public String greet() {
            return "hello";
        }
    }

    public static class Formal implements Greeter {
        public String greet() {
            return "good day";
        }
    }

    /**
     * Points every request it sees at Target with count=7 and returns false. The redirect test
     * shows that the request then reaches Target with its request code kept.
     */
    public static class OldPath extends SimpleInterceptor {
        @Override
        protected boolean onInterceptBefore(Request request) throws com.zalrerio.nav.exception.NavException {
            request.redirect("hipacapp://mall/navtest/Target?count=7");
            return false;
        }
    }
}
