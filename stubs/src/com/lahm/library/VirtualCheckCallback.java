// Stand-in for com.lahm.library.VirtualCheckCallback of EasyProtector (not served by Maven Central).
package com.lahm.library;

public interface VirtualCheckCallback {
    void findSuspect();
}
