/*
 * Fills EndRecommendActivity's defaultInfo field from the intent's "params" extra, a JSON string
 * that the JsonMarshaller supplied by Nav turns into a DefaultInfo. inject does the work when
 * Nav.inject is called on the activity, and getParamTypes reports the single key it accepts.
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

public class EndRecommendActivity$$ArgsInjector implements ArgsInjector {
    @Override
    public void inject(Object input) {
        EndRecommendActivity t = ((EndRecommendActivity)input);
        Bundle extras = t.getIntent().getExtras();
        // With no extras at all, defaultInfo keeps its current value. The activity then replaces a
        // null value with an empty DefaultInfo.
        if(extras == null) {
            return;
        }
        JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
        if(extras.containsKey("params")) {
            if(marshaller!=null) {
                // The anonymous TypeToken subclass carries the full generic type to the
                // marshaller. If no marshaller is registered, defaultInfo is left untouched and
                // only an error is logged.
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
        // A new map is built on each call, holding the one "params" entry.
        Map<String, Integer> paramTypes = new LinkedHashMap<String, Integer>();
        paramTypes.put("params", 9);
        return paramTypes;
    }

}
