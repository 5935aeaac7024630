package com.zalrerio.ybridge;

import java.util.Map;

/**
 * One module's bridge table: module key to the class it contributes under that key, an API
 * interface (ClazzType.TYPE_API) or the class that implements it (ClazzType.TYPE_IMPL).
 */
public interface Bridge {
    Map<String, ClazzType> get();
}
