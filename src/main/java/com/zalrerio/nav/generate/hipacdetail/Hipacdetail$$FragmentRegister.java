/*
 * Registers the evaluation and image preview fragments under route paths in a caller-supplied map;
 * the image preview path mirrors the activity path with /fragment/ in place of /activity/.
 */
package com.zalrerio.nav.generate.hipacdetail;

import com.zalrerio.nav.FragmentRegister;

import java.util.Map;

public class Hipacdetail$$FragmentRegister implements FragmentRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/fragment/evaluateWrapper", "cn.zalrerio.detail.evaluate.EvaluateWrapperFragment");
        map.put("/fragment/evaluate", "cn.zalrerio.detail.evaluate.EvaluateFragment");
        map.put("/fragment/ImagePreView", "cn.zalrerio.detail.evaluate.ImagePreViewFragment");
    }
}
