/*
 * Serializable pair of a video's size and its URL.
 */
package com.zalrerio.material.model;

import java.io.Serializable;

public class VideoItem implements Serializable {
    /**
     * 视频的大小
     */
    public long videoSize;

    /**
     * 视频路径
     */
    public String videoUrl;
}
