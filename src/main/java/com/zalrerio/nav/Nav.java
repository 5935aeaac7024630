package com.zalrerio.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalrerio.nav.exception.NavException;

/**
 * Entry of the navigation core. {@code Nav.from(context).withString("k", v).to(link)} opens the
 * activity registered for the link's path (a route such as "/activity/evaluate" or a URL such as
 * hipacapp://mall/Detail?itemId=1) with the arguments as extras; {@link #getFragment(String)}
 * builds a registered fragment with them as arguments. Also looks up services and injects
 * arguments.
 */
public final class Nav {
    private final Context context;
    private final Fragment fragment;
    private final Bundle args = new Bundle();

    private Nav(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static Nav from(Context context) {
        return new Nav(context, null);
    }

    /** Results of {@link #to(String, int)} go to the fragment. */
    public static Nav from(Fragment fragment) {
        return new Nav(fragment.getActivity(), fragment);
    }

    public Nav withString(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public Nav withInt(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public Nav withLong(String key, long value) {
        args.putLong(key, value);
        return this;
    }

    public Nav withBoolean(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    /** Passes the object as JSON, through the JsonMarshaller service. */
    public Nav withObject(String key, Object value) {
        JsonMarshaller marshaller = getService(JsonMarshaller.class);
        if (marshaller == null) {
            Logger.e("no JsonMarshaller service, " + key + " dropped");
            return this;
        }
        args.putString(key, marshaller.toJson(value));
        return this;
    }

    public Nav withAll(Bundle bundle) {
        if (bundle != null) {
            args.putAll(bundle);
        }
        return this;
    }

    public void to(String url) {
        to(url, -1);
    }

    /** Starts the activity for a result when requestCode is 0 or more. */
    public void to(String url, int requestCode) {
        Request request = new Request(context, url, NavAction.ACTIVITY, args);
        Response response = route(request);
        if (response == null || response.foundClass() == null) {
            return;
        }
        Intent intent = new Intent(context, response.foundClass());
        intent.putExtras(response.extras());
        // the pages read the link they were opened by under this key
        intent.putExtra("__Nav__Raw__Uri__", request.url());
        intent.addFlags(request.flags());
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The fragment registered for the path, its arguments set; null when none is. */
    public Fragment getFragment(String path) {
        Response response = route(new Request(context, path, NavAction.FRAGMENT, args));
        return response == null ? null : response.fragment();
    }

    /** The successful response, or null (logged). */
    private static Response route(Request request) {
        if (request.context() == null || TextUtils.isEmpty(request.url())) {
            Logger.e("cannot open " + request.url() + " without a context and a link");
            return null;
        }
        try {
            Response response = RealChain.route(request);
            if (response.success()) {
                return response;
            }
            Logger.e(String.valueOf(response.message()));
        } catch (NavException e) {
            Logger.e(String.valueOf(e.getMessage()));
        }
        return null;
    }

    public static <T> T getService(Class<T> clz) {
        return ServiceManager.getService(clz, null);
    }

    /** The implementation registered under the interface and token, built with the arguments. */
    public static <T> T getService(Class<T> clz, String group, Object... args) {
        return ServiceManager.getService(clz, group, args);
    }

    /** Fills the target's fields from its extras or arguments, through its ArgsInjector. */
    public static void inject(Object target) {
        ArgsInjector injector = Utils.getInjector(target.getClass());
        if (injector == null) {
            Logger.e("no ArgsInjector for " + target.getClass().getName());
            return;
        }
        injector.inject(target);
    }
}
