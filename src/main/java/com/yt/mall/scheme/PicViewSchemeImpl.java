/*
 * Opens the image viewer from comma-separated lists of large URLs, small URLs, sizes and flatten
 * flags, plus a starting index.
 */
package com.yt.mall.scheme;

import android.app.Activity;

import com.yt.mall.PicViewActivity;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PicViewSchemeImpl extends IMallSchemeService {

    @Override
    public boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        String bigUrlstr = paramsMap.get("bigUrls");
        String smallUrlsstr = paramsMap.get("smallUrls");
        String sizesstr = paramsMap.get("sizes");
        String flattens = paramsMap.get("flattens");
        // Each absent list parameter becomes an empty list. split drops trailing empty pieces, so
        // "a,b," gives two entries.
        ArrayList<String> bigUrls = bigUrlstr != null ? ArrayUtils.asList(bigUrlstr.split(",")) : new ArrayList<String>();
        ArrayList<String> smallUrls = smallUrlsstr != null ? ArrayUtils.asList(smallUrlsstr.split(",")) : new ArrayList<String>();
        ArrayList<String> sizes = sizesstr != null ? ArrayUtils.asList(sizesstr.split(",")) : new ArrayList<String>();
        ArrayList<String> isflattens = flattens != null ? ArrayUtils.asList(flattens.split(",")) : new ArrayList<String>();
        String curIndexstr = paramsMap.get("curIndex");
        // Defaults to 0 when absent. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int curIndex = curIndexstr != null ? Integer.parseInt(curIndexstr) : 0;
        PicViewActivity.showBigImages(activity, bigUrls, smallUrls, sizes, isflattens, curIndex, localParamMap);
        return false;
    }
}
