package com.yt.mall.scheme.methodserver;

import android.app.Activity;

import java.util.Map;

/**
 * 定义一个 SchemeService 接口，定义处理方法 proceedScheme
 */
public interface IMethodSchemeService {

    /**
     * @param parameters scheme 参数
     * @param context    页面实例
     */
    boolean proceedScheme(Map<String, String> parameters, Activity context);
}
