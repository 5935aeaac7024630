/*
 * Connects the activity_search_2 layout to typed view fields. inflate builds the view tree from
 * that layout and hands its root to bind. bind finds each required child by id and passes them to
 * a private constructor, and it can also be called on a root inflated elsewhere. The header under
 * searchHead is exposed as a HeaderSearchBinding rather than a raw view. Every field is final and
 * set once, so a binding keeps the same view objects for its whole life.
 */
package com.zalrerio.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zalrerio.ui.widget.tag.TagLayout;

import com.google.android.material.tabs.TabLayout;
import com.zalrerio.search.R;
import com.yt.custom.view.IconTextView;

public final class ActivitySearch2Binding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it typed as LinearLayout to match
     * the cast made in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IconTextView iconDelHistory;

    @NonNull
    public final TagLayout recyclerHotKeys;

    @NonNull
    public final RecyclerView recyclerHotList;

    @NonNull
    public final RecyclerView recyclerLenovo;

    @NonNull
    public final TagLayout recyclerSearchHistory;

    /**
     * Holds the nested binding built from the searchHead view, so the header's children are
     * reached through it instead of by id here.
     */
    @NonNull
    public final HeaderSearchBinding searchHead;

    @NonNull
    public final TabLayout searchTypeTabLayout;

    @NonNull
    public final ImageView tvHotList;

    @NonNull
    public final TextView tvHotSearch;

    @NonNull
    public final TextView tvSearchHistory;

    /**
     * Private, so instances come only from bind, after each view has been found non-null; the
     * arguments follow the field order.
     */
    private ActivitySearch2Binding(@NonNull LinearLayout rootView,
                                   @NonNull IconTextView iconDelHistory, @NonNull TagLayout recyclerHotKeys,
                                   @NonNull RecyclerView recyclerHotList, @NonNull RecyclerView recyclerLenovo,
                                   @NonNull TagLayout recyclerSearchHistory, @NonNull HeaderSearchBinding searchHead,
                                   @NonNull TabLayout searchTypeTabLayout, @NonNull ImageView tvHotList,
                                   @NonNull TextView tvHotSearch, @NonNull TextView tvSearchHistory) {
        this.rootView = rootView;
        this.iconDelHistory = iconDelHistory;
        this.recyclerHotKeys = recyclerHotKeys;
        this.recyclerHotList = recyclerHotList;
        this.recyclerLenovo = recyclerLenovo;
        this.recyclerSearchHistory = recyclerSearchHistory;
        this.searchHead = searchHead;
        this.searchTypeTabLayout = searchTypeTabLayout;
        this.tvHotList = tvHotList;
        this.tvHotSearch = tvHotSearch;
        this.tvSearchHistory = tvSearchHistory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearch2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearch2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because with true LayoutInflater would return the
        // parent instead of the inflated view, and bind needs the layout's own root; attaching is
        // done separately below.
        View root = inflater.inflate(R.layout.activity_search_2, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearch2Binding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each lookup sets id before searching. A null result breaks out of this block to the
        // throw below, while success returns from inside it, so the exception reports only the
        // first missing view in this order.
        missingId: {
            id = R.id.iconDelHistory;
            IconTextView iconDelHistory = rootView.findViewById(id);
            if (iconDelHistory == null) {
                break missingId;
            }

            id = R.id.recyclerHotKeys;
            TagLayout recyclerHotKeys = rootView.findViewById(id);
            if (recyclerHotKeys == null) {
                break missingId;
            }

            id = R.id.recyclerHotList;
            RecyclerView recyclerHotList = rootView.findViewById(id);
            if (recyclerHotList == null) {
                break missingId;
            }

            id = R.id.recyclerLenovo;
            RecyclerView recyclerLenovo = rootView.findViewById(id);
            if (recyclerLenovo == null) {
                break missingId;
            }

            id = R.id.recyclerSearchHistory;
            TagLayout recyclerSearchHistory = rootView.findViewById(id);
            if (recyclerSearchHistory == null) {
                break missingId;
            }

            id = R.id.searchHead;
            View searchHead = rootView.findViewById(id);
            if (searchHead == null) {
                break missingId;
            }
            // Built only once the header view is known to exist; the returned binding is what the
            // searchHead field holds.
            HeaderSearchBinding binding_searchHead = HeaderSearchBinding.bind(searchHead);

            id = R.id.searchTypeTabLayout;
            TabLayout searchTypeTabLayout = rootView.findViewById(id);
            if (searchTypeTabLayout == null) {
                break missingId;
            }

            id = R.id.tvHotList;
            ImageView tvHotList = rootView.findViewById(id);
            if (tvHotList == null) {
                break missingId;
            }

            id = R.id.tvHotSearch;
            TextView tvHotSearch = rootView.findViewById(id);
            if (tvHotSearch == null) {
                break missingId;
            }

            id = R.id.tvSearchHistory;
            TextView tvSearchHistory = rootView.findViewById(id);
            if (tvSearchHistory == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException.
            return new ActivitySearch2Binding((LinearLayout) rootView, iconDelHistory, recyclerHotKeys,
                    recyclerHotList, recyclerLenovo, recyclerSearchHistory, binding_searchHead,
                    searchTypeTabLayout, tvHotList, tvHotSearch, tvSearchHistory);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so if searchHead
        // were missing the message would end with id/searchHead instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
