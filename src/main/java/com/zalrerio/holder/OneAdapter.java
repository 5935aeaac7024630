/*
 * Maps each item to a view type through an ItemTypePool, and builds holders by reflection from the
 * registered holder class and layout. Registration goes to the pool in one of three ways:
 * directly, from a global table filled once from the modules' generated HolderRegister classes, or
 * through a OneToManyLinker that spreads one data class over several holders. onCreateViewHolder
 * initialises each new holder before RecyclerView binds it, and onBindViewHolder passes it the
 * item at its position. The GLOBAL table is shared by all adapters and guarded by its own lock.
 */
package com.zalrerio.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter for lists of mixed items: each data class is registered with the holder (and
 * layout) that shows it, and the view type of an item comes from its class. Classes registered
 * globally by the modules' generated HolderRegister classes can be taken in by class alone.
 */
public class OneAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Modules whose com.zalrerio.holder.generate.&lt;module&gt; HolderRegister fills GLOBAL. */
    private static final String[] MODULES = {"hipaccoupon", "hipacflashbuy", "hipacrecommend", "hipacsearch"};
    /**
     * Keyed by data class; a later globalRegister for the same class replaces the earlier entry.
     */
    private static final Map<Class<?>, ItemType> GLOBAL = new HashMap<>();
    /**
     * Set before the modules are loaded, so loading runs once per process. A module's register
     * call re-enters the GLOBAL lock on the same thread, which Java monitors allow.
     */
    private static boolean globalLoaded;

    private final ItemTypePool pool;
    private final List<T> dataList = new ArrayList<>();

    public OneAdapter() {
        this(new ClassItemTypePool());
    }

    public OneAdapter(ItemTypePool pool) {
        this.pool = pool;
    }

    public static void globalRegister(Class<?> dataClass, Class<? extends BaseViewHolder> holderClass, int layoutId) {
        synchronized (GLOBAL) {
            GLOBAL.put(dataClass, ItemType.create(dataClass, holderClass, layoutId));
        }
    }

    private static ItemType globalType(Class<?> dataClass) {
        synchronized (GLOBAL) {
            if (!globalLoaded) {
                globalLoaded = true;
                for (String module : MODULES) {
                    // For "hipaccoupon" this gives
                    // com.zalrerio.holder.generate.hipaccoupon.Hipaccoupon$$HolderRegister: the
                    // module name with its first letter upper-cased.
                    String name = "com.zalrerio.holder.generate." + module + "."
                            + Character.toUpperCase(module.charAt(0)) + module.substring(1) + "$$HolderRegister";
                    try {
                        ((HolderRegister) Class.forName(name).newInstance()).register();
                    } catch (Exception | LinkageError ignored) {
                        // the module is not part of this build
                    }
                }
            }
            // Walks up the superclass chain, so a subclass of a registered data class gets its
            // parent's holder. Interfaces are not checked.
            for (Class<?> c = dataClass; c != null; c = c.getSuperclass()) {
                ItemType type = GLOBAL.get(c);
                if (type != null) {
                    return type;
                }
            }
        }
        // Thrown, outside the lock, when no class in the chain up to Object is registered.
        throw new IllegalArgumentException("no holder registered for " + dataClass.getName());
    }

    /**
     * Builds and initialises the globally registered holder for data's class, ready to bind.
     */
    @SuppressWarnings("unchecked")
    public static <D> BaseViewHolder<D> newHolder(ViewGroup parent, D data) {
        // data must not be null. Its runtime class, not D, picks the holder.
        ItemType type = globalType(data.getClass());
        BaseViewHolder<D> holder = createHolder(parent, type.getHolderClass(), type.getLayoutId());
        // Initialised here, as onCreateViewHolder does, so the holder's views are set up before
        // the caller binds it.
        holder.ensureInitView();
        return holder;
    }

    /** Takes in a class registered globally. */
    public void register(Class<?> dataClass) {
        // Copies the global holder and layout into this adapter's pool under dataClass itself,
        // even when they were found on a superclass.
        ItemType global = globalType(dataClass);
        pool.registerType(ItemType.create(dataClass, global.getHolderClass(), global.getLayoutId()));
    }

    public void register(Class<?> dataClass, Class<? extends BaseViewHolder> holderClass, int layoutId) {
        pool.registerType(ItemType.create(dataClass, holderClass, layoutId));
    }

    public <D> void register(Class<D> dataClass, OneToManyLinker<D> linker) {
        // The default pool keeps the linker and gives the class a block of consecutive view types.
        // Any other pool just gets each holder registered under the same data class, and the
        // linker itself is not passed on.
        if (pool instanceof ClassItemTypePool) {
            ((ClassItemTypePool) pool).registerLinker(dataClass, linker);
        } else {
            for (HolderInfo info : linker.getHolderInfoList()) {
                pool.registerType(ItemType.create(dataClass, info.getHolderClass(), info.getLayoutId()));
            }
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces the items. */
    public void notifyDataSetChanged(List<? extends T> list) {
        notifyDataSetChanged(list, true);
    }

    /** Replaces the items when refresh, otherwise appends them. A null list counts as empty. */
    public void notifyDataSetChanged(List<? extends T> list, boolean refresh) {
        if (refresh) {
            // The whole list is redrawn either way, since no ranged notify is used, so appending
            // also rebinds every visible row.
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the default pool, this throws for an item whose class chain has no registration.
        return pool.getItemType(dataList.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<T> holder = pool.newInstance(parent, viewType);
        // Runs initView once, before RecyclerView's first bind.
        holder.ensureInitView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bindData(dataList.get(position));
    }

    /**
     * Builds a holder: through its view-binding constructor when it has one and no layout is
     * given, otherwise through its View constructor over the inflated layout.
     */
    @SuppressWarnings("unchecked")
    static <D> BaseViewHolder<D> createHolder(ViewGroup parent, Class<? extends BaseViewHolder> holderClass, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            // Layout 0 selects the binding path. The first declared single-argument constructor
            // whose parameter is a ViewBinding subtype is used, and that subtype's static
            // inflate(LayoutInflater, ViewGroup, boolean) builds the binding without attaching it
            // to parent. Without such a constructor, control falls through to the View path with
            // layout 0, whose inflate fails and is wrapped below.
            if (layoutId == 0) {
                for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    if (params.length == 1 && ViewBinding.class.isAssignableFrom(params[0])) {
                        Object binding = params[0].getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                                .invoke(null, inflater, parent, false);
                        // Lets non-public holder constructors be called.
                        constructor.setAccessible(true);
                        return (BaseViewHolder<D>) constructor.newInstance(binding);
                    }
                }
            }
            Constructor<? extends BaseViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(inflater.inflate(layoutId, parent, false));
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + holderClass.getName(), e);
        }
    }

    /**
     * Default pool: the view type is the index of the holder/layout pair; an item's class (or
     * its nearest registered superclass) selects the pair, through a linker when it has one.
     */
    static class ClassItemTypePool implements ItemTypePool {

        /**
         * An index in this list is a view type. Entries are never removed, so view types stay
         * stable for the adapter's life.
         */
        private final List<ItemType> types = new ArrayList<>();
        /**
         * Maps a data class to the first view type of its block. A plain registration takes one
         * type; a linker takes linker.getHolderInfoList().length consecutive types.
         */
        private final Map<Class<?>, Integer> typeOfClass = new HashMap<>();
        private final Map<Class<?>, OneToManyLinker<?>> linkers = new HashMap<>();

        @Override
        public void registerType(ItemType itemType) {
            // Registering a class again points it at the new index. The old ItemType stays in
            // types, no longer reachable from that class.
            typeOfClass.put(itemType.getDataClass(), types.size());
            // Drops any linker of the same class; otherwise getItemType would add the linker's
            // offset to the new single type.
            linkers.remove(itemType.getDataClass());
            types.add(itemType);
        }

        void registerLinker(Class<?> dataClass, OneToManyLinker<?> linker) {
            // Example: with 3 types already registered, a linker of two holders takes types 3 and
            // 4, and its class maps to 3.
            typeOfClass.put(dataClass, types.size());
            linkers.put(dataClass, linker);
            for (HolderInfo info : linker.getHolderInfoList()) {
                types.add(ItemType.create(dataClass, info.getHolderClass(), info.getLayoutId()));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> int getItemType(T item, int position) {
            // item must be non-null. The nearest registered class in its superclass chain wins,
            // together with that same class's linker, if any.
            for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
                Integer base = typeOfClass.get(c);
                if (base != null) {
                    OneToManyLinker<T> linker = (OneToManyLinker<T>) linkers.get(c);
                    // linkHolder returns an offset into the linker's block and must lie in
                    // 0..count-1. For example, base 3 with link 1 gives view type 4.
                    return linker == null ? base : base + linker.linkHolder(item, position);
                }
            }
            throw new IllegalStateException("no holder registered for " + item.getClass().getName());
        }

        @Override
        public <T> BaseViewHolder<T> newInstance(ViewGroup parent, int viewType) {
            // viewType comes from getItemType of this same pool, so it indexes types directly.
            ItemType type = types.get(viewType);
            return createHolder(parent, type.getHolderClass(), type.getLayoutId());
        }
    }
}
