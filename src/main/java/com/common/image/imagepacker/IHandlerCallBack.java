package com.common.image.imagepacker;

/** Told how a gallery pick ended: the picked file paths, a cancel, or an error. */
public interface IHandlerCallBack {
    void success(java.util.List<String> photoList);

    void cancel();

    void error();
}
