/*
 * Adds three route-path to class-name entries to the caller's map. No other register here puts
 * these paths, so their values do not depend on call order.
 */
package com.zalrerio.nav.generate.zalrerio_order;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_order$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("/YTEvaluateSuccess", "com.yt.mall.order.comment.OrderCommentCompleteActivity");
		map.put("/RefundBindList", "com.yt.mall.order.refund.RefundBindListActivity");
		map.put("/OrderQualification", "com.yt.mall.order.qualification.QualificationActivity");
	}
}
