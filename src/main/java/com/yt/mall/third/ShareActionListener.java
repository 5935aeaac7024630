package com.yt.mall.third;

/** How a share handed to WeChat ended. */
public interface ShareActionListener {
    void onComplete();

    void onError(String msg);

    void onCancel();
}
