/*
 * Gives typed references to an order panel under a LinearLayout root: title, goods description,
 * amount, contract prompt, daily limit and an item-count input. Both inflate overloads end in
 * bind, which also accepts a panel root already in the tree. bind runs six lookups in a fixed
 * order and throws on the first miss, naming that ID, so a returned binding has every field set.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView;

/**
 * Binds zalrerio_flashbuy_layout_juhuasuan_bottom_menu_order. All six views are required.
 */
public final class ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * ju_detail_goods_desc is also looked up by the item binding; lookups only search rootView and
     * its descendants, so each binding finds the copy inside its own root.
     */
    @NonNull
    public final TextView juDetailGoodsDesc;

    @NonNull
    public final TextView juDetailOrderAmount;

    @NonNull
    public final TextView juDetailOrderContractPrompt;

    @NonNull
    public final TextView juDetailOrderDailyLimit;

    /**
     * Must be a YTSpecialEditNumView; the generic findViewById result is cast on assignment, so
     * another view type under this ID throws ClassCastException in bind.
     */
    @NonNull
    public final YTSpecialEditNumView juDetailOrderItemCount;

    @NonNull
    public final TextView juDetailOrderTitle;

    /**
     * Private; only bind reaches it, after all six lookups succeeded.
     */
    private ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView juDetailGoodsDesc, @NonNull TextView juDetailOrderAmount,
            @NonNull TextView juDetailOrderContractPrompt,
            @NonNull TextView juDetailOrderDailyLimit,
            @NonNull YTSpecialEditNumView juDetailOrderItemCount,
            @NonNull TextView juDetailOrderTitle) {
        this.rootView = rootView;
        this.juDetailGoodsDesc = juDetailGoodsDesc;
        this.juDetailOrderAmount = juDetailOrderAmount;
        this.juDetailOrderContractPrompt = juDetailOrderContractPrompt;
        this.juDetailOrderDailyLimit = juDetailOrderDailyLimit;
        this.juDetailOrderItemCount = juDetailOrderItemCount;
        this.juDetailOrderTitle = juDetailOrderTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies LayoutParams, but attachment is left to the branch
        // below so that inflate returns the panel's own root for bind.
        View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_bottom_menu_order, parent, false);
        // addView is called on parent, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // Each break leaves id at the ID that was not found; only the path with six hits reaches
        // the return.
        missingId: {
            id = R.id.ju_detail_goods_desc;
            TextView juDetailGoodsDesc = rootView.findViewById(id);
            if (juDetailGoodsDesc == null) {
                break missingId;
            }

            id = R.id.ju_detail_order_amount;
            TextView juDetailOrderAmount = rootView.findViewById(id);
            if (juDetailOrderAmount == null) {
                break missingId;
            }

            id = R.id.ju_detail_order_contract_prompt;
            TextView juDetailOrderContractPrompt = rootView.findViewById(id);
            if (juDetailOrderContractPrompt == null) {
                break missingId;
            }

            id = R.id.ju_detail_order_daily_limit;
            TextView juDetailOrderDailyLimit = rootView.findViewById(id);
            if (juDetailOrderDailyLimit == null) {
                break missingId;
            }

            // If both the daily limit and the count input are missing, only
            // ju_detail_order_daily_limit is reported, because its break comes first.
            id = R.id.ju_detail_order_item_count;
            YTSpecialEditNumView juDetailOrderItemCount = rootView.findViewById(id);
            if (juDetailOrderItemCount == null) {
                break missingId;
            }

            id = R.id.ju_detail_order_title;
            TextView juDetailOrderTitle = rootView.findViewById(id);
            if (juDetailOrderTitle == null) {
                break missingId;
            }

            // The LinearLayout cast runs last, so a root of another type clears all six checks and
            // then throws ClassCastException.
            return new ZalrerioFlashbuyLayoutJuhuasuanBottomMenuOrderBinding((LinearLayout) rootView,
                    juDetailGoodsDesc, juDetailOrderAmount, juDetailOrderContractPrompt,
                    juDetailOrderDailyLimit, juDetailOrderItemCount, juDetailOrderTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
