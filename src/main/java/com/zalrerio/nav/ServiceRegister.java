package com.zalrerio.nav;

import java.util.Map;

/**
 * Implemented by the generated {@code *$$ServiceRegister} classes: fills interface name (plus
 * "-token" when named) -> implementation class name.
 */
public interface ServiceRegister {
    void register(Map<String, String> map);
}
