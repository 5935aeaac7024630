/*
 * Copies launch arguments from the activity's intent extras into its fields. inject reads the long
 * under "billId" into mBillId, and leaves the field untouched when the extras or the key are
 * missing. getParamTypes reports the accepted keys, each paired with a numeric type code.
 */
package com.yt.mall.my.hiperiod.repayment;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class RepaymentHistoryActivity$$ArgsInjector implements ArgsInjector {
    @Override
    public void inject(Object target) {
        com.yt.mall.my.hiperiod.repayment.RepaymentHistoryActivity substitute = (com.yt.mall.my.hiperiod.repayment.RepaymentHistoryActivity) target;
        Bundle extras = substitute.getIntent().getExtras();
        // With no extras at all, every field keeps its initial value and nothing is logged.
        if (extras == null) {
            return;
        }
        JsonMarshaller jsonMarshaller = Nav.getService(JsonMarshaller.class);
        // A missing key only logs, so mBillId keeps its field default of -2.
        if (extras.containsKey("billId")) {
            substitute.mBillId = extras.getLong("billId");
        } else {
            Log.e("Nav", "mBillId --- This parameter may be unnecessary");
        }
    }

    @Override
    public Map<String, Integer> getParamTypes() {
        // LinkedHashMap keeps the reported keys in insertion order.
        Map<String, Integer> paramsTypes = new LinkedHashMap<String, Integer>();
        paramsTypes.put("billId", 4);
        return paramsTypes;
    }
}
