// Stand-in for NetEase NIM (not served by Maven Central): message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text
}
