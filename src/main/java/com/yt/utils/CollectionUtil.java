/*
 * Null-tolerant helpers for filtering, mapping, reducing, searching and building collections,
 * driven by the callback interfaces Each, Reducer, Filter and Mapper. Depending on the method, a
 * null or empty input gives an empty new list, null, the given initial value, zero, or no action,
 * and the callbacks are not called. Most helpers return a new ArrayList and leave the input alone.
 * delete and deduplicate change the collection passed in, and reverse changes the list it is
 * given.
 */
package com.yt.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil {



    /**
     * Returns true if collection is null or has zero size.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns true if array is null or has zero length.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public interface Each<T> {
        void each(T item);
    }

    public interface Reducer<T> {
        T reduce(T old, T item);
    }

    public interface Filter<T> {
        boolean filter(T item);
    }

    public interface Mapper<T, E> {
        E map(T item);
    }

    /**
     * The result keeps the input's iteration order.
     */
    public static <T> ArrayList<T> filter(Collection<T> collection, Filter<T> f) {
        ArrayList<T> filterResult = new ArrayList<T>();
        if (isEmpty(collection)) {
            return filterResult;
        }
        for (T item : collection) {
            if (f.filter(item)) {
                filterResult.add(item);
            }
        }
        return filterResult;
    }

    public static <T> void delete(Collection<T> collection, Filter<T> f) {
        if (isEmpty(collection)) {
            return;
        }
        // removeAll goes by equals, so every element equal to a matched item is removed, whether
        // it matched or not. The collection must support removal.
        collection.removeAll(filter(collection, f));
    }

    public static <T> void each(Collection<T> collection, Each<T> f) {
        if (isEmpty(collection)) {
            return;
        }
        for (T item : collection) {
            f.each(item);
        }
    }

    public static <T, E> ArrayList<E> map(Collection<T> collection, Mapper<T, E> mapper) {
        return map(collection, mapper, false);
    }

    /**
     * 映射集合
     *
     * @param collection               原集合
     * @param mapper                   映射关系
     * @param skipCollectionElementNil 是否跳过集合元素为null的情况
     * @param <T>                      原集合类型
     * @param <E>                      新集合类型
     * @return 新集合
     */
    public static <T, E> ArrayList<E> map(Collection<T> collection, Mapper<T, E> mapper, boolean skipCollectionElementNil) {
        ArrayList<E> mapResult = new ArrayList<E>();
        if (isEmpty(collection)) {
            return mapResult;
        }
        for (T item : collection) {
            // When the flag is false, null elements are passed to the mapper unchanged.
            if (item == null && skipCollectionElementNil) {
                continue;
            }

            E nE = mapper.map(item);
            mapResult.add(nE);
        }
        return mapResult;
    }

    /**
     * The mapper runs only on elements the filter accepts, in input order.
     */
    public static <T, E> ArrayList<E> filterMap(Collection<T> collection, Filter<T> f, Mapper<T, E> mapper) {
        ArrayList<E> mapResult = new ArrayList<E>();
        if (isEmpty(collection)) {
            return mapResult;
        }
        for (T item : collection) {
            if (f.filter(item)) {
                E nE = mapper.map(item);
                mapResult.add(nE);
            }
        }
        return mapResult;
    }

    public static <T> T reduce(Collection<T> collection, Reducer<T> reducer) {
        if (isEmpty(collection)) {
            return null;
        }
        // The input is copied so its first element can be taken by index for any Collection type.
        // Example, summing [1, 2, 3]: the seed is 1, then 1+2=3, then 3+3=6. A single element is
        // returned as is, since the remaining sublist is empty.
        ArrayList<T> copy = new ArrayList<T>(collection);
        T start = copy.get(0);
        return reduce(copy.subList(1, copy.size()), start, reducer);
    }

    /**
     * Folds left in iteration order. An empty input returns init untouched.
     */
    public static <T> T reduce(Collection<T> collection, T init, Reducer<T> reducer) {
        if (isEmpty(collection)) {
            return init;
        }
        for (T item : collection) {
            init = reducer.reduce(init, item);
        }
        return init;
    }

    /**
     * Every element is mapped, nulls included, before reducing. An empty input gives null.
     */
    public static <T, E> E mapReduce(Collection<T> collection, Mapper<T, E> mapper, Reducer<E> reducer) {
        ArrayList<E> maps = map(collection, mapper);
        return reduce(maps, reducer);
    }

    public static <T, E> E mapReduce(Collection<T> collection, E init,
                                     Mapper<T, E> mapper, Reducer<E> reducer) {
        ArrayList<E> maps = map(collection, mapper);
        return reduce(maps, init, reducer);
    }

    public static <T> T findFirst(Collection<T> collection, Filter<T> f) {
        if (isEmpty(collection)) {
            return null;
        }
        for (T item : collection) {
            if (f.filter(item)) {
                return item;
            }
        }
        return null;
    }

    public static <T> T findLast(Collection<T> collection, Filter<T> f) {
        if (isEmpty(collection)) {
            return null;
        }
        // A copy is reversed, so the caller's collection keeps its order while the search runs
        // from the end.
        ArrayList<T> nCollection = new ArrayList<T>(collection);
        nCollection = reverse(nCollection);
        return findFirst(nCollection, f);
    }


    /**
     * 找出所有满足条件的item
     */
    public static <T> ArrayList<T> findAll(Collection<T> collection, Filter<T> f) {
        ArrayList<T> items = new ArrayList<T>();
        if (isEmpty(collection)) {
            return items;
        }
        for (T item : collection) {
            if (f.filter(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 统计满足条件的个数
     */
    public static <T> int count(Collection<T> collection, Filter<T> f) {
        int size = 0;
        if (isEmpty(collection)) {
            return size;
        }
        for (T item : collection) {
            if (f.filter(item)) {
                size++;
            }
        }
        return size;
    }

    /**
     * LinkedHashSet keeps the first occurrence of each element in its original order, with
     * equality by equals and hashCode. The collection must support clear and addAll.
     */
    public static <T> void deduplicate(Collection<T> collection) {
        if (isEmpty(collection)) {
            return;
        }
        Set<T> linkedHashSet = new LinkedHashSet<T>();
        linkedHashSet.addAll(collection);
        collection.clear();
        collection.addAll(linkedHashSet);
    }

    /**
     * Reverses in place and returns the same list so calls can be chained.
     */
    public static <T, L extends List<T>> L reverse(L list) {
        Collections.reverse(list);
        return list;
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        if (isEmpty(elements)) {
            return new ArrayList<E>();
        }
        int capacity = computeArrayListCapacity(elements.length);
        ArrayList<E> list = new ArrayList<E>(capacity);
        Collections.addAll(list, elements);
        return list;
    }

    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        if (isEmpty(elements)) {
            return new HashSet<E>();
        }
        int capacity = computeArrayListCapacity(elements.length);
        HashSet<E> list = new HashSet<E>(capacity);
        Collections.addAll(list, elements);
        return list;
    }

    static int computeArrayListCapacity(int arraySize) {
        // Example: 20 elements give 5 + 20 + 2 = 27. The sum is computed as a long so it cannot
        // overflow and is then clamped to the int range. newHashSet uses the same figure as its
        // initial capacity.
        long capacity = 5L + arraySize + (arraySize / 10);
        return capacity > Integer.MAX_VALUE ? Integer.MAX_VALUE : (capacity < Integer.MIN_VALUE ? Integer.MIN_VALUE : ((int) capacity));
    }
}
