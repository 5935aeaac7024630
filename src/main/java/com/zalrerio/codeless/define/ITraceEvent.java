package com.zalrerio.codeless.define;

/**
 * Marks an event that the trace store keeps and reports.
 */
public interface ITraceEvent {
}
