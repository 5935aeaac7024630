/*
 * A throwable that carries only a message; it extends Throwable directly, not Exception.
 */
package com.yt.mall.webview;

public class DomainHijackingException extends Throwable {
    public DomainHijackingException(String msg) {
        super(msg);
    }
}
