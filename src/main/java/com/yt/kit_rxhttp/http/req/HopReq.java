package com.yt.kit_rxhttp.http.req;

import androidx.lifecycle.LifecycleOwner;

/**
 * Entry point of the rx hop stack: a HopReqBuilder whose answer type comes from the callback or
 * type given when it starts.
 */
public class HopReq {

    public static HopReqBuilder<Object> createReq() {
        return new HopReqBuilder<>();
    }

    /** Cancelled when the owner is destroyed. */
    public static HopReqBuilder<Object> createCancellableReq(LifecycleOwner lifecycleOwner) {
        return new HopReqBuilder<>().cancelOnDestroy(lifecycleOwner);
    }
}
