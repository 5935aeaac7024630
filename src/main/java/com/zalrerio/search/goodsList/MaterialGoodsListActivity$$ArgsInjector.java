/*
 * Copies the materialId extra from the activity's launch Intent into
 * MaterialGoodsListActivity.materialId. getParamTypes lists that single key, and inject returns
 * early when the Intent carries no extras at all.
 */
package com.zalrerio.search.goodsList;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaterialGoodsListActivity$$ArgsInjector implements ArgsInjector {

    
    public Map<String, Integer> getParamTypes() {
        Map<String, Integer> paramTypes = new LinkedHashMap<>();
        paramTypes.put("materialId", 4);
        return paramTypes;
    }
  

    @Override
    public void inject(Object target) {
       MaterialGoodsListActivity t = (MaterialGoodsListActivity)target;
       Bundle bundle = t.getIntent().getExtras();
       if (bundle == null) {
            return;
       }
       JsonMarshaller jsonMarshaller = Nav.getService(JsonMarshaller.class);
       
       String key="materialId";
       // A missing key only logs an error and leaves materialId at its current value, which is 0
       // for a fresh activity.
       if (bundle.containsKey(key)) t.materialId = bundle.getLong(key);
       else Log.e("Nav", "materialId --- This parameter may be unnecessary");

    }
}
