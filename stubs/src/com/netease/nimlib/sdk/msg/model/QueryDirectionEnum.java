// Stand-in for NetEase NIM (not served by Maven Central): history query direction.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
