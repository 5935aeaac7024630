/*
 * Handles a material detail scheme jump by reading itemId, groupId and goodsName from a JSON
 * string under "params" or, when that is empty, from the other params themselves. With no usable
 * item it opens the material list screen, otherwise the detail screen. It returns true only when
 * the detail screen was opened, and any parse or start failure is logged and gives false.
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

public class MaterialDetailSchemeImpl extends IMallSchemeService {
    public static final IMallSchemeService INSTANCE = new MaterialDetailSchemeImpl();

    @Override
    public boolean startActivityAndNeedWating(Activity context, Map<String, String> params, HashMap<String, Object> mealsParams) {
        String jsonObject = params.get("params");
        MaterialInfo materialInfo=null;

        try {
            // When "params" is empty, the whole map is turned into JSON and read back, so keys
            // named itemId, groupId and goodsName land on the fields.
            Gson gson=new GsonBuilder().enableComplexMapKeySerialization().create();
            if (TextUtils.isEmpty(jsonObject)){
                 materialInfo=gson.fromJson(gson.toJson(params), MaterialInfo.class);
            }else {
                materialInfo=gson.fromJson(jsonObject, MaterialInfo.class);
            }

            // Without parsed info the list screen opens with no group, item 0 and an empty name.
            if (materialInfo==null){
                MaterialActivity.startActivity(context, null, 0, "", SchemeUtil.getFlag(params),mealsParams);
            }else {
                // An empty itemId becomes "0" so that Long.parseLong succeeds; the list screen
                // then receives item 0.
                if (TextUtils.isEmpty(materialInfo.itemId)) {
                    materialInfo.itemId="0";
                    MaterialActivity.startActivity(context, materialInfo.groupId, Long.parseLong(materialInfo.itemId), materialInfo.goodsName, SchemeUtil.getFlag(params),mealsParams);
                }else {
                    // A non-numeric itemId throws NumberFormatException, caught below, so no
                    // screen opens and false is returned.
                    MaterialDetailActivity.startActivity(context, materialInfo.goodsName, materialInfo.groupId, Long.parseLong(materialInfo.itemId), 0L,mealsParams);
                    return true;
                }
            }
        }catch (Exception e) {
            Logs.e("error", e.toString());
        }
        return false;
    }


    /**
     * Gson target; only these three string fields are read from the JSON.
     */
    class MaterialInfo{
        public String itemId;
        public String groupId;
        public String goodsName;

    }
}
