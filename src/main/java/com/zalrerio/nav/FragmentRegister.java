package com.zalrerio.nav;

import java.util.Map;

/**
 * Implemented by the generated {@code *$$FragmentRegister} classes: fills route path -> fragment
 * class name.
 */
public interface FragmentRegister {
    void register(Map<String, String> map);
}
