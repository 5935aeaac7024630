/*
 * Maps the adapter_flashbuy_goods_recommend layout to typed fields for three parallel slots named
 * one, two and three, each with an image, a price text and a MaskView. inflate builds the tree and
 * passes its root to bind, which finds the nine child views by id and builds the binding. The root
 * PercentRelativeLayout is also exposed as imageLy. Fields and constructor arguments follow
 * alphabetical order, so the slots are not listed in sequence.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.yt.widgets.FixedRatioImageView;
import com.yt.widgets.MaskView;

public final class AdapterFlashbuyGoodsRecommendBinding implements ViewBinding {
    @NonNull
    private final PercentRelativeLayout rootView;

    /**
     * The same object as getRoot's result; bind assigns it by casting the root, not by an id
     * lookup.
     */
    @NonNull
    public final PercentRelativeLayout imageLy;

    @NonNull
    public final MaskView oneMask;

    @NonNull
    public final FixedRatioImageView picOne;

    @NonNull
    public final FixedRatioImageView picThree;

    @NonNull
    public final FixedRatioImageView picTwo;

    @NonNull
    public final TextView priceOne;

    @NonNull
    public final TextView priceThree;

    @NonNull
    public final TextView priceTwo;

    @NonNull
    public final MaskView threeMask;

    @NonNull
    public final MaskView twoMask;

    /**
     * Arguments are in field order, where three comes before two; swapping picThree and picTwo
     * here would still compile but wire the wrong views.
     */
    private AdapterFlashbuyGoodsRecommendBinding(@NonNull PercentRelativeLayout rootView,
                                                 @NonNull PercentRelativeLayout imageLy, @NonNull MaskView oneMask,
                                                 @NonNull FixedRatioImageView picOne, @NonNull FixedRatioImageView picThree,
                                                 @NonNull FixedRatioImageView picTwo, @NonNull TextView priceOne,
                                                 @NonNull TextView priceThree, @NonNull TextView priceTwo,
                                                 @NonNull MaskView threeMask, @NonNull MaskView twoMask) {
        this.rootView = rootView;
        this.imageLy = imageLy;
        this.oneMask = oneMask;
        this.picOne = picOne;
        this.picThree = picThree;
        this.picTwo = picTwo;
        this.priceOne = priceOne;
        this.priceThree = priceThree;
        this.priceTwo = priceTwo;
        this.threeMask = threeMask;
        this.twoMask = twoMask;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterFlashbuyGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterFlashbuyGoodsRecommendBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives this layout's root rather than the parent; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.adapter_flashbuy_goods_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterFlashbuyGoodsRecommendBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            // This cast comes before any id is set, so a root that is not a PercentRelativeLayout
            // fails with ClassCastException rather than the missing-view exception.
            PercentRelativeLayout imageLy = (PercentRelativeLayout) rootView;

            // Lookups follow alphabetical id order from one_mask to two_mask; the first null one
            // breaks out to the throw with id still naming it.
            id = R.id.one_mask;
            MaskView oneMask = rootView.findViewById(id);
            if (oneMask == null) {
                break missingId;
            }

            id = R.id.pic_one;
            FixedRatioImageView picOne = rootView.findViewById(id);
            if (picOne == null) {
                break missingId;
            }

            id = R.id.pic_three;
            FixedRatioImageView picThree = rootView.findViewById(id);
            if (picThree == null) {
                break missingId;
            }

            id = R.id.pic_two;
            FixedRatioImageView picTwo = rootView.findViewById(id);
            if (picTwo == null) {
                break missingId;
            }

            id = R.id.price_one;
            TextView priceOne = rootView.findViewById(id);
            if (priceOne == null) {
                break missingId;
            }

            id = R.id.price_three;
            TextView priceThree = rootView.findViewById(id);
            if (priceThree == null) {
                break missingId;
            }

            id = R.id.price_two;
            TextView priceTwo = rootView.findViewById(id);
            if (priceTwo == null) {
                break missingId;
            }

            id = R.id.three_mask;
            MaskView threeMask = rootView.findViewById(id);
            if (threeMask == null) {
                break missingId;
            }

            id = R.id.two_mask;
            MaskView twoMask = rootView.findViewById(id);
            if (twoMask == null) {
                break missingId;
            }

            // Passes the root twice, once as the root and once as imageLy, so both fields refer to
            // one view.
            return new AdapterFlashbuyGoodsRecommendBinding((PercentRelativeLayout) rootView, imageLy,
                    oneMask, picOne, picThree, picTwo, priceOne, priceThree, priceTwo, threeMask, twoMask);
        }
        // For example, if only price_two is absent, every earlier lookup passes and the message
        // names price_two's resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
