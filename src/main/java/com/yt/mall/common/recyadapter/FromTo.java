package com.yt.mall.common.recyadapter;

import android.view.View;

/**
 * Binding config of one view type: item field names (mFrom) bound to the view ids at the same
 * index (mTo), an optional binder and click listeners.
 */
class FromTo {

    String[] mFrom = new String[0];
    int[] mTo = new int[0];
    ViewHodlerFactory.ViewBinder mViewBinder;
    RecyAdapter.OnItemClickListener mItemClilkListener;
    View.OnClickListener mChildViewClickListener;

    static FromTo empty() {
        return new FromTo();
    }
}
