/*
 * Gives each bound ImageView the item's title as its content description and attaches the item's
 * trace data; other views and null data are skipped. Non-null data must be a CommonItemInfo, or
 * the cast fails.
 */
package com.yt.mall.home.template;

import android.view.View;
import android.widget.ImageView;

import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.ViewHodlerFactory;
import com.yt.mall.home.model.CommonItemInfo;

/**
 * 为ImageView设置contentDescription并绑定埋点数据
 */
public class ImageViewBinder implements ViewHodlerFactory.ViewBinder {

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if(view instanceof ImageView && data!=null){
            CommonItemInfo info = (CommonItemInfo) data;
            view.setContentDescription(info.titleName);
            TraceCarrier.bindDataPairs(view, info.getTraceTag());
        }
        return false;
    }
}
