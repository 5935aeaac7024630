package com.yt.mall.third;

/** The WeChat sign-in chain: the auth code that WeChat returned is traded for a token, then for the user info. */
public abstract class AuthChain {
    protected final String authCode;
    protected final String applicationId;

    public AuthChain(String authCode, String applicationId) {
        this.authCode = authCode;
        this.applicationId = applicationId;
    }

    public abstract void accessToken(String url, ITokenReceiver tokenReceiver);

    public abstract void accessUserInfo(String url, IUserInfoReceiver userInfoReceiver);
}
