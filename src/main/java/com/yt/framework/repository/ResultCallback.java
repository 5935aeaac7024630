/*
 * Delivers either loaded data or a DataException when data is unavailable.
 */
package com.yt.framework.repository;

public interface ResultCallback<T> {
    void onDataLoaded(T data);

    void onDataNotAvailable(DataException e);
}
