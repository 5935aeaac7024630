package com.zalrerio.nav.exception;

/**
 * Checked exception that carries only a message; RedirectException extends it.
 */
public class NavException extends Exception {
    public NavException(String message) {
        super(message);
    }
}
