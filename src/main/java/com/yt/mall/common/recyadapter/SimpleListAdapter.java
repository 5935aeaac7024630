/*
 * List version of RecyAdapter whose DataBuilder stamps a view type on each item and collects the
 * items, reusing the adapter's current list when one exists.
 */
package com.yt.mall.common.recyadapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter extends RecyAdapter{
    public SimpleListAdapter(Builder builder) {
        super(builder);
    }

    public DataBuilder dataBuilder() {
        return new DataBuilder(this);
    }

    public static class DataBuilder {
        SimpleListAdapter mAdapter;
        List<RecyItem> mDatas;

        public DataBuilder clear(){
            if (mDatas!=null)
                mDatas.clear();
            return this;
        }

        /**
         * When the adapter already has a list, adds and clear act on it immediately, and build
         * then only matters for a new list.
         */
        public DataBuilder(SimpleListAdapter adapter) {
            mAdapter = adapter;
            if (mAdapter.mDatas==null){
                mDatas = new ArrayList<>();
            }else {
                mDatas=mAdapter.mDatas;
            }
        }

        public DataBuilder addRecyItems (int viewType, List<? extends RecyListItem> datas) {
            for (RecyListItem itemData : datas) {
                itemData.setViewType(viewType);
            }
            mDatas.addAll(datas);
            return this;
        }

        public DataBuilder addRecyItem (int viewType,RecyListItem data) {
            data.setViewType(viewType);
            mDatas.add(data);
            return this;
        }

        /**
         * index must lie between 0 and the list size, or List.add throws
         * IndexOutOfBoundsException.
         */
        public DataBuilder addRecyItem (int index, int viewType, RecyListItem data) {
            data.setViewType(viewType);
            mDatas.add(index,data);

            return this;
        }

        /**
         * 完整创建适配器
         */
        public void build(){
            mAdapter.mDatas=mDatas;
        }


    }
}
