/*
 * A checked Throwable, not an Exception subclass, whose only content is the message string passed
 * to its constructor.
 */
package cn.zalrerio.vm.webview;

/**
 * 域名劫持异常
 *
 */

public class DomainHijackingException extends Throwable {

    public DomainHijackingException(String message) {
        super(message);
    }

}
