/*
 * Ties the activity_store_free_shipping layout to typed fields. inflate produces the tree, and
 * bind resolves six children by id and then builds the binding through a private constructor.
 * Besides a back control and a view typed as FreeShipDetailView, it holds the same ids as the
 * search result binding, including a DrawerLayout root that doubles as mSideDrawer. Lookups run in
 * the order shown, and the first missing one is named in a NullPointerException.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrerio.search.R;
import com.zalrerio.search.freeship.FreeShipDetailView;
import com.yt.custom.view.IconTextView;

public final class ActivityStoreFreeShippingBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Separate from mTvBack below; both are IconTextView children found by their own ids.
     */
    @NonNull
    public final IconTextView freeShippingBack;

    @NonNull
    public final FreeShipDetailView freeShippingDetailView;

    @NonNull
    public final View includeSideLayout;

    @NonNull
    public final View keywordLayout;

    /**
     * The same object as the root, assigned by a cast in bind rather than found by id.
     */
    @NonNull
    public final DrawerLayout mSideDrawer;

    @NonNull
    public final IconTextView mTvBack;

    @NonNull
    public final FrameLayout resultFragmentContainer;

    /**
     * Private, so only bind creates instances, and only after all lookups have succeeded.
     */
    private ActivityStoreFreeShippingBinding(@NonNull DrawerLayout rootView,
                                             @NonNull IconTextView freeShippingBack,
                                             @NonNull FreeShipDetailView freeShippingDetailView,
                                             @NonNull View includeSideLayout, @NonNull View keywordLayout,
                                             @NonNull DrawerLayout mSideDrawer, @NonNull IconTextView mTvBack,
                                             @NonNull FrameLayout resultFragmentContainer) {
        this.rootView = rootView;
        this.freeShippingBack = freeShippingBack;
        this.freeShippingDetailView = freeShippingDetailView;
        this.includeSideLayout = includeSideLayout;
        this.keywordLayout = keywordLayout;
        this.mSideDrawer = mSideDrawer;
        this.mTvBack = mTvBack;
        this.resultFragmentContainer = resultFragmentContainer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoreFreeShippingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoreFreeShippingBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root for bind; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_store_free_shipping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoreFreeShippingBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.freeShippingBack;
            IconTextView freeShippingBack = rootView.findViewById(id);
            if (freeShippingBack == null) {
                break missingId;
            }

            // The lookup is typed to FreeShipDetailView, so the view with this id must be that
            // class or a subclass, or the assignment fails with ClassCastException.
            id = R.id.freeShippingDetailView;
            FreeShipDetailView freeShippingDetailView = rootView.findViewById(id);
            if (freeShippingDetailView == null) {
                break missingId;
            }

            id = R.id.includeSideLayout;
            View includeSideLayout = rootView.findViewById(id);
            if (includeSideLayout == null) {
                break missingId;
            }

            id = R.id.keywordLayout;
            View keywordLayout = rootView.findViewById(id);
            if (keywordLayout == null) {
                break missingId;
            }

            // No id is set for this step because nothing is looked up; a root that is not a
            // DrawerLayout fails here with ClassCastException.
            DrawerLayout mSideDrawer = (DrawerLayout) rootView;

            id = R.id.mTvBack;
            IconTextView mTvBack = rootView.findViewById(id);
            if (mTvBack == null) {
                break missingId;
            }

            id = R.id.resultFragmentContainer;
            FrameLayout resultFragmentContainer = rootView.findViewById(id);
            if (resultFragmentContainer == null) {
                break missingId;
            }

            return new ActivityStoreFreeShippingBinding((DrawerLayout) rootView, freeShippingBack,
                    freeShippingDetailView, includeSideLayout, keywordLayout, mSideDrawer, mTvBack,
                    resultFragmentContainer);
        }
        // Reached only by a break, so id holds the view whose lookup returned null. For example,
        // with freeShippingBack missing the message names that id even if later views are missing
        // too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
