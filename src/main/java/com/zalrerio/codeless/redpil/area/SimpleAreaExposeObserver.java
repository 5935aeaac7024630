/*
 * Concrete observer whose data list and header count are pushed in through setters; they start as
 * null and 0, and a null list makes checkStatistics return without work.
 */
package com.zalrerio.codeless.redpil.area;

import java.util.List;

public class SimpleAreaExposeObserver<T> extends AbstractAreaExposeObserver<T> {

    private List<T> data;
    private int headerCount;

    public void setAdapterDataSet(List<T> datas) {
        this.data = datas;
    }

    public void recyclerViewHeaderChanged(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public List<T> getAdapterDataSet() {
        return data;
    }

    @Override
    public int getRecyclerViewHeaderCount() {
        return headerCount;
    }
}
