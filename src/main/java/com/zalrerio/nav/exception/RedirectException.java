package com.zalrerio.nav.exception;

/**
 * Message-only subtype of NavException, so a catch of the parent also catches it.
 */
public class RedirectException extends NavException {
    public RedirectException(String message) {
        super(message);
    }
}
