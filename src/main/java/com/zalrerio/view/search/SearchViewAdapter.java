/*
 * Shows each suggestion as one line of text in an inflated row layout for SearchView's popup;
 * getViewType names TextView, so only recycled TextView instances are reused.
 */
package com.zalrerio.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.ui.R;

public class SearchViewAdapter extends MultiViewSearchViewAdapter {
    @Override
    protected View newView(Context context, ViewGroup parent, Object obj, int position) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_search_view_adapter_item, null, false);
    }

    @Override
    protected void bindView(View view, Context context, Object obj, int position) {
        TextView item = view.findViewById(R.id.item_content);
        // The cast requires every item to be a CharSequence; any other item type throws a
        // ClassCastException during binding.
        item.setText((CharSequence) obj);
    }

    @Override
    protected Class<? extends View> getViewType(Object obj) {
        return TextView.class;
    }
}
