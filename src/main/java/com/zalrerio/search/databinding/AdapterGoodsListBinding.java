/*
 * Binds the adapter_goods_list layout to typed fields for one goods row: an image, a tag view, a
 * title, two price texts, a mask and other children inside a RelativeLayout root. inflate builds
 * the tree and hands the root to bind, which finds eleven children by id in alphabetical order and
 * passes them to a private constructor. If any child is absent, bind throws a NullPointerException
 * naming the first absent one, and no binding is created.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;
import com.yt.widgets.GoodsTagView;
import com.yt.widgets.MaskView;

public final class AdapterGoodsListBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout; no field in this binding points to the root.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView channel;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final TextView hotSale;

    @NonNull
    public final IconTextView iconGoodsListMore;

    @NonNull
    public final ImageView ivGoods;

    /**
     * bind's lookup casts the view with id iv_goods_tag to GoodsTagView, so a different class in
     * the layout fails with ClassCastException.
     */
    @NonNull
    public final GoodsTagView ivGoodsTag;

    @NonNull
    public final TextView labelHi;

    @NonNull
    public final TextView tvGoodsTitle;

    @NonNull
    public final MaskView tvMask;

    @NonNull
    public final TextView tvPrice1;

    @NonNull
    public final TextView tvPrice2;

    /**
     * Private; bind calls it only after all eleven lookups are non-null and passes the views in
     * the same order as the fields.
     */
    private AdapterGoodsListBinding(@NonNull RelativeLayout rootView, @NonNull TextView channel,
                                    @NonNull FrameLayout flContainer, @NonNull TextView hotSale,
                                    @NonNull IconTextView iconGoodsListMore, @NonNull ImageView ivGoods,
                                    @NonNull GoodsTagView ivGoodsTag, @NonNull TextView labelHi,
                                    @NonNull TextView tvGoodsTitle, @NonNull MaskView tvMask, @NonNull TextView tvPrice1,
                                    @NonNull TextView tvPrice2) {
        this.rootView = rootView;
        this.channel = channel;
        this.flContainer = flContainer;
        this.hotSale = hotSale;
        this.iconGoodsListMore = iconGoodsListMore;
        this.ivGoods = ivGoods;
        this.ivGoodsTag = ivGoodsTag;
        this.labelHi = labelHi;
        this.tvGoodsTitle = tvGoodsTitle;
        this.tvMask = tvMask;
        this.tvPrice1 = tvPrice1;
        this.tvPrice2 = tvPrice2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterGoodsListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind needs;
        // attaching is done below.
        View root = inflater.inflate(R.layout.adapter_goods_list, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterGoodsListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each step stores the id first so the throw below can name it. A null result breaks out
        // of the block, while completing all steps returns from inside it.
        missingId: {
            id = R.id.channel;
            TextView channel = rootView.findViewById(id);
            if (channel == null) {
                break missingId;
            }

            id = R.id.fl_container;
            FrameLayout flContainer = rootView.findViewById(id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.hot_sale;
            TextView hotSale = rootView.findViewById(id);
            if (hotSale == null) {
                break missingId;
            }

            id = R.id.icon_goods_list_more;
            IconTextView iconGoodsListMore = rootView.findViewById(id);
            if (iconGoodsListMore == null) {
                break missingId;
            }

            id = R.id.iv_goods;
            ImageView ivGoods = rootView.findViewById(id);
            if (ivGoods == null) {
                break missingId;
            }

            id = R.id.iv_goods_tag;
            GoodsTagView ivGoodsTag = rootView.findViewById(id);
            if (ivGoodsTag == null) {
                break missingId;
            }

            id = R.id.label_hi;
            TextView labelHi = rootView.findViewById(id);
            if (labelHi == null) {
                break missingId;
            }

            id = R.id.tv_goods_title;
            TextView tvGoodsTitle = rootView.findViewById(id);
            if (tvGoodsTitle == null) {
                break missingId;
            }

            id = R.id.tv_mask;
            MaskView tvMask = rootView.findViewById(id);
            if (tvMask == null) {
                break missingId;
            }

            id = R.id.tv_price1;
            TextView tvPrice1 = rootView.findViewById(id);
            if (tvPrice1 == null) {
                break missingId;
            }

            id = R.id.tv_price2;
            TextView tvPrice2 = rootView.findViewById(id);
            if (tvPrice2 == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the inflated root is not a RelativeLayout.
            return new AdapterGoodsListBinding((RelativeLayout) rootView, channel, flContainer, hotSale,
                    iconGoodsListMore, ivGoods, ivGoodsTag, labelHi, tvGoodsTitle, tvMask, tvPrice1,
                    tvPrice2);
        }
        // For example, if tv_goods_title and tv_price2 were both missing, the lookup stops at
        // tv_goods_title and the message names only that entry, in getResourceName's
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
