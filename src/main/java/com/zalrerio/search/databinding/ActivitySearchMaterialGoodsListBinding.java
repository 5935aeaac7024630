/*
 * Maps the activity_search_material_goods_list layout to typed fields. inflate builds the tree and
 * passes its root to bind, which looks up the list view and the empty-state view and wraps the
 * latter in a MaterialEmptyViewBinding. The root is a FrameLayout, reachable only through getRoot.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class ActivitySearchMaterialGoodsListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final XRecyclerView rvSearchMaterialGoods;

    /**
     * A nested binding rather than a raw view, built in bind from the view with id
     * search_empty_layout.
     */
    @NonNull
    public final MaterialEmptyViewBinding searchEmptyLayout;

    private ActivitySearchMaterialGoodsListBinding(@NonNull FrameLayout rootView,
                                                   @NonNull XRecyclerView rvSearchMaterialGoods, @NonNull MaterialEmptyViewBinding searchEmptyLayout) {
        this.rootView = rootView;
        this.rvSearchMaterialGoods = rvSearchMaterialGoods;
        this.searchEmptyLayout = searchEmptyLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchMaterialGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchMaterialGoodsListBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root rather than the parent; a
        // true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_search_material_goods_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchMaterialGoodsListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The list is checked before the empty view, so if both are missing only
        // rv_search_material_goods is named in the exception.
        missingId: {
            id = R.id.rv_search_material_goods;
            XRecyclerView rvSearchMaterialGoods = rootView.findViewById(id);
            if (rvSearchMaterialGoods == null) {
                break missingId;
            }

            id = R.id.search_empty_layout;
            View searchEmptyLayout = rootView.findViewById(id);
            if (searchEmptyLayout == null) {
                break missingId;
            }
            MaterialEmptyViewBinding binding_searchEmptyLayout = MaterialEmptyViewBinding.bind(searchEmptyLayout);

            // Fails with ClassCastException if the layout's root is not a FrameLayout.
            return new ActivitySearchMaterialGoodsListBinding((FrameLayout) rootView, rvSearchMaterialGoods,
                    binding_searchEmptyLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
