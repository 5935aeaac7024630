/*
 * Immutable value: all three fields are final and set once in the constructor without null checks,
 * so any of them may be null.
 */
package com.yt.mall.third;

/** The WeChat account a sign-in authorised: avatar, nickname and openid. */
public class ThirdAccount {
    private final String avatarPic;
    private final String nickName;
    private final String openid;

    public ThirdAccount(String avatarPic, String nickName, String openid) {
        this.avatarPic = avatarPic;
        this.nickName = nickName;
        this.openid = openid;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }
}
