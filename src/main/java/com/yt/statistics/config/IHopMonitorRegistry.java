package com.yt.statistics.config;

/**
 * Hears the monitor code registered for live inspection of this device.
 */
public interface IHopMonitorRegistry {
    void registryAK(String ak);
}
