package com.zalrerio.codeless.report;

import com.zalrerio.trace.apm.ApmEvent;

import java.util.List;
import java.util.Map;

/**
 * Upload body: the user and device headers and a batch of events.
 */
public class ApmTraceModel {
    public Map<String, String> headers;
    public List<ApmEvent> data;

    public ApmTraceModel(Map<String, String> headers, List<ApmEvent> data) {
        this.headers = headers;
        this.data = data;
    }
}
