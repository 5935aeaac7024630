/*
 * Copies the int "billId" extra from the activity's launching intent into its billId field, and
 * reports that parameter name with a type code to the navigation library.
 */
package com.yt.mall.my.hiperiod;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiPeriodBillDetailActivity$$ArgsInjector implements ArgsInjector {
  @Override
  public void inject(Object o) {
    HiPeriodBillDetailActivity activity = (HiPeriodBillDetailActivity)o;
    Bundle bundle = activity.getIntent().getExtras();
    // An intent with no extras returns here, so nothing is logged and billId keeps its default of
    // 0.
    if (bundle == null) {
      return;
    }
    JsonMarshaller jsonMarshaller = Nav.getService(JsonMarshaller.class);
    // No.1 field
    String dataKey$$billId = "billId";
    // A missing key only writes a log line, and the field stays 0.
    if(bundle.containsKey(dataKey$$billId)) {
      activity.billId = bundle.getInt(dataKey$$billId);
    } else {
      Log.e("Nav", dataKey$$billId + " --- This parameter may be unnecessary");
    }
  }

  @Override
  public Map<String, Integer> getParamTypes() {
    // LinkedHashMap keeps the parameters in the order they were declared.
    Map<String, Integer> paramTypes = new LinkedHashMap<>();
    paramTypes.put("billId", 3);
    return paramTypes;
  }
}
