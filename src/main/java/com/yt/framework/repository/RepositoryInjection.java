package com.yt.framework.repository;

import com.yt.framework.repository.annotations.RouteToImpl;
import com.yt.util.Logs;

public class RepositoryInjection {

    /**
     * making the repository who implements the given interface
     * @param dataSource interface extends DataSource
     * @return the repository instance, or null if it could not be created
     */
    public static <T> T provideRepository(Class<T> dataSource){
        // Any failure returns null after logging. This covers a missing RouteToImpl annotation and
        // an implementation without an accessible no-arg constructor. The unchecked cast means a
        // wrong type fails only at the caller.
        Object object = null;
        try {
            RouteToImpl routeToImpl = dataSource.getAnnotation(RouteToImpl.class);
            object = routeToImpl.value().newInstance();
        } catch (Exception e) {
            Logs.e("RepositoryInjection error "+e.toString());
        }

        return (T) object;
    }
}
