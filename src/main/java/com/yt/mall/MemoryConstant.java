package com.yt.mall;

/**
 * 内存常量存储
 */

public abstract class MemoryConstant {

    //版本更新的广播
    public static final String ACTION_VERSION_UPDATE = "action_version_update";

    //检查版本的操作，只执行一次
    public static  boolean isVersionChecked;

}
