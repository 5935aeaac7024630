/*
 * Data-layer error whose message falls back to a fixed default when empty. The convert factories
 * copy another throwable's message and keep that throwable in a private field rather than as the
 * cause.
 */
package com.yt.framework.repository;

import android.text.TextUtils;

import com.yt.kit_rxhttp.http.ApiException;

public class DataException extends Throwable {

    public String defaultMessage = "服务器响应异常";
    private Throwable orignThrowable;

    public DataException() {
        super();
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }

    @Override
    public String getMessage() {
        String ms = super.getMessage();
        // A null or empty message yields defaultMessage. For example, convert on an exception with
        // no message reports the default text.
        return TextUtils.isEmpty(ms) ? defaultMessage : ms;
    }

    public static DataException convert(ApiException e) {
        DataException dataException = new DataException(e.getMessage());
        dataException.orignThrowable = e;
        return dataException;
    }

    public static DataException convert(Throwable e) {
        DataException dataException = new DataException(e.getMessage());
        dataException.orignThrowable = e;
        return dataException;
    }

    public static DataException DATA_NULL() {
        return new DataException("服务器响应异常");
    }

}
