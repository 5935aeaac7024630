/*
 * Header row model holding a title and a divider flag; the VisibleForView getter exposes the flag
 * so a bound view's visibility can follow it.
 */
package com.yt.mall.dailymarket;

import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;

public class HeaderInfo extends RecyListItem {

    public String isShowDivider;

    public String headerTitle;

    public HeaderInfo(String isShowDivider, String headerTitle) {
        this.isShowDivider = isShowDivider;
        this.headerTitle = headerTitle;
    }

    @VisibleForView
    public String getViewDivider() {
        return isShowDivider;
    }
}
