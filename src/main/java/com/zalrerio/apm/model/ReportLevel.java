/*
 * Report priorities; Report.getLevel returns the ordinal, P0 as 0 through P4 as 4.
 */
package com.zalrerio.apm.model;

public enum ReportLevel {
    P0,
    P1,
    P2,
    P3,
    P4
}
