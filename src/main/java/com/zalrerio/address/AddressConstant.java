/*
 * Process-wide singleton that caches AreaBean lists by area id, written with setAreaList and read
 * with getAreaList.
 */
package com.zalrerio.address;

import com.zalrerio.address.bean.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressConstant {

    private static volatile AddressConstant mInstance;
    private Map<String, List<AreaBean>> mAreaMap = new HashMap<>();

    private AddressConstant() {

    }

    public static AddressConstant getInstance() {

        if (mInstance == null) {
            createInstance();
        }
        return mInstance;
    }

    private static synchronized void createInstance() {
        // Rechecked under the class lock so two racing callers create one instance.
        if (mInstance == null) {
            mInstance = new AddressConstant();
        }
    }

    /**
     * Stores a copy; a null list stores an empty list, and a repeated id replaces the earlier
     * list.
     */
    public void setAreaList(String areaId, List<AreaBean> areaList) {
        List<AreaBean> list = new ArrayList<>();
        if (areaList != null) {
            list.addAll(areaList);
        }
        mAreaMap.put(areaId, list);
    }

    public List<AreaBean> getAreaList(String areaId) {
        // Null for an id never set.
        return mAreaMap.get(areaId);
    }
}
