package com.zalrerio.ybridge.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * Finds every implementation of a module protocol listed in META-INF/services/&lt;protocol&gt;;
 * an entry whose class is not in the build is skipped.
 */
public final class ModuleBridgeHelper {
    private ModuleBridgeHelper() {
    }

    public static <T> List<T> get(Class<T> protocol) {
        List<T> result = new ArrayList<>();
        Iterator<T> it = ServiceLoader.load(protocol, protocol.getClassLoader()).iterator();
        while (true) {
            try {
                if (!it.hasNext()) break;
                result.add(it.next());
            } catch (ServiceConfigurationError e) {
                Log.w("ModuleBridgeHelper", "skipped: " + e.getMessage());
            }
        }
        return result;
    }
}
