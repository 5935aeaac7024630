/*
 * Grid version of RecyAdapter that gives each item a view type and a span size. This is done
 * either directly through setDatas or by collecting items in a DataBuilder and publishing them
 * with build, buildInit or buildIncrement.
 */
package com.yt.mall.common.recyadapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleGridAdapter extends RecyAdapter{
    public SimpleGridAdapter(Builder builder) {
        super(builder);
    }

    public DataBuilder dataBuilder() {
        return new DataBuilder(this);
    }

    public DataBuilder dataBuilderNew() {
        return new DataBuilder(this,true);
    }

    /**
     * Every item must be a RecyGridItem or the cast throws; each gets span size 1, and the list
     * itself becomes the adapter's data.
     */
    public void setDatas(int viewType, List<? extends RecyItem> datas) {
        for (RecyItem itemData : datas) {
            itemData.setViewType(viewType);
            RecyGridItem recyItemInfo = (RecyGridItem) itemData;
            recyItemInfo.setSpanSize(1);
        }
        mDatas = (List<RecyItem>) datas;
    }

    public static class DataBuilder {
        SimpleGridAdapter mAdapter;
        List<RecyItem> mDatas;

        public DataBuilder clear(){
            if (mDatas!=null)
                mDatas.clear();
            return this;
        }

        public int dataSize(){
            return mDatas==null?0:mDatas.size();
        }

        /**
         * Reuses the adapter's current list when there is one, so add and clear calls change the
         * adapter's data at once, before any build call.
         */
        public DataBuilder(SimpleGridAdapter adapter) {
            mAdapter = adapter;
            if (mAdapter.mDatas==null){
                mDatas = new ArrayList<>();
            }else {
                mDatas=mAdapter.mDatas;
            }

        }
        /**
         * Always starts from a new list, whatever isInitData is, so the adapter's data stays
         * untouched until a build method runs.
         */
        public DataBuilder(SimpleGridAdapter adapter,boolean isInitData) {
            mAdapter = adapter;
            mDatas = new ArrayList<>();
        }

        /**
         * 只支持一行一个item style
         * @param viewType
         * @param datas
         * @return
         */
        public DataBuilder addRecyItems (int viewType, List<? extends RecyGridItem> datas) {
            return addRecyItems(viewType,datas,1);
        }


        public DataBuilder addRecyItems (int viewType, List<? extends RecyGridItem> datas,int spanSize) {
            for (RecyItem itemData : datas) {
                itemData.setViewType(viewType);
                RecyGridItem recyItemInfo = (RecyGridItem) itemData;
                recyItemInfo.setSpanSize(spanSize);
            }
            mDatas.addAll(datas);
            return this;
        }

        public DataBuilder addRecyItem (int viewType,RecyGridItem data) {
            return addRecyItem(viewType,data,1);
        }

        public DataBuilder addRecyItem (int viewType,RecyGridItem data ,int spanSize) {
            data.setViewType(viewType);
            data.setSpanSize(spanSize);
            mDatas.add(data);
            return this;
        }

        /**
         * 完整创建适配器
         */
        public void build(){
            mAdapter.mDatas=mDatas;
        }

        /**
         * Appends only when the builder holds a separate list. When it shares the adapter's list,
         * the items are already there and appending would add them twice.
         */
        public void buildIncrement(){
            if (mAdapter.mDatas!=null){
                if (mAdapter.mDatas!=mDatas)
                    mAdapter.mDatas.addAll(mDatas);
            }else {
                mAdapter.mDatas=mDatas;
            }
        }

        public void buildInit(){
            mAdapter.mDatas=mDatas;
        }



    }
}
