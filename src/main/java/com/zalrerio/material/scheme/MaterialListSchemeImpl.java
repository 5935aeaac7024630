/*
 * Handles a material list scheme jump by reading itemId, groupId and goodsName either from a JSON
 * string under "params" or from the remaining params. Without an item it opens the material list
 * screen, and with one it opens the detail screen and returns true. Every other path, including a
 * logged parse or number failure, returns false.
 */
package com.zalrerio.material.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrerio.material.MaterialActivity;
import com.zalrerio.material.MaterialDetailActivity;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.util.Logs;

import java.util.HashMap;
import java.util.Map;

public class MaterialListSchemeImpl extends IMallSchemeService {
    public static final IMallSchemeService INSTANCE = new MaterialListSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity context, Map<String, String> params, HashMap<String, Object> mealsParams) {
        String jsonObject = params.get("params");
        MaterialInfo materialInfo = null;
        try {
            // If "params" is empty, the map itself is serialised and read back, so its itemId,
            // groupId and goodsName keys fill the fields.
            Gson gson=new GsonBuilder().enableComplexMapKeySerialization().create();
            if (TextUtils.isEmpty(jsonObject)) {
                 materialInfo = gson.fromJson(gson.toJson(params), MaterialInfo.class);
            } else {
                 materialInfo = gson.fromJson(jsonObject, MaterialInfo.class);
            }
            // Null parsed info opens the list screen with no group, item 0 and an empty name.
            if (materialInfo == null) {
                MaterialActivity.startActivity(context, null, 0, "", SchemeUtil.getFlag(params), mealsParams);
            } else {
                // Empty itemId is replaced by "0" so parsing succeeds and the list screen receives
                // item 0.
                if (TextUtils.isEmpty(materialInfo.itemId)) {
                    materialInfo.itemId = "0";
                    MaterialActivity.startActivity(context, materialInfo.groupId, Long.parseLong(materialInfo.itemId), materialInfo.goodsName, SchemeUtil.getFlag(params), mealsParams);
                } else {
                    // Long.parseLong throws on a non-numeric itemId; the catch below logs it and
                    // nothing opens.
                    MaterialDetailActivity.startActivity(context, materialInfo.goodsName, materialInfo.groupId, Long.parseLong(materialInfo.itemId), 0L, mealsParams);
                    return true;
                }
            }
        } catch (Exception e) {
            Logs.e("error", e.toString());
        }

        return false;
    }

    /**
     * Gson target holding only the three string fields this handler reads.
     */
    class MaterialInfo {
        public String itemId;
        public String groupId;
        public String goodsName;

    }
}
