/*
 * Declares how batches of collected events are reported: buffered statistics go out with no
 * feedback, while hop, trace, Redpil and APM event lists each take a TrackSenderCallback.
 */
package com.zalrerio.codeless.define;

import com.zalrerio.codeless.hop.HopTraceEvent;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.update.YTStatisticsBean;
import com.zalrerio.trace.apm.ApmEvent;

import java.util.List;

public interface IReporter {
    /**
     * This is the one report method with no callback parameter, so the caller gets no result back
     * for it.
     */
    void reportBufferedData(List<YTStatisticsBean> data);

    void reportHopChainLogs(List<HopTraceEvent> data, TrackSenderCallback callback);

    void reportStatTraceLogs(List<TraceEvent> data, TrackSenderCallback callback);

    void reportRedpilLogs(List<RedpilEvent> data, TrackSenderCallback callback);

    void reportApmLogs(List<ApmEvent> data, TrackSenderCallback callback);
}
