// Stand-in for the Aliyun player SDK (not served by Maven Central): kinds of player info.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart, BufferedPosition, CurrentPosition
}
