package com.zalrerio.csv;

/**
 * 数据转行数据
 *  例如 Student --> {name ,age}
 *
 */
public interface RowAdapter<T> {
    /**
     * Each array element becomes one cell, in order; a null or empty array gives a blank line.
     */
    String[] adapt(T data);
}
