/*
 * Configurable RecyclerView adapter. For each view type, a Builder records either a VHolder class
 * created by reflection, with the type inflated as its layout id, or a FromTo entry of data keys,
 * view ids, binder and click listeners. Creation and binding take the VHolder path when a class is
 * registered and otherwise defer to ViewHodlerFactory with the FromTo entry. Item lists are held
 * by reference and swapped by setDatas or the subclasses' DataBuilders, none of which notify the
 * adapter.
 */
package com.yt.mall.common.recyadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the builder or setDatas, so changes made elsewhere to that list show
     * up here; every position lookup reads it directly.
     */
    List<RecyItem> mDatas;
    Map<Integer, Class<? extends VHolder>> mHolderMap;
    HandleItemViewType mHandleItemViewType;
    protected Map<Integer, FromTo> mFromToMap;

    public RecyAdapter(Builder builder) {
        mDatas = builder.mDatas;
        mFromToMap = builder.mFromToMap;
        mHandleItemViewType = builder.mHandleItemViewType;
        mHolderMap = builder.mHolderMap;
    }

    /**
     * Unchecked cast: the caller chooses T, and a wrong choice fails only where the result is
     * used.
     */
    public <T extends List<? extends RecyItem>> T getDatas() {
        return (T) mDatas;
    }

    /**
     * Replaces the list without notifying RecyclerView, so callers must call a notify method
     * afterwards.
     */
    public void setDatas(List<? extends RecyItem> datas) {
        this.mDatas = (List<RecyItem>) datas;
    }

    /**
     * Returns null for out-of-range positions instead of throwing, unlike onBindViewHolder and
     * getItemViewType.
     */
    public RecyItem getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A registered VHolder class takes precedence. The viewType layout is inflated and passed
        // to the class's public constructor that takes a View, found by getConstructor, and any
        // reflection failure becomes a RuntimeException.
        if (mHolderMap!=null){
            Class<? extends VHolder> holderClass = mHolderMap.get(viewType);
            if (holderClass != null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                try {
                    return holderClass.getConstructor(new Class[]{View.class}).newInstance(new Object[]{view});
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an viewholder of " + holderClass, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an viewholder of " + holderClass, e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an viewholder of " + holderClass, e);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Cannot create an viewholder of " + holderClass, e);
                }
            }
        }
        // Types without a holder class go to ViewHodlerFactory, with FromTo.empty() passed when
        // nothing was registered for the type.
        FromTo fromTo = mFromToMap.get(viewType);
        return ViewHodlerFactory.createVH(parent, viewType, fromTo == null ? FromTo.empty() : fromTo);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyItem itemData = mDatas.get(position);
        // Decoration and divider sizing run before any binding, for both kinds of holder.
        if (itemData instanceof ItemViewDecorate) {
            ((ItemViewDecorate) itemData).layoutDecorate(holder.itemView);
        }
        // A RowDivider item sets the row height in pixels and fills the row with its colour.
        if (itemData instanceof RowDivider) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = ((RowDivider) itemData).height;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setBackgroundColor(((RowDivider) itemData).color);
        }

        // VHolder rows bind themselves and return early, so item click listeners and
        // ViewHodlerFactory binding never apply to them.
        if (holder instanceof VHolder) {
            ((VHolder)holder).bindView(itemData);
            return;
        }

        int viewType = getItemViewType(position);
        FromTo fromTo = mFromToMap.get(viewType);

        if (fromTo != null) {
            // The item is stored as the view's tag, and a click reports the position given to this
            // bind call.
            if (fromTo.mItemClilkListener != null) {
                holder.itemView.setTag(itemData);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        fromTo.mItemClilkListener.onItemClicked(RecyAdapter.this, position, holder.itemView);
                    }
                });
            }
        }

        ViewHodlerFactory.bindVH(holder, position, itemData);
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position maps to view type 0 without touching the list.
        if (position < 0)
            return 0;
        RecyItem itemData = mDatas.get(position);
        // The handler can choose a type per item; a result of 0 means no choice and falls back to
        // the item's own view type.
        if (mHandleItemViewType != null) {
            int layoutId = mHandleItemViewType.getLayoutId(itemData);
            if (layoutId != 0)
                return layoutId;
        }
        return itemData.getViewType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Per-type calls apply to the layout last set by itemlayout, so itemlayout must come before
     * from, to, viewHolder, viewBinder and the click setters. Before any itemlayout call, they
     * register under type 0.
     */
    public static class Builder {

        List<RecyItem> mDatas;
        private int currentViewType;//用于缓存参数的itemview

        private Map<Integer, FromTo> mFromToMap;
        Map<Integer, Class<? extends VHolder>> mHolderMap;
        HandleItemViewType mHandleItemViewType;

        Context mContext;

        public Context getContext() {
            return mContext;
        }

        /**
         * Starts with an empty item list and an empty FromTo map; the holder map is created only
         * on the first viewHolder call.
         */
        public Builder(Context context) {
            mContext = context;
            mDatas = new ArrayList<>();
            mFromToMap = new HashMap<>();
        }

        public Builder itemlayout(int viewId) {
            currentViewType = viewId;
            return this;
        }

        public Builder setItemViewTypeHandle(HandleItemViewType handleItemViewType) {
            mHandleItemViewType = handleItemViewType;
            return this;
        }

        public Builder from(String... from) {
            return fromWithType(currentViewType, from);
        }

        public Builder viewKeyMap(Map<Integer, String> keyMap) {
            return viewKeyMapWithType(currentViewType, keyMap);
        }

        /**
         * map中value为空的不进行赋值
         *
         * @param keyMap
         * @return
         */
        public Builder viewKeyMapWithType(int viewType, Map<Integer, String> keyMap) {
            if (keyMap != null && keyMap.size() > 0) {
                ArrayList<String> values = new ArrayList<>();
                ArrayList<Integer> keys = new ArrayList<>();
                Iterator<Map.Entry<Integer, String>> iterator = keyMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    String value = entry.getValue();
                    int key = entry.getKey();
                    if (TextUtils.isEmpty(value)) {
                        keys.add(key);
                    } else {
                        keys.add(0, key);
                        values.add(0, value);
                    }

                }
                int[] to = new int[keys.size()];
                for (int i = 0; i < keys.size(); i++) {
                    to[i] = keys.get(i);
                }

                if (mFromToMap.containsKey(viewType)) {
                    mFromToMap.get(viewType).mFrom = values.toArray(new String[0]);
                    mFromToMap.get(viewType).mTo = to;
                } else {
                    FromTo fromTo = new FromTo();
                    fromTo.mFrom = values.toArray(new String[0]);
                    fromTo.mTo = to;
                    mFromToMap.put(viewType, fromTo);
                }
            }
            return this;
        }

        /**
         * Replaces only the data keys and leaves any existing view ids, binder and listeners for
         * that type in place; toWithType does the same for the view ids.
         */
        public Builder fromWithType(int viewType, String... from) {
            if (mFromToMap.containsKey(viewType)) {
                mFromToMap.get(viewType).mFrom = from;
            } else {
                FromTo fromTo = new FromTo();
                fromTo.mFrom = from;
                mFromToMap.put(viewType, fromTo);
            }
            return this;
        }

        public Builder to(int... to) {
            return toWithType(currentViewType, to);
        }

        public Builder toWithType(int viewType, int... to) {
            if (mFromToMap.containsKey(viewType)) {
                mFromToMap.get(viewType).mTo = to;
            } else {
                FromTo fromTo = new FromTo();
                fromTo.mTo = to;
                mFromToMap.put(viewType, fromTo);
            }
            return this;
        }

        /**
         * Registering a class sends this type through the reflective holder path, whose binding
         * ignores the FromTo entry.
         */
        public Builder viewHolder(Class<? extends VHolder> vHolder) {
            if (mHolderMap == null) {
                mHolderMap = new HashMap<>();
            }
            mHolderMap.put(currentViewType, vHolder);
            return this;
        }

        public Builder viewBinder(ViewHodlerFactory.ViewBinder viewBinder) {
            if (mFromToMap.containsKey(currentViewType)) {
                mFromToMap.get(currentViewType).mViewBinder = viewBinder;
            } else {
                FromTo fromTo = new FromTo();
                fromTo.mViewBinder = viewBinder;
                mFromToMap.put(currentViewType, fromTo);
            }
            return this;
        }

        /**
         * 增加itemView 点击监听,需要点击事件的都可以在用这个监听处理
         *
         * @param listener
         * @return
         */
        public Builder itemOnClickListener(OnItemClickListener listener) {
            if (mFromToMap.containsKey(currentViewType)) {
                mFromToMap.get(currentViewType).mItemClilkListener = listener;
            } else {
                FromTo fromTo = new FromTo();
                fromTo.mItemClilkListener = listener;
                mFromToMap.put(currentViewType, fromTo);
            }
            return this;
        }

        public Builder childViewClickListener(View.OnClickListener onClickListener) {
            if (mFromToMap.containsKey(currentViewType)) {
                mFromToMap.get(currentViewType).mChildViewClickListener = onClickListener;
            } else {
                FromTo fromTo = new FromTo();
                fromTo.mChildViewClickListener = onClickListener;
                mFromToMap.put(currentViewType, fromTo);
            }
            return this;
        }

        /**
         * Hands this builder to a LayoutRender to make its own calls, then returns the same
         * builder for chaining.
         */
        public Builder itemTemplate(LayoutRender layoutRender) {
            layoutRender.layoutRender(this);
            return this;
        }

        /**
         * The adapter takes the builder's list, and any maps already created, by reference, so
         * later builder calls on those maps still reach it.
         */
        public SimpleListAdapter buildList() {
            return new SimpleListAdapter(this);
        }

        public SimpleGridAdapter buildGrid() {
            return new SimpleGridAdapter(this);
        }

    }

    public interface OnItemClickListener {
        void onItemClicked(RecyAdapter adapter, int postion, View itemView);
    }

    /**
     * Returning 0 leaves the choice to the item's own view type.
     */
    public interface HandleItemViewType {
        int getLayoutId(RecyItem recyItem);
    }
}
