package com.zalrerio.nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Outcome of a request: the class its path resolved to and the typed arguments it will carry, or
 * a failure. A success without a class means an interceptor handled the request itself.
 */
public final class Response {
    private final boolean success;
    private final String message;
    private final Class<?> foundClass;
    private final Bundle extras;
    private final Fragment fragment;

    private Response(boolean success, String message, Class<?> foundClass, Bundle extras, Fragment fragment) {
        this.success = success;
        this.message = message;
        this.foundClass = foundClass;
        this.extras = extras;
        this.fragment = fragment;
    }

    static Response found(Class<?> foundClass, Bundle extras, Fragment fragment) {
        return new Response(true, null, foundClass, extras, fragment);
    }

    static Response handled(Request request) {
        return new Response(true, null, null, request.params(), null);
    }

    public static Response failure(String message) {
        return new Response(false, message, null, new Bundle(), null);
    }

    public boolean success() {
        return success;
    }

    public Class<?> foundClass() {
        return foundClass;
    }

    public Bundle extras() {
        return extras;
    }

    String message() {
        return message;
    }

    Fragment fragment() {
        return fragment;
    }
}
