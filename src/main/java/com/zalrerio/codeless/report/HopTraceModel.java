package com.zalrerio.codeless.report;

import com.zalrerio.codeless.hop.HopTraceEvent;

import java.util.List;
import java.util.Map;

/**
 * Upload body: the user and device headers and a batch of events.
 */
public class HopTraceModel {
    public Map<String, String> headers;
    public List<HopTraceEvent> data;

    public HopTraceModel(Map<String, String> headers, List<HopTraceEvent> data) {
        this.headers = headers;
        this.data = data;
    }
}
