/*
 * Adds one type-name to class-name entry to the caller's service map, replacing any existing value
 * for that key.
 */
package com.zalrerio.nav.generate.zalrerio_pay_standard;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Zalrerio_pay_standard$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> map) {
    		map.put("com.yt.mall.service.IPayChannelResultService", "com.yt.mall.standardpay.pay.PayCrossModuleResult");
	}
}
