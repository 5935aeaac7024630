/*
 * Binds the activity_search_result layout to typed fields. inflate feeds the inflated root into
 * bind, which checks four children by id before building the binding. The root is a DrawerLayout
 * and is also exposed as mSideDrawer. includeSideLayout and keywordLayout are kept as plain View
 * objects with no nested binding, so callers must find their children themselves.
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
import com.yt.custom.view.IconTextView;

public final class ActivitySearchResultBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final View includeSideLayout;

    @NonNull
    public final View keywordLayout;

    /**
     * The same object as the root returned by getRoot, not a separate child.
     */
    @NonNull
    public final DrawerLayout mSideDrawer;

    @NonNull
    public final IconTextView mTvBack;

    @NonNull
    public final FrameLayout resultFragmentContainer;

    private ActivitySearchResultBinding(@NonNull DrawerLayout rootView,
                                        @NonNull View includeSideLayout, @NonNull View keywordLayout, @NonNull DrawerLayout mSideDrawer,
                                        @NonNull IconTextView mTvBack, @NonNull FrameLayout resultFragmentContainer) {
        this.rootView = rootView;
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
    public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated DrawerLayout, not the parent, reaches bind;
        // attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchResultBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The first null lookup breaks to the throw with id still naming that view; if every
        // lookup succeeds, bind returns from inside the block.
        missingId: {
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

            // No lookup or id change happens here because the drawer is the root itself. This step
            // cannot fail except through the cast, which throws ClassCastException if the root is
            // not a DrawerLayout.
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

            return new ActivitySearchResultBinding((DrawerLayout) rootView, includeSideLayout,
                    keywordLayout, mSideDrawer, mTvBack, resultFragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
