/*
 * Gives typed references to a detail header under a LinearLayout root: two countdown views, a
 * title, a description with its FrameLayout container, two quote icons and a coupon line. Both
 * inflate overloads end in bind, which can also be applied to a header already in the tree. bind
 * checks the eight IDs in a fixed order and throws on the first miss, so a returned binding holds
 * all eight views.
 */
package cn.zalrerio.biz.flashbuy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.biz.flashbuy.R;

import com.zalrerio.view.countdownview.CountdownView;
import com.yt.custom.view.IconTextView;

/**
 * Binds zalrerio_flashbuy_layout_ju_detail_header. Both countdown views, the quote icons and every
 * text view are required.
 */
public final class ZalrerioFlashbuyLayoutJuDetailHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both countdown views must exist; bind checks them as separate IDs and fails if either is
     * absent.
     */
    @NonNull
    public final CountdownView juDetailCountdown;

    @NonNull
    public final CountdownView juDetailCountdownStart;

    @NonNull
    public final TextView juDetailDesc;

    @NonNull
    public final FrameLayout juDetailDescContainer;

    @NonNull
    public final IconTextView juDetailLeftQuotes;

    @NonNull
    public final IconTextView juDetailRightQuotes;

    @NonNull
    public final TextView juDetailTitle;

    @NonNull
    public final TextView tvCouponDesc;

    /**
     * Private; only bind calls it, after all eight lookups have passed.
     */
    private ZalrerioFlashbuyLayoutJuDetailHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull CountdownView juDetailCountdown,
            @NonNull CountdownView juDetailCountdownStart, @NonNull TextView juDetailDesc,
            @NonNull FrameLayout juDetailDescContainer, @NonNull IconTextView juDetailLeftQuotes,
            @NonNull IconTextView juDetailRightQuotes, @NonNull TextView juDetailTitle,
            @NonNull TextView tvCouponDesc) {
        this.rootView = rootView;
        this.juDetailCountdown = juDetailCountdown;
        this.juDetailCountdownStart = juDetailCountdownStart;
        this.juDetailDesc = juDetailDesc;
        this.juDetailDescContainer = juDetailDescContainer;
        this.juDetailLeftQuotes = juDetailLeftQuotes;
        this.juDetailRightQuotes = juDetailRightQuotes;
        this.juDetailTitle = juDetailTitle;
        this.tvCouponDesc = tvCouponDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attachment is done by hand below so that
        // bind always receives the header's own root.
        View root = inflater.inflate(R.layout.zalrerio_flashbuy_layout_ju_detail_header, parent, false);
        // addView is called on parent in this branch, so attachToParent true needs a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalrerioFlashbuyLayoutJuDetailHeaderBinding bind(@NonNull View rootView) {
        // The first required view that is missing is reported by its resource name.
        int id;
        missingId: {
            // Order matters for the message: if both countdowns are missing, only
            // ju_detail_countdown is reported, since the first break ends the block.
            id = R.id.ju_detail_countdown;
            CountdownView juDetailCountdown = rootView.findViewById(id);
            if (juDetailCountdown == null) {
                break missingId;
            }

            id = R.id.ju_detail_countdown_start;
            CountdownView juDetailCountdownStart = rootView.findViewById(id);
            if (juDetailCountdownStart == null) {
                break missingId;
            }

            id = R.id.ju_detail_desc;
            TextView juDetailDesc = rootView.findViewById(id);
            if (juDetailDesc == null) {
                break missingId;
            }

            // The resource ID is spelled ju__detail_desc_container, with two underscores, while
            // the field name has none; search the layout by the ID spelling.
            id = R.id.ju__detail_desc_container;
            FrameLayout juDetailDescContainer = rootView.findViewById(id);
            if (juDetailDescContainer == null) {
                break missingId;
            }

            id = R.id.ju_detail_left_quotes;
            IconTextView juDetailLeftQuotes = rootView.findViewById(id);
            if (juDetailLeftQuotes == null) {
                break missingId;
            }

            // The ID is written ju_Detail_right_quotes with a capital D; R.id names are
            // case-sensitive, so the layout must use exactly this spelling.
            id = R.id.ju_Detail_right_quotes;
            IconTextView juDetailRightQuotes = rootView.findViewById(id);
            if (juDetailRightQuotes == null) {
                break missingId;
            }

            id = R.id.ju_detail_title;
            TextView juDetailTitle = rootView.findViewById(id);
            if (juDetailTitle == null) {
                break missingId;
            }

            id = R.id.tv_coupon_desc;
            TextView tvCouponDesc = rootView.findViewById(id);
            if (tvCouponDesc == null) {
                break missingId;
            }

            // The LinearLayout cast comes after every lookup, so a root of another type passes the
            // checks and then throws ClassCastException.
            return new ZalrerioFlashbuyLayoutJuDetailHeaderBinding((LinearLayout) rootView,
                    juDetailCountdown, juDetailCountdownStart, juDetailDesc, juDetailDescContainer,
                    juDetailLeftQuotes, juDetailRightQuotes, juDetailTitle, tvCouponDesc);
        }
        // Example: with tv_coupon_desc absent and all earlier views present, id is
        // R.id.tv_coupon_desc here and the message ends in id/tv_coupon_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
