package com.yt.http;

import android.util.SparseArray;

/**
 * Process-wide handlers by envelope code, registered at start through NetWorkConfigServer.
 */
public class HopCodeRegistry {
    public static final SparseArray<IHopCodeHandler> HOP_CODE_HANDLER = new SparseArray<>();
}
