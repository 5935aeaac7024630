package com.zalrerio.codeless.redpil.area;

import com.zalrerio.codeless.redpil.DataPairs;

/**
 * A list item that wraps the trace data of its JSON model.
 */
public interface JsonWrapper {
    DataPairs getDataPairs();
}
