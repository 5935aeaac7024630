/*
 * Adds the single category route to a caller-supplied map of route path to activity class name.
 */
package com.zalrerio.nav.generate.hipaccategory;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipaccategory$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/Category", "cn.zalrerio.biz.category.CategoryActivity");
    }
}
