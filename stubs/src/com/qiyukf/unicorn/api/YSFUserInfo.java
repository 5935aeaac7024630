// Stand-in for Qiyu SDK (not served by Maven Central): the visitor's identity.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
