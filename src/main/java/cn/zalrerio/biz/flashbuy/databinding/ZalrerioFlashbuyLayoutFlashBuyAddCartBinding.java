/*
 * Gives callers typed references to the twelve views of the add-cart layout, rooted in a
 * RelativeLayout. Both inflate overloads end in bind: the short one passes no parent, and the long
 * one inflates without attaching, adds the root to the parent when asked, then binds it. bind can
 * also be called directly on a root that is already in the view tree. The lookups run in a fixed
 * order and the first miss throws, so a binding that is returned never has a null field.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.yt.custom.view.IconTextView;
import com.yt.widgets.flowlayout.TagFlowLayout;

/**
 * Holds typed references to every view in zalrerio_flashbuy_layout_flash_buy_add_cart. All twelve
 * views are required, so if any one is absent, bind rejects the whole layout.
 */
public final class ZalrerioFlashbuyLayoutFlashBuyAddCartBinding implements ViewBinding {
    /**
     * Kept private and typed as RelativeLayout; getRoot narrows the ViewBinding return type so
     * callers can use RelativeLayout methods without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View horizontalDivider;

    @NonNull
    public final View horizontalDividerBold;

    @NonNull
    public final IconTextView iconClose;

    @NonNull
    public final TagFlowLayout logisticsContainer;

    @NonNull
    public final ScrollView logisticsContainerScroll;

    @NonNull
    public final IconTextView tvAddress;

    @NonNull
    public final TextView tvCommit;

    @NonNull
    public final TextView tvDeliverType;

    @NonNull
    public final TextView tvLogisticsFee;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTotalPrice;

    /**
     * Private, so bind is the only way to build an instance, and every instance has passed all
     * twelve lookups.
     */
    private ZalrerioFlashbuyLayoutFlashBuyAddCartBinding(@NonNull RelativeLayout rootView,
            @NonNull View horizontalDivider, @NonNull View horizontalDividerBold,
            @NonNull IconTextView iconClose, @NonNull TagFlowLayout logisticsContainer,
            @NonNull ScrollView logisticsContainerScroll, @NonNull IconTextView tvAddress,
            @NonNull TextView tvCommit, @NonNull TextView tvDeliverType,
            @NonNull TextView tvLogisticsFee, @NonNull TextView tvNum, @NonNull TextView tvTips,
            @NonNull TextView tvTotalPrice) {
        this.rootView = rootView;
        this.horizontalDivider = horizontalDivider;
        this.horizontalDividerBold = horizontalDividerBold;
        this.iconClose = iconClose;
        this.logisticsContainer = logisticsContainer;
        this.logisticsContainerScroll = logisticsContainerScroll;
        this.tvAddress = tvAddress;
        this.tvCommit = tvCommit;
        this.tvDeliverType = tvDeliverType;
        this.tvLogisticsFee = tvLogisticsFee;
        this.tvNum = tvNum;
        this.tvTips = tvTips;
        this.tvTotalPrice = tvTotalPrice;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyAddCartBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build LayoutParams from, so the
        // root's layout_ attributes from the XML are not turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyAddCartBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent build LayoutParams of its own type from the
        // XML while inflate still returns the layout's root; with true it would return parent, and
        // bind would look up views from the wrong root.
        View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_flash_buy_add_cart, parent, false);
        // parent is dereferenced here, so a call with attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutFlashBuyAddCartBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID that was just
        // tried; the return at the end is reached only when all twelve lookups succeed.
        missingId: {
            id = R.id.horizontal_divider;
            View horizontalDivider = rootView.findViewById(id);
            if (horizontalDivider == null) {
                break missingId;
            }

            id = R.id.horizontal_divider_bold;
            View horizontalDividerBold = rootView.findViewById(id);
            if (horizontalDividerBold == null) {
                break missingId;
            }

            id = R.id.icon_close;
            // findViewById is generic, so the assignment casts the result; a view of another type
            // under icon_close throws ClassCastException here instead of being reported as
            // missing.
            IconTextView iconClose = rootView.findViewById(id);
            if (iconClose == null) {
                break missingId;
            }

            id = R.id.logistics_container;
            TagFlowLayout logisticsContainer = rootView.findViewById(id);
            if (logisticsContainer == null) {
                break missingId;
            }

            id = R.id.logistics_container_scroll;
            ScrollView logisticsContainerScroll = rootView.findViewById(id);
            if (logisticsContainerScroll == null) {
                break missingId;
            }

            id = R.id.tv_address;
            IconTextView tvAddress = rootView.findViewById(id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_commit;
            TextView tvCommit = rootView.findViewById(id);
            if (tvCommit == null) {
                break missingId;
            }

            id = R.id.tv_deliver_type;
            TextView tvDeliverType = rootView.findViewById(id);
            if (tvDeliverType == null) {
                break missingId;
            }

            id = R.id.tv_logistics_fee;
            TextView tvLogisticsFee = rootView.findViewById(id);
            if (tvLogisticsFee == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = rootView.findViewById(id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = rootView.findViewById(id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeded, so a root that is not a
            // RelativeLayout gets past the checks and then fails with ClassCastException.
            return new ZalrerioFlashbuyLayoutFlashBuyAddCartBinding((RelativeLayout) rootView,
                    horizontalDivider, horizontalDividerBold, iconClose, logisticsContainer,
                    logisticsContainerScroll, tvAddress, tvCommit, tvDeliverType, tvLogisticsFee,
                    tvNum, tvTips, tvTotalPrice);
        }
        // Example: if tv_commit is absent, the break runs with id equal to R.id.tv_commit, and
        // getResourceName gives the full package:id/tv_commit name that ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
