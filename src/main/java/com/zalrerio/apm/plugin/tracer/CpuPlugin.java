/*
 * Plugs into the repeating trace loop with an empty sampling step, so each of its ticks collects
 * nothing.
 */
package com.zalrerio.apm.plugin.tracer;

public class CpuPlugin extends TracePlugin{
    @Override
    void doWork() {

    }
}
