/*
 * Binds the delivery layout: a LinearLayout root holding the add-cart section as a nested binding,
 * plus a placeholder view. inflate follows the same path of inflating, optionally attaching, then
 * binding, and bind hands the nested section to the add-cart binding's own bind before it checks
 * the placeholder.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

/**
 * Binds zalrerio_flashbuy_layout_flash_buy_delivery. Its delivery_content view is bound as a nested
 * add-cart binding.
 */
public final class ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A whole nested binding rather than a View; the section's own root is reached through
     * deliveryContent.getRoot().
     */
    @NonNull
    public final ZalrerioFlashbuyLayoutFlashBuyAddCartBinding deliveryContent;

    /**
     * Not a child view: bind fills it with the root, so this field and getRoot() are the same
     * object.
     */
    @NonNull
    public final LinearLayout flJuDelivery;

    @NonNull
    public final View viewPlaceholder;

    private ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding(@NonNull LinearLayout rootView,
            @NonNull ZalrerioFlashbuyLayoutFlashBuyAddCartBinding deliveryContent,
            @NonNull LinearLayout flJuDelivery, @NonNull View viewPlaceholder) {
        this.rootView = rootView;
        this.deliveryContent = deliveryContent;
        this.flJuDelivery = flJuDelivery;
        this.viewPlaceholder = viewPlaceholder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_flash_buy_delivery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        missingId: {
            id = R.id.delivery_content;
            View deliveryContent = rootView.findViewById(id);
            if (deliveryContent == null) {
                break missingId;
            }
            // The nested bind throws its own exception naming the inner missing view, so a broken
            // add-cart section is reported before view_placeholder is even looked up; it also
            // casts delivery_content to RelativeLayout.
            ZalrerioFlashbuyLayoutFlashBuyAddCartBinding binding_deliveryContent = ZalrerioFlashbuyLayoutFlashBuyAddCartBinding.bind(deliveryContent);

            // Cast here, before the placeholder lookup, so a root that is not a LinearLayout fails
            // with ClassCastException even when view_placeholder is missing.
            LinearLayout flJuDelivery = (LinearLayout) rootView;

            id = R.id.view_placeholder;
            View viewPlaceholder = rootView.findViewById(id);
            if (viewPlaceholder == null) {
                break missingId;
            }

            return new ZalrerioFlashbuyLayoutFlashBuyDeliveryBinding((LinearLayout) rootView,
                    binding_deliveryContent, flJuDelivery, viewPlaceholder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
