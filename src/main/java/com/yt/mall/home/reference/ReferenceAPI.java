/*
 * Contract with a single no-argument, no-result clipboard check operation.
 */
package com.yt.mall.home.reference;

public interface ReferenceAPI {
    void checkClipboard();
}
