/*
 * Shared helpers for the home page floor templates: routing a tapped item's link, checking floor
 * JSON before it becomes rows, and turning colour strings into Android colours. A click starts
 * from either an adapter position or a view tag and goes to performClick, which calls
 * linkDistribute and then logs a statistics event with the item's dataId. Templates call
 * decorateBuilder last in their layout setup.
 */
package com.yt.mall.home.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.constant.SysConfig;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.FloorInfo;
import com.yt.statistics.YtStatService;
import com.yt.util.Logs;
import com.yt.utils.ResourceUtil;

import java.util.Map;
import java.util.Set;

public abstract class BaseTemplate {

    public static void linkDistribute(Context context, String titleName, String linkAddress){
        Logs.e("tag",linkAddress);
        if (!TextUtils.isEmpty(linkAddress)) {
            if (linkAddress.startsWith("hipacapp")) {
                Nav.from(context).to(linkAddress);
            } else {
                Nav.from(context).to("hipacapp://h5Go?go="+linkAddress);
            }
        }
    }


    public static void performClick(RecyAdapter adapter, int position, RecyAdapter.Builder builder, View view) {
        RecyItem item = adapter.getItem(position);
        if (item instanceof CommonItemInfo) {
            performClick(builder.getContext(),(CommonItemInfo) item, view);
        }
    }

    public static void performClick(Context context, CommonItemInfo item, View view) {
        if (item == null) return;
        // An item with an empty link neither navigates nor sends the statistics event.
        if (!TextUtils.isEmpty(item.linkUrl)) {
            linkDistribute(context, item.titleName, item.linkUrl);
            YtStatService.onEvent(context,item.dataId);
        }
    }
    public static void decorateBuilder(RecyAdapter.Builder builder) {
        // ImageViewBinder is attached only while SysConfig.LOGGING_ENABLED is set.
        if (SysConfig.LOGGING_ENABLED) {
            builder.viewBinder(new ImageViewBinder());
        }
    }

    public static class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            // The tag must be the CommonItemInfo stored during binding; a null tag makes
            // performClick return at once.
            CommonItemInfo item = (CommonItemInfo) v.getTag();
            performClick(v.getContext(), item, v);
        }
    }


    /**
     * 校验楼层数据：组件数量须与期望值一致
     */
    public static boolean verifyData(JsonElement jsonElement, FloorInfo floorInfo, int componentSize) {
        // Example: with componentSize 3, the floor must list three components and the JSON must be
        // an object with exactly three keys. A JSON array, a null input or a count of zero all
        // return false.
        if (componentSize == 0) return false;
        if (jsonElement == null || floorInfo == null || floorInfo.components == null || floorInfo.components.size() != componentSize) {
            return false;
        }
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        Set<Map.Entry<String, JsonElement>> entrySet = jsonElement.getAsJsonObject().entrySet();
        if (entrySet.size() != componentSize) return false;
        return true;
    }



    public static void renderTextViewTxtColor(TextView tv, String txtColor, Integer defColor){
        // A readable txtColor wins; otherwise defColor is resolved as a colour resource, and with
        // neither the text colour stays as it was.
        Integer color = parseTxtColor(txtColor);
        if(color!=null){
            tv.setTextColor(color);
        }else if(defColor!=null){
            tv.setTextColor(ResourceUtil.getColor(defColor));
        }
    }

    public static Integer parseTxtColor(String txtColor){
        if(TextUtils.isEmpty(txtColor))
            return null;
        // A missing '#' is added, so "ff3300" becomes "#ff3300"; a string Color.parseColor rejects
        // is logged and gives null.
        if(!txtColor.startsWith("#")){
            txtColor = "#"+txtColor;
        }
        Integer color = null;
        try{
            color = Color.parseColor(txtColor);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return color;
    }
}
