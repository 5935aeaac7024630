/*
 * Runs a Runnable and absorbs any Throwable it throws, logging a fixed debug line and printing the
 * stack trace wrapped in a PlatformException, so the failure never reaches the caller.
 */
package com.melriza.platform;

import com.yt.util.Logs;

public class PlatformException extends Throwable {

    private PlatformException(Throwable cause) {
        super(cause);
    }

    public static void runCatching(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            Logs.d("Platform ModeLoad 运行异常");
            Throwable platformException = new PlatformException(throwable);
            platformException.printStackTrace();
        }
    }
}
