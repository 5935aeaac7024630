package com.yt.mall;

/**
 * 数据加载()
 */

public interface IModelLoad {

    /**
     * 调用model做数据加载
     */
    void load();


}
