/*
 * Routes a flash-buy scheme link to a screen. It reads the activity id, item id, keyword and
 * selected count from the link parameters. If no activity id is given directly, it falls back to a
 * JSON "params" entry. A usable activity id opens the detail screen. Any other outcome, including
 * a parse exception, opens the flash-buy list screen with the keyword. Both paths return false.
 */
package cn.zalrerio.biz.flashbuy.scheme;

import android.app.Activity;
import android.text.TextUtils;

import cn.zalrerio.biz.flashbuy.JuActivity;
import cn.zalrerio.biz.flashbuy.JuDetailActivity;

import com.google.gson.Gson;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.mall.scheme.model.BigDetailInfo;
import com.yt.util.Logs;

import java.util.HashMap;
import java.util.Map;

public class BigDetailSchemeImpl extends IMallSchemeService {
    private static final String TAG = "BigDetailSchemeImpl";

    @Override
    public boolean startActivityAndNeedWating(Activity startActivity, Map<String, String> udParams, HashMap<String, Object> extra) {
        // Initialised to "" so the fallback below has a value when udParams is null or empty.
        String itemKeyWord = "";
        if (udParams != null && udParams.size() > 0) {
            try {
                String aid = udParams.get("flashBuyActivityId");
                String itemId = udParams.get("itemId");
                itemKeyWord = udParams.get("itemKeyWord");
                String numStr = udParams.get("selectedNum");
                // If "params" is also absent, str is null and replaceAll throws. The catch below
                // then sends control to the list screen.
                if (TextUtils.isEmpty(aid)) {
                    // aid has not been fetched, try to fetch it from params.
                    String str = udParams.get("params");
                    // Backslashes are stripped first so that an escaped JSON string, such as
                    // {\"itemId\":\"5\"}, parses as plain JSON.
                    BigDetailInfo bigDetailInfo = new Gson().fromJson(str.replaceAll("\\\\", ""), BigDetailInfo.class);
                    aid = bigDetailInfo.flashBuyActivityId;
                    itemId = bigDetailInfo.itemId;
                }
                int selectedSkuNum = 0;
                // A missing count leaves 0, while a non-numeric count throws and falls back to the
                // list screen.
                if (!TextUtils.isEmpty(numStr)) {
                    selectedSkuNum = Integer.parseInt(numStr);
                }
                if (!TextUtils.isEmpty(aid)) {
                    JuDetailActivity.startActivity(startActivity, Integer.parseInt(aid), selectedSkuNum, itemId, itemKeyWord, SchemeUtil.getFlag(udParams), extra);
                    return false;
                }
            }catch (Exception e){
                Logs.e(TAG,e.getMessage());
            }
        }
        // The intent flag reaches the list screen through extra, whereas the detail screen
        // receives it as an argument.
        Integer requestCode = SchemeUtil.getFlag(udParams);
        if (requestCode != null) {
            extra.put("intentFlags", requestCode);
        }
        JuActivity.startActivity(startActivity, udParams != null ? udParams.get("itemKeyWord") : itemKeyWord, extra);
        return false;
    }
}
