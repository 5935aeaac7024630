/*
 * Small static helpers: closing a stream while swallowing errors, turning a thread's stack into
 * text, converting kilobytes to a megabyte string, and parsing integers with a fallback instead of
 * an exception.
 */
package com.zalrerio.apm.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class Utils {
    public static void close(Closeable closeable){
        if (closeable == null){
            return;
        }
        try{
            closeable.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static String getStacktrace(Thread thread) {
        if (thread == null) {
            return null;
        }
        StackTraceElement[] stackTraceElements = thread.getStackTrace();
        // Starts with a newline so the trace begins on its own line when appended to a message; an
        // empty stack yields just "\n".
        StringBuilder sb = new StringBuilder("\n");
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (StackTraceElement element : stackTraceElements) {
                if (element == null) {
                    continue;
                }

                sb.append(element.toString()).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Any parse failure, including null input, returns the text "not a number" instead of
     * throwing.
     */
    public static String kb2mb(String n) {
        try {
            int ret = Integer.parseInt(n);
            return kb2mb(ret);
        }catch (Exception e){
            return  "not a number";
        }
    }

    public static String kb2mb(int kb) {
        // Example: 1536 KB gives 1.5, formatted as "1.50MB"; the default locale may print a comma
        // as the decimal separator.
        double ret = ((double)kb) / 1024;
        return String.format(Locale.getDefault(), "%.2f", ret) + "MB";
    }

    /**
     * Returns 0 for null or malformed input, so a real 0 and a failure look the same.
     */
    public static int parseInt(String str){
        try {
            return Integer.parseInt(str);
        }catch (Exception e){
            return 0;
        }
    }
}
