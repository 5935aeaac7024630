/*
 * Wraps one result: the constructor used sets either data or throwable, leaving the other null.
 */
package com.yt.mall.lived;

public class MallData<T> {
    public T data;
    public Throwable throwable;

    public MallData(T data) {
        this.data = data;
    }

    public MallData(Throwable throwable) {
        this.throwable = throwable;
    }
}
