/*
 * Callback contract that web-page script bridges call on the hosting screen: saving an image URL,
 * showing a share popup, opening a chooser, and registering result handlers that take a result
 * code and intent and return a Boolean.
 */
package com.yt.mall.webview;

import android.content.Intent;

import cn.zalrerio.vm.webview.HvmBaseJsCallbackHandler;

import com.yt.mall.share.H5GoodsInfo;

import kotlin.jvm.functions.Function2;

public interface JsCallbackHandler extends HvmBaseJsCallbackHandler {
    void saveImageUrl(String url);

    void showSharePop(H5GoodsInfo shareInfo);

    void openChooser(String jsCallbackFunName, String refundNums);

    void openChooser(String jsCallbackFunName);

    void registryActivityResultFunction(int requestCode, Function2<Integer, Intent, Boolean> function);
}
