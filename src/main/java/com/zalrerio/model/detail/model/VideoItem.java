/*
 * Holds a video address and its size as public fields with no accessors; the size is a long that
 * reads 0 until assigned.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class VideoItem implements Serializable {
    //视频地址
    public String videoUrl;
    //视频大小
    public long videoSize;
}
