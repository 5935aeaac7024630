package com.zalrerio.nav;

import java.util.Map;

/**
 * Implemented by the generated {@code *$$ActivityRegister} classes: fills route path -> activity
 * class name.
 */
public interface ActivityRegister {
    void register(Map<String, String> map);
}
