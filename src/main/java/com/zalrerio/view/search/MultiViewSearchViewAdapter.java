/*
 * Abstract list adapter where subclasses decide, per item, which View class shows it, how to
 * create that view and how to fill it. getView reuses a recycled view only when it is an instance
 * of that class; otherwise it creates a new one, and it binds the item in both cases. Items live
 * in one mutable list: setData replaces it, and clear and addAll change it in place.
 */
package com.zalrerio.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 支持多类型对象的ListAdapter
 *
 */
@Deprecated
public abstract class MultiViewSearchViewAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself after setData, or after addAll on a null list, so
     * later clear() or addAll() calls also change that caller's list.
     */
    protected List<Object> data = new ArrayList<>();
    protected WeakHashMap<String, List<View>> viewCache = new WeakHashMap<>();

    protected Context context;

    protected abstract void bindView(View view, Context context, Object obj, int position);

    protected abstract View newView(Context context, ViewGroup parent, Object obj, int position);

    /**
     * The class a recycled view must be an instance of to be reused for obj.
     */
    protected abstract Class <? extends  View> getViewType(Object obj);

    @Override
    public int getCount() {
        if(data == null){
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, and getView then passes that null to getViewType,
        // newView and bindView as the item.
        if(position >= 0 && position < data.size()){
            return data.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        Class< ? extends View> cls = getViewType(item);
        // A recycled view of another class, for example a TextView handed back where an ImageView
        // is needed, is dropped and a fresh one is made; bindView runs in either case.
        if(convertView == null || !cls.isInstance(convertView)){
            convertView = newView(context, parent, item, position);
            bindView(convertView, context, item, position);
        }else{
            bindView(convertView, context, item, position);
        }

        return convertView;
    }

    public void clearViewCache(){
        viewCache.clear();
    }

    public void setData(List<Object> models){
        clearViewCache();
        // The list is stored by reference, not copied.
        data = models;
    }

    /**
     * Removes all elements of this list and clears the view cache.
     *
     * @see List#clear()
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
        viewCache.clear();
    }

    public void addAll(List<Object> c) {
        if (data == null) {
            // With no list yet, the given list itself becomes the data.
            data = c ;
        } else {
            data.addAll(c);
        }
    }
}
