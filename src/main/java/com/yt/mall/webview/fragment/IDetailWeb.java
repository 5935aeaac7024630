/*
 * Contract for a product-detail web component. The host pushes H5 data, requests reloads and
 * switches the bottom purchase UI between states, and a nested listener receives onReady from the
 * implementer.
 */
package com.yt.mall.webview.fragment;

public interface IDetailWeb {
    /**
     * 初始化H5页面数据
     *
     * @param data
     */
    void initH5Data(String data);

    /**
     * 重新加载页面所有数据
     */
    void reloadData();

    /**
     * 显示块高态UI
     */
    void show();

    /**
     * 显示立即购买专享态UI
     */
    void showBuySelf();

    /**
     * 显示立即购买UI
     */
    void showBuy();

    /**
     * 显示加入购物车 未选规格态UI
     */
    void showAddToCart();


    void setBottomBtnStateChangeListener(BtnStateChangeListener listener);

    interface BtnStateChangeListener {
        void onReady();
    }
}
