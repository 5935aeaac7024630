package com.zalrerio.nav;

/**
 * What a request resolves to: an activity to start or a fragment to build.
 */
public enum NavAction {
    ACTIVITY,
    FRAGMENT,
}
