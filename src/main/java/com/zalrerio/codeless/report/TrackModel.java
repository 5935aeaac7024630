package com.zalrerio.codeless.report;

import com.zalrerio.codeless.update.TraceEvent;

import java.util.List;
import java.util.Map;

/**
 * Upload body: the user and device headers and a batch of events.
 */
public class TrackModel {
    public Map<String, String> headers;
    public List<TraceEvent> data;

    public TrackModel(Map<String, String> headers, List<TraceEvent> data) {
        this.headers = headers;
        this.data = data;
    }
}
