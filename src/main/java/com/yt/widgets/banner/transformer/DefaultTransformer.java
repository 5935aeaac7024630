/*
 * Leaves pages untouched: onTransform sets nothing, and isPagingEnabled returns true.
 */
package com.yt.widgets.banner.transformer;

import android.view.View;

public class DefaultTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        
    }
}
