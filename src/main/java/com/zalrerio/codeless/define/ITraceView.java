package com.zalrerio.codeless.define;

import com.zalrerio.codeless.redpil.DataPairs;

/**
 * A list item model that carries its own trace data for area exposure.
 */
public interface ITraceView {
    DataPairs getTraceTag();
}
