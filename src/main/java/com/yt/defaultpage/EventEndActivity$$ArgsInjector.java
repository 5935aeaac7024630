/*
 * Fills EventEndActivity's defaultInfo field from the intent's "params" extra, a JSON string that
 * the JsonMarshaller from Nav parses into a DefaultInfo. Nav.inject on the activity triggers
 * inject, and getParamTypes lists the one accepted key.
 */
package com.yt.defaultpage;

import android.os.Bundle;
import android.util.Log;

import com.zalrerio.nav.ArgsInjector;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;
import com.zalrerio.nav.TypeToken;
import com.yt.scheme.model.DefaultInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventEndActivity$$ArgsInjector implements ArgsInjector {
    @Override
    public void inject(Object input) {
        EventEndActivity t = ((EventEndActivity)input);
        Bundle extras = t.getIntent().getExtras();
        // With no extras, defaultInfo stays null, and the activity then builds one from the plain
        // extras.
        if(extras == null) {
            return;
        }
        JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
        if(extras.containsKey("params")) {
            if(marshaller!=null) {
                // The anonymous TypeToken keeps the generic type for the marshaller. Without a
                // marshaller, or without a "params" key, only an error is logged.
                t.defaultInfo = (com.yt.scheme.model.DefaultInfo) marshaller.fromJson(extras.getString("params"), new TypeToken<com.yt.scheme.model.DefaultInfo>() {
                }.getType());
            } else {
                Log.e("Nav","must implements com.zalrerio.nav.ArgsInjector to inject an Object argument");
            }
        } else {
            Log.e("Nav","defaultInfo --- This parameter may be unnecessary");
        }
    }

    @Override
    public Map<String, Integer> getParamTypes() {
        // A fresh single-entry map is returned on every call.
        Map<String, Integer> paramTypes = new LinkedHashMap<String, Integer>();
        paramTypes.put("params", 9);
        return paramTypes;
    }

}
