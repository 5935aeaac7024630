/*
 * Callback for the token step: a token on success, otherwise an error message.
 */
package com.yt.mall.third;

public interface ITokenReceiver {
    void receiveWXToken(WXToken token);

    void receiveError(String error);
}
