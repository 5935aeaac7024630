/*
 * Gives typed references to one product item under a RelativeLayout root: an image and its
 * container, a pre-sale tag, title, description, amount, original price, inventory, limit and
 * contract prompts, a count input, a divider, a text container, a mask and a pre-sell time. Both
 * inflate overloads end in bind, and bind can also be applied to an item root that already exists.
 * bind looks up fifteen IDs in a fixed order and throws on the first miss; the sixteenth field,
 * juItemContainer, is the root itself rather than a child found by ID.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView;

import com.yt.widgets.MaskView;

/**
 * Binds zalrerio_flashbuy_layout_ju_detail_item. Sixteen views plus the root are all required,
 * including the count input and the mask.
 */
public final class ZalrerioFlashbuyLayoutJuDetailItemBinding implements ViewBinding {
    /**
     * Same object as juItemContainer; bind passes the root into both constructor slots.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPreTag;

    @NonNull
    public final TextView juDetailAmount;

    @NonNull
    public final TextView juDetailContractPrompt;

    @NonNull
    public final TextView juDetailGoodsDesc;

    @NonNull
    public final ImageView juDetailImg;

    @NonNull
    public final FrameLayout juDetailImgContainer;

    /**
     * Typed as YTSpecialEditNumView, so the view under ju_detail_item_count must be that class or
     * a subclass, or bind throws ClassCastException at the assignment.
     */
    @NonNull
    public final YTSpecialEditNumView juDetailItemCount;

    @NonNull
    public final TextView juDetailItemInventory;

    @NonNull
    public final TextView juDetailItemTitle;

    @NonNull
    public final TextView juDetailLimitPrompt;

    @NonNull
    public final TextView juDetailOriginPrice;

    @NonNull
    public final View juDetailViewDivider;

    /**
     * Filled with the root, not found by ID, so it has no missing-view check of its own.
     */
    @NonNull
    public final RelativeLayout juItemContainer;

    @NonNull
    public final LinearLayout llJuDetailTextContainer;

    /**
     * Typed as MaskView; the view under tv_mask must be a MaskView or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final MaskView tvMask;

    @NonNull
    public final TextView tvPreSellTime;

    /**
     * Private; bind is its only caller, so each instance has all sixteen references non-null.
     */
    private ZalrerioFlashbuyLayoutJuDetailItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivPreTag, @NonNull TextView juDetailAmount,
            @NonNull TextView juDetailContractPrompt, @NonNull TextView juDetailGoodsDesc,
            @NonNull ImageView juDetailImg, @NonNull FrameLayout juDetailImgContainer,
            @NonNull YTSpecialEditNumView juDetailItemCount,
            @NonNull TextView juDetailItemInventory, @NonNull TextView juDetailItemTitle,
            @NonNull TextView juDetailLimitPrompt, @NonNull TextView juDetailOriginPrice,
            @NonNull View juDetailViewDivider, @NonNull RelativeLayout juItemContainer,
            @NonNull LinearLayout llJuDetailTextContainer, @NonNull MaskView tvMask,
            @NonNull TextView tvPreSellTime) {
        this.rootView = rootView;
        this.ivPreTag = ivPreTag;
        this.juDetailAmount = juDetailAmount;
        this.juDetailContractPrompt = juDetailContractPrompt;
        this.juDetailGoodsDesc = juDetailGoodsDesc;
        this.juDetailImg = juDetailImg;
        this.juDetailImgContainer = juDetailImgContainer;
        this.juDetailItemCount = juDetailItemCount;
        this.juDetailItemInventory = juDetailItemInventory;
        this.juDetailItemTitle = juDetailItemTitle;
        this.juDetailLimitPrompt = juDetailLimitPrompt;
        this.juDetailOriginPrice = juDetailOriginPrice;
        this.juDetailViewDivider = juDetailViewDivider;
        this.juItemContainer = juItemContainer;
        this.llJuDetailTextContainer = llJuDetailTextContainer;
        this.tvMask = tvMask;
        this.tvPreSellTime = tvPreSellTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams; add it
        // with explicit params if they matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false lets the parent shape the LayoutParams while returning
        // the item's own root, which bind needs; attaching here would return parent instead.
        View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_ju_detail_item, parent, false);
        // Attaching is only valid with a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailItemBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // A failed lookup breaks out with id still set to that lookup's ID; falling through to the
        // return means all fifteen lookups found a view.
        missingId: {
            id = R.id.iv_pre_tag;
            ImageView ivPreTag = rootView.findViewById(id);
            if (ivPreTag == null) {
                break missingId;
            }

            id = R.id.ju_detail_amount;
            TextView juDetailAmount = rootView.findViewById(id);
            if (juDetailAmount == null) {
                break missingId;
            }

            id = R.id.ju_detail_contract_prompt;
            TextView juDetailContractPrompt = rootView.findViewById(id);
            if (juDetailContractPrompt == null) {
                break missingId;
            }

            id = R.id.ju_detail_goods_desc;
            TextView juDetailGoodsDesc = rootView.findViewById(id);
            if (juDetailGoodsDesc == null) {
                break missingId;
            }

            id = R.id.ju_detail_img;
            ImageView juDetailImg = rootView.findViewById(id);
            if (juDetailImg == null) {
                break missingId;
            }

            id = R.id.ju_detail_img_container;
            FrameLayout juDetailImgContainer = rootView.findViewById(id);
            if (juDetailImgContainer == null) {
                break missingId;
            }

            id = R.id.ju_detail_item_count;
            YTSpecialEditNumView juDetailItemCount = rootView.findViewById(id);
            if (juDetailItemCount == null) {
                break missingId;
            }

            id = R.id.ju_detail_item_inventory;
            TextView juDetailItemInventory = rootView.findViewById(id);
            if (juDetailItemInventory == null) {
                break missingId;
            }

            id = R.id.ju_detail_item_title;
            TextView juDetailItemTitle = rootView.findViewById(id);
            if (juDetailItemTitle == null) {
                break missingId;
            }

            id = R.id.ju_detail_limit_prompt;
            TextView juDetailLimitPrompt = rootView.findViewById(id);
            if (juDetailLimitPrompt == null) {
                break missingId;
            }

            id = R.id.ju_detail_origin_price;
            TextView juDetailOriginPrice = rootView.findViewById(id);
            if (juDetailOriginPrice == null) {
                break missingId;
            }

            id = R.id.ju_detail_view_divider;
            View juDetailViewDivider = rootView.findViewById(id);
            if (juDetailViewDivider == null) {
                break missingId;
            }

            // This cast runs midway, before the last three lookups, so a root that is not a
            // RelativeLayout throws ClassCastException even when ll_ju_detail_text_container,
            // tv_mask or tv_pre_sell_time is also missing.
            RelativeLayout juItemContainer = (RelativeLayout) rootView;

            id = R.id.ll_ju_detail_text_container;
            LinearLayout llJuDetailTextContainer = rootView.findViewById(id);
            if (llJuDetailTextContainer == null) {
                break missingId;
            }

            id = R.id.tv_mask;
            MaskView tvMask = rootView.findViewById(id);
            if (tvMask == null) {
                break missingId;
            }

            id = R.id.tv_pre_sell_time;
            TextView tvPreSellTime = rootView.findViewById(id);
            if (tvPreSellTime == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as juItemContainer, so getRoot() and that
            // field return the same object.
            return new ZalrerioFlashbuyLayoutJuDetailItemBinding((RelativeLayout) rootView, ivPreTag,
                    juDetailAmount, juDetailContractPrompt, juDetailGoodsDesc, juDetailImg,
                    juDetailImgContainer, juDetailItemCount, juDetailItemInventory,
                    juDetailItemTitle, juDetailLimitPrompt, juDetailOriginPrice, juDetailViewDivider,
                    juItemContainer, llJuDetailTextContainer, tvMask, tvPreSellTime);
        }
        // Example: with only tv_mask missing, the thirteen earlier lookups pass, id is
        // R.id.tv_mask at the break, and the message ends in id/tv_mask.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
