/*
 * Turns a routed link's query map into a goods detail launch. It resolves the goods id from
 * several possible keys and passes the other queries through to GoodsDetailActivity.start. It
 * returns false in every case.
 */
package cn.zalrerio.detail.scheme;

import android.app.Activity;
import android.text.TextUtils;

import cn.zalrerio.detail.GoodsDetailActivity;

import com.yt.mall.scheme.IMallSchemeService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSchemeServiceImpl extends IMallSchemeService {

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> queries, HashMap<String, Object> trp) {
        if (queries.size() > 0) {
            String goodsId = queries.get("itemId");
            String sourceFrom = queries.get("sourceFrom");
            String time = queries.get("time");
            String liveUrl = queries.get("liveurl");
            String storeId = queries.get("storeId");
            String liveStatus = queries.get("liveStatus");
            String supplierId = queries.get("supplierId");
            String preImageUrl = queries.get("preImageUrl");
            // The id is looked up as itemId, then goodsId, then inside a JSON params query, which
            // also supplies sourceFrom. For params {"goodsId":123}, String.valueOf yields "123". A
            // JSON error is swallowed; if it happens before goodsId is read, goodsId stays empty
            // and no page opens.
            if (TextUtils.isEmpty(goodsId)) {
                goodsId = queries.get("goodsId");
                if (TextUtils.isEmpty(goodsId) && queries.get("params") != null) {
                    try {
                        JSONObject params = new JSONObject(queries.get("params"));
                        goodsId = String.valueOf(params.get("goodsId"));
                        sourceFrom = params.getString("sourceFrom");
                    } catch (JSONException ignored) {
                    }
                }
            }
            if (!TextUtils.isEmpty(goodsId)) {
                GoodsDetailActivity.start(activity, goodsId, storeId, supplierId, sourceFrom, time, preImageUrl, trp);
            }
        }
        return false;
    }
}
