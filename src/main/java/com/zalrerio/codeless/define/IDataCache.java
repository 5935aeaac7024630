package com.zalrerio.codeless.define;

import java.util.List;

/**
 * Store of trace events of one kind: written as they come, read back in batches and cleared once
 * sent.
 */
public interface IDataCache<T> {
    void writeEvent(T event);

    void writeEvents(List<T> events);

    List<T> readEvents();

    long readCount();

    void clearSentEvent(T event);

    void clearSentEvents(List<T> events);
}
