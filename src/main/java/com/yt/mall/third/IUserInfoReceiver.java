/*
 * Callback for the user-info step: a name-to-value map, otherwise an error message.
 */
package com.yt.mall.third;

import java.util.HashMap;

public interface IUserInfoReceiver {
    void receiveUserInfo(HashMap<String, Object> userInfo);

    void receiveError(String error);
}
