/*
 * Checked exception for failed API calls that can carry a numeric code; the code-and-message
 * constructor falls back to the default message on null and logs both through Timber.
 */
package com.yt.kit_rxhttp.http;

import timber.log.Timber;

public class ApiException extends Exception {

    /**
     * Stays 0 unless the two-argument constructor sets it.
     */
    public int code;
    public ApiException(){
        super("接口返回错误");
    }
    public ApiException(String error) {
        super(error);
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(Exception e){
        super(e);
    }

    public ApiException(int code, String message) {
        super(message == null ? "接口返回错误" : message);
        this.code = code;
        Timber.e("ApiException: " + code + "_" + message);
    }

}
