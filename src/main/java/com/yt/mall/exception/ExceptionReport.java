/*
 * Wraps a caught throwable in a new exception whose message is prefixed with the bracketed id, as
 * in "[pay]boom", and posts it to HiCrashReport.
 */
package com.yt.mall.exception;

import cn.zalrerio.bugly.support.HiCrashReport;

public class ExceptionReport {

    public static void postCatchedException(String id, Throwable e) {

        String message = e.getMessage();
        if (id != null && !"".equals(id)) {
            message = "[" + id + "]" + message;
        }
        Throwable t = new Exception(message, e);
        HiCrashReport.postCatchedException(t);
    }
}
