/*
 * route starts a chain on the interceptors of group ""; each process call hands the next
 * interceptor a new chain one index further, and when a list runs out it opens a chain for the
 * request's path, resolving once the path equals the chain's group. The Request's resolved and
 * redirectedAfterResolve flags, set by resolve and Request.redirect, make route run the whole
 * chain again after a late redirect.
 */
package com.zalrerio.nav;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalrerio.nav.annotation.FieldType;
import com.zalrerio.nav.exception.NavException;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

/**
 * Runs the interceptors of group "" and then those of the request's path (of the new path too when
 * one redirects), and resolves the path to its registered activity or fragment after the last one.
 */
final class RealChain implements Interceptor.Chain {
    private final Request request;
    private final List<Interceptor> interceptors;
    /**
     * Position of the next interceptor to run; a chain never changes it, process builds a new
     * chain with index + 1.
     */
    private final int index;
    /**
     * The path whose interceptors the list holds, "" for the global ones; compared with the
     * request's path to tell whether that path's list already ran.
     */
    private final String group;

    private RealChain(Request request, List<Interceptor> interceptors, int index, String group) {
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.group = group;
    }

    /** Routes the request, again each time an interceptor redirects it after resolution. */
    static Response route(Request request) throws NavException {
        Response response;
        do {
            // Cleared on each pass so only a redirect made after this pass's resolve sets
            // redirectedAfterResolve; Request's cap of 16 redirects bounds the loop.
            request.resolved = false;
            request.redirectedAfterResolve = false;
            response = new RealChain(request, InterceptorManager.getInterceptorList(""), 0, "").process(request);
        } while (request.redirectedAfterResolve);
        return response;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response process(Request request) throws NavException {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new RealChain(request, interceptors, index + 1, group));
        }
        String path = request.path();
        if (!path.isEmpty() && !path.equals(group)) {
            return new RealChain(request, InterceptorManager.getInterceptorList(path), 0, path).process(request);
        }
        return resolve(request, path);
    }

    private static Response resolve(Request request, String path) {
        // Set before the lookup so that a redirect from an after step, such as
        // SimpleInterceptor.onInterceptAfter, starts a new pass in route.
        request.resolved = true;
        boolean fragment = request.action() == NavAction.FRAGMENT;
        String name = fragment ? NavRegistry.getFragment(path) : NavRegistry.getActivity(path);
        if (TextUtils.isEmpty(name)) {
            return Response.failure("no route for " + request.url());
        }
        Class<?> clz = Utils.getClass(name);
        if (clz == null) {
            return Response.failure("route class absent: " + name);
        }
        Bundle extras = typed(clz, request.params());
        if (!fragment) {
            return Response.found(clz, extras, null);
        }
        // With no types this yields the public no-argument constructor or null; a null ends in the
        // catch below as a failure.
        Constructor<?> ct = Utils.getConstructor(name);
        try {
            Fragment f = (Fragment) ct.newInstance();
            f.setArguments(extras);
            return Response.found(clz, extras, f);
        } catch (Exception e) {
            return Response.failure("cannot create " + name + ": " + e);
        }
    }

    /**
     * Copies the arguments, turning the strings of a link's query into the types that the
     * target's ArgsInjector declares. Object arguments stay JSON strings.
     */
    private static Bundle typed(Class<?> target, Bundle params) {
        // A copy, so the typing below leaves request.params() as it was.
        Bundle extras = new Bundle(params);
        // A scheme dispatch with parameters (SchemeHandler.dispatchUri) hands them over as a map under
        // url_handler_params; an activity or fragment target reads them as its own arguments.
        Object linkParams = params.getSerializable("url_handler_params");
        if (linkParams instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) linkParams).entrySet()) {
                String key = String.valueOf(e.getKey());
                // Arguments the request already has win; null values are skipped and the rest
                // become strings for the typing below.
                if (e.getValue() != null && !extras.containsKey(key)) extras.putString(key, String.valueOf(e.getValue()));
            }
        }
        ArgsInjector injector = Utils.getInjector(target);
        if (injector == null) {
            return extras;
        }
        for (Map.Entry<String, Integer> entry : injector.getParamTypes().entrySet()) {
            String key = entry.getKey();
            Object value = extras.get(key);
            // Values a caller already typed, such as those from withInt, stay as they are; only
            // strings are converted.
            if (!(value instanceof String)) {
                continue;
            }
            String s = (String) value;
            try {
                switch (FieldType.values()[entry.getValue()]) {
                    case BOOLEAN:
                        // parseBoolean never throws: "true" in any case gives true, anything else
                        // false.
                        extras.putBoolean(key, Boolean.parseBoolean(s));
                        break;
                    case BYTE:
                        extras.putByte(key, Byte.parseByte(s));
                        break;
                    case SHORT:
                        extras.putShort(key, Short.parseShort(s));
                        break;
                    case INT:
                        extras.putInt(key, Integer.parseInt(s));
                        break;
                    case LONG:
                        extras.putLong(key, Long.parseLong(s));
                        break;
                    case CHAR:
                        // A string of any other length stays a string.
                        if (s.length() == 1) {
                            extras.putChar(key, s.charAt(0));
                        }
                        break;
                    case FLOAT:
                        extras.putFloat(key, Float.parseFloat(s));
                        break;
                    case DOUBLE:
                        extras.putDouble(key, Double.parseDouble(s));
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                // On a parse failure, such as "abc" for an INT key, the value stays the original
                // string and only a log line is written.
                Logger.e(key + " --- " + s + " is not of type " + FieldType.values()[entry.getValue()]);
            }
        }
        return extras;
    }
}
