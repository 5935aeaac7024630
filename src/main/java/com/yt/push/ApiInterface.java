/*
 * Holds the API path that PushRegHepler.registThird posts the push registration mapping to.
 */
package com.yt.push;

public interface ApiInterface {

    String REGIST_USER_THIRD_MAPPING = "1.0.0/admin.user.registerUserThirdMapping";

}
