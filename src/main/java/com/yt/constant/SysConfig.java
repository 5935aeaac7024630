package com.yt.constant;

/** Process-wide switches set at start: LOGGING_ENABLED is on for every build type but release. */
public class SysConfig {
    public static boolean LOGGING_ENABLED = false;
}
