/*
 * Maps detail modules to RecyclerView view types and builds their holders. getItemType turns a
 * module's identifier into its index in ModuleEnum, and newInstance reverses that index back to an
 * identifier and its ItemType to choose the layout and holder class. The two methods only agree
 * while ModuleEnum's indexOf and getIdentifierByIndex are inverses of each other.
 */
package cn.zalrerio.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.ItemType;
import com.zalrerio.holder.ItemTypePool;
import com.zalrerio.model.detail.modules.DetailModule;

import java.lang.reflect.Constructor;
import java.util.Objects;

public class DetailItemTypePool implements ItemTypePool {
    @Override
    public <T> int getItemType(T item, int position) {
        // Anything that is not a DetailModule, and any identifier that indexOf reports as -1,
        // falls back to the index of "default_module".
        final int defaultType = ModuleEnum.indexOf("default_module");
        if (!(item instanceof DetailModule)) {
            return defaultType;
        }
        int index = ModuleEnum.indexOf(((DetailModule<?>) item).getIdentifier());
        if (index == -1) {
            return defaultType;
        }
        return index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> BaseViewHolder<T> newInstance(ViewGroup parent, int viewType) {
        final ItemType itemType = ModuleEnum.itemType(ModuleEnum.getIdentifierByIndex(viewType));
        Objects.requireNonNull(itemType, "itemType is null");
        Class holderClass = itemType.getHolderClass();
        int layoutId = itemType.getLayoutId();
        try {
            // Every holder class must declare a constructor that takes a single View.
            // setAccessible allows that constructor to be non-public.
            Constructor constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            // attachToRoot is false because RecyclerView attaches holder views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return (BaseViewHolder<T>) constructor.newInstance(view);
        } catch (Exception exception) {
            // A missing constructor, a failed inflation or an exception thrown by the constructor
            // all surface here as an unchecked RuntimeException.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void registerType(ItemType itemType) {

    }
}
