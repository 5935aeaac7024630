/*
 * Priorities in ascending ordinal order; Work.compareTo relies on that order.
 */
package com.zalrerio.queue;

public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
