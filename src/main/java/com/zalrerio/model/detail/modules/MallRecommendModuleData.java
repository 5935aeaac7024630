/*
 * Holds one module's recommended goods and pushes changes into a bound list view. setTag binds a
 * view, adapter and callback. It then either shows placeholders and asks the callback to load, or
 * replays the stored goods or error state. After binding, setItemList and setError reach the
 * adapter and callback only while the view's tag is still this object, so a view rebound to
 * another module is left alone.
 */
package com.zalrerio.model.detail.modules;

import android.view.View;

import com.zalrerio.holder.OneAdapter;
import com.yt.mall.recommend.goods.model.RecommendGoodsModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MallRecommendModuleData extends RecommendModuleData {

    private List<RecommendGoodsModel> itemList;

    public List<RecommendGoodsModel> getItemList() {
        return itemList;
    }

    /**
     * Replaces the goods and notifies the adapter when bound. The tag check skips views that now
     * belong to a different module object.
     */
    public void setItemList(List<RecommendGoodsModel> itemList) {
        this.itemList = itemList;

        // Caps the list at getTotalNum(). For example, 15 goods with the default count of 12 keep
        // the first 12, and that result is a subList view of the list passed in.
        int totalNum = getTotalNum();
        if (itemList.size() > totalNum) {
            this.itemList = itemList.subList(0, totalNum);
        }

        // 视图可用更新视图
        if (view != null && view.get() != null && view.get().getTag() == this) {
            adapter.notifyDataSetChanged(this.itemList);
        }
    }

    private boolean hasRequest;

    public boolean isHasRequest() {
        return hasRequest;
    }

    public void setHasRequest(boolean hasRequest) {
        this.hasRequest = hasRequest;
    }

    private boolean isError;

    public boolean isError() {
        return isError;
    }

    /**
     * Setting an error first swaps in placeholder rows, which notify the adapter through
     * setItemList, and then reports the status to a bound callback.
     */
    public void setError(boolean error) {
        isError = error;

        if (error) {
            setPlaceHolderList();
        }

        if (view != null && view.get() != null && view.get().getTag() == this) {
            callback.onStatus(isError);
        }
    }

    /**
     * Held weakly so this model does not keep the view alive. Transient keeps these three UI
     * references out of serialization.
     */
    private transient WeakReference<View> view;
    private transient OneAdapter<RecommendGoodsModel> adapter;
    private transient Callback callback;

    /**
     * Must run before setItemList or setError can reach the UI, because adapter and callback are
     * null until then. Tagging the view first makes the later tag checks match this object.
     */
    public void setTag(View view, OneAdapter<RecommendGoodsModel> adapter, Callback callback) {
        view.setTag(this);
        this.view = new WeakReference<>(view);

        this.adapter = adapter;
        this.callback = callback;

        // With no request made yet, the list shows totalNum empty rows and the callback is asked
        // to fetch data.
        if (!hasRequest) {
            setPlaceHolderList();

            callback.onRefresh();
        } else {
            if (isError) {
                setPlaceHolderList();
            } else {
                // Re-applies the stored goods so the newly bound adapter receives them.
                setItemList(itemList);
            }
        }

        callback.onStatus(isError);
    }

    /**
     * Builds totalNum empty goods models (12 by default) so the list keeps its size while real
     * data is missing.
     */
    private void setPlaceHolderList() {
        int totalNum = getTotalNum();
        ArrayList<RecommendGoodsModel> list = new ArrayList<>(totalNum);
        for (int i = 0; i < totalNum; i++) {
            list.add(new RecommendGoodsModel());
        }
        setItemList(list);
    }

    /**
     * Implemented by the view side. onRefresh asks for data, and onStatus reports whether the
     * module is in error.
     */
    public interface Callback {
        void onRefresh();
        void onStatus(boolean error);
    }
}
