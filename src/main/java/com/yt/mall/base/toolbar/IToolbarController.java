/*
 * Declares the hooks a toolbar owner supplies: its setup config, taps on five bar areas, and typed
 * runtime updates.
 */
package com.yt.mall.base.toolbar;

import android.view.View;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;

public interface IToolbarController {


    /**
     * A null return makes internalInit skip building the bar.
     */
    CustomUiConfig initCustomUiConfig();

    void onLeftIcon1Press();

    void onLeftIcon2Press(View clickedView);

    void onMiddlePress();

    void onRightIcon1Press(View clickedView);

    void onRightIcon2Press(View clickedView);


    /**
     * @param param 不同的UI控件封装不同的更新数据类型。
     * @see CustomUiUpdateParam
     * 根据传递的参数类型来更新数据。
     */
    void update(CustomUiUpdateParam param);

}
