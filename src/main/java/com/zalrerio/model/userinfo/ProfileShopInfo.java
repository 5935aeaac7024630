/*
 * Plain serializable record of a user's shop profile, carrying a login phone, nickname, shop id,
 * link string and two integer store codes.
 */
package com.zalrerio.model.userinfo;

import java.io.Serializable;

public class ProfileShopInfo implements Serializable {
    public String loginPhone;
    public String userNickName;
    public String shopId;
    public String controlLink;
    public int storeType;
    public int storeBizType;
}
