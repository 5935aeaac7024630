package com.yt.mall.webview.model;

import java.io.Serializable;

/**
 * 对应剪贴板传进来的类型
 */
public class ParSecretKey implements Serializable {

    /** 剪贴板文本 */
    public String pasteText ;

}
