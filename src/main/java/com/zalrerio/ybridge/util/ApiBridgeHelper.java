/*
 * Resolves an API interface to an implementing class registered through the Bridge services and
 * returns an instance of it. findImpl looks through every Bridge that ModuleBridgeHelper loads for
 * a TYPE_API entry whose class is the requested interface. It then looks up that entry's key in
 * all bridges for a TYPE_IMPL class. getApiImpl builds that class with its no-argument
 * constructor. If the instance implements the interface it is returned directly; otherwise a
 * dynamic proxy forwards each call by name and parameter types. Nothing is cached, so each call
 * reloads the bridges and creates a new instance.
 */
package com.zalrerio.ybridge.util;

import com.zalrerio.ybridge.Bridge;
import com.zalrerio.ybridge.ClazzType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/**
 * Gives the implementation of an API interface that another module provides. The bridges
 * (META-INF/services/com.zalrerio.ybridge.Bridge) pair an interface and an implementing class
 * under one module key; when that class does not declare the interface, calls are forwarded to
 * its public method of the same name and parameter types.
 */
public final class ApiBridgeHelper {
    private ApiBridgeHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getApiImpl(Class<T> api) {
        Class<?> implClass = findImpl(api);
        if (implClass == null) {
            throw new IllegalStateException("no bridge implementation for " + api.getName());
        }
        final Object impl;
        try {
            // A class without a no-argument constructor, or one that cannot be called, raises a
            // ReflectiveOperationException, which is rethrown wrapped.
            impl = implClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implClass.getName(), e);
        }
        if (api.isInstance(impl)) return (T) impl;
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString go straight to the instance, which does not need
                // to declare them.
                if (method.getDeclaringClass() == Object.class) return method.invoke(impl, args);
                // getMethod finds only public methods, inherited ones included; a missing match
                // throws NoSuchMethodException from the proxy.
                Method target = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
                try {
                    return target.invoke(impl, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets callers see the exception the target threw, not the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        });
    }

    private static Class<?> findImpl(Class<?> api) {
        List<Bridge> bridges = ModuleBridgeHelper.get(Bridge.class);
        for (Bridge bridge : bridges) {
            for (Map.Entry<String, ClazzType> entry : bridge.get().entrySet()) {
                if (entry.getValue().type != ClazzType.TYPE_API || entry.getValue().clazz != api) continue;
                // The key can be matched in any bridge, including the one that declared the API,
                // and the first TYPE_IMPL found wins.
                for (Bridge other : bridges) {
                    ClazzType candidate = other.get().get(entry.getKey());
                    if (candidate != null && candidate.type == ClazzType.TYPE_IMPL) return candidate.clazz;
                }
            }
        }
        return null;
    }
}
