package com.yt.statistics.storage;

import java.util.Map;

/**
 * Trace data a web page handed over (utrp, uttl, utp, extendFields, urlStr) and its report state.
 */
public class RpDataStorage {
    public Map<String, Object> data;
    public boolean reported;
    public int repeatCount;
    public String exposeSource;
    public int fragmentHostKey;
}
