package com.yt.mall.base;

/**
 * 公共操作工具类
 */
public interface ICommonOperate {
    //打开loading
    void showLoading(boolean blockScreen);
    //关闭loading
    void hideLoading();
}
