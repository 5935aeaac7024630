/*
 * Holds mini-program share settings with plain getters and setters and no validation.
 */
package com.yt.mall.webview.model;

import java.io.Serializable;

/**
 * Has only int and String fields, none transient, so every field is kept when the object is
 * serialized.
 */
public class ServerShareInfo implements Serializable {
    /**
     * As an int it defaults to 0 when never set, which the comment maps to the release version.
     */
    private int versionType; //0正式版  1 测试版 2体验版
    private int code;
    private String wxAppName;// 	原始id
    private String userName;
    private String webpageUrlString; //对应的h5地址，跳转小程序参数
    private String viewPath;  //跳转小程序的参数

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWxAppName() {
        return wxAppName;
    }

    public void setWxAppName(String wxAppName) {
        this.wxAppName = wxAppName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWebpageUrlString() {
        return webpageUrlString;
    }

    public void setWebpageUrlString(String webpageUrlString) {
        this.webpageUrlString = webpageUrlString;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }
}
