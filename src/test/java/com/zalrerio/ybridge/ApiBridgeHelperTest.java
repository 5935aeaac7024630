/*
 * Registers one module key, test-impl, through two Bridge implementations: once as the API type
 * GreetApi and once as the implementation type GreetImpl. The test then checks that
 * ApiBridgeHelper.getApiImpl answers a GreetApi whose calls reach GreetImpl.
 */
package com.zalrerio.ybridge;

import static org.junit.Assert.assertEquals;

import com.zalrerio.ybridge.util.ApiBridgeHelper;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiBridgeHelperTest {
    public interface GreetApi {
        String greet(String name);
    }

    /** Implements GreetApi's method without declaring the interface, as module impls do. */
    public static class GreetImpl {
        public String greet(String name) {
            return "hi " + name;
        }
    }

    public static class ApiSide implements Bridge {
        @Override
        public Map<String, ClazzType> get() {
            return Collections.singletonMap("test-impl", new ClazzType(ClazzType.TYPE_API, GreetApi.class));
        }
    }

    public static class ImplSide implements Bridge {
        @Override
        public Map<String, ClazzType> get() {
            return Collections.singletonMap("test-impl", new ClazzType(ClazzType.TYPE_IMPL, GreetImpl.class));
        }
    }

    @Test
    public void callsReachTheImplementationUnderTheSameModuleKey() {
        // GreetImpl does not implement GreetApi, so the call can only reach it through the bridge.
        // "hi " plus the name gives "hi ann".
        assertEquals("hi ann", ApiBridgeHelper.getApiImpl(GreetApi.class).greet("ann"));
    }
}
