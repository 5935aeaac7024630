// Stand-in for NetEase NIM (not served by Maven Central): a finished request; the callback is answered at once.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;
    private final int failedCode;

    InvocationFuture(T result, int failedCode) {
        this.result = result;
        this.failedCode = failedCode;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(result, 0);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(null, code);
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        if (failedCode == 0) callback.onSuccess(result);
        else callback.onFailed(failedCode);
    }
}
