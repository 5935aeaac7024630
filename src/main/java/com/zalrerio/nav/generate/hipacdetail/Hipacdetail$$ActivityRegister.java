/*
 * Registers detail-screen route paths to class names in the caller's map. /DetailKVListDialog
 * names a dialog class, so this map is not limited to classes named as activities.
 */
package com.zalrerio.nav.generate.hipacdetail;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacdetail$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/DetailKVListDialog", "cn.zalrerio.detail.widget.SpecificationDialog");
        map.put("/activity/evaluate", "cn.zalrerio.detail.evaluate.EvaluateActivity");
        map.put("/activity/ImagePreView", "cn.zalrerio.detail.evaluate.ImagePreViewActivity");
        map.put("/Detail", "cn.zalrerio.detail.GoodsDetailActivity");
    }
}
